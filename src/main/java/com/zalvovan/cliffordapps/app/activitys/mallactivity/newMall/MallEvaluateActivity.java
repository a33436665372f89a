/*
 * Shows the reviews of one product as a pull-to-refresh list, with a price bar, an add-to-cart
 * button and a cart summary view below it. initData reads the product detail, product id and cart
 * type from the launching Intent, and initView needs that detail to fill the price and stock
 * state. loadData fetches reviews 20 per page, either starting over at page 1 or appending the
 * next page. The shared fields currentPage and totalPage decide when paging stops. Adding to cart
 * goes through hasSku, which opens a variant dialog or posts at once; appUpdateCartData then
 * refreshes the cart view on success.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.MallEvaluteAdapter;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallGoodsDetailModel;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallJudgmentMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CToPayView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomGoodsTypesDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 查看评论
 */

public class MallEvaluateActivity extends CommonActivity {
    private PtrClassicFrameLayout mPtrFrame;
    private ListView listView;
    private TextView empty;
    /**
     * currentPage is the last page number requested: 0 before any request and raised before each
     * one. totalPage stays 0 until a successful response with a non-empty page sets it.
     */
    private int currentPage = 0, totalPage;
    //下面跟从前面的界面过来的数据
    //goodsdetail
    private MallGoodsDetailModel.ContentBean data;
    private String productid;//商品id
    /**
     * Keeps "0" unless the Intent carries a non-empty "cartType". It is sent with each cart add
     * and passed on to the order screen.
     */
    private String cartType="0"; //商品的类型
    //shopping cartView
    private CToPayView cToPayView;
    private TextView addShoppingCart, product_state_tv;//加入购物车 商品状态
    private TextView price, salePrice;

    private MallEvaluteAdapter mallEvaluteAdapter;
    /**
     * Raw list behind the adapter. A refresh swaps it for the response's list, and load-more
     * appends to it.
     */
    private ArrayList pagedataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_evaluate);
        // Must run before initView, which dereferences data for prices and stock state and would
        // fail on a missing "contentBean" extra.
        initData();
        initView();
        loadData(0);

    }

    private void initView() {
        setTitle("评价");
        goBackEnable(true);
        // The header's right button gets a listener that does nothing when clicked.
        ibHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        listView = (ListView) findViewById(R.id.mall_judgments_list);
        cToPayView = (CToPayView) findViewById(R.id.mall_goods_detail_Ctopay);
        addShoppingCart = (TextView) findViewById(R.id.mall_goods_detail_addShoppingCart);
        product_state_tv = (TextView) findViewById(R.id.mall_goods_detail_state);
        empty = (TextView) findViewById(R.id.mall_judgments_list_empty);
        price = (TextView) findViewById(R.id.mall_goods_detail_price);
        salePrice = (TextView) findViewById(R.id.mall_goods_detail_salePrice);
        // The list price is shown struck through and the sale price beside it. For example, price
        // "99" and sale "79" show a struck "¥99" next to "¥79".
        price.setText("¥" + data.getProduct().getPrice());
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        salePrice.setText("¥" + data.getProduct().getSalePrice());
        // When the sale price is not below the list price (sale "99", price "99"), the struck
        // price is blanked. Both strings must parse as floats, or parseFloat throws.
        if (Float.parseFloat(data.getProduct().getSalePrice()) >= Float.parseFloat(data.getProduct().getPrice())) {
            price.setText("");
        }
        //如果为已下架或者已售空 需要隐藏加入购物车
        if (data.getProduct().getProductNum() <= 0 || data.getProduct().getIsvalid().equals("0")) {
            addShoppingCart.setVisibility(View.GONE);
            product_state_tv.setText("已售空");
        }
        // This runs after the sold-out check, so status 2 overwrites the label with the off-shelf
        // text when both apply.
        if (data.getProduct().getProductStatus() == 2) {
            addShoppingCart.setVisibility(View.GONE);
            product_state_tv.setText("已下架");
        }
        addShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in is sent to login, and this screen closes.
                if (!$.isLogin()) {
                    $.toLogin(MallEvaluateActivity.this);
                    finish();
                } else {
                    hasSku();
                }
            }
        });
        /*
        设置展示数据
         */
        pagedataBeanList = new ArrayList();
        mallEvaluteAdapter = new MallEvaluteAdapter(MallEvaluateActivity.this, pagedataBeanList);
        listView.setAdapter(mallEvaluteAdapter);
        //listview
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.item_mall_judgments_mPullRefreshView);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Load-more stays off until a response reports more than one page.
        mPtrFrame.setLoadMoreEnable(false);//默认不开启自动加载更多

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull starts a refresh only when the review list allows pulling down at its
                // current scroll position.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Reloads page 1 after a 100 ms delay, not directly inside the callback.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(0);
                    }
                }, 100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Argument 1 asks loadData to append the next page, not restart.
                loadData(1);
            }
        });
        //shopping cartView
        cToPayView.setMallid(data.getMallId() + "", cartType);
        cToPayView.setToPayListen(new CToPayView.ToPayListen() {
            @Override
            public void toPayListen() {
                // The order confirmation screen receives the same mall id and cart type that the
                // cart view uses.
                Intent intent = new Intent();
                intent.setClass(MallEvaluateActivity.this, MallOrderEnsureActivity.class);
                intent.putExtra("mallid", data.getMallId() + "");
                intent.putExtra("cartType", cartType);
                startActivity(intent);
            }
        });
        mPtrFrame.autoRefresh();

    }

    public void initData() {
        data = (MallGoodsDetailModel.ContentBean) this.getIntent().getSerializableExtra("contentBean");
        productid = getIntent().getStringExtra("productid");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cartType"))) {
            cartType = getIntent().getStringExtra("cartType");
        }
    }

    //判断是否有sku
    private void hasSku() {
        // Any hasSku value other than "0" means variants exist, so the dialog collects a property
        // id and quantity. Without variants it adds property "0" with quantity 1.
        if (!data.getHasSku().equals("0")) {
            final CustomGoodsTypesDialog customGoodsTypesDialog = new CustomGoodsTypesDialog(MallEvaluateActivity.this);
            customGoodsTypesDialog.setData(data.getSkuCategory(),
                    data.getSkuProperty(),
                    data.getProduct().getProductNum(),
                    data.getProduct().getProductImg());
            customGoodsTypesDialog.setToPayBtnOnclickListen(new CustomGoodsTypesDialog.ToPayBtnOnclickListen() {
                @Override
                public void ToPay(String propertyId, int quantity) {
                    appUpdateCartData(propertyId, "" + quantity); // 加入购物车
                    customGoodsTypesDialog.dismiss();
                }
            });
            customGoodsTypesDialog.show();
        } else {
            appUpdateCartData("0", "1");
        }
    }

    /**
     * Argument 0 resets currentPage so the request asks for page 1. Any other value continues
     * paging. The currentPage != 0 guard lets the first request through while totalPage is still
     * 0. For example, with totalPage 3 and pages 1 to 3 loaded, currentPage is 3, so load-more
     * ends with loadMoreComplete(false) and sends no request.
     */
    private void loadData(final int addOrRefresh) {
        if (addOrRefresh == 0) {
            currentPage = 0;
        }
        if (currentPage != 0) {
            if (currentPage == totalPage) {
                mPtrFrame.loadMoreComplete(false);
                return;
            }
        }
        // The counter is raised before the request. onError lowers it again so a retry asks for
        // the same page.
        currentPage++;
        //http
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getEvaluateList");
        params.addBodyParameter("productid", productid);
        params.addBodyParameter("pageNo", "" + currentPage);
        params.addBodyParameter("pageSize", "20");
        $.post(params, new $.Resp<MallJudgmentMod>(MallJudgmentMod.class) {
            @Override
            public void onResult(MallJudgmentMod mod, String msg) {
                super.onResult(mod, msg);
                // Reviews count as successful only when code and stat are both "0".
                if (mod.getCode().equals("0") && mod.getStat().equals("0")) {
                    // An empty or missing page shows the empty label and returns early, so
                    // totalPage and the list keep their previous values.
                    if (mod.getContent().getPagedata() == null || mod.getContent().getPagedata().size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        return;
                    }
                    totalPage = mod.getContent().getTotalPage();
                    if (totalPage > 1) {
                        mPtrFrame.setLoadMoreEnable(true);// 开启自动加载更多功能
                    } else {
                        mPtrFrame.setLoadMoreEnable(false);// 关闭自动加载更多功能
                    }
                    // A refresh replaces the list reference with the response's list, and a
                    // load-more appends the new page to it. Either way the adapter is then given
                    // the current list.
                    if (addOrRefresh == 0) {
                        pagedataBeanList = (ArrayList) mod.getContent().getPagedata();
                    } else {
                        pagedataBeanList.addAll((ArrayList) mod.getContent().getPagedata());
                    }
                    mallEvaluteAdapter.refresh(pagedataBeanList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The guard stops the page counter from going below 0.
                if (currentPage > 0) {
                    currentPage--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull-to-refresh indicator. Load-more is marked complete with more data
                // only while the list spans several pages.
                mPtrFrame.refreshComplete();
                if (totalPage > 1) {
                    mPtrFrame.loadMoreComplete(true);
                }
            }
        });

    }

    /**
     * 请求网络--加入购物车
     *
     * @param property_id
     * @param quantity
     */
    private void appUpdateCartData(String property_id, String quantity) {
        // This progress dialog is closed in onFinished.
        UseCustomProgress.startProgressDialog(MallEvaluateActivity.this, "");
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appUpdateCartData");
        // Sends addType "0" and empty itemids together with the product, quantity, variant and
        // cart type.
        params.addBodyParameter("addType", "0");
        params.addBodyParameter("productid", productid);
        params.addBodyParameter("quantity", quantity);
        params.addBodyParameter("property_id", property_id);
        params.addBodyParameter("itemids", "");
        params.addBodyParameter("cartType", cartType);
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                String stat, code, errMsg;
                try {
                    // getString throws JSONException when a key is missing. That is caught and
                    // printed, so the user sees no toast.
                    stat = jsonObject.getString("stat");
                    code = jsonObject.getString("code");
                    errMsg = jsonObject.getString("errMsg");
                    // Here success means stat "1" and code "0". On success the cart count reloads
                    // and the product image is animated from the add button to the cart icon.
                    if (stat.equals("1") && code.equals("0")) {
                        //成功 并刷新购物车数字
                        cToPayView.loadShoppingCartData(false);
                        CustomMallTools.addGoodsAnimtion(MallEvaluateActivity.this, addShoppingCart, cToPayView.icon, data.getProduct().getProductImg());
                    } else {
                        // Any other result shows the server's errMsg as a toast.
                        $.toast(errMsg + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancellation produce no message for the user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the progress dialog opened at the start of appUpdateCartData.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }
}
