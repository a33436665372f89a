/*
 * Lets the user pick one of their visiting cards, shows that card's outpatient and inpatient
 * balances, and starts a recharge payment for it. CGetMyCardsListUtil supplies the cards: the
 * first card, or one picked from its list, sets icCardId and triggers an HttpAsyncTask lookup
 * whose callback fills userinfoList and the name and balance views. The recharge type comes from
 * SelectPicPopupWindow (request 11), which can only open once userinfoList is loaded; the amount
 * is filtered as it is typed and checked by checkSum. Pressing recharge creates an order on the
 * server and hands its code and fee to MallPayTool, other activity results are forwarded to that
 * tool, and a successful payment reloads the balances.
 */
package com.zalvovan.cliffordapps.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.hospital.util.JSON;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.hospital.model.SickCardsBean;
import com.zalvovan.cliffordapps.hospital.util.CGetMyCardsListUtil;
import com.zalvovan.cliffordapps.hospital.util.HttpAsyncTask;
import com.zalvovan.cliffordapps.hospital.util.HttpResult;
import com.zalvovan.cliffordapps.hospital.util.SelectPicPopupWindow;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import com.zalvovan.cliffordapps.hospital.util.Constant;

public class SelectVisitorActivity extends TitleActivity {

    private TextView userNameTv;	//姓名
    private TextView outBalanceTv;	//增加门急诊信息
    private TextView hisBalanceTv;	//住院信息
    private EditText rechargeTypeEt; //充值类型输入框
    private EditText balanceEt;	//充值金额
    private Button rechargeBtn;	//充值按钮

    private String rechargeType;//充值类型
    private String rechargeBalance;	//充值金额
    /**
     * A full URL on Constant.hspHost(), unlike the relative paths given to $.PGHttpParams
     * elsewhere; HttpAsyncTask receives it in this full form.
     */
    private String USERINFOURL=Constant.hspHost() + "/guahao/guahao/recharge/showOtherUserInfo.spring";

    /**
     * The card currently shown. It is set by the CGetMyCardsListUtil callbacks, sent as iccardID
     * and cardNo, and stays null until a card has been delivered.
     */
    private String icCardId;
    /**
     * Rows from the user-info reply; only row 0 is read, for NAME, the two balances and
     * IN_HOSPITAL_FLAG.
     */
    private ArrayList<HashMap<String,Object>> userinfoList;

    /**
     * Created anew for each successfully created order; it stays null until the first one, which
     * is why onActivityResult checks it.
     */
    private MallPayTool mallPayTool;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_visitor);
        init();
        // The charge tip is fetched on its own, without waiting for a card or user info.
        getDictRemark();
    }

    public void init(){
        setTitle("充值");
        showBackwardView(R.string.text_back,true);
        showForwardView(R.string.text_forward,true);
        rechargeTypeEt=(EditText) findViewById(R.id.rechargeTypeEt);
        rechargeTypeEt.setOnClickListener(new rechargeTypeEtClick());
        userNameTv=(TextView) findViewById(R.id.item_select_visitor_user_name_textview);
        outBalanceTv=(TextView) findViewById(R.id.item_select_visitor_outpatient_balance_textview);
        hisBalanceTv=(TextView) findViewById(R.id.item_select_visitor_hospitalization_balance_textview);
        balanceEt=(EditText) findViewById(R.id.item_select_visitor_balance_edittext);
        rechargeBtn=(Button) findViewById(R.id.item_select_visitor_recharge_button);
        rechargeBtn.setOnClickListener(new rechargeBtnClick());

        // backFirstData receives the first card and OnClick a card picked from the list opened by
        // show(). Both store icCardId and reload user info, and a pick also dismisses the list.
        // onEmptyData sends the user to RechargeVisitorActivity under request code 10.
        final CGetMyCardsListUtil cGetMyCardsListUtil = new CGetMyCardsListUtil(SelectVisitorActivity.this,registerUserId) {
            @Override
            public void backFirstData(SickCardsBean.ContentBean bean) {

                icCardId=bean.getIcCardId();
                userNameTv.setText(bean.getSickName());
                requestHttp_userInfoList(USERINFOURL);

            }

            @Override
            public void OnClick(SickCardsBean.ContentBean bean) {
                icCardId=bean.getIcCardId();
                requestHttp_userInfoList(USERINFOURL);
                disMiss();

            }

            @Override
            public void onEmptyData() {
                    //无数据
                Intent intent = new Intent();
                intent.setClass(SelectVisitorActivity.this, RechargeVisitorActivity.class);
                intent.putExtra("activity", SelectVisitorActivity.class.getName());
                startActivityForResult(intent, 10);
            }
        };
        cGetMyCardsListUtil.prepare();

        userNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cGetMyCardsListUtil.show();

            }
        });

        balanceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The filter works on every keystroke, together with the decimal-number input type set
        // just above.
        balanceEt.setFilters(new InputFilter[]{new InputFilter(){

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Typing a point into an empty field inserts 0., so the amount never starts with a
                // bare point.
                if(source.equals(".") && dest.toString().length() == 0){
                    return "0.";
                }
                if(dest.toString().contains(".")){
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    // Once the text holds a point and two digits follow it, further input is
                    // dropped. For 12.34 the point is at index 2, the substring .34 has length 3,
                    // and returning an empty string discards the keystroke. Returning null below
                    // keeps the input as typed.
                    if(mlength == 3){
                        return "";
                    }
                }
                return null;
            }

        }});
    }

    //结算金额点击充值跳转
    class rechargeBtnClick implements View.OnClickListener
    {
        @Override
        public void onClick(View arg0) {
            String rType=rechargeTypeEt.getText().toString();
            if(rType == null || "".equals(rType) )
            {
                $.toast("请选择充值类型");
                return;
            }
            // Maps the visible labels to the codes sent as orderType. Any other text leaves
            // rechargeType at its previous value, which starts as null.
            if("门诊充值".equals(rType))
            {
                rechargeType="HospitalCharge1";
            }
            else if("住院充值".equals(rType))
            {
                rechargeType="HospitalCharge2";
            }
            rechargeBalance = balanceEt.getText().toString();	//充值金额
            // checkSum shows its own toast, so a rejected amount simply stops here.
            if(!checkSum(rechargeBalance))
                return;
            requestHttp_recharge_flow(rechargeType, rechargeBalance, icCardId);

        }
    }

    class rechargeTypeEtClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // The type picker stays closed until a user-info reply has filled userinfoList.
            if(userinfoList == null || userinfoList.isEmpty())
            {
                return;
            }
            else{
                Intent intent = new Intent();
                // The IN_HOSPITAL_FLAG of the first row goes to SelectPicPopupWindow as state; the
                // chosen label comes back under result with request code 11.
                String state=userinfoList.get(0).get("IN_HOSPITAL_FLAG").toString();
                intent.putExtra("state", state);
                intent.setClass(SelectVisitorActivity.this, SelectPicPopupWindow.class);
                startActivityForResult(intent, 11);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a card is known, the balances reload on return, for example from the payment
        // screens. On the first start icCardId is still null, and the card callbacks do the first
        // load.
        if(!TextUtils.isEmpty(icCardId)){
            requestHttp_userInfoList(USERINFOURL);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.zalvovan.education.R.menu.main, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==10)
        {
            // Request 10 is RechargeVisitorActivity. Any result but RESULT_OK, including its back
            // press and its finish after finding cards, closes this screen too.
            if(resultCode != RESULT_OK)
            {
                finish();
            }
        }
        else if(requestCode == 11)
        {
            if (data == null) return;
            Bundle bundle = data.getExtras();
            String str = bundle.getString("result");
            // An empty result string leaves the current recharge type text unchanged.
            if(!"".equals(str))
            {
                rechargeTypeEt.setText(str);
            }
        }else {
            // All other request codes are passed to MallPayTool together with the false flag.
            if(mallPayTool != null){
                mallPayTool.onActivityResult(requestCode,resultCode,data,false);
            }
        }
    }

    //查询用户信息
    public void requestHttp_userInfoList(String REQUESTTYPE)
    {
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("iccardID", icCardId));
        HttpAsyncTask task = new HttpAsyncTask(SelectVisitorActivity.this, REQUESTTYPE, valuePairs);
        // The callback is named by a string, so it must stay in step with the public method
        // requestBack_userInfoList below if either is renamed.
        task.setCallBackMethod("requestBack_userInfoList");
        task.execute();
    }

    //获取登录人信息
    public void requestBack_userInfoList(HttpResult httpResult)
    {
        JSONArray array;
        try {
            // The reply must be a JSON array. A parse error, an empty array or a missing key all
            // land in the catch, which only shows a network-error toast. userinfoList is assigned
            // before the views are filled, so a reply that fails on a missing key still leaves the
            // list set.
            array = new JSONArray(httpResult.getResult());
            userinfoList = JSON.toArrayList(array);
            userNameTv.setText(userinfoList.get(0).get("NAME").toString());
            outBalanceTv.setText(userinfoList.get(0).get("POLICLINIC_CASH_BALA").toString()+"元");
            hisBalanceTv.setText(userinfoList.get(0).get("CASH_BALANCE").toString()+"元");

        } catch (Exception e) {
            $.toast("网络访问出错");
            e.printStackTrace();
        }
    }

    //充值
    public void requestHttp_recharge_flow(final String orderType,String payAmt,final String cardNo){
        // The dialog is closed again in onError, onResult and reLogin.
        UseCustomProgress.startProgressDialog(SelectVisitorActivity.this,"");
        String url = "/cfapp/app.spring?method=appGetChargeRecord";
        $.PGHttpParams params = new $.PGHttpParams(url);
        params.addBodyParameter("payAmt",payAmt);
        params.addBodyParameter("orderType",orderType);
        params.addBodyParameter("cardNo",cardNo);
        $.CCommonCallback callback = new $.CCommonCallback(){
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onResult(final JSONObject object) {
                try {
                    UseCustomProgress.stopProgressDialog();
                    // stat "1" means the order was created, and its content carries orderCode and
                    // orderFee for getBuyType. typeSet lists the payment type names passed to
                    // setKeepPayTypeSet.
                    if(object.getString("stat").equals("1")){
                        mallPayTool = new MallPayTool(SelectVisitorActivity.this);
                        mallPayTool.setOrderType(orderType);
                        HashSet<String> typeSet = new HashSet<String>();
                        typeSet.add("alipay");
                        typeSet.add("wxpay");
                        typeSet.add("unionpay");
                        mallPayTool.setKeepPayTypeSet(typeSet);
                        mallPayTool.getBuyType(object.getJSONObject("content").getString("orderCode"),object.getJSONObject("content").getString("orderFee"));
                        mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
                            @Override
                            public void OnPaySuccess() {
                                super.OnPaySuccess();
                                // After a successful payment the balances are reloaded for the
                                // current icCardId; a blank cardNo skips the reload.
                                if(!TextUtils.isEmpty(cardNo)){
                                    requestHttp_userInfoList(USERINFOURL);
                                }
                            }
                        });
                    }else {
                        // The server's errMsg is shown, with a generic request-error text when it
                        // is absent.
                        $.toast(object.optString("errMsg","请求错误"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reLogin(String lastDate) {
                super.reLogin(lastDate);
                UseCustomProgress.stopProgressDialog();
                // On reLogin, HomeTabActivity is started with CLEAR_TOP and NEW_TASK, carrying
                // lastDate as last_date and the swewqwe flag.
                Intent intent = new Intent();
                intent.setClass(SelectVisitorActivity.this, HomeTabActivity.class);
                intent.putExtra("swewqwe", true);
                intent.putExtra("last_date", lastDate);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        $.post(params,callback );
    }

    /**
     * 校验充值金额是否符合标准
     */
    private Boolean checkSum(String inputMoney)
    {
        if(TextUtils.isEmpty(inputMoney))
        {
            $.toast("请输入充值金额");
            return false;
        }
        else
        {
            // Accepts 0, or up to ten digits without a leading zero, optionally followed by a
            // point and one or two digits. So 0.5 and 1234567890.99 pass, while 05, 1. and 1.234
            // fail.
            Pattern p = Pattern.compile("^(([1-9]\\d{0,9})|0)(\\.\\d{1,2})?$");
            Matcher m = p.matcher(inputMoney);
            boolean result = m.matches();
            if(!result)
            {
                $.toast("金额格式错误");
                return false;
            }
            // The pattern still admits zero amounts such as 0, 0.0 and 0.00, so the parsed value
            // is checked separately.
            Float sum = Float.parseFloat(inputMoney);
            if((sum == 0 ))
            {
                $.toast("金额格式错误");
                return false;
            }
        }
        return true;
    }



    private void getDictRemark(){
        String REMARKURL="/outer/homePageInterFace.spring?method=getDictRemark";
        $.PGHttpParams params = new $.PGHttpParams(REMARKURL);
        // Both keys are ChargeTip. The returned text goes into chargeTip_prompt only when the head
        // status is "1"; otherwise the view keeps its layout text.
        params.addBodyParameter("dictType","ChargeTip");
        params.addBodyParameter("dictKey","ChargeTip");
        $.Resp<HeadCommomMod> callback = new $.Resp<HeadCommomMod>(HeadCommomMod.class) {

            @Override
            public void onResult(HeadCommomMod headCommomMod, String jsString) {
                super.onResult(headCommomMod, jsString);
                if(headCommomMod.getHead().getStatus().equals("1")){
                    String chargeTip = headCommomMod.getBody().getContent();
                    TextView textView = (TextView) findViewById(R.id.chargeTip_prompt);
                    textView.setText(chargeTip);

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        };
        $.post(params,callback);

    }

    @Override
    protected void onForward(View v) {
        // The forward button, made visible in init, opens RechargeFlowActivity.
        startActivity(new Intent(SelectVisitorActivity.this,RechargeFlowActivity.class));
    }
}
