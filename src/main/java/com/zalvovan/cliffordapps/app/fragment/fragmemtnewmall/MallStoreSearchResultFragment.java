/*
 * Lists one mall's products that match a search key, with pull-to-refresh and page-by-page
 * loading, and lets the user add items to the cart. startGetData clears everything and triggers
 * the frame's auto refresh. The refresh handler calls the load-state reload, which runs searchData
 * for page 1, while load-more runs searchData for the next page. Each response is appended to the
 * shared data list that the adapter shows. The add button goes through getSku and a variant dialog
 * when the product has SKUs, or straight to appUpdateCartData. On success that request reloads the
 * cart view and plays an add animation. The cart view's pay button opens order confirmation for
 * this mall.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallGoodsDetailsActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallOrderEnsureActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallProductListModel;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallSkuModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CAnyLoadState;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CToPayView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomGoodsTypesDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MallStoreSearchResultFragment extends Fragment {
    private Context context;
    private ListView listView;
    /**
     * The shared list of loaded products: searchData's callback and initData clear or append to it
     * and hand the same list to the adapter.
     */
    private ArrayList data;
    private MyAdapter myAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private CAnyLoadState cAnyLoadState;
    private String mallid;
    private CToPayView cToPayView;
    private String orderType = "5";
    private LinearLayout loadMore;
    /**
     * The last search key; pull-to-refresh and load-more both reuse it.
     */
    private String searchkey;
    /**
     * Tracks only the product-list request; SKU and cart requests are not cancelled through it.
     */
    private Callback.Cancelable cancelable;

    /**
     * SKU replies cached by product id for the fragment's lifetime, so adding the same product
     * again opens the dialog without another request.
     */
    private Map<String, MallSkuModel> skuListMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            // Reading the id back from the arguments keeps it after the system recreates the
            // fragment, because the direct field assignment in newInstance does not survive that.
            mallid = getArguments().getString("mallid");
        }
    }

    public static MallStoreSearchResultFragment newInstance(String mallid) {
        MallStoreSearchResultFragment mallStoreSearchResultFragment = new MallStoreSearchResultFragment();
        mallStoreSearchResultFragment.mallid = mallid;
        Bundle args = new Bundle();
        args.putString("mallid", mallid);
        mallStoreSearchResultFragment.setArguments(args);
        return mallStoreSearchResultFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mall_store_search_result, null);
        listView = v.findViewById(R.id.item_mall_search_list_view);
        cToPayView = v.findViewById(R.id.mall_store_main_ctopayview);
        cToPayView.setToPayListen(new CToPayView.ToPayListen() {
            @Override
            public void toPayListen() {
                // The pay button opens order confirmation for the same mall id.
                Intent intent = new Intent();
                intent.setClass(context, MallOrderEnsureActivity.class);
                intent.putExtra("mallid", mallid);
                startActivity(intent);
            }
        });
        skuListMap = new HashMap<>();
        data = new ArrayList();
        myAdapter = new MyAdapter(context, data);
        myAdapter.setOnAddGoodsListen(new MyAdapter.OnAddGoodsListen() {
            @Override
            public void onAddGoodsListen(View view, MallProductListModel.ContentBean.ProductListBean.PagedataBean pagedataBean) {
                // Products with SKUs first need a chosen variant; others are added with property
                // id "0" and quantity "1".
                if (pagedataBean.getHasSku() == 1) {
                    getSku(pagedataBean, view);
                } else {
                    appUpdateCartData("0", "1", pagedataBean, view);
                }
            }
        });
        listView.setAdapter(myAdapter);
        mPtrFrame = v.findViewById(R.id.item_mall_search_mPullRefreshView);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 100 ms and then reloads, which runs searchData(searchkey, 0) through the
                // override below. cAnyLoadState is assigned further down, but the runnable only
                // reads it when it runs.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cAnyLoadState.reload();
                    }
                }, 100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Load-more asks for the page after currentPage; searchData stops early when the
                // last page is already loaded.
                searchData(searchkey, 1);
            }
        });
        // The footer is found through the id of its text view, and its parent LinearLayout is what
        // showHideLoadMore shows or hides.
        loadMore = (LinearLayout) listView.findViewById(R.id.loadmore_default_footer_tv).getParent();
        cAnyLoadState = new CAnyLoadState(mPtrFrame) {
            @Override
            public void reload() {
                super.reload();
                searchData(searchkey, 0);
            }
        };
        cAnyLoadState.setEmptyText("暂时没有找到相关商品/商家");
        return v;
    }

    /**
     * 0 means no page is loaded yet; totalPage comes from the last successful response.
     */
    private int currentPage = 0;
    private int totalPage;

    @Override
    public void onResume() {
        super.onResume();
        // Passes the mall id to the cart view each time the fragment resumes.
        cToPayView.setMallid(mallid);
    }

    public void getSku(final MallProductListModel.ContentBean.ProductListBean.PagedataBean pagedataBean, final View startView) {
        // A cached entry opens the dialog at once, without a progress dialog or request.
        MallSkuModel skuModel = skuListMap.get(pagedataBean.getProductid());
        if (skuModel != null) {
            skuDialog(skuModel, pagedataBean, startView);
        } else {
            // The progress dialog opened here is closed in onFinished, whether the request
            // succeeds or fails.
            UseCustomProgress.startProgressDialog(context, "");
            $.HttpParams httpParams = new $.HttpParams("/cfapp/app.spring?method=appSkuSelect");
            httpParams.addBodyParameter("productId", pagedataBean.getProductid());
            $.get(httpParams, new $.Resp<MallSkuModel>(MallSkuModel.class) {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onResult(MallSkuModel model, String rsp) {
                    super.onResult(model, rsp);
                    // A reply without content is neither cached nor shown, so the next tap asks
                    // the server again.
                    if (model.getContent() == null) {
                        return;
                    }
                    skuListMap.put(pagedataBean.getProductid(), model);
                    skuDialog(model, pagedataBean, startView);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    UseCustomProgress.stopProgressDialog();
                }
            });
        }
    }

    public void skuDialog(MallSkuModel skuModel, final MallProductListModel.ContentBean.ProductListBean.PagedataBean pagedataBean, final View startView) {
        final CustomGoodsTypesDialog customGoodsTypesDialog = new CustomGoodsTypesDialog(context);
        // The dialog gets the SKU categories, properties, product count and image from the cached
        // or fresh reply.
        customGoodsTypesDialog.setData(skuModel.getContent().getSkuCategory(), skuModel.getContent().getSkuProperty(), skuModel.getContent().getProductNumSum(), skuModel.getContent().getProductImg());
        customGoodsTypesDialog.setToPayBtnOnclickListen(new CustomGoodsTypesDialog.ToPayBtnOnclickListen() {
            @Override
            public void ToPay(String property_id, int quantity) {
                // The chosen quantity goes to the server as a string, and the dialog closes once
                // the request has started.
                appUpdateCartData(property_id, quantity + "", pagedataBean, startView);
                customGoodsTypesDialog.dismiss();
            }
        });
        customGoodsTypesDialog.show();
    }

    private void appUpdateCartData(String property_id, String quantity, final MallProductListModel.ContentBean.ProductListBean.PagedataBean pagedataBean, final View view) {
        UseCustomProgress.startProgressDialog(context, "");
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appUpdateCartData");
        // Always add type "0" with empty item ids; the caller supplies the product, quantity and
        // property id.
        httpParams.addBodyParameter("addType", "0");
        httpParams.addBodyParameter("productid", pagedataBean.getProductid());
        httpParams.addBodyParameter("quantity", quantity);
        httpParams.addBodyParameter("property_id", property_id);
        httpParams.addBodyParameter("itemids", "");
        $.post(httpParams, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject object) {
                try {
                    // getString throws when a key is missing. The catch then only prints the
                    // trace, and onFinished still closes the progress dialog.
                    String stat = object.getString("stat");
                    String code = object.getString("code");
                    String errMsg = object.getString("errMsg");
                    if (stat.equals("1") && code.equals("0")) {
                        // On success the cart view reloads its data without showing progress, then
                        // the product image animates from the tapped view to the cart icon.
                        cToPayView.loadShoppingCartData(false);
                        CustomMallTools.addGoodsAnimtion(context, view, cToPayView.icon, pagedataBean.getProductimg());
                    } else {
                        $.toast("" + errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    public void startGetData(String text, int addOrRefresh) {
        // Resets for a new key. The adapter gets a fresh empty list, data is cleared and the
        // footer is hidden. autoRefresh then starts the pull handler, whose reload runs
        // searchData(text, 0).
        myAdapter.refresh(new ArrayList<MallProductListModel.ContentBean.ProductListBean.PagedataBean>());
        searchkey = text;
        data.clear();
        showHideLoadMore(false);
        mPtrFrame.autoRefresh();
    }

    // addOrRefresh: 0 reloads from the first page, otherwise the next page is appended
    private void searchData(String searchText, int addOrRefresh) {
        if (TextUtils.isEmpty(searchText)) {
            return;
        }

        // Example: with currentPage 2 and totalPage 3, load-more requests page 3. After that reply
        // currentPage is 3, so the next load-more ends at the check below without a request. A
        // refresh resets to 0 and always requests page 1.
        if (addOrRefresh == 0) {
            currentPage = 0;
        }
        int requestPage = currentPage;
        if (currentPage != 0 && currentPage == totalPage) {
            mPtrFrame.loadMoreComplete(false);
            return;
        } else {
            requestPage = currentPage + 1;
        }
        searchkey = searchText;
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appGetMallProductList");
        httpParams.addBodyParameter("mallId", mallid);
        httpParams.addBodyParameter("searchContent", searchText);
        httpParams.addBodyParameter("typeId", "0");
        httpParams.addBodyParameter("pageNo", requestPage + "");
        httpParams.addBodyParameter("pageSize", "20");
        // Any earlier list request is cancelled just before the new one is sent, so only one is in
        // flight.
        if (cancelable != null) {
            cancelable.cancel();
        }
        cancelable = $.get(httpParams, new $.Resp<MallProductListModel>(MallProductListModel.class) {
            @Override
            public void onResult(MallProductListModel model, String rsp) {
                super.onResult(model, rsp);
                if (model.getCode().equals("0") && model.getStat().equals("1")
                        && model.getContent().getProductList() != null) {
                    // The page counters are taken from the server, not from requestPage, so the
                    // stop check above follows what the server reports.
                    currentPage = model.getContent().getProductList().getCurrentPage();
                    totalPage = model.getContent().getProductList().getTotalPage();
                    // The footer shows only when the result has more than one page.
                    if (totalPage > 1) {
                        showHideLoadMore(true);
                    } else {
                        showHideLoadMore(false);
                    }
                    // A refresh clears the old rows before appending; load-more keeps them and
                    // adds the new page after them.
                    if (addOrRefresh == 0) {
                        data.clear();
                        initData((ArrayList<MallProductListModel.ContentBean.ProductListBean.PagedataBean>) model.getContent().getProductList().getPagedata());
                    } else {
                        initData((ArrayList<MallProductListModel.ContentBean.ProductListBean.PagedataBean>) model.getContent().getProductList().getPagedata());
                    }

                    // A successful reply that leaves no rows at all switches to the empty state.
                    if (data.size() == 0) {
                        cAnyLoadState.showEmpty();
                    }
                } else {
                    // On a failed or empty reply the list is emptied and the page counter reset,
                    // so the next request starts again from page 1.
                    cAnyLoadState.showEmpty();
                    data.clear();
                    myAdapter.refresh(data);
                    currentPage = 0;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both the refresh and the load-more indicators are ended after every request,
                // whatever the outcome.
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    public void showHideLoadMore(boolean isShow) {
        // loadMore is null until onCreateView has found the footer, and the call is then skipped.
        if (loadMore == null) {
            return;
        }
        if (isShow) {
            loadMore.setVisibility(View.VISIBLE);
        } else {
            loadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Appends to the shared data list and passes that same list to the adapter, so later appends
     * extend what the adapter shows.
     */
    private void initData(ArrayList<MallProductListModel.ContentBean.ProductListBean.PagedataBean> pagedataBeans) {
        for (MallProductListModel.ContentBean.ProductListBean.PagedataBean pagedataBean : pagedataBeans) {
            data.add(pagedataBean);
        }
        myAdapter.refresh(data);
    }

    public static class MyAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private ArrayList<MallProductListModel.ContentBean.ProductListBean.PagedataBean> arrayList;
        private RequestOptions imageOptions;
        private OnAddGoodsListen onAddGoodsListen;

        public void setOnAddGoodsListen(OnAddGoodsListen onAddGoodsListen) {
            this.onAddGoodsListen = onAddGoodsListen;
        }

        private Context mcontext;

        public MyAdapter(Context rcontext,
                         ArrayList<MallProductListModel.ContentBean.ProductListBean.PagedataBean> rarrayList) {
            layoutInflater = LayoutInflater.from(rcontext);
            arrayList = rarrayList;
            imageOptions = new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.u_img);
            mcontext = rcontext;
        }

        public void refresh(ArrayList<MallProductListModel.ContentBean.ProductListBean.PagedataBean> Rarraylist) {
            arrayList = Rarraylist;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the product id string rather than the product object.
            return arrayList.get(position).getProductid();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            holderview holderview;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_mall_store_info_view, null);
                holderview = new holderview(convertView);
                convertView.setTag(holderview);
            } else {
                holderview = (holderview) convertView.getTag();
            }
            final MallProductListModel.ContentBean.ProductListBean.PagedataBean pagedataBean = arrayList.get(position);
            holderview.title.setText(pagedataBean.getProductname());
            LoadImageUtil.load(holderview.icon, pagedataBean.getProductimg(), imageOptions);
            holderview.price.setText("¥" + pagedataBean.getProductprice());
            holderview.saleprice.setText("¥" + pagedataBean.getProductsaleprice());
            // The struck-through original price is blanked when there is no discount, e.g. price
            // 10 and sale price 10 show only "¥10" as the sale price.
            if (pagedataBean.getProductsaleprice() >= pagedataBean.getProductprice()) {
                holderview.price.setText("");
            }
            // Listeners are set again on every call because recycled rows would otherwise keep the
            // product of an earlier position.
            holderview.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String productId = pagedataBean.getProductid();
                    Intent intent = new Intent();
                    intent.setClass(mcontext, MallGoodsDetailsActivity.class);
                    intent.putExtra("productid", productId);
                    mcontext.startActivity(intent);
                }
            });
            holderview.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddGoodsListen != null) {
                        onAddGoodsListen.onAddGoodsListen(v, pagedataBean);
                    }
                }
            });
            // Recycled rows keep their old flags, so they are removed first; then the
            // special-price, promotion-type and promotion-count flags are added when each applies.
            holderview.promotionFlag_layout.removeAllViews();
            if (pagedataBean.getIsSpecialPrice() == 1) {
                holderview.promotionFlag_layout.addView(CustomMallTools.promotionRemark2(mcontext, 0 + "", "特", R.drawable.border_radius_bg_turquoise));
            }
            if (pagedataBean.getPromotionType() != 0) {
                holderview.promotionFlag_layout.addView(CustomMallTools.promotionRemark2(mcontext, pagedataBean.getPromotionType() + "", null, 0));
            }
            if (pagedataBean.getPromotionNum() > 0) {
                holderview.promotionFlag_layout.addView(CustomMallTools.isEach(mcontext, pagedataBean.getPromotionNum() + "", pagedataBean.getIsEach() + ""));
            }
            return convertView;
        }

        public interface OnAddGoodsListen {
            void onAddGoodsListen(View view, MallProductListModel.ContentBean.ProductListBean.PagedataBean pagedataBean);
        }

        public class holderview {
            private View itemView;
            private ImageView icon;
            private TextView title;
            private Button add;
            private TextView price;
            private TextView saleprice;
            private LinearLayout promotionFlag_layout;

            public holderview(View view) {
                saleprice = view.findViewById(R.id.item_mall_goods_saleprice);
                price = view.findViewById(R.id.item_mall_goods_price);
                add = view.findViewById(R.id.item_mall_goods_add);
                // Each inflated row shows its add button, and the original price is drawn struck
                // through.
                add.setVisibility(View.VISIBLE);
                this.itemView = view;
                price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                title = (TextView) view.findViewById(R.id.item_mall_goods_title);
                icon = (ImageView) view.findViewById(R.id.item_mall_goods_icon);
                promotionFlag_layout = (LinearLayout) view.findViewById(R.id.item_mall_goods_promotiontype_layout);
            }
        }
    }
}
