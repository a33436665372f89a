/*
 * Order review screen. It loads the products of the order named by the "orderCode" intent extra,
 * shows one row per product with a comment box and a 1–3 star rating, and posts every review when
 * the header's "提交" button is tapped. Rows write each edit straight back into the shared
 * ProductBean list, and the submit request reads that same list, so no separate collect step is
 * needed. Ratings are stored as a star count but sent as 4 minus that count. The soft keyboard is
 * dismissed when the user starts dragging the list and before submitting.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallEvaluateModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 *  订单评价页面
 */

public class MallOrderEvaluateActivity extends CommonActivity{

    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    /**
     * The same list instance is shared with the adapter and later passed back to it in refresh, so
     * edits made in rows are visible here at submit time.
     */
    private ArrayList<MallEvaluateModel.ContentBean.ProductBean> data;
    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_order_evaluate);

        goBackEnable(true);
        setTitle("评价");
        setActionBarRightBtn(0, "提交", 0);
        // llHeaderRight is the header's right-hand button area set up by setActionBarRightBtn.
        // Tapping it sends the reviews.
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productEvaluate();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.mall_order_evaluate_recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        data = new ArrayList<>();
        myAdapter = new MyAdapter(this, data);
        recyclerView.setAdapter(myAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Must be read before toEvaluatePage below, since both requests send it. It is null if the
        // extra is missing.
        orderCode = getIntent().getStringExtra("orderCode");


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                  // AbsListView's SCROLL_STATE_TOUCH_SCROLL has the value 1, the same as
                  // RecyclerView.SCROLL_STATE_DRAGGING, so this fires when a finger starts
                  // dragging the list.
                  if(newState== AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                       inputFinished();

            }
        });
        toEvaluatePage();
    }

    /**
     *  软键盘消失，焦点取消
     * */
    public void inputFinished() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from whichever view holds focus, then clears focus inside the list.
        // The row's EditText then loses focus, and its focus listener hides the counter and resets
        // the white background.
        if (inputMethodManager.isActive() || recyclerView.isFocused()) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            recyclerView.clearFocus();
        }
    }

    private static class MyAdapter extends RecyclerView.Adapter{
        private ArrayList<MallEvaluateModel.ContentBean.ProductBean> data;
        private Context context;
        /**
         * Takes the list without a type parameter but stores it as a ProductBean list, so callers
         * must pass ProductBean items.
         */
        public MyAdapter(Context context, ArrayList data) {
            this.context = context;
            this.data=data;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mall_order_evaluate_list,null);
            return new HolderView(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HolderView holderView = (HolderView)holder;
            // The position must be stored before setText on the next line. setText fires the
            // TextWatcher, which writes the text back to data at holderView.position; with a stale
            // position, a recycled holder would copy this row's text into the product it showed
            // before.
            holderView.position = position;
            MallEvaluateModel.ContentBean.ProductBean productBean = data.get(position);
            holderView.inputView.setText(productBean.getEvaluateContent());
            holderView.inputView_layout.setBackgroundResource(R.color.white);
            // evaluateLevel must be a numeric string; a null or non-numeric value makes parseInt
            // throw. changeStartState also writes the level back to the bean.
            holderView.changeStartState(Integer.parseInt(productBean.getEvaluateLevel()));
            LoadImageUtil.load(holderView.icon,productBean.getProductimg());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Replaces the list reference and redraws every row. toEvaluatePage passes in the same
         * list the adapter already holds.
         */
        public void refresh(ArrayList<MallEvaluateModel.ContentBean.ProductBean> data){
            this.data=data;
            this.notifyDataSetChanged();
        }

        public void setEvaluateContent(int position, String content){
            data.get(position).setEvaluateContent(content);
        }
        public void setEvaluateLevel(int position, String level){
            data.get(position).setEvaluateLevel(level);
        }

        /**
         * Holds one product row. Its listeners use the position captured at bind time to update
         * the matching bean in the adapter's list.
         */
        private class HolderView extends RecyclerView.ViewHolder implements  View.OnClickListener {
            private RelativeLayout inputView_layout;
            private TextView length;
            private EditText inputView;
            private LinearLayout starts_layout;
            private Button stars_1;
            private Button stars_2;
            private Button stars_3;
            private TextView starts_str;
            private ImageView icon;
            private int position;
            public HolderView(View itemView) {
                super(itemView);
                inputView_layout=(RelativeLayout)itemView.findViewById(R.id.mall_evaluate_layout);
                starts_layout=(LinearLayout)itemView.findViewById(R.id.mall_evaluate_stars_layout);
                icon=(ImageView)itemView.findViewById(R.id.mall_evaluate_icon);
                starts_str=(TextView)itemView.findViewById(R.id.mall_evaluate_str);
                length=(TextView)itemView.findViewById(R.id.mall_evaluate_length);
                inputView=(EditText)itemView.findViewById(R.id.mall_evaluate_info);
                stars_1=(Button)itemView.findViewById(R.id.mall_evaluate_stars_1);
                stars_2=(Button)itemView.findViewById(R.id.mall_evaluate_stars_2);
                stars_3=(Button)itemView.findViewById(R.id.mall_evaluate_stars_3);

                stars_1.setOnClickListener(this);
                stars_2.setOnClickListener(this);
                stars_3.setOnClickListener(this);

                inputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        MallOrderEvaluateActivity.MyAdapter.this.setEvaluateContent(position,charSequence.toString());
                        // The counter shows characters left out of 120. For example, 30 typed
                        // characters display "90".
                        int number = 120 - charSequence.length();
                        length.setText(number + "");
                    }
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                    @Override
                    public void afterTextChanged(Editable editable) {}
                });

                inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // While the box has focus, the remaining-characters counter and a gray
                        // border are shown. On losing focus both go back to the plain white state.
                        if (b) {
                            length.setVisibility(View.VISIBLE);
                            int number = 120 - inputView.getText().length();
                            length.setText(number + "");
                            inputView_layout.setBackgroundResource(R.drawable.border_gray);
                        } else {
                            length.setVisibility(View.GONE);
                            inputView_layout.setBackgroundResource(R.color.white);
                        }
                    }
                });
            }

            /**
             * Selects the first i children of starts_layout and deselects the rest. For example, i
             * = 2 selects children 0 and 1 and deselects child 2. The label is set only for 1, 2
             * or 3; any other value leaves it as it was. The level is stored as a string such as
             * "2".
             */
            public void changeStartState(int i) {
                for (int j = 0; j < starts_layout.getChildCount(); j++) {
                    if (j <= i - 1) {
                        starts_layout.getChildAt(j).setSelected(true);
                    } else {
                        starts_layout.getChildAt(j).setSelected(false);
                    }
                }

                switch (i){
                    case 1:
                        starts_str.setText("差");
                        break;
                    case 2:
                        starts_str.setText("还行");
                        break;
                    case 3:
                        starts_str.setText("很好");
                        break;
                }
                MyAdapter.this.setEvaluateLevel(position,i+"");
            }

            /**
             * Tapping a selected star 2 or 3 drops the rating to the star below it, so a rating of
             * 3 becomes 2 when star 3 is tapped again, while tapping an unselected star raises the
             * rating to that star. Star 1 always sets 1, so the rating never goes below one.
             */
            @Override
            public void onClick(View view) {
                switch(view.getId()){
                    case R.id.mall_evaluate_stars_1:
                        changeStartState(1);
                        break;
                    case R.id.mall_evaluate_stars_2:
                        if (stars_2.isSelected()) {
                            changeStartState(1);
                        } else {
                            changeStartState(2);
                        }
                        break;
                    case R.id.mall_evaluate_stars_3:
                        if (stars_3.isSelected()) {
                            changeStartState(2);
                        } else {
                            changeStartState(3);
                        }
                        break;
                }
            }
        }
    }

    private void productEvaluate(){
       // Hides the keyboard and clears focus before the progress dialog appears. The text itself
       // is already in data, because the TextWatcher copies it on each change.
       inputFinished();
       UseCustomProgress.startProgressDialog(this,"请稍等...");
       $.HttpParams httpParams=new $.PGHttpParams("/cfapp/app.spring?method=appProductEvaluate");
        List<MallEvaluateModel.ContentBean.EvaluateJson> evaluateJsonList=new ArrayList<>();
        httpParams.addBodyParameter("orderCode",orderCode);
        // The logistics and service-attitude scores are always sent as "5". Only the per-product
        // entries vary.
        httpParams.addBodyParameter("logisService","5");
        httpParams.addBodyParameter("Serviceattitude","5");

        for(MallEvaluateModel.ContentBean.ProductBean productBean:data){
            MallEvaluateModel.ContentBean.EvaluateJson evaluateJson=new MallEvaluateModel.ContentBean.EvaluateJson();
            // Reverses the star scale: 3 stars sends "1", 2 sends "2", 1 sends "3". A non-numeric
            // stored level makes parseInt throw before the request is sent.
            evaluateJson.setEvaluateLevel(String.valueOf(4-Integer.parseInt(productBean.getEvaluateLevel())));
            evaluateJson.setEvaluateContent(productBean.getEvaluateContent());
            evaluateJson.setDetailId(productBean.getDetailid());
            evaluateJsonList.add(evaluateJson);
        }

        // The per-product list goes as one JSON array string in the "evaluateJson" form field.
        httpParams.addBodyParameter("evaluateJson", $.gson().toJson(evaluateJsonList));

        $.post(httpParams, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                try {
                    String stat = result.getString("stat");
                    String code = result.getString("code");
                    // Success requires both stat "1" and code "0". The activity then returns
                    // RESULT_OK to its caller and closes; any other combination shows the server's
                    // errMsg.
                    if(stat.equals("1")&&code.equals("0")){
                         setResult(RESULT_OK);
                         finish();
                         $.toast("提交成功");
                    }else{
                         $.toast(result.getString("errMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and failure, so the dialog opened at the start of the
                // submit is always dismissed.
                UseCustomProgress.stopProgressDialog();
            }
        });

    }

    /**
     * Posts orderCode and receives the response parsed into MallEvaluateModel.
     */
    private void toEvaluatePage(){
        UseCustomProgress.startProgressDialog(this,"请稍等...");
        $.HttpParams httpParams=new $.PGHttpParams("/cfapp/app.spring?method=appToEvaluatePage");
        httpParams.addBodyParameter("orderCode",orderCode);
        $.post(httpParams, new $.Resp<MallEvaluateModel>(MallEvaluateModel.class) {
            @Override
            public void onResult(MallEvaluateModel mallEvaluateModel, String rawJson) {
                super.onResult(mallEvaluateModel, rawJson);
                // Products are appended to the existing list, so each call adds rows. The method
                // is called once, from onCreate.
                if(mallEvaluateModel.getCode().equals("0")&&mallEvaluateModel.getStat().equals("1")){
                    data.addAll(mallEvaluateModel.getContent().getProduct());
                    myAdapter.refresh(data);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the dialog opened at the start of the load, whatever the outcome.
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }
}
