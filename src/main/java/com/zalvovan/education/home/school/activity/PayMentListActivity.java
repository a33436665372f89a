/*
 * Shows the fee breakdown for one school term and lets the user either pick another term or go on
 * to pay what is still owed. On create it reads gradeType and certNo from the user preferences.
 * loadGradeAndItermData then fetches the term list, picks the default term into grade and chains
 * into loadData, which fetches that term's fees and fills the totals, the fee list and the pay
 * button. The term picker, the pay button and later reloads all read the shared fields grade and
 * schoolFeeBean, so loadData must never run before grade is set. Returning from the payment screen
 * with a result, or receiving a new intent, triggers a fresh fee load.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SchoolFeeBean;
import com.zalvovan.education.home.school.bean.SchoolGradeBean;
import com.zalvovan.education.school.adapter.MyCustomAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.CustomPayMentTimeDialog;
import com.zalvovan.education.wiget.CustomWarningDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Map;

public class PayMentListActivity extends BaseActivity {


    /**
     * Bundle keys under which the selected term and the last fee response are handed to
     * PayMentToPayActivity.
     */
    public static String GRADE="grade";
    public static String SCHOOL_FEE="school_fee";

    /**
     * Terms from the selection request; it stays null until that request succeeds, and initDialog
     * uses this to ignore taps until then.
     */
    private ArrayList<SchoolGradeBean.Grade> gradeData;
    /**
     * Currently selected term; its ids become the termid and termItemid query parameters of every
     * fee request.
     */
    private SchoolGradeBean.Grade grade;
    /**
     * Last parsed fee response, replaced on every successful fee request and forwarded unchanged
     * to the payment screen.
     */
    private SchoolFeeBean schoolFeeBean;

    private ListView allPaymentList;
    private TextView time_year,time_term;
    private TextView totalFee,payedFee,fee;
    private Button lookup;
    private MyCustomAdapter allPaymentAdapter;
    private Context context;
    private CustomWarningDialog customWarningDialog;

    private String gradeType;
    private String certNo;

    /**
     * Holds only the most recent fee request, which the warning dialog's cancel listener cancels;
     * the term list request is never stored here.
     */
    private HttpHandler httpHandler=null;
    private Gson gson=new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ment_list);
        setCTitle(R.string.payList);
        setRightTitle(R.string.listRecord);

        canBack();

        // init must run first because it assigns context, which the preference reads below pass to
        // Utils.
        init();

        // Same keys that PayMentMainActivity writes after a successful student lookup; both values
        // go out unchanged as query parameters.
        gradeType= Utils.getSharePreferenUser(context).getString("gradeType","");
        certNo= Utils.getSharePreferenUser(context).getString("certNo","");
        // Starts the chain: the term list first, then the fees for the default term.
        loadGradeAndItermData();
    }

    private void init(){
        time_year=(TextView) findViewById(R.id.item_payment_list_time_year);
        time_term=(TextView) findViewById(R.id.item_payment_column_price_time_term);

        //待缴费列表
        allPaymentList=(ListView)findViewById(R.id.payment_list_all_payment);
        totalFee=(TextView)findViewById(R.id.payment_list_totalFee);    //总额
        payedFee=(TextView)findViewById(R.id.payment_list_payedFee);    //已交
        fee=(TextView)findViewById(R.id.payment_list_fee);              //待交
        lookup=(Button) findViewById(R.id.payment_list_lookup);         //查询


        // context is assigned before the adapter and dialogs below are built with it.
        context=this;

        // Starts empty and is refilled through reload on each successful fee response; every row
        // shows an item name and its amount.
        allPaymentAdapter=new MyCustomAdapter<SchoolFeeBean.BodyBean.FeeListBean>(new ArrayList<SchoolFeeBean.BodyBean.FeeListBean>(),R.layout.item_payment){

            @Override
            public void bindView(ViewHolder holder, SchoolFeeBean.BodyBean.FeeListBean obj) {
                holder.setText(R.id.item_payment_column,obj.getFeeItemName());
                // Concatenating with an empty string turns the amount into text before it is set
                // on the row.
                holder.setText(R.id.item_payment_column_price,""+obj.getFeeItemAmount());
                holder.setType(R.id.item_payment_background);
            }

        };
        allPaymentList.setAdapter(allPaymentAdapter);

        // The top-right title opens the term picker.
        findViewById(R.id.tv_top_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {initDialog();
                    }
                }
        );

        //进入继续付款页面
        lookup.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          // Passes the current term and the whole fee response; it
                                          // is started for result so onActivityResult can refresh
                                          // the fees after a payment.
                                          Intent intent=new Intent(context,PayMentToPayActivity.class);
                                          Bundle bundle=new Bundle();
                                          bundle.putParcelable(GRADE,grade);
                                          bundle.putParcelable(SCHOOL_FEE,schoolFeeBean);
                                          intent.putExtras(bundle);

                                          startActivityForResult(intent, 0);
                                      }
                                  }
        );

        // A single error dialog with only a confirm button, shown by both requests when the
        // network call fails.
        customWarningDialog=new CustomWarningDialog(context);
        customWarningDialog.setContent("获取数据失败");
        customWarningDialog.setHideCancel();

    }

    /**
     * Writes the selected term's year and term names into the header.
     */
    private void initView(){
        time_year.setText(grade.getTermName());
        time_term.setText(grade.getIsFirstTermItemcfname());
    }

    private void initAllPaymentCell(ArrayList<SchoolFeeBean.BodyBean.FeeListBean> itemlist){
        allPaymentAdapter.reload(itemlist);
    }

        //待缴费学期选择框
        public void initDialog(){
            // Does nothing until the term list has loaded.
            if(gradeData==null)return;
            MyCustomAdapter adapter=new MyCustomAdapter<SchoolGradeBean.Grade>(gradeData,R.layout.item_payment_grade_term){

                @Override
                public void bindView(ViewHolder holder, SchoolGradeBean.Grade grade) {
                    holder.setText(R.id.item_payment_grade,grade.getTermName());
                    holder.setText(R.id.item_payment_term,grade.getIsFirstTermItemcfname());
                }

            }
            ;

            CustomPayMentTimeDialog dialog=new CustomPayMentTimeDialog(this);
            dialog.setOnItemClickListener(new CustomPayMentTimeDialog.OnItemClickListener() {
                @Override
                public void OnItemClick(Object obj) {

                    // Picking a term replaces grade, updates the header and reloads the fees with
                    // a progress dialog.
                    grade=(SchoolGradeBean.Grade)obj;
                    time_year.setText(grade.getTermName());
                    time_term.setText(grade.getIsFirstTermItemcfname());

                    loadData(true);
                }
            });
            dialog.setAdapter(adapter);
            // Preselects the current term by its position in gradeData.
            dialog.setSelection(gradeData.indexOf(grade));
            dialog.show();
        }

    /**
     * isShow decides whether a progress dialog is opened; the first load passes false because
     * loadGradeAndItermData already has one open.
     */
    private void loadData(Boolean isShow){

        if(isShow)showCustomProgressDialog(context, getString(R.string.loading));
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("gradeType", gradeType);
        mRequestParams.addQueryStringParameter("certNo", certNo);
        mRequestParams.addQueryStringParameter("termid", String.valueOf(grade.getTermId()));
        mRequestParams.addQueryStringParameter("termItemid", String.valueOf(grade.getIsFirstTermItemcfid()));
        mRequestParams.addQueryStringParameter("type", "0");
        httpHandler= CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                "http://www.school-portal.example//outer/homePageInterFace.spring?method=getSchoolFee",
                mRequestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        schoolFeeBean=gson.fromJson(responseInfo.result,SchoolFeeBean.class);

                        // Totals are shown only when both the head and the body status are "1";
                        // otherwise the body message is toasted and the previous values stay on
                        // screen.
                        if(schoolFeeBean.getHead().getStatus().equals("1")&& schoolFeeBean.getBody().getStatus().equals("1")){

                            totalFee.setText(schoolFeeBean.getBody().getTotalFee());
                            payedFee.setText(schoolFeeBean.getBody().getPayedFee());
                            fee.setText(schoolFeeBean.getBody().getFee());

                            // The pay button is hidden when the outstanding fee parses to zero or
                            // less, for example "0.00", and shown for any positive amount such as
                            // "120.5".
                            if(Float.parseFloat(schoolFeeBean.getBody().getFee())<=0){
                                lookup.setVisibility(View.GONE);
                            }else{
                                lookup.setVisibility(View.VISIBLE);
                            }

                            initAllPaymentCell(schoolFeeBean.getBody().getFeeList());
                        }else {
                            Toast.makeText(context,schoolFeeBean.getBody().getMsg(),Toast.LENGTH_SHORT).show();
                        }

                        // Dismissed after either branch, so this closes the progress dialog no
                        // matter which loader opened it.
                        dismissCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissCustomProgressDialog();
                        customWarningDialog.show();
                    }
                });

    }

    //加载学期下拉的学年学期数据
    private void loadGradeAndItermData(){

        showCustomProgressDialog(context, getString(R.string.loading));
        // Cancelling the warning dialog also cancels a pending fee request through httpHandler.
        customWarningDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (httpHandler != null) {
                    httpHandler.cancel();
                }
            }
        });
        setOnCancelFinish(context);

        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addQueryStringParameter("gradeType", gradeType);

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                "http://www.school-portal.example//outer/homePageInterFace.spring?method=getSchoolFeeSelection",
                mRequestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        SchoolGradeBean bean=gson.fromJson(responseInfo.result,SchoolGradeBean.class);

                        //学期列表
                        if(bean.getHead().getStatus().equals("1")){

                            // SchoolGradeBean.init turns the response into a map holding the
                            // gradeData list and, optionally, selectIndex; when selectIndex is
                            // missing the first term is used.
                            Map<String,Object> map=SchoolGradeBean.init(bean);

                            gradeData=(ArrayList<SchoolGradeBean.Grade>)map.get("gradeData");
                            int selectIndex=0;
                            if(map.containsKey("selectIndex"))
                                selectIndex=(int)map.get("selectIndex");
                            grade=gradeData.get(selectIndex);

                            // Fills the header, then loads fees without a second progress dialog;
                            // the one opened above is closed by loadData's callbacks.
                            initView();
                            loadData(false);
                        }else {
                            // For any head status other than "1" the progress closes and gradeData
                            // stays null, so the term picker stays disabled.
                            dismissCustomProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissCustomProgressDialog();
                        customWarningDialog.show();
                    }
                });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the fees with a progress dialog when an existing instance receives a new
        // intent.
        loadData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result that carries a non-empty "state" extra causes a reload; any other
        // result leaves the list as it is.
        if (resultCode == RESULT_OK) {
            if(!TextUtils.isEmpty(data.getStringExtra("state")))loadData(true);
        }
    }



}
