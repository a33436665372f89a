/*
 * Shows one product's detail page for the SKU passed in the launching intent's "skuId" extra, and
 * lets the user pick a variant, change the delivery area, add to the cart, pay, open the cart or
 * start a support chat. Each onResume asks the singleton JDGetDefaultLocationManager for an
 * address; its success callback stores locationBean and calls loadData, whose successful response
 * goes to initData to render prices, name, image, web description and button availability.
 * initData builds one JDSKuBoard on first use, and the board's callbacks write back into the
 * shared skuInfoBean and trigger loadData, initData or addShoppingCar. Address choices replace
 * locationBean and reload the detail, while loadShoppingCartData supplies the badge count and the
 * cart quantities that addShoppingCar combines with. onStop clears the manager's listeners and
 * onDestroy cancels a pending detail request.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.models.phonegap.UserInfoMainMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.feature.JDGetDefaultLocationManager;
import com.zalvovan.cliffordapps.jdmall.feature.JDGoodsDetailWebView;
import com.zalvovan.cliffordapps.jdmall.feature.JDNestedScrollView;
import com.zalvovan.cliffordapps.jdmall.feature.JDNotUserAddressDialog;
import com.zalvovan.cliffordapps.jdmall.feature.JDSKuBoard;
import com.zalvovan.cliffordapps.jdmall.model.JDAddOrUpdateJdCartItems;
import com.zalvovan.cliffordapps.jdmall.model.JDAddrAreaBean;
import com.zalvovan.cliffordapps.jdmall.model.JDCartItemsBean;
import com.zalvovan.cliffordapps.jdmall.model.JDProductDetailBean;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;
import com.zalvovan.cliffordapps.jdmall.widget.JDAddressSelector.AddressSelector;
import com.zalvovan.cliffordapps.jdmall.widget.JDAddressSelector.BottomDialog;
import com.zalvovan.cliffordapps.jdmall.widget.JDAddressSelector.OnAddressSelectedListener;
import com.zalvovan.cliffordapps.jdmall.widget.JDRoundBackgroundColorSpan;
import com.zalvovan.education.utils.Tools;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JDMallGoodsDetailActivity extends CommonActivity implements View.OnClickListener {
    private TextView tv_jd_price, tv_product_name, tv_sell_price, tv_jd_sku, tv_jd_address, tv_is7ToReturn_title, tv_jd_shoppingCartsCount;

    private JDGoodsDetailWebView goodsWebView;

    private View goService, goShoppingCart1, ll_is7ToReturn;

    private Button btn_add_shopping_cart, btn_toPay;

    private ImageView icon, im_is7ToReturn_icon;

    private JDSKuBoard jdsKuBoard;

    private View ll_jd_sku, ll_jd_address;

    /**
     * True until the first add or pay click, which then opens the SKU board once and clears it, so
     * the user confirms a selection before any direct cart or pay call.
     */
    private Boolean show_Once_dialog = true;

    /**
     * Set by initData when the product has no dimension info; while true, every add or pay click
     * opens the SKU board instead of acting directly.
     */
    private Boolean show_more_dialog = false;

    /**
     * The current selection (skuid, num, label, price) shared by the click handlers, the SKU board
     * callbacks and loadData; onCreate seeds it with only the intent's skuId.
     */
    private JDSKuBoard.SkuInfoBean skuInfoBean;

    /**
     * Matched against requestCode in onActivityResult to accept an "address" extra as the new
     * locationBean.
     */
    private int mall_goods_detail_requestCode = 10001;

    private List<JDCartItemsBean.ContentBean.ItemListBean> itemListBeans;//存放购物车数据

    private JDNestedScrollView nestedScrollView;

    /**
     * Starts as null and is set by the location manager's success callback, by either address
     * dialog, or by onActivityResult; loadData reads its four addr ids.
     */
    private JDUserAddressBean.ContentBean locationBean;//提交给服务器的地址参数

    private JDGetDefaultLocationManager jdGetDefaultLocationManager;

    /**
     * Handle of the latest getProductDetail request, kept so a newer loadData call or onDestroy
     * can cancel it.
     */
    private Callback.Cancelable getProductDetailCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_mall_goods_detail);
        actionBar.hide();
        Tools.transparentStatusBar(this);
        initJdHeadView();
        // Only the skuId is known here; price and everything else are filled in after the address
        // is resolved and loadData succeeds.
        String skuId = getIntent().getStringExtra("skuId");
        skuInfoBean = new JDSKuBoard.SkuInfoBean();
        skuInfoBean.setSkuid(skuId);
        // Only the address row, cart and service buttons get click listeners here; add, pay and
        // SKU row are wired in initData, so they stay inert until a detail response has arrived
        // and jdsKuBoard exists.
        initView();
    }

    private void initView() {

        nestedScrollView = (JDNestedScrollView) findViewById(R.id.item_jd_mall_goods_detail_scrollView);
        tv_jd_price = (TextView) findViewById(R.id.jd_price);
        tv_product_name = (TextView) findViewById(R.id.product_name);
        tv_sell_price = (TextView) findViewById(R.id.sell_price);
        ll_jd_sku = findViewById(R.id.ll_jd_mall_goods_detail_sku);
        tv_jd_sku = (TextView) findViewById(R.id.iv_jd_mall_goods_detail_sku);
        ll_jd_address = findViewById(R.id.ll_jd_mall_goods_detail_address);
        tv_jd_address = (TextView) findViewById(R.id.iv_jd_mall_goods_detail_address);
        icon = (ImageView) findViewById(R.id.iv_jd_mall_goods_detail_icon);
        goodsWebView = (JDGoodsDetailWebView) findViewById(R.id.web_jd_mall_goods_detail);
        btn_add_shopping_cart = (Button) findViewById(R.id.btn_jd_mall_goods_detail_add);
        btn_toPay = (Button) findViewById(R.id.btn_jd_mall_goods_detail_topay);
        goShoppingCart1 = findViewById(R.id.btn_jd_mall_goods_detail_goShoppingCart);
        goService = findViewById(R.id.btn_jd_mall_goods_detail_goService);
        tv_jd_shoppingCartsCount = (TextView) findViewById(R.id.tv_jd_mall_goods_detail_shoppingCart_count);

        ll_is7ToReturn = findViewById(R.id.ll_is7ToReturn);
        tv_is7ToReturn_title = (TextView) findViewById(R.id.tv_is7ToReturn_title);
        im_is7ToReturn_icon = (ImageView) findViewById(R.id.im_is7ToReturn_icon);

        ll_jd_address.setOnClickListener(this);
        goShoppingCart1.setOnClickListener(this);
        goService.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an address returned through onActivityResult (delivered before
        // onResume) is passed to getLocationStart, and listeners cleared in onStop are registered
        // again.
        loadLocation();
        // Refreshes the cart badge and itemListBeans each time the page comes back, e.g. after
        // returning from the cart screen.
        loadShoppingCartData();
    }

    /**
     * Renders one product detail response; it runs after every successful loadData and again from
     * the board's updateGoodsInfo callback, so every step below except board creation must be safe
     * to repeat.
     */
    private void initData(JDProductDetailBean productDetailBean) {
        JDProductDetailBean.ContentBean.ProductBean productBean = productDetailBean.getContent().getProduct();
        // The board is built from the first successful response only; later calls skip this block
        // and just refresh its location at the setLocationBean call below.
        if (jdsKuBoard == null) {
            jdsKuBoard = new JDSKuBoard(ac_context);
            jdsKuBoard.setLocationBean(locationBean);
            jdsKuBoard.setDataSKu(productBean.getProduct_image(), productBean.getSell_price(), productBean.getJd_skuid(), productDetailBean.getContent().getDimInfo());
            jdsKuBoard.setOnFinishedListener(new JDSKuBoard.OnFinishedListener() {
                @Override
                public void result(JDSKuBoard.SkuInfoBean bean) {
                    // The SKU row shows "(" + SKU info + ")X" + quantity, e.g. info "Red 64G" with
                    // num "2" gives "(Red 64G)X2"; updateGoodsInfo and updateNum build the same
                    // format.
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    stringBuilder.append("(");
                    stringBuilder.append(bean.getSkuIdnfo());
                    stringBuilder.append(")");
                    stringBuilder.append("X");
                    stringBuilder.append(bean.getNum());
                    tv_jd_sku.setText(stringBuilder);
                    // Reloads only when no price is stored yet for the selection or the board
                    // returned a different skuid; e.g. current skuid "A" and returned "B" replaces
                    // skuInfoBean and calls loadData("B"), while the same sku with a price only
                    // updates the label.
                    if (TextUtils.isEmpty(skuInfoBean.getProductPrice()) || !skuInfoBean.getSkuid().equals(bean.getSkuid())) {
                        skuInfoBean = bean;
                        loadData(skuInfoBean.getSkuid());
                    }
                }

                @Override
                public void updateGoodsInfo(JDProductDetailBean productDetailBean, JDSKuBoard.SkuInfoBean bean) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    stringBuilder.append("(");
                    stringBuilder.append(bean.getSkuIdnfo());
                    stringBuilder.append(")");
                    stringBuilder.append("X");
                    stringBuilder.append(bean.getNum());
                    tv_jd_sku.setText(stringBuilder);
                    skuInfoBean = bean;
                    initData(productDetailBean);
                }

                @Override
                public void updateNum(String num) {
                    // Only the quantity changes, so the existing selection is kept and no detail
                    // reload happens.
                    skuInfoBean.setNum(num);
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    stringBuilder.append("(");
                    stringBuilder.append(skuInfoBean.getSkuIdnfo());
                    stringBuilder.append(")");
                    stringBuilder.append("X");
                    stringBuilder.append(num);
                    tv_jd_sku.setText(stringBuilder);
                }

                @Override
                public void addShoppingCartOnListen(String num, String skuid) {
                    // Routes the board's add action through the same merge-with-cart logic as the
                    // add button.
                    addShoppingCar(num, skuid);
                }
            });
        }
        // Repeated on every call because the address can change after the board was created, e.g.
        // through the address dialog.
        jdsKuBoard.setLocationBean(locationBean);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("万响价:¥ ");
        // The sell price is appended after the label by JDDataServer.JDMallSpannable and the
        // result is shown.
        tv_sell_price.setText(JDDataServer.JDMallSpannable(builder, productBean.getSell_price()));

        SpannableString spannableString = new SpannableString("京东参考价:" + productDetailBean.getContent().getProduct().getJd_price());
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The strikethrough spans from index 0 to the end, so both the label text and the jd_price
        // value are struck out.
        spannableString.setSpan(strikethroughSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_jd_price.setText(spannableString);

        SpannableStringBuilder spaStr1 = new SpannableStringBuilder();
        SpannableString redBackgroundSpan = new SpannableString(" 京东 ");
        JDRoundBackgroundColorSpan jdRoundBackgroundColorSpan = new JDRoundBackgroundColorSpan(Color.RED, Color.WHITE);
        // A rounded span draws the padded tag text white on red; a space and the product name
        // follow it in plain style.
        redBackgroundSpan.setSpan(jdRoundBackgroundColorSpan, 0, redBackgroundSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spaStr1.append(redBackgroundSpan).append(" ").append(productDetailBean.getContent().getProduct().getProduct_name());
        tv_product_name.setText(spaStr1);

        LoadImageUtil.load(icon, productDetailBean.getContent().getProduct().getProduct_image(), new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.u_img));
        String appintroduce = productDetailBean.getContent().getProduct().getAppintroduce();
        // The description page is loaded only when the view has no URL yet or the URL changed, so
        // re-rendering the same product does not reload the web content.
        if (TextUtils.isEmpty(goodsWebView.getUrl())) {
            goodsWebView.loadUrl(appintroduce);
        } else if (!goodsWebView.getUrl().equals(appintroduce)) {
            goodsWebView.loadUrl(appintroduce);
        }
        // A null or empty dimension list both hide the SKU row and force the board to open on each
        // add or pay click; only a non-empty list shows the row and allows direct actions.
        if (productDetailBean.getContent().getDimInfo() == null) {
            ll_jd_sku.setVisibility(View.GONE);
            show_more_dialog = true;
        } else {
            if (productDetailBean.getContent().getDimInfo().size() == 0) {
                ll_jd_sku.setVisibility(View.GONE);
                show_more_dialog = true;
            } else {
                ll_jd_sku.setVisibility(View.VISIBLE);
                show_more_dialog = false;
            }
        }

        // Buttons start disabled and gray on every render, so a previous product's or area's
        // enabled state never carries over.
        btn_add_shopping_cart.setEnabled(false);
        btn_toPay.setEnabled(false);
        btn_add_shopping_cart.setBackgroundColor(ContextCompat.getColor(ac_context, com.zalvovan.education.R.color.light_gray));
        btn_toPay.setBackgroundColor(ContextCompat.getColor(ac_context, com.zalvovan.education.R.color.light_gray));
        // Buttons become active (orange add, red pay) only when areaSell is present with state "1"
        // and areaState "1"; if areaSell is present but either check fails its msg is toasted, and
        // if it is null the buttons stay disabled without a message.
        if(productDetailBean.getContent().getAreaSell() != null && productDetailBean.getContent().getAreaSell().getState().equals("1")){
            if(productDetailBean.getContent().getAreaSell().getAreaState().equals("1")){
                btn_add_shopping_cart.setEnabled(true);
                btn_toPay.setEnabled(true);
                btn_add_shopping_cart.setBackgroundColor(ContextCompat.getColor(ac_context, R.color.darkOrange20));
                btn_toPay.setBackgroundColor(ContextCompat.getColor(ac_context, com.zalvovan.education.R.color.red));

            }else {
                $.toast(productDetailBean.getContent().getAreaSell().getMsg());
            }
        }else if(productDetailBean.getContent().getAreaSell() != null){
            $.toast(productDetailBean.getContent().getAreaSell().getMsg());
        }

        // The return-policy row is made visible only when the is7ToReturn value is present; "1"
        // selects the supported icon and text, any other value the unsupported ones.
        if(productDetailBean.getContent().getAreaSell() != null && productDetailBean.getContent().getAreaSell().getIs7ToReturn() != null) {
            boolean is7ToReturn = productDetailBean.getContent().getAreaSell().getIs7ToReturn().equals("1");
            ll_is7ToReturn.setVisibility(View.VISIBLE);
            im_is7ToReturn_icon.setImageResource(is7ToReturn ? R.drawable.support : R.drawable.no_support);
            tv_is7ToReturn_title.setText(is7ToReturn ? "支持7天无理由退货" : "不支持7天无理由退货");
        }

        // Attached here rather than in initView so these three controls respond only once a detail
        // response exists and jdsKuBoard is non-null.
        btn_add_shopping_cart.setOnClickListener(this);
        btn_toPay.setOnClickListener(this);
        ll_jd_sku.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_jd_mall_goods_detail_sku:
                // The board is given the current selection before showing so it opens on what the
                // page currently displays.
                jdsKuBoard.setNewSkuid(skuInfoBean);
                jdsKuBoard.show();
                break;
            case R.id.ll_jd_mall_goods_detail_address:
                // A new bottom dialog is built per click; either selection path below stores the
                // address as default, updates the label, replaces locationBean and reloads the
                // detail, since price and area availability depend on the addr ids.
                final BottomDialog dialog = new BottomDialog(ac_context, true);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(JDAddrAreaBean.ContentBean addr_1, JDAddrAreaBean.ContentBean addr_2, JDAddrAreaBean.ContentBean addr_3, JDAddrAreaBean.ContentBean addr_4) {
                        // An area picked from four levels becomes an address with the four ids and
                        // names, an empty detail and IdUser set to false.
                        JDUserAddressBean.ContentBean bean = new JDUserAddressBean.ContentBean();
                        bean.setAddr_id_1(addr_1.getAddr_id());
                        bean.setAddr_id_2(addr_2.getAddr_id());
                        bean.setAddr_id_3(addr_3.getAddr_id());
                        bean.setAddr_id_4(addr_4.getAddr_id());

                        bean.setAddr_name_1(addr_1.getAddr_name());
                        bean.setAddr_name_2(addr_2.getAddr_name());
                        bean.setAddr_name_3(addr_3.getAddr_name());
                        bean.setAddr_name_4(addr_4.getAddr_name());
                        bean.setAddr_detail("");
                        bean.setIdUser(false);
                        jdGetDefaultLocationManager.putDefaultAddress(bean);
                        // The label is "(" + the four area names + detail + ")"; with an empty
                        // detail it ends right after the fourth name.
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        stringBuilder.append("(");
                        stringBuilder.append(bean.getAddr_name_1());
                        stringBuilder.append(bean.getAddr_name_2());
                        stringBuilder.append(bean.getAddr_name_3());
                        stringBuilder.append(bean.getAddr_name_4());
                        stringBuilder.append(bean.getAddr_detail());
                        stringBuilder.append(")");
                        tv_jd_address.setText(stringBuilder);
                        locationBean = bean;
                        loadData(skuInfoBean.getSkuid());//地址变动，重新获取数据
                    }

                    @Override
                    public void onUserAddressSelected(JDUserAddressBean.ContentBean contentBean) {
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        stringBuilder.append("(");
                        stringBuilder.append(contentBean.getAddr_name_1());
                        stringBuilder.append(contentBean.getAddr_name_2());
                        stringBuilder.append(contentBean.getAddr_name_3());
                        stringBuilder.append(contentBean.getAddr_name_4());
                        stringBuilder.append(contentBean.getAddr_detail());
                        stringBuilder.append(")");
                        tv_jd_address.setText(stringBuilder);
                        jdGetDefaultLocationManager.putDefaultAddress(contentBean);
                        locationBean = contentBean;
                        loadData(skuInfoBean.getSkuid());//地址变动，重新获取数据
                    }
                });
                dialog.setDialogDismisListener(new AddressSelector.OnDialogCloseListener() {
                    @Override
                    public void dialogclose() {
                        dialog.dismiss();
                    }
                });
                dialog.setTextSize(14);
                dialog.setIndicatorBackgroundColor(android.R.color.holo_red_light);
                dialog.setTextSelectedColor(android.R.color.black);
                dialog.setTextUnSelectedColor(android.R.color.holo_red_light);
                dialog.show();
                break;
            case R.id.btn_jd_mall_goods_detail_add:
                // Not logged in sends the user to login and stops; the same check guards pay, cart
                // and service.
                if (!$.isLogin()) {
                    $.toLogin(ac_context);
                    break;
                }
                // On the first click, or whenever the product has no dimensions, the board opens
                // for confirmation; otherwise the stored selection's num and skuid are added
                // directly.
                if (show_Once_dialog || show_more_dialog) {
                    show_Once_dialog = false;
                    jdsKuBoard.setNewSkuid(skuInfoBean);
                    jdsKuBoard.show();
                } else {
                    addShoppingCar(skuInfoBean.getNum(), skuInfoBean.getSkuid());
                }
                break;
            case R.id.btn_jd_mall_goods_detail_topay:
                if (!$.isLogin()) {
                    $.toLogin(ac_context);
                    break;
                }
                if (show_Once_dialog || show_more_dialog) {
                    show_Once_dialog = false;
                    jdsKuBoard.setNewSkuid(skuInfoBean);
                    jdsKuBoard.show();
                } else {
                    // Payment is delegated to the board with the current selection's num and
                    // skuid.
                    jdsKuBoard.toPay(skuInfoBean.getNum(), skuInfoBean.getSkuid());
                }
                break;
            case R.id.btn_jd_mall_goods_detail_goShoppingCart:
                if (!$.isLogin()) {
                    $.toLogin(ac_context);
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(ac_context, JDMallShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_jd_mall_goods_detail_goService:
                if (!$.isLogin()) {
                    $.toLogin(ac_context);
                    break;
                }
                // Chat opens only when stored user info exists; the user id is both the sdk_token
                // and the id passed to entryChat, with user code and registered mobile as nickname
                // and phone.
                if ($.getModFromSp(UserInfoMainMod.class) != null) {
                    UserInfoMod user = $.getModFromSp(UserInfoMainMod.class).getContent().getUser();
                    String id = user.getUserId();
                    Map<String, String> mapInfo = new HashMap<>();
                    mapInfo.put("sdk_token", id);
                    mapInfo.put("nick_name", user.getUserCode());
                    mapInfo.put("cellphone", user.getRegmobile());
                    UdeskConfig.Builder builder = new UdeskConfig.Builder();
                    builder.setDefualtUserInfo(mapInfo);
                    UdeskSDKManager.getInstance().entryChat(MyApplication.getInstance(), builder.build(), id);
                }
                break;
        }
    }

    //获取地址
    private void loadLocation() {
        // Listeners are set on the shared singleton, which is why onStop clears them and onResume
        // sets them again through this method.
        jdGetDefaultLocationManager = JDGetDefaultLocationManager.getInstance();
        jdGetDefaultLocationManager.setOnGetSuccessOnListener(new JDGetDefaultLocationManager.OnGetSuccessOnListener() {
            @Override
            public void success(JDUserAddressBean.ContentBean bean) {
                //获取地址成功，才会获取商品数据
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append("(");
                stringBuilder.append(bean.getAddr_name_1());
                stringBuilder.append(bean.getAddr_name_2());
                stringBuilder.append(bean.getAddr_name_3());
                stringBuilder.append(bean.getAddr_name_4());
                stringBuilder.append(bean.getAddr_detail());
                stringBuilder.append(")");
                tv_jd_address.setText(stringBuilder);
                locationBean = bean;
                // Every successful address lookup triggers a detail load, so the detail request
                // always carries the address the page displays.
                loadData(skuInfoBean.getSkuid());
            }
        });
        // Starts the lookup with the current locationBean, which is null on the first resume
        // unless onActivityResult set it; the result arrives through the success or hasDefault
        // listener.
        jdGetDefaultLocationManager.getLocationStart(locationBean);
        // A fresh prompt dialog is built per call; pressing back on it finishes the activity,
        // since the page cannot load details without an address.
        final JDNotUserAddressDialog jdNotUserAddressDialog = new JDNotUserAddressDialog(ac_context) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                this.dismiss();
                finish();
            }
        };
        // Confirm stays disabled until an area is picked in the bottom dialog opened by
        // OnInputContentListener, which enables it and turns it red.
        jdNotUserAddressDialog.getTv_ensure().setEnabled(false);
        jdNotUserAddressDialog.setOnDialogClickListener(new JDNotUserAddressDialog.OnDialogClickListener() {
            @Override
            public void onEnsureOnListener() {
                //保存为默认地址
                jdGetDefaultLocationManager.putDefaultAddress(locationBean);
                // Confirm saves the area picked earlier as default, shows it, loads the detail
                // with it and closes the prompt.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append("(");
                stringBuilder.append(locationBean.getAddr_name_1());
                stringBuilder.append(locationBean.getAddr_name_2());
                stringBuilder.append(locationBean.getAddr_name_3());
                stringBuilder.append(locationBean.getAddr_name_4());
                stringBuilder.append(locationBean.getAddr_detail());
                stringBuilder.append(")");
                tv_jd_address.setText(stringBuilder);
                loadData(skuInfoBean.getSkuid());
                jdNotUserAddressDialog.dismiss();
            }

            @Override
            public void OnInputContentListener() {
                final BottomDialog dialog = new BottomDialog(ac_context);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(JDAddrAreaBean.ContentBean addr_1, JDAddrAreaBean.ContentBean addr_2, JDAddrAreaBean.ContentBean addr_3, JDAddrAreaBean.ContentBean addr_4) {
                        // Picking an area here only stores it in locationBean and shows it in the
                        // prompt; saving and loading wait for the confirm button.
                        JDUserAddressBean.ContentBean bean = new JDUserAddressBean.ContentBean();
                        bean.setAddr_id_1(addr_1.getAddr_id());
                        bean.setAddr_id_2(addr_2.getAddr_id());
                        bean.setAddr_id_3(addr_3.getAddr_id());
                        bean.setAddr_id_4(addr_4.getAddr_id());

                        bean.setAddr_name_1(addr_1.getAddr_name());
                        bean.setAddr_name_2(addr_2.getAddr_name());
                        bean.setAddr_name_3(addr_3.getAddr_name());
                        bean.setAddr_name_4(addr_4.getAddr_name());
                        bean.setAddr_detail("");
                        bean.setIdUser(false);
                        jdNotUserAddressDialog.getTv_ensure().setEnabled(true);
                        jdNotUserAddressDialog.getTv_ensure().setBackgroundColor(ContextCompat.getColor(ac_context, com.zalvovan.education.R.color.red));
                        jdNotUserAddressDialog.setContent(bean.getAddr_name_1() + bean.getAddr_name_2() + bean.getAddr_name_3() + bean.getAddr_name_4());
                        locationBean = bean;
                    }

                    @Override
                    public void onUserAddressSelected(JDUserAddressBean.ContentBean bean) {

                    }
                });
                dialog.setDialogDismisListener(new AddressSelector.OnDialogCloseListener() {
                    @Override
                    public void dialogclose() {
                        dialog.dismiss();
                    }
                });
                dialog.setTextSize(14);
                dialog.setIndicatorBackgroundColor(android.R.color.holo_red_light);
                dialog.setTextSelectedColor(android.R.color.black);
                dialog.setTextUnSelectedColor(android.R.color.holo_red_light);
                dialog.show();
            }
        });
        // Whenever this callback fires the address label is cleared and the prompt for choosing an
        // area is shown.
        jdGetDefaultLocationManager.setOnHasDefaultAddressListener(new JDGetDefaultLocationManager.OnHasDefaultAddressListener() {
            @Override
            public void hasDefault(boolean b) {
                tv_jd_address.setText("");
                jdNotUserAddressDialog.show();
            }
        });
    }

    private void loadData(String skuId) {
        // Posts getProductDetail with the skuId and the four addr ids of locationBean, so
        // locationBean must already be set when this runs.
        final $.HttpParams httpParams = new $.PGHttpParams("/cfapp/jd.spring");
        httpParams.addBodyParameter("skuId", skuId);
        httpParams.addBodyParameter("method", "getProductDetail");
        httpParams.addBodyParameter("addrId1",locationBean.getAddr_id_1());
        httpParams.addBodyParameter("addrId2",locationBean.getAddr_id_2());
        httpParams.addBodyParameter("addrId3",locationBean.getAddr_id_3());
        httpParams.addBodyParameter("addrId4",locationBean.getAddr_id_4());
        // cancel a request that is still running before starting a new one
        if(getProductDetailCallback != null && !getProductDetailCallback.isCancelled()){
            getProductDetailCallback.cancel();
            getProductDetailCallback = null;
        }
        // The returned handle is kept so the next call here or onDestroy can cancel this request
        // before its result reaches initData.
        getProductDetailCallback = $.post(httpParams, new $.jdResp<JDProductDetailBean>(JDProductDetailBean.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(JDProductDetailBean productDetailBean, String msg) {
                super.onResult(productDetailBean, msg);
                // Success requires code "0" and stat "1"; any other result shows the server
                // message and disables both purchase buttons in gray.
                if (productDetailBean.getCode().equals("0") && productDetailBean.getStat().equals("1")) {
                    initData(productDetailBean);
                } else {
                    $.toast(productDetailBean.getErrMsg());
                    btn_add_shopping_cart.setEnabled(false);
                    btn_toPay.setEnabled(false);
                    btn_add_shopping_cart.setBackgroundColor(ContextCompat.getColor(ac_context, com.zalvovan.education.R.color.light_gray));
                    btn_toPay.setBackgroundColor(ContextCompat.getColor(ac_context, com.zalvovan.education.R.color.light_gray));
                }
            }
        });
    }

    /**
     * Before posting addOrUpdateJdCartItems, the quantity is combined via DecimalTool.addInt with
     * the num of the first cart item having the same skuid, using itemListBeans from the last cart
     * load; with no cart data the chosen num is sent unchanged.
     */
    private void addShoppingCar(String num, String skuId) {
        if (itemListBeans != null) {
            for (JDCartItemsBean.ContentBean.ItemListBean itemListBean : itemListBeans) {
                if (itemListBean.getJd_skuid().equals(skuId)) {
                    num = DecimalTool.addInt(num, itemListBean.getNum());
                    break;
                }
            }
        }
        // The progress dialog is stopped in both onError and onResult, so each finished request
        // closes it.
        UseCustomProgress.startProgressDialog(this, "加载中...");
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/jd.spring");
        httpParams.addBodyParameter("method", "addOrUpdateJdCartItems");
        httpParams.addBodyParameter("skuId", skuId);
        httpParams.addBodyParameter("num", num);
        $.post(httpParams, new $.Resp<JDAddOrUpdateJdCartItems>(JDAddOrUpdateJdCartItems.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UseCustomProgress.stopProgressDialog();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(JDAddOrUpdateJdCartItems jdAddOrUpdateJdCartItems, String msg) {
                super.onResult(jdAddOrUpdateJdCartItems, msg);
                UseCustomProgress.stopProgressDialog();
                if (jdAddOrUpdateJdCartItems.getCode().equals("0") && jdAddOrUpdateJdCartItems.getStat().equals("1")) {
                    // On success the board is closed if open, and the cart is reloaded so the
                    // badge and itemListBeans reflect the new quantity for the next merge.
                    if (jdsKuBoard.isShowing()) {
                        jdsKuBoard.disMiss();
                    }
                    loadShoppingCartData();
                    $.toast("加入购物车成功");
                } else {
                    $.toast(jdAddOrUpdateJdCartItems.getErrMsg());
                }
            }
        });
    }

    //获取购物车的数据
    public void loadShoppingCartData() {
        // Posts getJdCartItems; on success it replaces itemListBeans and sums each item's num for
        // the badge.
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/jd.spring");
        httpParams.addBodyParameter("method", "getJdCartItems");
        $.post(httpParams, new $.Resp<JDCartItemsBean>(JDCartItemsBean.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(JDCartItemsBean jdCartItemsBean, String msg) {
                super.onResult(jdCartItemsBean, msg);
                if (jdCartItemsBean.getCode().equals("0") && jdCartItemsBean.getStat().equals("1")) {
                    itemListBeans = jdCartItemsBean.getContent().getItemList();
                    int count = 0;
                    // Each num is parsed with Integer.parseInt; e.g. items with "2" and "3" give 5
                    // on the badge, and an empty list gives 0, which hides it.
                    for (int i = 0; i < itemListBeans.size(); i++) {
                        count += Integer.parseInt(itemListBeans.get(i).getNum());
                    }
                    if (count > 0) {
                        tv_jd_shoppingCartsCount.setText("" + count);
                        tv_jd_shoppingCartsCount.setVisibility(View.VISIBLE);
                    } else {
                        tv_jd_shoppingCartsCount.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the singleton manager's listeners so its callbacks stop reaching this page while
        // stopped; onResume registers them again through loadLocation.
        JDGetDefaultLocationManager.getInstance().clearOnListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mall_goods_detail_requestCode == requestCode) {
            if (resultCode == RESULT_OK) {
                // The returned address is picked up by the getLocationStart call in loadLocation
                // when onResume runs next.
                locationBean = (JDUserAddressBean.ContentBean) data.getSerializableExtra("address");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending detail request so its result does not call initData after the page is
        // gone.
        if(getProductDetailCallback != null){
            getProductDetailCallback.cancel();
            getProductDetailCallback =null;
        }
    }
}
