/*
 * Shows the traffic violations for one vehicle, lets the user pick the payable ones, and sends the
 * picked ids to be confirmed. onCreate reads the vehicle extras in init and starts loadData. Each
 * successful load replaces data, builds the adapter the first time, and resets the selection. Row
 * clicks and select-all change the adapter's selected_set, and refreshView turns that set into the
 * summary bar and the ids string that confirmViolation posts. Results from the agent-info and
 * ensure-order screens come back through onActivityResult, which updates the header or reloads the
 * list. A notice dialog is fetched on each start until the user confirms it once.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.ViolationList;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.confirmViolation;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.DataTransmitUtil;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

public class PeccancyPayListActivity extends CommonActivity implements View.OnClickListener{

    /**
     * Query values copied from the launching intent in init and sent as body parameters by
     * loadData; ProvinceID, carNo and carName are also forwarded to the agent-info screen.
     */
    private String ProvinceID,carCode,carNo,carName,engineNumber,carType;
    private PtrClassicFrameLayout mPtrFrame ;
    private RecyclerView recyclerView;
    private Button select_all_btn;
    private Button handing;
    private TextView toPay_bar;
    private myAdapter myAdapter_2 ;
    /**
     * Replaced on every successful load and read directly by the adapter; selected_set holds
     * indices into this list, which is why loadData clears the selection after swapping it.
     */
    private ArrayList<ViolationList.violationData> data;
    private View headView;
    /**
     * Request codes that onActivityResult matches to decide between refreshing the header and
     * reloading the list.
     */
    private int AGENT_INFO=10001;
    private int ENSURE_ORDER=10002;
    /**
     * Holds only the latest list request, so that onBackPressed can cancel it; the confirm and
     * notice requests are not kept here.
     */
    private Callback.Cancelable cancelable;
    /**
     * Stays empty until the first successful load; the server value "1" means agent info was
     * submitted. refreshHeadView does nothing while it is empty, and confirmViolation blocks only
     * on "0".
     */
    private String hasDriverInfo = "";
    /**
     * Comma-joined v_id values of the selected rows, rebuilt by refreshView; two rows with ids 12
     * and 15 give "12,15", in HashSet iteration order.
     */
    private String ids = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy_pay_list);
        setTitle("违章列表");
        goBackEnable(true);
        // The right action-bar button opens the consultation screen.
        setActionBarRightBtn(0, "常见问题", 0);

        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ac_context, PeccancyPayConsultationActivity.class);
                ac_context.startActivity(intent);
            }
        });

        // The header back arrow goes through onBackPressed, so a pending list request is cancelled
        // here too.
        llHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        init();
        // Dismissed in loadData's onFinished; later pull refreshes rely on the pull header instead
        // of this dialog.
        UseCustomProgress.startProgressDialog(this,"请稍等...");
        loadData();
        // The flag defaults to true when absent and is set to false only when the user confirms
        // the notice dialog.
        if (CustomMallTools.getUserInfoSf().getBoolean("PeccancyPay_isShow",true)) {
            getDictRemark();
        }
    }

    private void init(){
        ProvinceID = getIntent().getStringExtra("ProvinceID");
        carNo = getIntent().getStringExtra("carNo");
        carName = getIntent().getStringExtra("carName");
        carCode = getIntent().getStringExtra("carCode");
        engineNumber = getIntent().getStringExtra("engineNumber");
        carType = getIntent().getStringExtra("carType");

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        recyclerView = (RecyclerView) findViewById(R.id.peccancy_pay_list_recyclerView);
        select_all_btn = (Button) findViewById(R.id.peccancy_pay_list_select_all);
        handing = (Button) findViewById(R.id.peccancy_pay_list_handing);
        toPay_bar = (TextView) findViewById(R.id.peccancy_pay_list_topay_info);

        select_all_btn.setOnClickListener(this);
        handing.setOnClickListener(this);

        //下拉刷新
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 100);
            }
        });
    }

    /**
     * Creates the adapter and header only once; later loads reuse them and depend on
     * clearSelected's notifyDataSetChanged to show the new list.
     */
    private void initView(){
        if (myAdapter_2 == null){
            myAdapter_2 = new myAdapter(this);
            RecyclerAdapterWithHF hf = new RecyclerAdapterWithHF(myAdapter_2);
            headView = LayoutInflater.from(this).inflate(R.layout.custom_item_input_onclick,null);
            hf.addHeader(headView);
            recyclerView.setAdapter(hf);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * Shows whether agent info was submitted and makes the header open the agent-info screen for a
     * result. It runs after each load and after a successful return from that screen.
     */
    private void refreshHeadView(){
        if (!TextUtils.isEmpty(hasDriverInfo)) {
            TextView content = (TextView) headView.findViewById(R.id.content);

            // Any value other than "1" is shown as not submitted.
            if (hasDriverInfo.equals("1")) content.setText("已提交(点此修改）");
            else content.setText("未提交(点此添加)");

            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ac_context,PeccancyPayAgentInfoActivity.class);
                    intent.putExtra("ProvinceID",ProvinceID);
                    intent.putExtra("carNo",carNo);
                    intent.putExtra("carName",carName);
                    startActivityForResult(intent,AGENT_INFO );
                }
            });
        }
    }

    private void loadData() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/violate.spring?method=getViolationList");
        params.addBodyParameter("ProvinceID",ProvinceID);
        params.addBodyParameter("carNo",carNo);
        params.addBodyParameter("carCode",carCode);
        params.addBodyParameter("engineNumber",engineNumber);
        params.addBodyParameter("carType",carType);
        cancelable = $.post(params, new $.Resp<ViolationList>(ViolationList.class) {
            @Override
            public void onResult(ViolationList result, String resultStr) {
                super.onResult(result, resultStr);
                // Only code "1" counts as success; otherwise the server message is shown and the
                // old list and selection stay as they were.
                if (result.getCode().equals("1")) {

                    // The cast needs the model to return an ArrayList.
                    data = (ArrayList<ViolationList.violationData>) result.getData().getViolationList();
                    hasDriverInfo = result.getData().getHasDriverInfo();
                    // initView must run first, because refreshHeadView and the visibility check
                    // below use the headView it inflates.
                    initView();
                    refreshHeadView();

                    // With zero violations the header row is hidden as well.
                    if (myAdapter_2.getItemCount() == 0) headView.setVisibility(View.GONE);
                    else headView.setVisibility(View.VISIBLE);

                    // The old indices no longer fit the new list, so select-all and the selection
                    // are reset; clearSelected also rebinds the rows and zeroes the summary bar.
                    select_all_btn.setSelected(false);
                    myAdapter_2.clearSelected();
                }else{
                    $.toast(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable error, boolean isResp) {
                super.onError(error, isResp);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the progress dialog and the pull indicator
                // always end.
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
                mPtrFrame.refreshComplete();
            }
        });
    }

    /**
     * Recomputes the totals from scratch on every selection change. For example, amounts "200" and
     * "50.5" with 3 and 0 points give "2笔|250.50|扣3分". Float.parseFloat throws on an amount that
     * is not numeric.
     */
    private void refreshView(){
        Iterator iterator = myAdapter_2.selected_set.iterator();
        float v_count=0f;
        int v_degree=0;
        ids = "";
        while(iterator.hasNext()){
            int tmp = (int) iterator.next();
            v_count += Float.parseFloat(data.get(tmp).getV_count());
            v_degree += data.get(tmp).getV_degree();
            if (!TextUtils.isEmpty(ids))  ids += ",";
            ids += data.get(tmp).getV_id();
        }
        // Always two decimals and at least one integer digit, so 0.5 shows as "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        if (myAdapter_2.selected_set.size() != 0) {
            toPay_bar.setText(myAdapter_2.selected_set.size() + "笔" + "|" + decimalFormat.format(v_count) + "|" + "扣" + v_degree + "分");
            // Red marks the handle button as active; onClick separately ignores it while nothing
            // is selected.
            handing.setBackgroundColor(getResources().getColor(R.color.red_10000));
        } else {
            toPay_bar.setText("");
            handing.setBackgroundColor(getResources().getColor(R.color.light_gray));
        }
    }

    /**
     * Posts the ids built by the most recent refreshView. Only a "0" driver-info value stops it,
     * so an empty value passes through.
     */
    private void confirmViolation(){

        if (hasDriverInfo.equals("0")){
            $.toast("请添加代办资料");
            return;
        }

        UseCustomProgress.startProgressDialog(this,"请稍等...");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/violate.spring?method=confirmViolation");
        params.addBodyParameter("ids",ids);
        $.post(params, new $.Resp<confirmViolation>(confirmViolation.class){
            @Override
            public void onResult(confirmViolation result, String resultStr) {
                super.onResult(result, resultStr);
                if (result.getCode().equals("1")){

                    // The confirmed order data goes through the shared DataTransmitUtil instance
                    // under this key, while the ids go as an intent extra.
                    DataTransmitUtil.getInstanceNullData().putData("confirmViolation",result.getData());

                    Intent intent = new Intent();
                    intent.setClass(ac_context,PeccancyPayEnsureOrderActivity.class);
                    intent.putExtra("ids",ids);
                    // A RESULT_OK from this screen makes onActivityResult start an automatic
                    // refresh.
                    startActivityForResult(intent,ENSURE_ORDER);
                }else{
                    $.toast(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable error, boolean isResp) {
                super.onError(error, isResp);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * Fetches the notice text; a dialog appears only when the head status is "1", and failures
     * show nothing.
     */
    private void getDictRemark(){
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType","VioNotification");
        params.addBodyParameter("dictKey","VioNotification");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class){
            @Override
            public void onResult(HeadCommomMod result, String resultStr) {
                super.onResult(result, resultStr);
                if (result.getHead().getStatus().equals("1")) {

                    String content = result.getBody().getContent();
                    CWarningDialog warningDialog = new CWarningDialog(ac_context);
                    warningDialog.setContent(content);
                    warningDialog.setTitleStr("办理须知");
                    warningDialog.content.setScrollbarFadingEnabled(false);//让滚动条一直显示
                    warningDialog.canScroll();
                    // Caps the dialog at half the screen height so long text scrolls inside it.
                    warningDialog.setMaxHeight(DensityUtil.getScreenHeight()/2);
                    warningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners(){
                        @Override
                        public void ensure() {
                            super.ensure();
                            // Only the confirm button clears the flag; closing the dialog any
                            // other way keeps it, so the notice appears again on the next start.
                            CustomMallTools.getUserInfoSf().edit().putBoolean("PeccancyPay_isShow",false).apply();

                        }
                    });
                    warningDialog.show();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Clicks before the first successful load are ignored, because the adapter does not exist
        // yet.
        if (myAdapter_2 == null) return;
        switch (v.getId()){
            case R.id.peccancy_pay_list_handing:
                if (myAdapter_2.selected_set.size() == 0) return;
                confirmViolation();
                break;
            case R.id.peccancy_pay_list_select_all:
                // The button's selected state acts as the toggle flag; select-all adds only rows
                // whose pay_status is 0.
                if (!select_all_btn.isSelected()) {
                    select_all_btn.setSelected(true);
                    myAdapter_2.setSelectAll();
                } else {
                    select_all_btn.setSelected(false);
                    myAdapter_2.clearSelected();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==AGENT_INFO &&
            resultCode==RESULT_OK){
            // Marks the info as submitted locally instead of reloading the list.
            hasDriverInfo = "1";
            refreshHeadView();
        }

        if (requestCode==ENSURE_ORDER &&
            resultCode==RESULT_OK){
            mPtrFrame.autoRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        if (cancelable != null) {
            if (!cancelable.isCancelled()) {
                cancelable.cancel();
            }
        }
        cancelable = null;
        Intent intent = new Intent(this, PeccancyPayMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private class myAdapter<T> extends RecyclerView.Adapter<myAdapter.myHolder>{

        private Context context;
        /**
         * Holds adapter positions of selected rows; only rows with pay_status 0 get a visible
         * select button, so only they can be added.
         */
        private Set<Integer> selected_set ;

        public myAdapter(Context context) {
            this.context = context;
            selected_set = new HashSet<Integer>();
        }

        @Override
        public myHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new myHolder(LayoutInflater.from(context).inflate(R.layout.item_peccant_pay_list_item,parent,false));
        }

        @Override
        public void onBindViewHolder(final myAdapter.myHolder holder, final int position) {

            // The bind position is used directly as the index into the outer data list.
            final ViolationList.violationData data_tmp = data.get(position);
            // 设置选择触发事件
            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.select.isSelected()) selected_set.remove(position);
                    else  selected_set.add(position);

                    holder.select.setSelected(!holder.select.isSelected());
                    refreshView();
                }
            });
            holder.reason.setText(data_tmp.getV_reason());

            //默认——违章信息
            String content = "<span>违章时间  " + data_tmp.getV_time() + "</span><br/>" + "<span> 违章代码  " + data_tmp.getV_code() + "</span><br/>"
                    + "<span>处罚决定书编号  " + data_tmp.getV_archive() + "</span><br/>";
            // Built as HTML so that Html.fromHtml renders the line breaks between the three
            // fields.
            holder.info.setText(Html.fromHtml(content));

            // 罚款
            content = "<span><font color=\"#ff4343\" >" + "罚款" + data_tmp.getV_count() + "</font></span><br/>";
            //默认——罚款
            if (data_tmp.getV_degree() > 0){
                content = "<span><font color=\"#ff4343\" >" + "罚款" + data_tmp.getV_count() + " | " + "扣" + data_tmp.getV_degree() +"分"+ "</font></span><br/>";
            }
            //可办理(默认记录不可办理信息）
            if (data_tmp.getPay_status() == 0) {
                if (selected_set.contains(position)) holder.select.setSelected(true);
                else holder.select.setSelected(false);
                holder.select.setVisibility(View.VISIBLE);
                holder.state.setText("可办理");
                holder.state.setTextColor(0xff000000);
            }
            else {
                // INVISIBLE rather than GONE keeps the row layout aligned with payable rows.
                holder.select.setVisibility(View.INVISIBLE);
                holder.state.setText("不可办理");
                holder.state.setTextColor(0xff888888);// 灰色(GRAY)
                //不可办理——不可办理原因
                content += "<span><font color=\"#ffbf23\" >" + data_tmp.getV_blsm() + "</font></span><br/>";
            }
            holder.count_degree.setText(Html.fromHtml(content));

            //违章
            holder.location.setText(data_tmp.getV_location());

        }

        /**
         * Clears first so that repeated calls don't accumulate, then rebinds every row and
         * refreshes the totals.
         */
        public void setSelectAll(){
            selected_set.clear();
            for (int i=0;data != null &&i<data.size();i++){
                if (data.get(i).getPay_status() == 0) selected_set.add(i);
            }
            notifyDataSetChanged();
            refreshView();
        }

        /**
         * Besides emptying the set, it rebinds the rows and blanks the summary bar; loadData
         * depends on this to show a newly loaded list.
         */
        public void clearSelected(){

            selected_set.clear();
            notifyDataSetChanged();
            refreshView();
        }

        @Override
        public int getItemCount() {
            // Zero before the first load, while data is still null.
            return data == null ? 0 : data.size();
        }


        /**
         * Caches the row's views once per inflated item so that binding avoids repeated lookups.
         */
        public class myHolder extends RecyclerView.ViewHolder{

            private TextView location,info,state;
            private TextView count_degree,reason;
            private Button select;

            public myHolder(View itemView) {
                super(itemView);
                location = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_location);
                select = (Button) itemView.findViewById(R.id.item_peccant_pay_select);
                info = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_info);
                state = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_state);
                count_degree = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_count_and_degree);
                reason = (TextView)itemView.findViewById(R.id.item_peccancy_pay_list_reason);
            }
        }
    }
}
