/*
 * Shows the details of one after-sale service order, keyed by the "refundCode" intent extra.
 * onCreate binds the views, then getAfterOrderDetail posts refundCode to the server; a successful
 * reply is stored in bean and initData copies it into the views. The cancel button opens a dialog
 * that asks for a reason, and cancelAfterOrder sends it and reloads. The logistics button opens
 * JDMallAfterSaleLogisticsEditActivity for a result and reloads on RESULT_OK. Both paths set
 * hasChangeData, so a back press then returns RESULT_OK to the caller.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.model.JDAfterOrderDetailBean;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class JDMallAfterSaleServiceOrderActivity extends CommonActivity implements View.OnClickListener {

    private TextView tv_state;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_num;
    private TextView tv_apply_num;
    private TextView tv_service_id;
    private TextView tv_service_id_copy;
    private TextView tv_service_type;
    private TextView tv_apply_time;
    private TextView tv_apply_reason;
    private TextView tv_delivery_type;
    private TextView tv_send_address;
    private TextView tv_get_address;
    private TextView tv_contact_name;
    private TextView tv_contact_phone;
    private TextView tv_cancel;
    private TextView tv_logis;
    private ImageView im_image;
    /**
     * Pickup-address row; initData only ever makes it visible, and only when a pickup address is
     * present.
     */
    private View ll_send_parent;
    /**
     * Contact row; initData only ever makes it visible, and only when both a name and a phone are
     * present.
     */
    private View ll_contacts_parent;
    /**
     * Service order key read in onCreate; it is sent with the detail and cancel requests and
     * handed to the logistics editor.
     */
    private String refundCode;
    /**
     * Latest server copy of the order; null until the first successful detail response, and
     * replaced on each reload.
     */
    private JDAfterOrderDetailBean.ContentBean.AfterOrderBean bean;

    /**
     * Request code for the logistics editor, matched in onActivityResult.
     */
    private int request_logistis =104;
    /**
     * Set after a successful cancel or logistics edit so that onBackPressed reports RESULT_OK to
     * the caller.
     */
    private boolean hasChangeData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdmall_after_sale_service_order);
        setTitle("服务单详情");
        goBackEnable(true);
        refundCode = getIntent().getStringExtra("refundCode");
        init();

        // init runs first because initData writes into the views that init binds.
        getAfterOrderDetail();
    }

    //初始化视图
    private void init() {
        tv_state = findViewById(R.id.tv_state);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_num = findViewById(R.id.tv_num);
        tv_apply_num = findViewById(R.id.tv_apply_num);
        tv_service_id = findViewById(R.id.tv_service_id);
        tv_service_id_copy = findViewById(R.id.tv_service_id_copy);
        tv_service_type = findViewById(R.id.tv_service_type);
        tv_apply_time = findViewById(R.id.tv_apply_time);
        tv_apply_reason = findViewById(R.id.tv_apply_reason);
        tv_delivery_type = findViewById(R.id.tv_delivery_type);
        tv_send_address = findViewById(R.id.tv_send_address);
        tv_get_address = findViewById(R.id.tv_get_address);
        tv_contact_name = findViewById(R.id.tv_contact_name);
        tv_contact_phone = findViewById(R.id.tv_contact_phone);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_logis = findViewById(R.id.tv_logis);
        im_image = findViewById(R.id.im_image);
        ll_send_parent = findViewById(R.id.ll_send_parent);
        ll_contacts_parent = findViewById(R.id.ll_contacts_parent);
        tv_cancel.setOnClickListener(this);
        tv_logis.setOnClickListener(this);
        tv_service_id_copy.setOnClickListener(this);
    }

    //初始化数据
    private void initData() {
        // Called only from the success branch of getAfterOrderDetail, so bean is set here.
        tv_state.setText(bean.getRefund_state_str());
        tv_name.setText(bean.getProduct_name());
        // With no service id, a placeholder is shown and the copy button is hidden, so copying
        // never puts the placeholder on the clipboard.
        if(TextUtils.isEmpty(bean.getAfs_service_id())){
            tv_service_id.setText("暂无");
            tv_service_id_copy.setVisibility(View.GONE);
        }else{
            tv_service_id.setText(bean.getAfs_service_id());
            tv_service_id_copy.setVisibility(View.VISIBLE);
        }
        tv_service_type.setText(bean.getRefund_type_str());
        tv_apply_time.setText(bean.getCreate_time());
        tv_apply_reason.setText(bean.getAfter_reason_str());
        tv_delivery_type.setText(bean.getPick_type_str());
        LoadImageUtil.load(im_image,bean.getProduct_image());

        // One color span is applied to the value part of each of the price, count and
        // requested-count lines.
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.balck));
        SpannableStringBuilder ssb_price = new SpannableStringBuilder(bean.getSell_price());
        // The currency sign is inserted before the span is set, so it takes the value color.
        ssb_price.insert(0,"¥");
        ssb_price.setSpan(span,0,ssb_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at the span's start outside it. For a price
        // of "12.50", "¥12.50" is spanned over 0..6, and after the 3-character label is inserted
        // the span shifts to 3..9, so the label keeps the view's default color.
        ssb_price.insert(0,"单价：");
        tv_price.setText(ssb_price);

        // String concatenation turns the count into text before it is wrapped.
        SpannableStringBuilder ssb_num = new SpannableStringBuilder(bean.getNum()+"");
        ssb_num.setSpan(span,0,ssb_num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb_num.insert(0,"数量：");
        tv_num.setText(ssb_num);

        SpannableStringBuilder ssb_apply_num = new SpannableStringBuilder(bean.getSku_num());
        ssb_apply_num.setSpan(span,0,ssb_apply_num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb_apply_num.insert(0,"申请数量：");
        tv_apply_num.setText(ssb_apply_num);

        // The pickup address is optional; the return address below is always written.
        if(!TextUtils.isEmpty(bean.getPick_addr_all())){
            ll_send_parent.setVisibility(View.VISIBLE);
            tv_send_address.setText(bean.getPick_addr_all());
        }
        tv_get_address.setText(bean.getBack_addr_all());

        if(!TextUtils.isEmpty(bean.getContact_name())&&!TextUtils.isEmpty(bean.getContact_tel())){
            ll_contacts_parent.setVisibility(View.VISIBLE);
            tv_contact_name.setText(bean.getContact_name());
            tv_contact_phone.setText(bean.getContact_tel());
        }

        // Both the cancel and the logistics buttons depend on the same allow_logis flag; only "1"
        // shows them, and any other value hides both.
        tv_cancel.setVisibility(bean.getAllow_logis().equals("1")?View.VISIBLE:View.GONE);
        tv_logis.setVisibility(bean.getAllow_logis().equals("1")?View.VISIBLE:View.GONE);
    }

    //查询服务单详情
    public void getAfterOrderDetail(){

        // The progress dialog is dismissed in onFinished, not in onResult.
        UseCustomProgress.startProgressDialog(this,"加载中...");

        $.PGHttpParams params = new $.PGHttpParams("/cfapp/jd.spring?method=getAfterOrderDetail");
        params.addBodyParameter("refundCode",refundCode);
        $.post(params, new $.Resp<JDAfterOrderDetailBean>(JDAfterOrderDetailBean.class){
            @Override
            public void onResult(JDAfterOrderDetailBean bean, String errMsg) {
                super.onResult(bean, errMsg);
                // Success needs stat "1" and code "0"; on any other reply nothing is redrawn, so
                // the previous content stays on screen.
                if(bean.getStat().equals("1") && bean.getCode().equals("0")){
                    //数据展示
                    JDMallAfterSaleServiceOrderActivity.this.bean = bean.getContent().getAfterOrder();
                    initData();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    //取消售后单
    public void cancelAfterOrder(String cancelReason){

        // Unlike the detail request, this one dismisses the progress dialog at the start of
        // onResult.
        UseCustomProgress.startProgressDialog(this,"加载中...");

        $.PGHttpParams params = new $.PGHttpParams("/cfapp/jd.spring?method=cancelAfterOrder");
        params.addBodyParameter("refundCode",refundCode);
        params.addBodyParameter("cancelReason",cancelReason);
        $.post(params, new $.CCommonCallback(){
            @Override
            public void onResult(JSONObject obj) {
                UseCustomProgress.stopProgressDialog();

                // A reply with no stat counts as "0", a failure, and a missing msg falls back to a
                // generic failure text.
                String stat = obj.optString("stat","0");
                String msg = obj.optString("msg","操作失败");
                String content = obj.optString("content");

                if(stat.equals("1")){
                    // The flag is set before the reload, so the caller is told to refresh even if
                    // the reload then fails.
                    hasChangeData = true;
                    //数据展示
                    getAfterOrderDetail();
                }else{
                    // On failure the server message is shown and the screen is not reloaded.
                    $.toast(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel: // 取消申请
                // A new dialog is built on each click, with an EditText for the reason appended to
                // its content_layout.
                final CWarningDialog dialog = new CWarningDialog(JDMallAfterSaleServiceOrderActivity.this);
                dialog.setContent("确定取消本次申请吗?");
                final EditText editText = new EditText(JDMallAfterSaleServiceOrderActivity.this);
                // The 10 dp padding and margins are converted to pixels with dip2px.
                editText.setPadding(DensityUtil.dip2px(10),DensityUtil.dip2px(10),DensityUtil.dip2px(10),DensityUtil.dip2px(10));
                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtil.dip2px(10),DensityUtil.dip2px(10),DensityUtil.dip2px(10),DensityUtil.dip2px(10));
                editText.setLayoutParams(lp);
                editText.setHint("请输入取消原因");
                editText.setBackgroundResource(R.drawable.shape_board_gray3);
                dialog.content_layout.addView(editText);
                dialog.ensure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A blank or whitespace-only reason is rejected by showing the hint as a
                        // toast, and the dialog stays open; an accepted reason is sent untrimmed.
                        if(TextUtils.isEmpty(editText.getText().toString().trim())){
                            $.toast(editText.getHint().toString());
                            return;
                        }
                        cancelAfterOrder(editText.getText().toString());
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_logis: // 修改物流
                // The product summary is passed along so the editor can show it; this reads fields
                // from bean, which is set after a successful load.
                Intent intent = new Intent();
                intent.setClass(ac_context,JDMallAfterSaleLogisticsEditActivity.class);
                intent.putExtra("refundCode",refundCode);
                intent.putExtra("name",bean.getProduct_name());
                intent.putExtra("num",bean.getNum());
                intent.putExtra("price",bean.getSell_price());
                intent.putExtra("apply_num",bean.getSku_num());
                intent.putExtra("product_image",bean.getProduct_image());
                // The result comes back in onActivityResult under request_logistis.
                startActivityForResult(intent,request_logistis);
                break;
            case R.id.tv_service_id_copy:
                ClipboardManager cm = (ClipboardManager) ac_context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever tv_service_id currently shows.
                ClipData mClipData = ClipData.newPlainText("text",tv_service_id.getText().toString());
                if(cm!=null){
                    cm.setPrimaryClip(mClipData);
                }
                // The toast appears even when no clipboard service was returned.
                $.toast("复制成功");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After a change, the activity returns RESULT_OK and finishes; otherwise default back
        // handling applies, and the result stays at the Activity default, RESULT_CANCELED.
        if(hasChangeData){
            setResult(Activity.RESULT_OK);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the logistics editor marks the data changed and triggers a reload.
        if(requestCode == request_logistis && resultCode == Activity.RESULT_OK){
            hasChangeData = true;
            getAfterOrderDetail();
        }
    }
}
