/*
 * Shows the amount just paid and, when some remains, how much is still owed, reading both amounts
 * from the launching intent. Back and the finish button open PayMentListActivity, while the
 * continue link finishes this screen to return to the one below it.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;

//支付结果页
public class PayMentResultActivity extends BaseActivity {



    private Context context;

    private TextView state;
    private TextView price;
    private TextView ready_price;
    private TextView topay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ment_result);
        setCTitle(R.string.pay_result);

        init();

        initData();
    }


    @Override
    public void onBackPressed() {
        // Back opens the fee list instead of closing this screen; super is not called.
        startActivity(new Intent(context,PayMentListActivity.class));

    }



    private void init(){

        state=(TextView) findViewById(R.id.payment_result_state);
        price=(TextView) findViewById(R.id.payment_result_price);
        ready_price=(TextView) findViewById(R.id.payment_result_ready_price);
        topay=(TextView) findViewById(R.id.payment_relust_topay);
        // Underlined so the continue link looks like a link.
        topay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        context=this;

        //返回学费列表页面
        findViewById(R.id.payment_relust_finshed).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                onBackPressed();
                                            }
                                        }
        );
        //继续付款
        topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {     finish();

            }
        }
        );

    }

    private void initData(){
        // Both extras default to 0 when absent; the remainder is fee minus payFee, so fee 300 with
        // payFee 120.456 leaves 179.544.
        float payFee=getIntent().getFloatExtra("payFee",0);
        float readyPayFee= getIntent().getFloatExtra("fee",0)-payFee;

        //缴费额，保留两位小数
        payFee=(float)Math.round(payFee*100)/100;
        readyPayFee=(float)Math.round(readyPayFee*100)/100;

        price.setText(String.valueOf(payFee)+getString(R.string.yuan));

        // When nothing remains, the remaining text and the continue link are hidden.
        if(readyPayFee<=0){
            ready_price.setVisibility(View.GONE);
            topay.setVisibility(View.GONE);
        }else{
            // Picks the Chinese or English wording for the remaining amount according to the
            // language code.
            if("zh".equals(lu.getLanguage())){
                ready_price.setText("还剩余"+readyPayFee+"元未缴。");
            }else{
                ready_price.setText("Remaining "+readyPayFee+" yuan unpaid.");
            }
        }
    }



}
