/*
 * Loads one product by productid through appGetProductDetails. When the reply has code "0" and
 * stat "1", its content is kept in data and show() fills the views. Clicks wait for data. The
 * store and evaluation buttons open their screens with the mall id or the whole content. The add
 * button goes through a SKU dialog when the product has SKUs, and otherwise adds one unit with
 * property "0". The pay bar's button opens order confirmation for this mall and cartType.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallGoodsDetailModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CToPayView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomGoodsTypesDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

/**
 * 商品详情: the product (extra "productid") with its picture, prices and description, its store,
 * its evaluations, and adding it to the store's cart.
 */
public class MallGoodsDetailsActivity extends CommonActivity implements View.OnClickListener {
    private String productid;
    /**
     * Cart kind, fixed at "0". It is sent with every cart add and passed to the pay bar, the order
     * screen and the evaluation screen.
     */
    private String cartType = "0";
    /**
     * Null until the detail reply succeeds; onClick returns early while it is null.
     */
    private MallGoodsDetailModel.ContentBean data;

    private ImageView icon;
    private TextView name, price, salePrice, info, storeName, evaluateNum;
    private TextView addShoppingCart, productState;
    private CToPayView cToPayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_goods_details);
        productid = getIntent().getStringExtra("productid");
        initView();
        loadData();
    }

    private void initView() {
        setTitle("商品详情");
        goBackEnable(true);
        icon = (ImageView) findViewById(R.id.mall_goods_detail_icon);
        name = (TextView) findViewById(R.id.mall_goods_detail_name);
        price = (TextView) findViewById(R.id.mall_goods_detail_price);
        salePrice = (TextView) findViewById(R.id.mall_goods_detail_salePrice);
        info = (TextView) findViewById(R.id.mall_goods_detail_info);
        storeName = (TextView) findViewById(R.id.mall_goods_detail_store);
        evaluateNum = (TextView) findViewById(R.id.mall_goods_detail_evaluate);
        addShoppingCart = (TextView) findViewById(R.id.mall_goods_detail_addShoppingCart);
        productState = (TextView) findViewById(R.id.mall_goods_detail_state);
        cToPayView = (CToPayView) findViewById(R.id.mall_goods_detail_Ctopay);
        storeName.setOnClickListener(this);
        evaluateNum.setOnClickListener(this);
        addShoppingCart.setOnClickListener(this);
        cToPayView.setToPayListen(new CToPayView.ToPayListen() {
            @Override
            public void toPayListen() {
                Intent intent = new Intent();
                intent.setClass(MallGoodsDetailsActivity.this, MallOrderEnsureActivity.class);
                // mallid is passed as a string built from the content's mall id.
                intent.putExtra("mallid", data.getMallId() + "");
                intent.putExtra("cartType", cartType);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appGetProductDetails");
        params.addBodyParameter("productid", productid);
        $.post(params, new $.Resp<MallGoodsDetailModel>(MallGoodsDetailModel.class) {
            @Override
            public void onResult(MallGoodsDetailModel model, String msg) {
                super.onResult(model, msg);
                // Both code "0" and stat "1" are needed. Any other reply passes getErrMsg to toast
                // and leaves data null.
                if (model.getCode().equals("0") && model.getStat().equals("1")) {
                    data = model.getContent();
                    show();
                } else {
                    $.toast(model.getErrMsg());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    private void show() {
        MallGoodsDetailModel.ContentBean.ProductBean product = data.getProduct();
        LoadImageUtil.load(icon, product.getProductImg());
        name.setText(product.getProductName());
        price.setText("¥" + product.getPrice());
        // The list price is drawn struck through, as the old price beside the sale price.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        salePrice.setText("¥" + product.getSalePrice());
        // When the sale price is not below the list price (e.g. 20 and 20), the struck list price
        // is cleared so only one price shows.
        if (Float.parseFloat(product.getSalePrice()) >= Float.parseFloat(product.getPrice())) {
            price.setText("");
        }
        info.setText(product.getProductInfo());
        storeName.setText(data.getMallName());
        evaluateNum.setText("评价(" + product.getEvaluateNum() + ")");
        // Sold out or taken off the shelf: no adding to the cart.
        if (product.getProductNum() <= 0 || "0".equals(product.getIsvalid())) {
            addShoppingCart.setVisibility(View.GONE);
            productState.setText("已售空");
        }
        // This check runs after the stock check, so when both hold, "已下架" replaces "已售空".
        if (product.getProductStatus() == 2) {
            addShoppingCart.setVisibility(View.GONE);
            productState.setText("已下架");
        }
        // The pay bar is bound to this product's mall and cart kind only once the details arrive.
        cToPayView.setMallid(data.getMallId() + "", cartType);
    }

    @Override
    public void onClick(View v) {
        // Clicks made before the details load do nothing.
        if (data == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.mall_goods_detail_store) {
            Intent intent = new Intent(this, MallStoreMainActivity.class);
            intent.putExtra("mallid", data.getMallId() + "");
            startActivity(intent);
        } else if (id == R.id.mall_goods_detail_evaluate) {
            Intent intent = new Intent(this, MallEvaluateActivity.class);
            // The evaluation screen gets the whole content object along with productid and
            // cartType.
            intent.putExtra("contentBean", data);
            intent.putExtra("productid", productid);
            intent.putExtra("cartType", cartType);
            startActivity(intent);
        } else if (id == R.id.mall_goods_detail_addShoppingCart) {
            if (!$.isLogin()) {
                $.toLogin(this);
            } else if (!data.getHasSku().equals("0")) {
                final CustomGoodsTypesDialog dialog = new CustomGoodsTypesDialog(this);
                dialog.setData(data.getSkuCategory(), data.getSkuProperty(),
                        data.getProduct().getProductNum(), data.getProduct().getProductImg());
                dialog.setToPayBtnOnclickListen(new CustomGoodsTypesDialog.ToPayBtnOnclickListen() {
                    @Override
                    public void ToPay(String propertyId, int quantity) {
                        appUpdateCartData(propertyId, "" + quantity);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // With no SKUs, one unit is added with property id "0".
                appUpdateCartData("0", "1");
            }
        }
    }

    /**
     * 加入购物车
     */
    private void appUpdateCartData(String property_id, String quantity) {
        // Uses the productid from the intent together with this screen's cartType, pay bar and add
        // button.
        CustomMallTools.addToShoppingCart(this, productid, property_id, quantity, cartType, cToPayView, addShoppingCart, data.getProduct().getProductImg());
    }
}
