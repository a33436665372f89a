/*
 * Lets the user pick one voucher from a list passed in by the caller and returns the choice. The
 * caller supplies the vouchers as the serializable "voucherListBeanList" extra and the current
 * choice as "vouchersIndex". The adapter keeps the selected position in its index field, with -1
 * meaning none. The use button, the header back button and the system back key all go through
 * onBackPressed, which returns RESULT_OK with the adapter's index as "vouchersIndex". The header's
 * right button opens MallVoucherRemarkActivity.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallOrderModel;
import com.zalvovan.cliffordapps.app.utils.$;

import java.util.ArrayList;

public class MallVoucherActivity extends CommonActivity {

    private ListView listView;
    private MyAdapter myAdapter;
    private Button useBtn;
    private ArrayList<MallOrderModel.ContentBean.VoucherListBean> voucherListBeanList;
    /**
     * Position of the chosen voucher as received from the caller, -1 if none was passed.
     */
    private int vouchersIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_voucher);
        initView();
    }

    private void initView() {
        setTitle("代金券");
        setActionBarRightBtn(0,"查看说明",0);
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(MallVoucherActivity.this, MallVoucherRemarkActivity.class);
                startActivity(intent);
            }
        });
        goBackEnable(true);
        llHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.mall_voucher_listView);
        useBtn = (Button) findViewById(R.id.mall_voucher_use);
        useBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Unchecked cast of the serializable extra. It may be null, which the adapter treats as an
        // empty list.
        voucherListBeanList = (ArrayList<MallOrderModel.ContentBean.VoucherListBean>) getIntent().getSerializableExtra("voucherListBeanList");

        // The use button is shown only when at least one voucher exists.
        if(voucherListBeanList!=null&&voucherListBeanList.size()>0){
            useBtn.setVisibility(View.VISIBLE);
        }
        vouchersIndex = getIntent().getIntExtra("vouchersIndex",-1);
        myAdapter = new MyAdapter(voucherListBeanList,this);
        // Seeds the adapter's selection so the previously chosen row is marked on entry.
        myAdapter.index = vouchersIndex;
        listView.setAdapter(myAdapter);

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("vouchersIndex",myAdapter.index);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Binds voucher rows and holds the single selection; onBackPressed reads its index as the
     * activity's result.
     */
    private class MyAdapter extends BaseAdapter {

        private ArrayList<MallOrderModel.ContentBean.VoucherListBean> data;
        private LayoutInflater layoutInflater;
        private Context mcontext;
        /**
         * Selected row position, -1 for none. Only one row can be selected, because each click
         * overwrites this single value.
         */
        private int index = -1;

        public MyAdapter(ArrayList<MallOrderModel.ContentBean.VoucherListBean> data, Context context) {
            this.data = data;
            this.layoutInflater = LayoutInflater.from(context);
            this.mcontext = context;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return placeholders; binding reads the list by position
            // directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            HolderView holderView;
            // A new row inflates the layout and stores its holder as the tag, and a recycled row
            // reuses that tag. Because rows are reused, both branches below reset colours, text
            // and the click listener.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_mall_voucher_listview, null);
                holderView = new HolderView(view);
                view.setTag(holderView);
            } else {
                holderView = (HolderView) view.getTag();
            }
            final MallOrderModel.ContentBean.VoucherListBean bean = data.get(i);
            holderView.price.setText(bean.getAmt()+"");
            holderView.time.setText("有效期至："+bean.getEffdate());
            // A logislimit of 0 marks the voucher as also covering shipping. For example, uselimit
            // 100 with logislimit 0 reads "满100元可用(可抵运费)": usable on orders of 100 yuan or more,
            // and it can offset freight.
            if(bean.getLogislimit()==0){
                holderView.area.setText("满"+bean.getUselimit()+"元可用(可抵运费)");
            }else {
                holderView.area.setText("满"+bean.getUselimit()+"元可用(不可抵运费)");
            }


            // isusable 0 greys the row and labels the button "不可用" (unavailable). A click on such
            // a row only shows a toast, so it cannot be selected by tapping.
            if(bean.getIsusable()==0){
                holderView.price.setTextColor(ContextCompat.getColor(mcontext, R.color.black90));
                holderView.price_y.setTextColor(ContextCompat.getColor(mcontext, R.color.black90));
                holderView.voucher_layout.setBackgroundResource(R.color.background_common);
                holderView.selectedBtn.setBackgroundResource(R.color.background_common);
                holderView.selectedBtn.setTextColor(ContextCompat.getColor(mcontext,R.color.black90));
                holderView.selectedBtn.setText("不可用");
                holderView.userange.setTextColor(ContextCompat.getColor(mcontext, R.color.black90));

                holderView.img.setBackgroundResource(R.drawable.voucher);
                holderView.voucher_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        $.toast("不可用");
                    }
                });
            }else {
                holderView.price.setTextColor(ContextCompat.getColor(mcontext, R.color.red_10000));
                holderView.price_y.setTextColor(ContextCompat.getColor(mcontext, R.color.red_10000));
                holderView.voucher_layout.setBackgroundResource(R.color.white);
                holderView.selectedBtn.setBackgroundResource(R.color.red_10000);
                holderView.userange.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
                holderView.selectedBtn.setTextColor(ContextCompat.getColor(mcontext,R.color.white));

                holderView.img.setBackgroundResource(R.drawable.voucher_red);
                // The button's selected flag mirrors whether this row equals index; the click
                // handler reads that flag back.
                if(i==index){
                    holderView.selectedBtn.setText("已选择");
                    holderView.selectedBtn.setSelected(true);
                }else {
                    holderView.selectedBtn.setText("选择");
                    holderView.selectedBtn.setSelected(false);
                }
                final HolderView finalHolderView = holderView;
                // Tapping a selected row clears the choice to -1, and tapping any other usable row
                // selects it. Each branch of the if/else holds one statement, so
                // notifyDataSetChanged runs in both cases and rebinds every visible row to show
                // the new selection.
                holderView.voucher_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(finalHolderView.selectedBtn.isSelected())
                            index=-1;
                        else
                            index=i;
                            notifyDataSetChanged();
                    }
                });
            }
            holderView.userange.setText(bean.getUse_scope());
            return view;
        }
        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        public class HolderView {
            public TextView price;
            public TextView time;
            public TextView area;
            public TextView info;
            public Button selectedBtn;
            public TextView price_y;
            public LinearLayout voucher_layout;
            public ImageView img;
            public TextView userange;

            public HolderView(View view) {
                price = (TextView) view.findViewById(R.id.item_mall_voucher_price);
                area = (TextView) view.findViewById(R.id.item_mall_voucher_area);
                time = (TextView) view.findViewById(R.id.item_mall_voucher_time);
                selectedBtn = (Button) view.findViewById(R.id.item_mall_voucher_select);
                price_y = (TextView) view.findViewById(R.id.item_mall_voucher_price_y);
                voucher_layout = (LinearLayout) view.findViewById(R.id.item_mall_voucher_layout);
                img = (ImageView) view.findViewById(R.id.item_mall_voucher_img);
                userange = (TextView) view.findViewById(R.id.item_mall_voucher_userange);
            }
        }
    }
}
