/*
 * Shows one mall store's details. The id from the "mallid" extra is posted to the
 * appGetMallDetails endpoint, and a successful response fills the notice, delivery, phone,
 * address, service area and promotion rows and arms the dial button. The header and status-bar
 * colour come from the store's appBackground value. initCache applies it first from CacheUtil,
 * then the response applies it again and stores it back under the same key. onCreate calls
 * initView, LoadData and initCache in that order, so the view fields exist before any response
 * arrives.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallStoreDetialModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.util.CacheUtil;
import com.zalvovan.cliffordapps.util.ConvertColorValue;

public class MallStoreDetialActivity extends CommonActivity {

    private String mallid;
    private TextView area, deliveryMode, delRemark, store_phone, address;
    private TextView notice;
    private LinearLayout promotionLayout;
    private Button iphone;
    private Context mcontext;
    private View headview;
    /**
     * CacheUtil key for this store's header colour. initCache builds it and the response handler
     * writes to it, so it must be set before a response is handled.
     */
    private String KEY_APP_BACKGROUND;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_store_detial);
        getSupportActionBar().setElevation(0);
        mallid = getIntent().getStringExtra("mallid");
        mcontext = this;
        initView();
        LoadData();
        initCache();
    }

    private void initView() {
        goBackEnable(true);
        setTitle("店铺详情");
        notice = (TextView) findViewById(R.id.mall_store_detail_notice);
        promotionLayout = (LinearLayout) findViewById(R.id.mall_store_detail_promotionList);
        deliveryMode = (TextView) findViewById(R.id.mall_store_detail_deliveryMode);
        delRemark = (TextView) findViewById(R.id.mall_store_detail_delRemark);

        store_phone = (TextView) findViewById(R.id.mall_store_phone);
        address = (TextView) findViewById(R.id.mall_store_address);
        area = (TextView) findViewById(R.id.mall_store_area);
        iphone = (Button) findViewById(R.id.mall_store_iphone);
    }

    private void LoadData() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appGetMallDetails");
        params.addBodyParameter("mallId", mallid);
        $.post(params, new $.Resp<MallStoreDetialModel>(MallStoreDetialModel.class) {
            @Override
            public void onResult(MallStoreDetialModel model, String msg) {
                super.onResult(model, msg);
                // A response counts as success only when stat is "1" and code is "0"; anything
                // else shows errMsg as a toast.
                if(model.getStat().equals("1")&&model.getCode().equals("0")){
                    headViewBg(model.getContent().getAppBackground());
                    CacheUtil.put(KEY_APP_BACKGROUND,model.getContent().getAppBackground());
                    // The notice text is written only when openNotice is 1; otherwise the layout's
                    // own text stays.
                    if (model.getContent().getOpenNotice() == 1) {
                        notice.setText(model.getContent().getMallNotice());
                    }
                    deliveryMode.setText("方式：" + model.getContent().getDeliveryMode());
                    // An empty remark leaves the view untouched rather than showing a bare label;
                    // the service-area check below does the same.
                    if (!TextUtils.isEmpty(model.getContent().getDelRemark())) {
                        delRemark.setText("说明：" + model.getContent().getDelRemark());
                    }
                    store_phone.setText("电话：" + model.getContent().getMallCallNum());
                    address.setText("地址：" + model.getContent().getMallCompAddress());
                    if (!TextUtils.isEmpty(model.getContent().getDistributionScope())) {
                        area.setText("服务范围：" + model.getContent().getDistributionScope());
                    }

                    // One view per promotion is appended to promotionLayout without clearing it
                    // first.
                    for (MallStoreDetialModel.ContentBean.PromotionBean.PromotionListBean bean : model.getContent().getPromotionList()) {
                        promotionLayout.addView(CustomMallTools.promotionRemark3(mcontext,""+bean.getPromotionType(),null,0,bean.getPromotionRemark(),0));
                    }

                    // Copied into a final local so the click listener can use it. ACTION_DIAL only
                    // opens the dialer with the number filled in, so the user still places the
                    // call.
                    final String mallcallnum = model.getContent().getMallCallNum();
                    iphone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:"+mallcallnum));
                            startActivity(intent);
                        }
                    });
                }else {
                    // The "" prefix turns a null errMsg into the text "null" instead of passing
                    // null.
                    $.toast(""+model.getErrMsg());
                }
            }

            @Override
            public void onError(Throwable e, boolean cancelled) {
                super.onError(e, cancelled);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void initCache() {
        // The key embeds the store id, so each store keeps its own colour; e.g. mallid "12" gives
        // "store12AppBackground". The cached value is applied at once, so the header is tinted
        // before the request returns.
        KEY_APP_BACKGROUND = "store" + mallid + "AppBackground";
        String appBackground = CacheUtil.getCache(KEY_APP_BACKGROUND);
        headViewBg(appBackground);
    }
    /**
     * Null or empty colours are skipped, and Color.parseColor throws IllegalArgumentException for
     * a string it cannot parse. For a white background the status bar is set a second time with
     * Color.BLACK and true, replacing the first call, and the left header gets the choice_icon
     * background. Any other colour gets the white back arrow.
     */
    private void headViewBg(String bgColor){
        if(bgColor!=null&&!bgColor.isEmpty()){
            setStatusBackgroundColorRes(this, Color.parseColor(bgColor), Color.WHITE, false);
            if (ConvertColorValue.isWhite(bgColor)){
                setStatusBackgroundColorRes(this, Color.parseColor(bgColor), Color.BLACK, true);
                llHeaderLeft.setBackgroundResource(R.drawable.choice_icon);
            }else {
                ibHeaderLeft.setImageResource(R.drawable.icon_back_white);
            }
        }
    }
}
