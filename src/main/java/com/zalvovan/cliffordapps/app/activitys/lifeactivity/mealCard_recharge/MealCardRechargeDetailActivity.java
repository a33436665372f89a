/*
 * Shows one meal card's details with three entry points. The header bill button opens the bill
 * list, the pay button opens the top-up screen, and the other-actions button opens a CTypesPop
 * menu of four entries. In the menu's item listener, id 0 opens the refund screen and id 1 shows a
 * loss-report warning dialog with a red confirm button. Every pick dismisses the menu.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.mealCard_recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CTypesPop;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class MealCardRechargeDetailActivity extends CommonActivity implements View.OnClickListener{
    protected Button toPay;
    protected Button otherAction;

    protected TextView cardNum_tv;
    protected TextView student_name_tv;
    protected TextView school_tv;
    protected TextView grade_tv;
    protected TextView balance;
    protected TextView card_state;
    private final int Report_The_Loss=1;

    private final int Normal=0;
    private int state;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
        设置页面
         */
        setContentView(R.layout.activity_meal_card_recharge_detail);

        /*
          设置返回上一页
          */
        goBackEnable(true);
        /*
        标题
         */
        setActionBarRightBtn(0,"账单",0);
        // The right header button comes from CommonActivity. Routing it to this activity's onClick
        // lands in the llHeaderRight case, which opens the bill screen.
        llHeaderRight.setOnClickListener(this);
        setTitle("饭卡详情");

        init();
    }


    /**
     * 初始化数据
     */
    private void init() {
        toPay=(Button) findViewById(R.id.meal_card_recharge_detail_toPay);
        otherAction=(Button) findViewById(R.id.meal_card_recharge_detail_toOther);

        cardNum_tv=(TextView)findViewById(R.id.meal_card_recharge_detail_cardNum_tv);

        student_name_tv=(TextView)findViewById(R.id.meal_card_recharge_detail_student_name);
        school_tv=(TextView)findViewById(R.id.meal_card_recharge_detail_school);
        grade_tv=(TextView)findViewById(R.id.meal_card_recharge_detail_grade);
        balance=(TextView)findViewById(R.id.meal_card_recharge_detail_balance);
        card_state=(TextView)findViewById(R.id.meal_card_recharge_detail_card_state);


        toPay.setOnClickListener(this);
        otherAction.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llHeaderRight:
                startActivity(new Intent(this,MealCardRechargeBillActivity.class));
                break;
            case R.id.meal_card_recharge_detail_toPay:
                startActivity(new Intent(this,MealCardRechargeToPayActivity.class));
                break;

            case R.id.meal_card_recharge_detail_toOther:
                // A new menu is built on each tap. bindView colours position 3, the last entry
                // "取消", gray and the rest black, so the colouring depends on the order of the list
                // set below.
                CTypesPop cTypesPop= new CTypesPop(this){
                    @Override
                    public void bindView(TextView obj, int pos) {
                        super.bindView(obj, pos);
                        if(pos==3) {
                            obj.setTextColor(MealCardRechargeDetailActivity.this.getResources().getColor(R.color.gray));
                        }
                        else
                        {
                            obj.setTextColor(MealCardRechargeDetailActivity.this.getResources().getColor(R.color.black));
                        }
                    }
                };
                // Only ids 0 and 1 have their own action; any other id falls through to the
                // dismiss call.
                cTypesPop.setOnItemClickListener(new CTypesPop.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int id) {
                        /*
                            选择相关的操作触发的事件
                         */
                        switch (id)
                        {
                            /*
                               申请退款
                             */
                            case 0:
                                Intent intent=new Intent(ac_context,MealCardRechargeApplyRefundActivity.class);
                                ac_context.startActivity(intent);
                                break;
                            /*
                               挂失
                             */
                            case 1:
                                //挂失
                                CWarningDialog dialog=new CWarningDialog(MealCardRechargeDetailActivity.this);
                                // Each empty span adds a line break, padding the two-line prompt
                                // above and below inside the dialog.
                                dialog.content.setText(Html.fromHtml("<span></span><br/>" +
                                        "<span></span><br/>" +
                                        "<span><font color=\"#000\" ><big>确定挂失此饭卡？</big></font></span><br/>"+
                                        "<span><font color=\"#000\" ><small>挂失后将不可继续使用</small></font></span><br/>" +
                                        "<span></span><br/>"));

                                dialog.content.setGravity(Gravity.CENTER);

                                // 0xffff0000 is fully opaque red in ARGB. It marks the confirm
                                // button, since the text warns that the card can no longer be used
                                // after a loss report.
                                dialog.ensure.setTextColor(0xffff0000);

                                dialog.show();

                                break;
                        }
                        // Runs for every id, including 2 and 3, which have no other action here.
                        cTypesPop.dismiss();
                    }
                });

                // The order of this list fixes the positions bindView colours: index 3 is the
                // entry drawn gray.
                ArrayList<String > list=new ArrayList<>();
                list.add("申請退款");
                list.add("挂失");
                list.add("解綁");
                list.add("取消");
                cTypesPop.setData(list);
                // 50dp is converted to pixels for the screen density and then used as the row
                // height.
                cTypesPop.setItemHeight(DensityUtil.dip2px(50));

                cTypesPop.show();
                break;
        }
    }
}
