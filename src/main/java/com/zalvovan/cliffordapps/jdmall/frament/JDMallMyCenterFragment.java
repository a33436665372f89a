/*
 * Shows the mall's "my" screen: name, avatar and member level come from the UserInfoMainMod kept
 * in local storage, and rows open order lists by type, the after-sale screen, the address list or
 * a Udesk customer-service chat. Each time the pager shows the page, two requests run. One fetches
 * the order list only to read per-status counts into badge MsgViews. The other fetches a
 * dictionary value that sets whether the after-sale row is visible. That flag is stored in SPTool
 * under "hasAfter", so the next onCreateView starts with the last known state before the request
 * answers.
 */
package com.zalvovan.cliffordapps.jdmall.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.models.phonegap.UserInfoMainMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAddressListActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAfterSaleMainActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAllOrdersActivity;
import com.zalvovan.cliffordapps.jdmall.model.JDOrderListBean;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;
import com.zalvovan.cliffordapps.jdmall.util.SPTool;
import com.flyco.tablayout.widget.MsgView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电商－我的
 */
public class JDMallMyCenterFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = "JDMallMyCenterFragment";
    private ImageView user_icon;
    private TextView user_name;
    private TextView order_num;
    private View my_order;
    private View order_unpay;
    private View order_undelivery;
    private View order_after_sale;
    private View order_unreceiving;
    private View order_service;
    private View myAddress;
    /**
     * Set only when a cached UserInfoMainMod exists. The customer-service click reads its id, code
     * and mobile.
     */
    private UserInfoMod userInfo;
    private RequestOptions avatarImageOptions;
    protected UserInfoMainMod.Content myMainInfo;
    private TextView tv_center_lv;
    private View goService;

    public static JDMallMyCenterFragment newInstance() {
        JDMallMyCenterFragment fragment = new JDMallMyCenterFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jd_mall_my_center, null);
        initHeadView(rootView);
        tv_title.setText("我的");
        user_icon = (ImageView) rootView.findViewById(R.id.jd_mall_my_center_icon);
        user_name = (TextView) rootView.findViewById(R.id.jd_mall_my_center_name);
        order_num = (TextView) rootView.findViewById(R.id.jd_mall_my_center_order_num);
        my_order = rootView.findViewById(R.id.ll_jd_mall_my_center_my_order);
        order_unpay = rootView.findViewById(R.id.ll_jd_mall_my_center_order_unpay);
        order_undelivery = rootView.findViewById(R.id.ll_jd_mall_my_center_order_unDelivery);
        order_after_sale = rootView.findViewById(R.id.ll_jd_mall_my_center_order_after_sale);
        order_unreceiving = rootView.findViewById(R.id.ll_jd_mall_my_center_order_unreceiving);
        order_service = rootView.findViewById(R.id.ll_jd_mall_my_center_order_service);
        myAddress = rootView.findViewById(R.id.ll_jd_mall_my_center_my_Address);
        tv_center_lv = (TextView) rootView.findViewById(R.id.jd_mall_my_center_lv);
        goService = rootView.findViewById(R.id.ll_jd_mall_my_center_goService);
        unpay_msg = (MsgView) rootView.findViewById(R.id.jd_mall_my_center_order_unpay_msg);
        unreceiving_msg = (MsgView) rootView.findViewById(R.id.jd_mall_my_center_order_unreceiving_msg);
        undelivery_msg = (MsgView) rootView.findViewById(R.id.jd_mall_my_center_order_unDelivery_msg);
        after_sale_msg = (MsgView) rootView.findViewById(R.id.jd_mall_my_center_order_after_sale_msg);
        my_order.setOnClickListener(this);
        order_unpay.setOnClickListener(this);
        order_undelivery.setOnClickListener(this);
        order_after_sale.setOnClickListener(this);
        order_unreceiving.setOnClickListener(this);
        order_service.setOnClickListener(this);
        myAddress.setOnClickListener(this);
        goService.setOnClickListener(this);
        // The after-sale row first follows the last stored flag. With nothing stored it defaults
        // to false, so the row stays hidden until getDictRemark says otherwise.
        boolean hasAfter = SPTool.getInstance().getBoolean("hasAfter", false);
        order_after_sale.setVisibility(hasAfter?View.VISIBLE:View.GONE);

        avatarImageOptions =
                new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.default_avatar).circleCrop();
        if ($.getModFromSp(UserInfoMainMod.class) != null) {
            myMainInfo = $.getModFromSp(UserInfoMainMod.class).getContent();
            userInfo = myMainInfo.getUser();
            user_name.setText(userInfo.getUserCode());
            // The avatar URL is HOST_NAME followed by "b2cupload/" and the stored logo path, e.g.
            // path "a/b.png" gives HOST_NAME + "b2cupload/a/b.png". It is drawn round, with a
            // default avatar as placeholder.
            String avatarUrl = Constants.HOST_NAME + "b2cupload/" + userInfo.getLogoImgUrl();
            LoadImageUtil.load(user_icon, avatarUrl, avatarImageOptions);
            // The level is shown after "Lv", e.g. member level 3 reads "Lv3".
            tv_center_lv.setText("Lv" + myMainInfo.getMemberlevel());
        }

        return rootView;
    }

    @Override
    public void OnViewPageFragmentResume() {
        super.OnViewPageFragmentResume();
        // Both requests run on every pager resume, not at view creation, so the badges and the
        // after-sale row refresh each time the page is shown.
        loadData();
        getDictRemark();
    }

    /**
     * 订单数量
     */
    private MsgView unpay_msg;
    private MsgView unreceiving_msg;
    private MsgView undelivery_msg;
    private MsgView after_sale_msg;
    /**
     * Asks for one order with realStatus "-2". Only the per-status counts in stateList are read
     * from the reply, and the order rows are not used.
     */
    private void loadData (){
        String url = "/cfapp/jd.spring";
        $.HttpParams httpParams = new $.PGHttpParams(url);
        httpParams.addBodyParameter("method", "getOrderList");
        httpParams.addBodyParameter("realStatus", "-2");
        httpParams.addBodyParameter("pageNo", "1");
        httpParams.addBodyParameter("pageSize", "1");
        $.post(httpParams, new $.Resp<JDOrderListBean>(JDOrderListBean.class) {
            @Override
            public void onResult(JDOrderListBean mod, String resultPrompt) {
                super.onResult(mod, resultPrompt);
                if(mod.getCode().equals("0")&&mod.getStat().equals("1")) {
                    List<JDOrderListBean.ContentBean.StateListBean> stateList = mod.getContent().getStateList();
                    for (JDOrderListBean.ContentBean.StateListBean bean:stateList) {
                        String real_order_status = bean.getReal_order_status();
                        // The count arrives as text. Integer.parseInt throws NumberFormatException
                        // if it is not a plain integer.
                        int num = Integer.parseInt(bean.getCou());
                        // Statuses "0", "1" and "2" feed the unpaid, undelivered and unreceived
                        // badges. Any other status in the list is skipped.
                        if(real_order_status.equals(TYPE_UNPAY)){
                            JDDataServer.msgViewShow(unpay_msg, num);
                        }else if(real_order_status.equals(TYPE_UNDELIVERY)){
                            JDDataServer.msgViewShow(undelivery_msg, num);
                        }else if(real_order_status.equals(TYPE_UNRECEIVE)){
                            JDDataServer.msgViewShow(unreceiving_msg, num);
                        }
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
    private final String TYPE_UNPAY="0";
    private final String TYPE_UNDELIVERY="1";
    private final String TYPE_UNRECEIVE="2";
    private final String TYPE_FINISHED="5";
    /**
     * Opens JDMallAllOrdersActivity with the chosen tab in the "toType" extra. onClick passes
     * "all_orders", "unpay", "undelivery" or "unreceiving".
     */
    private void startActivity(String toType){
        Intent intent = new Intent();
        intent.setClass(mContext, JDMallAllOrdersActivity.class);
        intent.putExtra("toType", toType);
        startActivity(intent);

    }
    @Override
    public void onClick(View view) {
        // The four order rows go through the String overload of startActivity. The after-sale and
        // address rows open their own activities, and the service row only shows a toast.
        switch (view.getId()) {
            case R.id.ll_jd_mall_my_center_my_order:
                startActivity("all_orders");
                break;
            case R.id.ll_jd_mall_my_center_order_unpay:
                startActivity("unpay");
                break;
            case R.id.ll_jd_mall_my_center_order_unDelivery:
                startActivity("undelivery");
                break;
            case R.id.ll_jd_mall_my_center_order_unreceiving:
                startActivity("unreceiving");
                break;
            case R.id.ll_jd_mall_my_center_order_after_sale: {
                Intent intent = new Intent();
                intent.setClass(mContext, JDMallAfterSaleMainActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_jd_mall_my_center_order_service: {
                $.toast("暂未开放");
                break;
            }
            case R.id.ll_jd_mall_my_center_my_Address: {
                Intent intent = new Intent();
                intent.setClass(mContext, JDMallAddressListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_jd_mall_my_center_goService:
                //跳到客服界面
                String userId = userInfo.getUserId();
                Map<String, String> info = new HashMap<String, String>();
                info.put("sdk_token", userId);
                info.put("nick_name", userInfo.getUserCode());
                info.put("cellphone", userInfo.getRegmobile());
                UdeskConfig.Builder builder = new UdeskConfig.Builder();
                builder.setDefualtUserInfo(info);
                UdeskSDKManager.getInstance().entryChat(MyApplication.getInstance(), builder.build(), userId);
                break;
        }
    }

    private void getDictRemark() {
        String url = "/outer/homePageInterFace.spring?method=getDictRemark";
        $.PGHttpParams httpParams = new $.PGHttpParams(url);
        httpParams.addBodyParameter("dictType", "JD_AFTER_CLOSE");
        httpParams.addBodyParameter("dictKey", "JD_AFTER_CLOSE");
        $.post(httpParams, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod mod, String resultPrompt) {
                super.onResult(mod, resultPrompt);
                // Nothing changes unless the head status is "1". Then a value of "1" hides the
                // after-sale row and stores false, and any other value shows it and stores true.
                if (mod.getHead().getStatus().equals("1")) {
                    if (mod.getBody().getVal().equals("1")) {
                        order_after_sale.setVisibility(View.GONE);
                        SPTool.getInstance().put("hasAfter", false);
                    } else {
                        order_after_sale.setVisibility(View.VISIBLE);
                        SPTool.getInstance().put("hasAfter", true);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
