/*
 * Store page: loadStore fills the header, loadTypes builds the type tree for the left list, and
 * the right list shows the chosen type's goods, 20 per page. The type adapter reports its choice
 * as a map holding typeId and promotionType. A changed map reloads page 1, and scrolling to the
 * end fetches the next page while currentPage is below totalPage. The loading flag, currentPage
 * and totalPage are shared by the scroll listener and loadGoods' callbacks so that only one page
 * request runs at a time. Adding goods needs a login, and goods with SKUs first need a property
 * picked in a dialog.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.MallGoodsTypeRecyclerAdapter;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.MallStoreAdapter;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.SecondaryListAdapter;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallProductListModel;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallSkuModel;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallStoreDetialModel;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallTypeModel;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallTypesModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CToPayView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomGoodsTypesDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家首页: the store (extra "mallid") with its name and notice, its goods types on the left, the
 * goods of the chosen type on the right, and its cart bar. Extra "typeId" is the type shown first,
 * extra "sellType" the cart the goods go into.
 */
public class MallStoreMainActivity extends CommonActivity implements View.OnClickListener {
    private String mallid;
    /**
     * Stays "0" when the extra is missing or empty.
     */
    private String sellType = "0";
    /**
     * Used by the first loadGoods and then cleared.
     */
    private String typeId;

    private ImageView storeIcon;
    private TextView storeName, storeNotice;
    private RecyclerView typeRecyclerView, goodsRecyclerView;
    private CToPayView cToPayView;

    private MallGoodsTypeRecyclerAdapter typeAdapter;
    private MallStoreAdapter goodsAdapter;
    /**
     * List shared with goodsAdapter. loadGoods changes it in place and then calls refresh.
     */
    private ArrayList<MallProductListModel.ContentBean.ProductListBean.PagedataBean> goods = new ArrayList<>();
    /**
     * Last choice reported by the type adapter, with keys "typeId" and "promotionType"; null until
     * the first report.
     */
    private HashMap<String, String> typeMap;
    /**
     * currentPage is the last page asked for or received, 0 before any. totalPage comes from the
     * latest good reply and is 0 until then, which keeps the scroll listener from paging.
     */
    private int currentPage = 0, totalPage;
    /**
     * Set from the start of a goods request until its onFinished; the scroll listener does nothing
     * while it is set.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_store_main);
        mallid = getIntent().getStringExtra("mallid");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("sellType"))) {
            sellType = getIntent().getStringExtra("sellType");
        }
        typeId = getIntent().getStringExtra("typeId");
        initView();
        loadStore();
        loadTypes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pay bar is bound to this mall and cart kind on every resume, the first one included.
        cToPayView.setMallid(mallid, sellType);
    }

    private void initView() {
        setTitle("商家");
        goBackEnable(true);
        storeIcon = (ImageView) findViewById(R.id.mall_store_main_icon);
        storeName = (TextView) findViewById(R.id.mall_store_main_name);
        storeNotice = (TextView) findViewById(R.id.mall_store_main_notice);
        findViewById(R.id.mall_store_main_info).setOnClickListener(this);
        findViewById(R.id.mall_store_main_search).setOnClickListener(this);
        cToPayView = (CToPayView) findViewById(R.id.mall_store_main_ctopayview);
        cToPayView.setToPayListen(new CToPayView.ToPayListen() {
            @Override
            public void toPayListen() {
                Intent intent = new Intent();
                intent.setClass(MallStoreMainActivity.this, MallOrderEnsureActivity.class);
                intent.putExtra("mallid", mallid);
                intent.putExtra("cartType", sellType);
                startActivity(intent);
            }
        });

        typeRecyclerView = (RecyclerView) findViewById(R.id.mall_store_main_type_recyclerView);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new MallGoodsTypeRecyclerAdapter(this);
        typeAdapter.setOnRefreshListen(new MallGoodsTypeRecyclerAdapter.OnRefreshListen() {
            @Override
            public void onReFreshListen(HashMap<String, String> map) {
                // The adapter reports on every bind of the selected row; only a change reloads.
                if (map == null || map.equals(typeMap)) {
                    return;
                }
                typeMap = map;
                // 0 asks for a fresh first page of the newly chosen type.
                loadGoods(0);
            }
        });
        typeRecyclerView.setAdapter(typeAdapter);

        goodsRecyclerView = (RecyclerView) findViewById(R.id.mall_store_main_goods_recyclerView);
        final LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(this);
        goodsRecyclerView.setLayoutManager(goodsLayoutManager);
        goodsAdapter = new MallStoreAdapter(this, goods);
        goodsAdapter.setOnClickItemListener(new MallStoreAdapter.OnClickItemListener() {
            @Override
            public void onClickItemListener(String productid) {
                Intent intent = new Intent(MallStoreMainActivity.this, MallGoodsDetailsActivity.class);
                intent.putExtra("productid", productid);
                startActivity(intent);
            }
        });
        goodsAdapter.setOnAddGoodsListen(new MallStoreAdapter.OnAddGoodsListen() {
            @Override
            public void onAddGoodsListen(View view, MallProductListModel.ContentBean.ProductListBean.PagedataBean pagedataBean) {
                if (!$.isLogin()) {
                    $.toLogin(MallStoreMainActivity.this);
                } else if (pagedataBean.getHasSku() == 1) {
                    // Goods with SKUs fetch their options first; all others add one unit with
                    // property "0".
                    getSku(pagedataBean, view);
                } else {
                    appUpdateCartData("0", "1", pagedataBean, view);
                }
            }
        });
        goodsRecyclerView.setAdapter(goodsAdapter);
        // The next page is asked for when the last row comes into view.
        goodsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: 20 goods loaded, currentPage 1, totalPage 3. Once row 19 is visible
                // while scrolling down and no request is running, page 2 is asked for.
                if (dy > 0 && !loading && currentPage < totalPage
                        && goodsLayoutManager.findLastVisibleItemPosition() >= goods.size() - 1) {
                    loadGoods(1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mall_store_main_info) {
            Intent intent = new Intent(this, MallStoreDetialActivity.class);
            intent.putExtra("mallid", mallid);
            startActivity(intent);
        } else if (id == R.id.mall_store_main_search) {
            Intent intent = new Intent(this, MallStoreSearchActivity.class);
            intent.putExtra("mallid", mallid);
            startActivity(intent);
        }
    }

    private void loadStore() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appGetMallDetails");
        params.addBodyParameter("mallId", mallid);
        $.post(params, new $.Resp<MallStoreDetialModel>(MallStoreDetialModel.class) {
            @Override
            public void onResult(MallStoreDetialModel model, String msg) {
                super.onResult(model, msg);
                // The header is filled only when stat is "1" and code is "0"; any other reply
                // passes getErrMsg to toast.
                if (model.getStat().equals("1") && model.getCode().equals("0")) {
                    setTitle(model.getContent().getMallname());
                    storeName.setText(model.getContent().getMallname());
                    LoadImageUtil.load(storeIcon, model.getContent().getMallimgurl());
                    // The notice is set only when openNotice is 1; otherwise the view keeps
                    // whatever text it had.
                    if (model.getContent().getOpenNotice() == 1) {
                        storeNotice.setText(model.getContent().getMallNotice());
                    }
                } else {
                    $.toast(model.getErrMsg());
                }
            }
        });
    }

    /**
     * The store's goods types (getAllTypeInfo for this mallId), each first-level type a group
     * with its child types.
     */
    private void loadTypes() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/shopping.spring?method=getAllTypeInfo");
        params.addBodyParameter("mallId", mallid);
        // mallTypeKey is always sent as "B" together with the mall id.
        params.addBodyParameter("mallTypeKey", "B");
        $.get(params, new $.AResp<MallTypesModel>(MallTypesModel.class) {
            @Override
            public void onResult(MallTypesModel model, String msg) {
                super.onResult(model, msg);
                // This reply is accepted on stat "0", whereas the other calls on this screen
                // accept stat "1".
                if (model.getStat().equals("0") && model.getCode().equals("0") && model.getContent() != null) {
                    List<SecondaryListAdapter.DataTree<String, MallTypeModel.ContentBean.TypeListBean.ChildListBean>> trees = new ArrayList<>();
                    for (MallTypeModel.ContentBean.TypeListBean type : model.getContent().getTypeList()) {
                        // Each first-level type becomes a group holding its name, its id, the
                        // shared DataTree.Type constant and its child types.
                        trees.add(new SecondaryListAdapter.DataTree<String, MallTypeModel.ContentBean.TypeListBean.ChildListBean>(
                                type.getTypename(), type.getTypeid(), SecondaryListAdapter.DataTree.Type, type.getChildList()));
                    }
                    // No goods load starts here; the first one waits for the adapter's selection
                    // report.
                    typeAdapter.setData(trees);
                } else {
                    $.toast(model.getErrMsg());
                }
            }
        });
    }

    /**
     * 0 loads the first page of the chosen type again, 1 the next page.
     */
    private void loadGoods(final int addOrRefresh) {
        // A refresh resets the count so that the increment below asks for page 1. For example, on
        // page 3 a refresh sends 1, while a next-page call sends 4.
        if (addOrRefresh == 0) {
            currentPage = 0;
        }
        currentPage++;
        // Set before the request so that scroll events during it do not send a second one.
        loading = true;
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appGetMallProductList");
        params.addBodyParameter("mallId", mallid);
        params.addBodyParameter("searchContent", "");
        // The type given by the caller is shown once, before the first choice in the list.
        if (!TextUtils.isEmpty(typeId)) {
            params.addBodyParameter("typeId", typeId);
            params.addBodyParameter("promotionType", "0");
            // Cleared so that every later load takes its type from typeMap.
            typeId = null;
        } else {
            params.addBodyParameter("typeId", typeMap.get("typeId"));
            params.addBodyParameter("promotionType", typeMap.get("promotionType"));
        }
        params.addBodyParameter("pageNo", currentPage + "");
        params.addBodyParameter("pageSize", "20");
        $.get(params, new $.Resp<MallProductListModel>(MallProductListModel.class) {
            @Override
            public void onResult(MallProductListModel model, String rsp) {
                super.onResult(model, rsp);
                // On a refresh the list is cleared even when the reply fails, so a failed type
                // switch shows no goods instead of the old type's goods.
                if (addOrRefresh == 0) {
                    goods.clear();
                }
                if (model.getCode().equals("0") && model.getStat().equals("1")
                        && model.getContent().getProductList() != null) {
                    // The reply's page numbers replace the local ones, so the scroll check uses
                    // the pages that actually arrived.
                    currentPage = model.getContent().getProductList().getCurrentPage();
                    totalPage = model.getContent().getProductList().getTotalPage();
                    goods.addAll(model.getContent().getProductList().getPagedata());
                }
                // The list is redrawn from the shared list whether or not any rows were added.
                goodsAdapter.refresh(goods);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request gives back its page number so the same page is tried next time;
                // the check keeps the count from going below 0.
                if (currentPage > 0) {
                    currentPage--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Cleared here, which lets the scroll listener page again.
                loading = false;
            }
        });
    }

    /**
     * Fetches the product's SKU options with appSkuSelect and opens the selection dialog; a reply
     * without content opens nothing. The chosen property id and quantity go to appUpdateCartData
     * along with the view the add started from.
     */
    private void getSku(final MallProductListModel.ContentBean.ProductListBean.PagedataBean pagedataBean, final View startView) {
        UseCustomProgress.startProgressDialog(this, "");
        // Built with plain HttpParams, not PGHttpParams like the other calls on this screen.
        $.HttpParams httpParams = new $.HttpParams("/cfapp/app.spring?method=appSkuSelect");
        httpParams.addBodyParameter("productId", pagedataBean.getProductid());
        $.get(httpParams, new $.Resp<MallSkuModel>(MallSkuModel.class) {
            @Override
            public void onResult(MallSkuModel model, String rsp) {
                super.onResult(model, rsp);
                if (model.getContent() == null) {
                    return;
                }
                final CustomGoodsTypesDialog dialog = new CustomGoodsTypesDialog(MallStoreMainActivity.this);
                dialog.setData(model.getContent().getSkuCategory(), model.getContent().getSkuProperty(),
                        model.getContent().getProductNumSum(), model.getContent().getProductImg());
                dialog.setToPayBtnOnclickListen(new CustomGoodsTypesDialog.ToPayBtnOnclickListen() {
                    @Override
                    public void ToPay(String property_id, int quantity) {
                        appUpdateCartData(property_id, quantity + "", pagedataBean, startView);
                        // The dialog closes once the add has been handed on.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * 加入购物车
     */
    private void appUpdateCartData(String property_id, String quantity,
                                   final MallProductListModel.ContentBean.ProductListBean.PagedataBean pagedataBean, final View view) {
        // sellType picks the cart. The tapped view and the product image are passed to
        // addToShoppingCart.
        CustomMallTools.addToShoppingCart(this, pagedataBean.getProductid(), property_id, quantity, sellType, cToPayView, view, pagedataBean.getProductimg());
    }
}
