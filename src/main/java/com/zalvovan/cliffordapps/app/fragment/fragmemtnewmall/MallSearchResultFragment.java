/*
 * Shows mall search results as a pull-to-refresh list in which each store header is followed by up
 * to three of its products and an expandable footer row that holds the rest. onActivityCreated
 * reads the search key and type id from the arguments and starts an auto-refresh. The refresh
 * handler calls cAnyLoadState.reload, which runs searchData from page one, while the load-more
 * handler runs searchData for the next page. searchData builds the request from the shared fields
 * searchkey, typeId, sortType, filterBean and currentPage, and its callback flattens the returned
 * stores into data through initData for MallSearchAdapter to show. The tab view changes sortType
 * or filterBean and starts the refresh again.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallGoodsDetailsActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallStoreMainActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallFifterModel;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallSearchModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.AnyLoadState;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CAnyLoadState;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CTabView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

public class MallSearchResultFragment extends Fragment {
    private CTabView cTabView;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView recyclerView;
    private MallSearchAdapter mallSearchAdapter;
    private Context context;
    /**
     * Handle of the request in flight. searchData cancels it before it stores a new one, and a tab
     * click during an auto-refresh also cancels it.
     */
    private Callback.Cancelable cancelable;
    /**
     * First child of the pull layout's load-more footer. It stays hidden until a response reports
     * more than one page.
     */
    private LinearLayout loadMore;
    /**
     * Flat list of mixed rows: store headers, product beans and LoadMoreData footers. After the
     * first refresh the adapter holds this same list, so its expand and collapse edits change it
     * directly.
     */
    private ArrayList data;
    private CAnyLoadState cAnyLoadState;


    /**
     * Page count from the last successful response. searchData compares it with currentPage to
     * stop paging.
     */
    private int totalPage;
    private String typeId = "";
    private String searchkey;
    /**
     * Sort value from the tab view, sent as sortType. It is "0" until a tab is clicked.
     */
    private String sortType="0";
    /**
     * Last page requested or confirmed; 0 means nothing is loaded. It is incremented before each
     * request, overwritten by the server's value on success and stepped back on error.
     */
    private int currentPage=0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached as the context for the adapter, the layout manager and the footer
        // spacer built in onCreateView.
        context = getActivity();
    }

    public static MallSearchResultFragment newInstance() {
        return new MallSearchResultFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentall = inflater.inflate(R.layout.fragment_mall_search_result, null);
        // The adapter starts on a separate empty list and only switches to data when refresh is
        // called.
        data = new ArrayList();

        recyclerView = contentall.findViewById(R.id.item_mall_search_recycler_view);
        mallSearchAdapter = new MallSearchAdapter(context, new ArrayList());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerAdapterWithHF recyclerAdapterWithHF = new RecyclerAdapterWithHF(mallSearchAdapter);
        View footView = new View(context);
        // A blank 10dp footer view leaves spacing under the last row.
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(10)));
        recyclerAdapterWithHF.addFooter(footView);
        recyclerView.setAdapter(recyclerAdapterWithHF);

        cTabView = contentall.findViewById(R.id.item_mall_search_recycler_ctabView);
        cTabView.setData("综合排序", "热度", "销量");
        cTabView.setOnClickTabItem(new CTabView.OnClickTabItem() {
            @Override
            public boolean onClickTabItem(String sort) {
                if (mPtrFrame.isAutoRefresh()) {
                    if (cancelable != null)
                        cancelable.cancel();
                    mPtrFrame.refreshComplete();
                } else {
                    cTabView.clearFilter();
                    filterBean =null;
                    sortType = sort;
                    mPtrFrame.autoRefresh();
                    return true;
                }
                return false;
            }

            @Override
            public void onClickFilter(MallFifterModel.ContentBean.FilterModLBeanListBean filterBean) {
                MallSearchResultFragment.this.filterBean = filterBean;
                mPtrFrame.autoRefresh();
            }
        });

        mPtrFrame = contentall.findViewById(R.id.item_mall_search_mPullRefreshView);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setPullToRefresh(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull-down check uses recyclerView rather than the content view passed in, so
                // a refresh can only begin when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a 100 ms delay, reload restarts the search from page one through the
                // CAnyLoadState subclass built below.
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
                // Mode 1 appends the next page to data instead of replacing it.
                searchData(searchkey,1, typeId);
            }
        });
        // Casts the pull layout's footer and its first child to LinearLayout so the "more"
        // indicator can be shown or hidden.
        loadMore = (LinearLayout) ((LinearLayout) mPtrFrame.recyclerViewHandler.mFooter).getChildAt(0);
        showHideLoadMore(false);

        // reload is overridden so that every reload, including the one from the refresh handler,
        // runs searchData in mode 0 after the base behaviour.
        cAnyLoadState = new CAnyLoadState(mPtrFrame) {
            @Override
            public void reload() {
                super.reload();
                searchData(searchkey,0, typeId);
            }
        };
        cAnyLoadState.setEmptyImage("暂时没有找到相关商品/商家", R.drawable.no_data);
        // Each new view starts unfiltered.
        cTabView.clearFilter();
        filterBean =null;
        return contentall;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Posting to the main thread's queue defers the argument read and auto-refresh until the
        // current lifecycle callback returns. The arguments must carry "searchValue" and "typeid".
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                searchkey = getArguments().getString("searchValue");
                typeId = getArguments().getString("typeid");
                data.clear();
                mallSearchAdapter.refresh(data);
                showHideLoadMore(false);
                mPtrFrame.autoRefresh();
            }
        });
    }

    /**
     * addOrRefresh 0 resets to page one and replaces the list; any other value fetches the next
     * page and appends it. Example: after a refresh currentPage becomes 0, the end-of-pages guard
     * is skipped, the counter rises to 1 and pageNo "1" is sent.
     */
    private void searchData(String searchKey,int addOrRefresh, String searchTypeId) {
        // With neither a keyword nor a type there is nothing to search, so both indicators are
        // ended and no request is made.
        if (TextUtils.isEmpty(searchKey)&&TextUtils.isEmpty(searchTypeId)){
            mPtrFrame.refreshComplete();
            mPtrFrame.loadMoreComplete(true);
            return;
        }


        if (addOrRefresh==0){
            currentPage = 0;
        }
        // Example: totalPage 3 and currentPage 3 means the last page is already shown, so
        // load-more ends without a request.
        if (currentPage!=0 && currentPage==totalPage){
            mPtrFrame.loadMoreComplete(false);
            return;
        }



        currentPage++;
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appSearchMallOrProduct");
        params.addBodyParameter("mallId", "");
        params.addBodyParameter("searchType", "0");
        params.addBodyParameter("typeId", searchTypeId);
        // For "0" the keyword is searched. For "-1" the keyword is searched with searchType
        // overwritten to "1" and typeId to "0". Any other type id browses that type with empty
        // search content.
        if(searchTypeId.equals("0")){
            params.addBodyParameter("searchContent", searchKey);
        }else if(searchTypeId.equals("-1")){
            params.addBodyParameter("searchContent", searchKey);
            params.setBodyParameter("searchType","1");
            params.setBodyParameter("typeId","0");
        }else {
            params.addBodyParameter("searchContent", "");
        }

        // The remaining filters are sent as "0", with 20 rows per page.
        params.addBodyParameter("sortType", this.sortType);
        params.addBodyParameter("deliveryMode", "0");
        params.addBodyParameter("promotionType", "0");
        params.addBodyParameter("isNewStore", "0");
        params.addBodyParameter("supportInvoice", "0");
        params.addBodyParameter("pageNo", currentPage + "");
        params.addBodyParameter("pageSize", "20");

        if(filterBean !=null){
            // The filter overwrites whichever body parameter its type names with its order type.
            // It runs after the defaults, so its value wins.
            params.setBodyParameter(filterBean.getType(), filterBean.getOrderType());
        }




        if (cancelable != null) {
            cancelable.cancel();
        }

        // Only the newest handle is kept, so a later tab click or call to searchData cancels this
        // request.
        cancelable = $.get(params, new $.Resp<MallSearchModel>(MallSearchModel.class) {
            @Override
            public void onResult(MallSearchModel model, String msg) {
                super.onResult(model, msg);
                // Success needs code "0", stat "1" and non-null page data. The server's page
                // numbers then replace the local counter.
                if (model.getCode().equals("0") && model.getStat().equals("1")&&model.getContent().getPagedata()!=null) {
                    currentPage = model.getContent().getCurrentPage();
                    totalPage = model.getContent().getTotalPage();


                    if (totalPage>1){
                        showHideLoadMore(true);
                    }else {
                        showHideLoadMore(false);
                    }

                    // Both branches append through initData; a refresh clears data first.
                    if (addOrRefresh == 0) {
                        data.clear();
                        initData((ArrayList) model.getContent().getPagedata());
                    } else {
                        initData((ArrayList) model.getContent().getPagedata());
                    }
                    // An empty list after a successful response shows the empty state, which
                    // covers a first page with no stores.
                    if (data.size() == 0) {
                        cAnyLoadState.showEmpty();
                    }
                } else {
                    // Any failed response empties the list, shows the empty state and resets
                    // paging, so the next load-more starts again from page one.
                    cAnyLoadState.showEmpty();
                    data.clear();
                    mallSearchAdapter.refresh(data);
                    currentPage = 0;
                }
            }

            @Override
            public void onFinished() {
                // Called after both result and error, so the refresh and load-more indicators are
                // ended on every path.
                super.onFinished();
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(true);
            }

            @Override
            public void setAnyLoadState(AnyLoadState state) {
                // The state passed in is ignored; the base class always gets this fragment's
                // CAnyLoadState.
                super.setAnyLoadState(cAnyLoadState);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Steps back the increment made before the request, so a retry asks for the same
                // page. It never goes below 0.
                if (currentPage > 0) {
                    currentPage--;
                }
            }
        });
    }


    public void showHideLoadMore(boolean status) {
        // Returns quietly if the footer child has not been looked up yet.
        if (loadMore == null) {
            return;
        }
        if (status) {
            loadMore.setVisibility(View.VISIBLE);
        } else {
            loadMore.setVisibility(View.GONE);
        }
    }

    // Each store shows its first three products; the rest are collected behind an expandable footer.
    private void initData(ArrayList<MallSearchModel.ContentBean.PagedataBean> infos) {
        // Example: a store with 5 products adds a header, 3 product rows and one LoadMoreData
        // holding 2. A store with 2 products adds a header and 2 rows and no footer. A store with
        // a null product list adds only its header.
        for (MallSearchModel.ContentBean.PagedataBean bean : infos) {
            MallSearchModel.ContentBean.PagedataBean.MallInfoData mallInfoData = new MallSearchModel.ContentBean.PagedataBean.MallInfoData();
            mallInfoData.setData(bean);
            data.add(mallInfoData);

            MallSearchModel.ContentBean.PagedataBean.LoadMoreData loadMoreData = new MallSearchModel.ContentBean.PagedataBean.LoadMoreData();
            for (int childIndex = 0; bean.getProductList() != null && childIndex < bean.getProductList().size(); childIndex++) {
                if (childIndex < 3) {
                    data.add(bean.getProductList().get(childIndex));
                } else {
                    loadMoreData.addProductListBean(bean.getProductList().get(childIndex));
                }
            }

            if (loadMoreData.getData().size() > 0) {
                data.add(loadMoreData);
            }
        }

        // After this call the adapter holds the same data list, not a copy.
        mallSearchAdapter.refresh(data);
    }


    /**
     * Null means no filter. It is cleared when the view is created and when a sort tab is clicked.
     */
    private MallFifterModel.ContentBean.FilterModLBeanListBean filterBean;

    /**
     * Binds the flat list from initData, choosing a row layout by the class of each item. Footer
     * rows expand and collapse a store's hidden products in place.
     */
    public class MallSearchAdapter extends RecyclerView.Adapter {
        private Context mcontext;
        private ArrayList infoArr;
        private LayoutInflater layoutInflater;

        /**
         * View type codes returned by getItemViewType and checked in onCreateViewHolder.
         */
        private int HEAD = 0;
        private int CELL = 1;
        private int FOOT = 2;

        private RequestOptions imageOptions;


        public MallSearchAdapter(Context mcontext, ArrayList arrayList) {
            this.infoArr = arrayList;
            this.mcontext = mcontext;
            layoutInflater = LayoutInflater.from(mcontext);
            imageOptions = new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.u_img);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than HEAD or CELL gets the load-more layout.
            if (viewType == HEAD) {
                return new HolderViewHead(layoutInflater.inflate(R.layout.item_mall_search_head, null));
            } else if (viewType == CELL) {
                return new HolderViewCell(layoutInflater.inflate(R.layout.item_mall_search_cell, null));
            } else {
                return new HolderViewFoot(layoutInflater.inflate(R.layout.item_mall_search_loadmore, null));
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // getItemViewType chose the holder from this same item's class, so each cast below
            // matches its holder.
            Object object = infoArr.get(position);
            if (holder instanceof HolderViewHead) {
                final MallSearchModel.ContentBean.PagedataBean.MallInfoData mallInfoData = (MallSearchModel.ContentBean.PagedataBean.MallInfoData) object;
                HolderViewHead holderViewHead = (HolderViewHead) holder;
                LoadImageUtil.load(holderViewHead.mallIcon, mallInfoData.getMallimgurl(), imageOptions);
                if (mallInfoData.getIsnewstore() == 1) {
                    holderViewHead.isnewstore.setVisibility(View.VISIBLE);
                } else {
                    holderViewHead.isnewstore.setVisibility(View.GONE);
                }

                holderViewHead.mallName.setText(mallInfoData.getMallname());
                holderViewHead.deliveryMode.setText(mallInfoData.getDeliverymode());
                // Opens the store page with the store id passed as a string extra "mallid".
                holderViewHead.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("mallid", "" + mallInfoData.getMallid());
                        intent.setClass(mcontext, MallStoreMainActivity.class);
                        startActivity(intent);
                    }
                });

                // Holders are reused, so old promotion views are removed first to keep them from
                // piling up across binds.
                holderViewHead.promotionLayout.removeAllViews();
                // Adds one generated view per promotion, built from its type and remark.
                for (MallSearchModel.ContentBean.PagedataBean.PromotionBean.PromotionListBean promotionListBean : mallInfoData.getPromotion().getPromotionList()) {
                    holderViewHead.promotionLayout.addView(CustomMallTools.promotionRemark3(mcontext, promotionListBean.getPromotionType() + "", null, 0, promotionListBean.getPromotionRemark(), 0));
                }
            } else if (holder instanceof HolderViewCell) {
                final MallSearchModel.ContentBean.PagedataBean.ProductListBean productListBean = (MallSearchModel.ContentBean.PagedataBean.ProductListBean) object;
                HolderViewCell holderViewCell = (HolderViewCell) holder;
                LoadImageUtil.load(holderViewCell.goodsIcon, productListBean.getProductimg(), imageOptions);

                holderViewCell.goodsName.setText(productListBean.getProductname());
                holderViewCell.goodsSale.setText("¥" + productListBean.getProductsaleprice());
                holderViewCell.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Opens product details with the product id passed as a string extra
                        // "productid".
                        intent.putExtra("productid", "" + productListBean.getProductid());
                        intent.setClass(mcontext, MallGoodsDetailsActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (holder instanceof HolderViewFoot) {
                final MallSearchModel.ContentBean.PagedataBean.LoadMoreData loadMoreData = (MallSearchModel.ContentBean.PagedataBean.LoadMoreData) object;
                final HolderViewFoot holderViewFoot = (HolderViewFoot) holder;

                // Type 0 is collapsed and shows the hidden count with a down icon. Type 1 is
                // expanded and shows an up icon.
                if (loadMoreData.getType() == 0) {
                    holderViewFoot.loadMore_text.setText("查看更多(" + loadMoreData.getCount() + ")");
                    holderViewFoot.loadMore_icon.setBackgroundResource(R.drawable.down);
                } else {
                    holderViewFoot.loadMore_text.setText("收起");
                    holderViewFoot.loadMore_icon.setBackgroundResource(R.drawable.up);
                }

                holderViewFoot.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreData.getType() == 0) {
                            // Expand inserts the hidden products at the footer's position, which
                            // pushes the footer below them. Example: header at 0, products at 1 to
                            // 3, footer at 4 with 2 hidden; the products land at 4 and 5 and the
                            // footer moves to 6.
                            infoArr.addAll(holderViewFoot.getAdapterPosition(), loadMoreData.getData());
                            notifyItemRangeInserted(holderViewFoot.getAdapterPosition(), loadMoreData.getCount());
                            loadMoreData.setType(1);
                            notifyItemRangeChanged(holderViewFoot.getAdapterPosition(), loadMoreData.getCount() + 1);
                        } else {
                            loadMoreData.setType(0);
                            // Collapse removes the hidden products by equality and counts back
                            // from the footer. Example: footer at 6 with 2 hidden gives position
                            // 4, so rows 4 and 5 are removed.
                            infoArr.removeAll(loadMoreData.getData());
                            int position = holderViewFoot.getAdapterPosition() - loadMoreData.getCount();
                            notifyItemRangeRemoved(position, loadMoreData.getCount());
                            notifyItemRangeChanged(position, loadMoreData.getCount() + 1);
                        }
                    }
                });
            }
            System.out.println("");
        }

        /**
         * Swaps in the given list by reference and rebinds every row.
         */
        public void refresh(ArrayList list) {
            this.infoArr = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return infoArr.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Store info is a header and a product bean is a cell. Everything else, in practice
            // the LoadMoreData rows from initData, is treated as a footer.
            if (infoArr.get(position) instanceof MallSearchModel.ContentBean.PagedataBean.MallInfoData) {
                return HEAD;
            } else if (infoArr.get(position) instanceof MallSearchModel.ContentBean.PagedataBean.ProductListBean) {
                return CELL;
            } else {
                return FOOT;
            }
        }

        /**
         * Caches the product image, name and price views found once when the row is created.
         */
        public class HolderViewCell extends RecyclerView.ViewHolder {
            private View itemView;

            private ImageView goodsIcon;
            private TextView goodsName;
            private TextView goodsSale;


            public HolderViewCell(View itemView) {
                super(itemView);
                goodsIcon = itemView.findViewById(R.id.item_mall_search_cell_icon);
                goodsName = itemView.findViewById(R.id.item_mall_search_cell_name);
                goodsSale = itemView.findViewById(R.id.item_mall_search_cell_price);
                this.itemView = itemView;
            }
        }

        /**
         * Caches the store row's views, including the container that onBindViewHolder refills with
         * promotions.
         */
        public class HolderViewHead extends RecyclerView.ViewHolder {
            private View itemView;

            private TextView isnewstore;
            private ImageView mallIcon;
            private TextView mallName;
            private TextView deliveryMode;
            private LinearLayout promotionLayout;

            public HolderViewHead(View itemView) {
                super(itemView);
                isnewstore = itemView.findViewById(R.id.item_mall_search_head_isnewstore);
                mallIcon = itemView.findViewById(R.id.item_mall_search_head_icon);
                mallName = itemView.findViewById(R.id.item_mall_search_head_name);
                deliveryMode = itemView.findViewById(R.id.item_mall_search_head_deliveryMode);
                promotionLayout = itemView.findViewById(R.id.item_mall_search_head_promotionLayout);

                this.itemView = itemView;
            }
        }

        /**
         * Caches the label and arrow icon that onBindViewHolder switches between the collapsed and
         * expanded states.
         */
        public class HolderViewFoot extends RecyclerView.ViewHolder {
            private View itemView;
            private TextView loadMore_text;
            private ImageView loadMore_icon;

            public HolderViewFoot(View itemView) {
                super(itemView);
                this.itemView = itemView;
                loadMore_text = itemView.findViewById(R.id.mall_search_loadmore_text);
                loadMore_icon = itemView.findViewById(R.id.mall_search_loadmore_icon);

            }
        }

    }
}
