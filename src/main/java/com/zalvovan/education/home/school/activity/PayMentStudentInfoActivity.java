/*
 * Shows the details of a student passed in the launching intent and, on confirmation, sends the
 * user on along one of two paths chosen by the "payment_item" extra. When that extra is "1", the
 * parent phone fields stay visible, and confirming posts the stored gradeType to fetch a fee type.
 * A successful reply then forwards the fee, the fee name, the remark and the joined phone numbers
 * to PaymentServiceChargeActivity. For any other non-null value the phone inputs are hidden and
 * confirming opens PayMentListActivity; a null value keeps the phones visible but still opens the
 * list.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SchoolFeeTypeBean;
import com.zalvovan.education.home.school.bean.StudentInfoBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class PayMentStudentInfoActivity extends BaseActivity {



    private ImageView student_icon;
    private TextView student_number;
    private TextView student_name;
    private TextView student_sex;
    private TextView student_grade;
    private TextView student_class;
    private TextView student_instruction;
    private Button student_ensure;



    /**
     * Read from the "student_info" extra; when it is absent, initView skips filling the labels and
     * they keep their layout text.
     */
    private StudentInfoBean studentInfoBean;
    private EditText student_phone1;
    private EditText student_phone2;
    private Gson gson = new Gson();
    /**
     * Taken from the user preferences with an empty-string default, and sent unchanged as the
     * fee-type request parameter.
     */
    private String gradeType;
    /**
     * Decides both which views init hides and where the confirm button leads, so it must be read
     * before init runs.
     */
    private String payment_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ment_student_info);
        canBack();
        setCTitle(getResources().getString(R.string.stuInfo));
        // The extras and preferences are read before init(), because init's visibility check and
        // click handler depend on payment_item.
        studentInfoBean = getIntent().getParcelableExtra("student_info");
        payment_item = getIntent().getStringExtra("payment_item");
        gradeType = Utils.getSharePreferenUser(PayMentStudentInfoActivity.this).getString("gradeType", "");
        init();
        initView();
    }

    private void init() {
        student_icon = (ImageView) findViewById(R.id.payment_student_icon);
        student_number = (TextView) findViewById(R.id.payment_student_number);
        student_name = (TextView) findViewById(R.id.payment_student_name);
        student_sex = (TextView) findViewById(R.id.payment_student_sex);
        student_grade = (TextView) findViewById(R.id.payment_student_grade);
        student_class = (TextView) findViewById(R.id.payment_student_class);
        student_instruction = (TextView) findViewById(R.id.payment_student_instruction);
        student_ensure = (Button) findViewById(R.id.payment_student_ensure);
        student_phone1 = (EditText) findViewById(R.id.payment_student_phone);
        student_phone2 = (EditText) findViewById(R.id.payment_student_phone2);

        // The null check keeps the phone section visible when no item was passed; only a non-null
        // value other than "1" hides it.
        if (payment_item != null && !payment_item.equals("1")) {
            findViewById(R.id.payment_student_phone_str).setVisibility(View.GONE);
            findViewById(R.id.payment_student_phone2_str).setVisibility(View.GONE);
            findViewById(R.id.payment_student_prompt).setVisibility(View.GONE);
            student_phone2.setVisibility(View.GONE);
            student_phone1.setVisibility(View.GONE);
        }


        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.payment_student_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "1" goes through the fee-type request; null or any other value opens the
                // payment list directly, with no extras.
                if (payment_item != null && payment_item.equals("1")) {
                    getSchoolFeeType();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(PayMentStudentInfoActivity.this, PayMentListActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    //获取学费缴纳类型
    private void getSchoolFeeType() {
        // The progress dialog is dismissed in both callbacks below, so every request outcome
        // closes it.
        showCustomProgressDialog(this, getString(R.string.loading));
        RequestParams params = new RequestParams();        //参数
        params.addBodyParameter("gradeType", gradeType);

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.schoolpay.example//outer/homePageInterFace.spring?method=getSchoolFeeType",//网络访问地址
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        SchoolFeeTypeBean schoolFeeTypeBean = gson.fromJson(responseInfo.result, SchoolFeeTypeBean.class);
                        // A body status of "1" is the only case that moves on; any other value
                        // shows the server's message and leaves the user here.
                        if (schoolFeeTypeBean.getBody().getStatus().equals("1")) {
                            Intent intent = new Intent(PayMentStudentInfoActivity.this, PaymentServiceChargeActivity.class);
                            intent.putExtra("FEE", schoolFeeTypeBean.getBody().getFeeType().getFee());
                            intent.putExtra("FEE_NAME", schoolFeeTypeBean.getBody().getFeeType().getFee_name());
                            intent.putExtra("REMARK", schoolFeeTypeBean.getBody().getFeeType().getRemark());
                            // The two inputs are merged: "A" and "B" give "A,B", only the second
                            // filled gives "B", and both empty give an empty string.
                            String phone1 = student_phone1.getText().toString();
                            if (TextUtils.isEmpty(phone1)) {
                                phone1 = student_phone2.getText().toString();
                            } else {
                                if (!TextUtils.isEmpty(student_phone2.getText().toString())) {
                                    phone1 = phone1 + "," + student_phone2.getText().toString();
                                }
                            }
                            intent.putExtra("PARENTPHONE", phone1);
                            startActivity(intent);
                        } else {
                            // Shows the message from the response body; the dialog is then
                            // dismissed on the next line for both branches.
                            Toast.makeText(PayMentStudentInfoActivity.this, schoolFeeTypeBean.getBody().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dismissCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure only closes the progress dialog and shows no message,
                        // so the user can press confirm again.
                        dismissCustomProgressDialog();
                    }
                });

    }


    private void initView() {
        // Each label is filled from the nested info object of the bean passed in by the caller.
        if (studentInfoBean != null) {
            student_name.setText(studentInfoBean.getBody().getInfo().getStudentName());
            student_number.setText(studentInfoBean.getBody().getInfo().getStudentCode());
            student_sex.setText(studentInfoBean.getBody().getInfo().getSex());
            student_grade.setText(studentInfoBean.getBody().getInfo().getGradeName());
            student_class.setText(studentInfoBean.getBody().getInfo().getClassName());
        }
    }


}
