/*
 * Collects a student's grade level, certificate number and payment item, looks the student up on
 * the server, and opens the student info screen when the student is found. init binds the input
 * views and buttons to onClick, and initData builds the fixed option lists that initDialog shows.
 * Picking an option writes its visible label into the field and its code into selectGradeType or
 * selectPaymentItem. checkID validates the three fields by their text, posts gradeType and certNo,
 * and on success saves both to user preferences for PayMentListActivity before passing on the
 * parsed student and the item code.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.PaymentBean;
import com.zalvovan.education.home.school.bean.StudentInfoBean;
import com.zalvovan.education.school.adapter.MyCustomAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.CustomPayMentTimeDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * Implements the click listener so that one onClick method sends every tap to the right action by
 * view id.
 */
public class PayMentMainActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private TextView inputGrade;
    private EditText inputId;
    private ArrayList<PaymentBean> gradeData;
    /**
     * Code of the chosen grade, "0", "1" or "2", set by the picker; it is sent as gradeType and
     * saved to preferences.
     */
    private String selectGradeType;

    private TextView inputPayment_item;
    private ArrayList<PaymentBean> payment_itemData;
    /**
     * Code of the chosen payment item, "0" or "1", forwarded to the next screen under
     * PAYMENT_ITEM.
     */
    private String selectPaymentItem;

    private TextView instruction; //使用说明
    private Button checkId;

    /**
     * Lookup request that the progress dialog's cancel listener cancels.
     */
    private HttpHandler httpHandler;

    private Gson gson=new Gson();

    /**
     * Intent extra keys read by PayMentStudentInfoActivity.
     */
    public final static String STUDENT_INFO="student_info";
    public final static String PAYMENT_ITEM="payment_item";
    /**
     * Preference keys; PayMentListActivity reads the same literal keys "gradeType" and "certNo" on
     * create.
     */
    public static final String GRADWTYPE="gradeType";
    public static final String CERTNO="certNo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ment_main);
        setCTitle(R.string.payment_search_title);

        canBack();

        init();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent closes this screen instead of reusing it.
        finish();
    }

    private void init(){

        inputGrade=(TextView)findViewById(R.id.payment_input_grade);
        inputId=(EditText)findViewById(R.id.payment_input_id);
        inputPayment_item=(TextView)findViewById(R.id.payment_input_payment_item);
        instruction=(TextView)findViewById(R.id.payment_input_instruction);
        checkId=(Button)findViewById(R.id.payment_check_id);
        context=this;


        inputGrade.setOnClickListener(this);
        inputPayment_item.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        checkId.setOnClickListener(this);
    }

    private void initData(){
        //学生年级
        gradeData=new ArrayList<>();
        PaymentBean temp1=new PaymentBean();
        temp1.setColumn(getString(R.string.payment_grade_kindergarten));
        // Each option pairs a localized label, which the user sees, with a code, which is what
        // gets sent or forwarded.
        temp1.setColumn_text("0");
        PaymentBean temp2=new PaymentBean();
        temp2.setColumn(getString(R.string.payment_grade_primary));
        temp2.setColumn_text("1");
        PaymentBean temp3=new PaymentBean();
        temp3.setColumn(getString(R.string.payment_grade_middle));
        temp3.setColumn_text("2");

        // Added as temp3, temp2, temp1, so the picker lists the option with code "2" first and
        // code "0" last.
        gradeData.add(temp3);
        gradeData.add(temp2);
        gradeData.add(temp1);

        //缴费内容
        payment_itemData=new ArrayList<>();
        PaymentBean item1=new PaymentBean();
        item1.setColumn(getString(R.string.school_Payment));
        item1.setColumn_text("0");
        PaymentBean item2=new PaymentBean();
        item2.setColumn(getString(R.string.service_Charge_of_10000s));
        item2.setColumn_text("1");
        payment_itemData.add(item1);
        payment_itemData.add(item2);

    }

    private void checkID(){

        // Checks the displayed labels; the picker sets each label together with its code, so a
        // non-empty label means a code was chosen.
        if(TextUtils.isEmpty(inputGrade.getText().toString()))
        {
            Toast.makeText(context,getString(R.string.payment_empty_grade),Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(inputId.getText().toString()))
        {
            Toast.makeText(context,getString(R.string.payment_empty_idno),Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(inputPayment_item.getText().toString()))
        {
            Toast.makeText(context,getString(R.string.payment_empty_item),Toast.LENGTH_SHORT).show();
            return;
        }

        // Cancelling the progress dialog cancels the lookup request.
        showCustomProgressDialog(context, getString(R.string.loading));
        setOnCancel(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                httpHandler.cancel();
            }
        });
        RequestParams mRequestParams = new RequestParams();
        // Sent as body parameters, while PayMentListActivity sends the same values as query
        // parameters.
        mRequestParams.addBodyParameter("gradeType", selectGradeType);
        mRequestParams.addBodyParameter("certNo", inputId.getText().toString());
        httpHandler=CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                "http://www.school-portal.example//outer/homePageInterFace.spring?method=getStudentInfo",
                mRequestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        StudentInfoBean bean = gson.fromJson(responseInfo.result, StudentInfoBean.class);
                        // A student counts as found only when both statuses are "1"; any other
                        // status and a network failure both show the same not-found toast.
                        if(bean.getHead().getStatus().equals("1") && bean.getBody().getStatus().equals("1")){
                            // Saved before the next screen starts, so that PayMentListActivity
                            // later reads this grade and certificate number.
                            putSharePreferenUser();

                            Intent intent=new Intent(context, PayMentStudentInfoActivity.class);
                            intent.putExtra(STUDENT_INFO,bean);
                            intent.putExtra(PAYMENT_ITEM,selectPaymentItem);

                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(context,getString(R.string.payment_empty_student_not_found),Toast.LENGTH_SHORT).show();
                        }
                        dismissCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(context,getString(R.string.payment_empty_student_not_found),Toast.LENGTH_SHORT).show();
                        dismissCustomProgressDialog();
                    }
                });

    }



    //选填框点击弹出选择对话框
    public void initDialog(ArrayList<PaymentBean> mdata,final String type, String title){
        MyCustomAdapter adapter=new MyCustomAdapter<PaymentBean>(mdata,R.layout.item_payment_grade_text){
            @Override
            public void bindView(ViewHolder holder, PaymentBean paymentBean) {
                holder.setText(R.id.item_payment_text,paymentBean.getColumn());
            }
        };

        CustomPayMentTimeDialog dialog=new CustomPayMentTimeDialog(this);
        dialog.setTitle(title);
        dialog.setOnItemClickListener(new CustomPayMentTimeDialog.OnItemClickListener() {
            @Override
            public void OnItemClick(Object obj) {
                // type must match the strings passed from onClick, "garde" and "payment_item"; any
                // other value leaves both fields unchanged.
                if(type.equals("garde")){
                    inputGrade.setText(((PaymentBean)obj).getColumn());
                    selectGradeType=((PaymentBean)obj).getColumn_text();
                }else
                if(type.equals("payment_item")){
                    inputPayment_item.setText(((PaymentBean)obj).getColumn());
                    selectPaymentItem=((PaymentBean)obj).getColumn_text();
                }
            }
        });

        dialog.setAdapter(adapter);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.ll_back){
            finish();
        }else if(id==R.id.payment_check_id){//搜索学生
            checkID();
        }else if(id==R.id.payment_input_grade){//学生年级
            initDialog(gradeData,"garde",getString(R.string.payment_popup_select_grade));
        }else if(id==R.id.payment_input_payment_item){//缴费内容
            initDialog(payment_itemData,"payment_item",getString(R.string.payment_tip_select_item));
        }

    }

    /**
     * Stores the chosen grade code and the entered certificate number under the keys
     * PayMentListActivity reads.
     */
    public void putSharePreferenUser(){
        Utils.getSharePreferenUser(context).putString(GRADWTYPE, selectGradeType);
        Utils.getSharePreferenUser(context).putString(CERTNO, inputId.getText().toString());
    }

}
