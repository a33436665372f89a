/*
 * Shows the JD mall shopping cart as a list and tracks which items are picked for checkout or for
 * removal. It keeps a running total price and passes the chosen item ids and an address to the
 * order-submit screen. loadGroupData fetches the cart, initData resets the per-load state and
 * wires the pay and remove buttons, and checkData sets each item's enabled and selected flags for
 * the current mode. Two modes exist: normal, where items are selected to buy, and edit, where
 * items are selected to delete; changeType switches between them from the header's right title.
 * The four id sets are read and written by every handler and must stay in step with the item flags
 * the adapter draws, while prices stay as decimal strings combined through DecimalTool.
 */
package com.zalvovan.cliffordapps.jdmall.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallGoodsDetailActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallOrderSubActivity;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallShoppingCartAdapter;
import com.zalvovan.cliffordapps.jdmall.feature.JDCustomEmptyView;
import com.zalvovan.cliffordapps.jdmall.feature.JDGetDefaultLocationManager;
import com.zalvovan.cliffordapps.jdmall.feature.JDHistoryCacheNoSetManager;
import com.zalvovan.cliffordapps.jdmall.model.JDAddOrUpdateJdCartItems;
import com.zalvovan.cliffordapps.jdmall.model.JDCartItemsBean;
import com.zalvovan.cliffordapps.jdmall.model.JDSaveOrUpdateUserAddrBean;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class JDMallShoppingCartFragment extends BaseFragment {
    /**
     * Public tag string; nothing in this class reads it.
     */
    public static String TAG = "JDMallShoppingCartFragment";
    /**
     * Holds the cart rows, and the adapter displays this same list after setNewData, so adapter
     * positions index straight into it; it is replaced on every successful load.
     */
    private ArrayList<JDCartItemsBean.ContentBean.ItemListBean> itemListBeans = new ArrayList<>();
    /**
     * Addresses returned with the cart; the pay button uses the one flagged default, else the
     * first, and falls back to the location manager when this list is empty.
     */
    private ArrayList<JDCartItemsBean.ContentBean.AddrListBean> addrListBeans = new ArrayList<>();
    private RecyclerView mall_shopping_cart_rv;
    private View rvEmptyView;
    private View all_selected_btn;
    private View remove_btn;
    private TextView all_sell_price;
    private TextView toPay_btn;
    private View ll_shopping_cart_edit;
    private JDMallShoppingCartAdapter mallShoppingCartAdapter;
    private final int TYPE_NORMAL = 0;
    private final int TYPE_EDIT = 1;
    /**
     * Holds TYPE_NORMAL or TYPE_EDIT; every selection method branches on it, so it must change
     * before checkData runs.
     */
    private int default_type = TYPE_NORMAL;//默认当前的标记状态是普通状态
    /**
     * Used both as the Bundle key and as its value, so only a non-empty value matters to
     * onCreateView.
     */
    private final static String isHas_HeadView = "isHas_HeadView";
    /**
     * Running checkout total as a decimal string, reset to "0" and rebuilt through addPrice and
     * reducePrice.
     */
    private String all_price = "0";
    /**
     * Item ids marked for removal in edit mode; it is cleared on each load, on entering edit mode
     * and after a successful delete.
     */
    private Set<String> deleteSet = new HashSet<>();
    /**
     * Item ids chosen for checkout in normal mode; their comma-joined form becomes the itemIds
     * extra.
     */
    private Set<String> selectSet = new HashSet<>();
    /**
     * Out-of-stock item ids (product_state "0"); they count toward the select-all check because
     * they can never be selected.
     */
    private Set<String> noEnableSet = new HashSet<>();
    /**
     * Ids the user deliberately left unselected, taken from JDHistoryCacheNoSetManager in
     * initView; checkData keeps these unselected instead of auto-selecting them.
     */
    private Set<String> historyCacheNoSet;

    public JDMallShoppingCartFragment() {
        super();
    }

    /**
     * Creates the fragment with an empty Bundle; onCreateView calls getArguments() without a null
     * check, so instances must come from one of these factories.
     */
    public static JDMallShoppingCartFragment newInstance() {
        JDMallShoppingCartFragment fragment = new JDMallShoppingCartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the flag so onCreateView turns the header's left icon into a back button that
     * finishes the host activity.
     */
    public static JDMallShoppingCartFragment newInstanceNotHead() {
        JDMallShoppingCartFragment fragment = new JDMallShoppingCartFragment();
        Bundle args = new Bundle();
        args.putString(isHas_HeadView, isHas_HeadView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds the views and then calls initView, which needs all of them, so the lookups must
        // come first.
        View view = inflater.inflate(R.layout.fragment_jd_mall_shopping_cart, container, false);
        initHeadView(view);
        tv_title.setText("购物车");
        // A non-empty flag exists only when the fragment came from newInstanceNotHead.
        if (!TextUtils.isEmpty(getArguments().getString(isHas_HeadView))) {
            ImageView jd_head_top_left_icon = (ImageView) headView.findViewById(R.id.tv_jd_head_top_left_icon);
            jd_head_top_left_icon.setImageResource(R.drawable.icon_back_white);
            jd_head_top_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });
        }
        mall_shopping_cart_rv = (RecyclerView) view.findViewById(R.id.mall_shopping_cart_rv);
        remove_btn = view.findViewById(R.id.mall_shopping_cart_edit_all_remove);
        ll_shopping_cart_edit = view.findViewById(R.id.ll_mall_shopping_cart_edit);
        all_selected_btn = view.findViewById(R.id.mall_shopping_cart_edit_all_selected);
        all_sell_price = (TextView) view.findViewById(R.id.mall_shopping_cart_edit_all_sell_price);
        toPay_btn = (TextView) view.findViewById(R.id.mall_shopping_cart_normal_toPay);
        initView();
        return view;
    }

    @Override
    public void OnViewPageFragmentResume() {
        super.OnViewPageFragmentResume();
        changeType(TYPE_NORMAL);
        loadGroupData();
    }

    /**
     * Posts getJdCartItems; when the response reports code "0" and stat "1", it swaps in the new
     * lists, resets selection through initData, and hands the list to the adapter.
     */
    public void loadGroupData() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method", "getJdCartItems");
        $.post(params, new $.Resp<JDCartItemsBean>(JDCartItemsBean.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(JDCartItemsBean bean, String msg) {
                super.onResult(bean, msg);
                if (bean.getCode().equals("0") && bean.getStat().equals("1")) {
                    if (bean != null && bean.getStat().equals("1") && bean.getCode().equals("0")) {
                        // The empty view stays hidden from initView until the first successful
                        // load, so it does not appear before data arrives.
                        rvEmptyView.setVisibility(View.VISIBLE);
                        itemListBeans = (ArrayList<JDCartItemsBean.ContentBean.ItemListBean>) bean.getContent().getItemList();
                        addrListBeans = (ArrayList<JDCartItemsBean.ContentBean.AddrListBean>) bean.getContent().getAddrList();
                        // initData must run before setNewData so the enabled and selected flags
                        // are already set when the adapter draws the rows.
                        initData(itemListBeans);
                        mallShoppingCartAdapter.setNewData(itemListBeans);
                        mallShoppingCartAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the callback that the pay button may register on the singleton location manager
        // once this fragment's views are gone.
        JDGetDefaultLocationManager.getInstance().clearOnListener();
    }

    /**
     * Sends the ids in deleteSet as one comma-joined itemId value; on success it removes those
     * rows from the local list and prunes the other id sets instead of reloading.
     */
    public void delJdCartItems() {
        if (deleteSet.isEmpty()) {
            return;
        }

        StringBuilder sBuilder = new StringBuilder();
        // A comma follows every id and the trailing one is cut afterwards. For example, ids
        // {"7","9"} become "7,9," and then "7,9" (HashSet order, so the order is unspecified). The
        // cut needs a non-empty set, which the early return guarantees.
        for (String id : deleteSet) {
            sBuilder.append(id);
            if (sBuilder.length() > 0) {
                sBuilder.append(",");
            }
        }
        sBuilder.delete(sBuilder.length() - 1, sBuilder.length());

        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method", "delJdCartItems");
        params.addBodyParameter("itemId", sBuilder.toString());
        UseCustomProgress.startProgressDialog(mContext, "加载中...");
        $.post(params, new $.Resp<JDSaveOrUpdateUserAddrBean>(JDSaveOrUpdateUserAddrBean.class) {
            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(JDSaveOrUpdateUserAddrBean bean, String msg) {
                super.onResult(bean, msg);
                if (bean.getCode().equals("0") && bean.getStat().equals("1")) {
                    $.toast(bean.getContent());
                    // Uses an explicit Iterator so rows can be removed during the walk without a
                    // ConcurrentModificationException.
                    Iterator<JDCartItemsBean.ContentBean.ItemListBean> iterator = itemListBeans.iterator();
                    while (iterator.hasNext()) {
                        JDCartItemsBean.ContentBean.ItemListBean item = iterator.next();
                        if (deleteSet.contains(item.getItem_id())) {
                            iterator.remove();
                        }
                    }
                    // Once the cart is empty, no remembered deselections are worth keeping;
                    // otherwise only the deleted ids are forgotten.
                    if (itemListBeans.size() == 0) {
                        historyCacheNoSet.clear();
                    } else {
                        historyCacheNoSet.removeAll(deleteSet);
                    }
                    // Deleted rows can no longer be checked out, so their ids leave selectSet too.
                    selectSet.removeAll(deleteSet);
                    if (itemListBeans.size() == 0) {
                        ll_shopping_cart_edit.setVisibility(View.GONE);
                        tv_rightTitle.setVisibility(View.GONE);
                    } else {
                        ll_shopping_cart_edit.setVisibility(View.VISIBLE);
                        tv_rightTitle.setVisibility(View.VISIBLE);
                    }
                    // Cleared only after it has been used for the pruning above.
                    deleteSet.clear();
                    mallShoppingCartAdapter.notifyDataSetChanged();
                } else {
                    $.toast(bean.getErrMsg());
                }

            }
        });
    }

    /**
     * 初始化数据
     *
     * @param datas
     */
    private void initData(final ArrayList<JDCartItemsBean.ContentBean.ItemListBean> datas) {
        // Resets every per-load set and the total, except historyCacheNoSet, so remembered
        // deselections survive a reload.
        all_price = "0";
        noEnableSet.clear();
        deleteSet.clear();
        selectSet.clear();
        all_sell_price.setText("合计:¥" + all_price);

        // With no rows, both the bottom bar and the edit toggle are hidden.
        if (datas.size() == 0) {
            ll_shopping_cart_edit.setVisibility(View.GONE);
            tv_rightTitle.setVisibility(View.GONE);
        } else {
            ll_shopping_cart_edit.setVisibility(View.VISIBLE);
            tv_rightTitle.setVisibility(View.VISIBLE);
        }

        // init is true, so checkData also re-adds the price of each item it auto-selects.
        checkData(datas, true);
        // The listeners are re-created on every load; each one reads the fields at click time, so
        // it always sees the latest lists.
        toPay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectSet.size() == 0) {
                    $.toast("您还没有选择商品哦");
                } else {
                    // With no saved address, the order screen waits for the location manager's
                    // asynchronous success callback, which fills only addr_id_1 to addr_id_4 and
                    // leaves addr_id unset.
                    if (addrListBeans.size() == 0) {
                        JDGetDefaultLocationManager manager = JDGetDefaultLocationManager.getInstance();
                        manager.setOnGetSuccessOnListener(new JDGetDefaultLocationManager.OnGetSuccessOnListener() {
                            @Override
                            public void success(JDUserAddressBean.ContentBean bean) {
                                JDCartItemsBean.ContentBean.AddrListBean addrListBean = new JDCartItemsBean.ContentBean.AddrListBean();
                                addrListBean.setAddr_id_1(bean.getAddr_id_1());
                                addrListBean.setAddr_id_2(bean.getAddr_id_2());
                                addrListBean.setAddr_id_3(bean.getAddr_id_3());
                                addrListBean.setAddr_id_4(bean.getAddr_id_4());
                                toSubOrderAc(addrListBean);
                            }
                        });
                        manager.getLocationStart(null);
                    } else {
                        JDCartItemsBean.ContentBean.AddrListBean bean = null;
                        // The loop does not break, so if several addresses have is_default 1, the
                        // last one wins; if none does, the first address is used.
                        for (int i = 0; i < addrListBeans.size(); i++) {
                            if (addrListBeans.get(i).getIs_default() == 1) {
                                bean = addrListBeans.get(i);
                            }
                        }
                        if (bean == null) {
                            bean = addrListBeans.get(0);
                        }
                        toSubOrderAc(bean);
                    }
                }
            }
        });

        // Reachable only in edit mode, where remove_btn is visible.
        remove_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteSet.size() == 0) {
                    $.toast("您还没有选择商品哦");
                    return;
                }
                delJdCartItems();
            }
        });
    }

    /**
     * Starts JDMallOrderSubActivity with the selected ids joined by commas plus the address ids.
     * selectSet must not be empty or the trailing-comma cut would get a negative start; the pay
     * button checks this before calling.
     */
    public void toSubOrderAc(JDCartItemsBean.ContentBean.AddrListBean bean) {
        StringBuilder sBuilder = new StringBuilder();
        for (String id : selectSet) {
            sBuilder.append(id);
            if (sBuilder.length() > 0) {
                sBuilder.append(",");
            }
        }
        sBuilder.delete(sBuilder.length() - 1, sBuilder.length());
        Intent intent = new Intent();
        intent.putExtra("itemIds", sBuilder.toString());
        intent.putExtra("addrId", bean.getAddr_id());
        intent.putExtra("addrId1", bean.getAddr_id_1());
        intent.putExtra("addrId2", bean.getAddr_id_2());
        intent.putExtra("addrId3", bean.getAddr_id_3());
        intent.putExtra("addrId4", bean.getAddr_id_4());
        intent.setClass(mContext, JDMallOrderSubActivity.class);
        startActivity(intent);
    }

    /**
     * In normal mode, out-of-stock items become disabled, unselected and are added to noEnableSet.
     * Other in-stock items are selected unless their id is in historyCacheNoSet. Prices are summed
     * only when init is true. In edit mode every row becomes enabled and unselected.
     */
    public void checkData(ArrayList<JDCartItemsBean.ContentBean.ItemListBean> datas, boolean init) {
        if (default_type == TYPE_NORMAL) {
            if (init) {
                // Zeroed here because selected items are re-summed below; changeType calls with
                // init true without clearing selectSet, and since set adds are idempotent, each
                // selected item is still counted once.
                all_price = "0";
                all_sell_price.setText("合计:¥" + all_price);
            }
            if (selectSet.isEmpty()) {
                for (int i = 0; i < datas.size(); i++) {
                    JDCartItemsBean.ContentBean.ItemListBean bean = datas.get(i);
                    if (bean.getProduct_state().equals("0")) {//0：表示无货 1：有货
                        bean.setEnable(false);
                        bean.setSelected(false);
                        noEnableSet.add(bean.getItem_id());
                    } else {
                        bean.setEnable(true);
                        if (!historyCacheNoSet.isEmpty() && historyCacheNoSet.contains(bean.getItem_id())) {
                            bean.setSelected(false);
                        } else {
                            bean.setSelected(true);
                            selectSet.add(bean.getItem_id());
                            if (init) {
                                addPrice(bean.getSell_price(), bean.getNum());
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < datas.size(); i++) {
                    JDCartItemsBean.ContentBean.ItemListBean bean = datas.get(i);
                    if (bean.getProduct_state().equals("0")) {//0：表示无货 1：有货
                        bean.setEnable(false);
                        bean.setSelected(false);
                        noEnableSet.add(bean.getItem_id());
                    } else {
                        bean.setEnable(true);
                        if (!historyCacheNoSet.isEmpty() && historyCacheNoSet.contains(bean.getItem_id())) {
                            bean.setSelected(false);
                        } else {
                            bean.setSelected(true);
                            selectSet.add(bean.getItem_id());
                            if (init) {
                                addPrice(bean.getSell_price(), bean.getNum());
                            }
                        }
                    }
                }
            }
            // The select-all button lights when every row is either selected or out of stock. For
            // example, 5 rows with 1 out of stock and 4 selected gives 4 + 1 = 5.
            if (selectSet.size() + noEnableSet.size() == itemListBeans.size()) {
                all_selected_btn.setSelected(true);
            } else {
                all_selected_btn.setSelected(false);
            }
        } else {
            for (int i = 0; i < datas.size(); i++) {
                JDCartItemsBean.ContentBean.ItemListBean bean = datas.get(i);
                bean.setEnable(true);
                bean.setSelected(false);//编辑模式下默认不选中
            }
        }
    }

    /**
     * 点击全选/全不选按钮的回调 true:全选  false:全不选
     *
     * @param select
     */
    private void toAllSelected(boolean select) {
        // Rebuilds the normal-mode state from scratch. Select all picks every in-stock row and
        // sums its price. Deselect all records every in-stock id in historyCacheNoSet so later
        // loads keep them unselected.
        if (default_type == TYPE_NORMAL) {
            noEnableSet.clear();
            selectSet.clear();
            historyCacheNoSet.clear();
            all_price = "0";
            all_sell_price.setText("合计:¥" + all_price);
            for (int i = 0; i < itemListBeans.size(); i++) {
                JDCartItemsBean.ContentBean.ItemListBean bean = itemListBeans.get(i);
                if (bean.getProduct_state().equals("0")) {//0：表示无货 1：有货
                    bean.setEnable(false);
                    bean.setSelected(false);
                    noEnableSet.add(bean.getItem_id());
                } else {
                    bean.setSelected(select);
                    if (select) {
                        selectSet.add(bean.getItem_id());
                        addPrice(bean.getSell_price(), bean.getNum());
                    } else {
                        historyCacheNoSet.add(bean.getItem_id());
                    }
                }
            }
        } else {
            // In edit mode every row, including out-of-stock ones, goes into deleteSet on select
            // all.
            deleteSet.clear();
            for (int i = 0; i < itemListBeans.size(); i++) {
                JDCartItemsBean.ContentBean.ItemListBean bean = itemListBeans.get(i);
                bean.setEnable(true);
                bean.setSelected(select);
                if (select) {
                    deleteSet.add(bean.getItem_id());
                }
            }
        }

        all_selected_btn.setSelected(select);
    }

    /**
     * 切换单个商品的选中状态，并判断是否全选
     *
     * @param bean
     */
    private void isAllSelected(JDCartItemsBean.ContentBean.ItemListBean bean) {
        // Disabled rows are ignored in normal mode. Edit mode skips this check because checkData
        // enables every row there.
        if (default_type == TYPE_NORMAL) {
            if (!bean.getEnable()) {
                return;
            }
            // Deselecting records the id in historyCacheNoSet and subtracts price times quantity.
            // Select-all can simply be turned off, because at least one row is now unselected.
            if (bean.getSelected()) {
                bean.setSelected(false);
                selectSet.remove(bean.getItem_id());
                historyCacheNoSet.add(bean.getItem_id());
                all_selected_btn.setSelected(false);
                reducePrice(bean.getSell_price(), bean.getNum());
            } else {
                // Selecting removes the id from the remembered deselections and rechecks whether
                // every row is now selected or out of stock.
                bean.setSelected(true);
                selectSet.add(bean.getItem_id());
                historyCacheNoSet.remove(bean.getItem_id());
                addPrice(bean.getSell_price(), bean.getNum());
                if (selectSet.size() + noEnableSet.size() == itemListBeans.size()) {
                    all_selected_btn.setSelected(true);
                } else {
                    all_selected_btn.setSelected(false);
                }
            }
        } else {
            if (bean.getSelected()) {
                bean.setSelected(false);
                deleteSet.remove(bean.getItem_id());
                all_selected_btn.setSelected(false);
            } else {
                bean.setSelected(true);
                deleteSet.add(bean.getItem_id());
                // Edit mode compares against the full list, because out-of-stock rows can also be
                // marked for deletion.
                if (deleteSet.size() == itemListBeans.size()) {
                    all_selected_btn.setSelected(true);
                } else {
                    all_selected_btn.setSelected(false);
                }
            }
        }
    }

    /**
     * 改变类型
     *
     * @param default_type
     */
    private void changeType(int default_type) {
        // The parameter shadows the field, so the field is assigned explicitly in each branch,
        // before checkData reads it.
        if (default_type == TYPE_NORMAL) {
            tv_rightTitle.setText("编辑");
            toPay_btn.setVisibility(View.VISIBLE);
            all_sell_price.setVisibility(View.VISIBLE);
            remove_btn.setVisibility(View.GONE);
            this.default_type = TYPE_NORMAL;
            if (selectSet.size() + noEnableSet.size() == itemListBeans.size()) {
                all_selected_btn.setSelected(true);
            } else {
                all_selected_btn.setSelected(false);
            }
        } else {
            tv_rightTitle.setText("完成");
            toPay_btn.setVisibility(View.GONE);
            all_sell_price.setVisibility(View.INVISIBLE);
            remove_btn.setVisibility(View.VISIBLE);
            this.default_type = TYPE_EDIT;
            // Entering edit mode always starts with nothing marked for deletion; selectSet is left
            // alone, so the checkout choice returns on switching back.
            deleteSet.clear();
            all_selected_btn.setSelected(false);
        }
        // Re-applies the item flags and total for the new mode, then redraws the rows.
        checkData(itemListBeans, true);
        mallShoppingCartAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the mode toggle, list adapter, empty view, row clicks and select-all button. Its last
     * step fetches historyCacheNoSet, which checkData and the click handlers dereference, so this
     * method must run before any of them.
     */
    public void initView() {
        ll_shopping_cart_edit.setVisibility(View.GONE);
        tv_rightTitle.setVisibility(View.GONE);
        tv_rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title flips between the two modes; changeType sets its text to match.
                changeType(default_type == TYPE_NORMAL ? TYPE_EDIT : TYPE_NORMAL);
            }
        });

        mall_shopping_cart_rv.setLayoutManager(new LinearLayoutManager(mContext));
        mallShoppingCartAdapter = new JDMallShoppingCartAdapter(R.layout.item_jd_mall_shopping_cart, itemListBeans);
        // The adapter reports quantity changes here as item id, sku id and new count strings.
        mallShoppingCartAdapter.setOnClickAddListener(new JDMallShoppingCartAdapter.OnClickAddListener() {
            @Override
            public void add(String itemId, String skuId, String number) {
                addShoppingCar(itemId, skuId, number);
            }
        });
        JDCustomEmptyView emptyView = new JDCustomEmptyView(mContext);
        emptyView.setText("购物车是空的");
        emptyView.setImageResource(R.drawable.jd_shopping_carts_nodata);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mallShoppingCartAdapter.setEmptyView(emptyView);
        rvEmptyView = mallShoppingCartAdapter.getEmptyView();
        rvEmptyView.setVisibility(View.GONE);
        mallShoppingCartAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemListBeans == null) {
                    return;
                }
                // The position indexes itemListBeans directly because the adapter displays this
                // same list.
                final JDCartItemsBean.ContentBean.ItemListBean bean = itemListBeans.get(position);
                switch (view.getId()) {
                    case R.id.ll_jd_shopping_cart_item:
                        Intent intent = new Intent();
                        intent.putExtra("skuId", bean.getJd_skuid());
                        intent.setClass(mContext, JDMallGoodsDetailActivity.class);
                        startActivity(intent);
                        break;
                    // Tapping the select control toggles the row through isAllSelected and redraws
                    // all rows, since the total and the select-all state may also change.
                    case R.id.jd_shopping_cart_select:
                        if (!bean.getEnable()) {
                            return;
                        }
                        isAllSelected(bean);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        mall_shopping_cart_rv.setAdapter(mallShoppingCartAdapter);

        all_selected_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current selected state decides the action: a lit button means
                // deselect all, otherwise select all.
                toAllSelected(!all_selected_btn.isSelected());
                mallShoppingCartAdapter.notifyDataSetChanged();
            }
        });
        historyCacheNoSet = JDHistoryCacheNoSetManager.instance().getHistoryCacheNoSet();
    }

    /**
     * Adds price × num to the total. For example, price "12.5" and num "2" add 25 to a total of
     * 10, giving 35 as formatted by DecimalTool.
     */
    private void addPrice(String price, String num) {
        String c_price = DecimalTool.add(DecimalTool.multiply(price, num), all_price);
        all_price = c_price;
        all_sell_price.setText("合计:¥" + all_price);
    }

    /**
     * Subtracts price × num from the total, the inverse of addPrice, so a deselect exactly undoes
     * an earlier select of the same row.
     */
    private void reducePrice(String price, String num) {//减少价格
        String c_price = DecimalTool.multiply(price, num);
        all_price = DecimalTool.subtract(all_price, c_price);
        all_sell_price.setText("合计:¥" + all_price);
    }

    /**
     * Posts addOrUpdateJdCartItems with the new quantity; on success it reloads the whole cart,
     * which through initData resets the selection to every in-stock row not remembered as
     * deselected.
     */
    private void addShoppingCar(String itemId, String skuId, String num) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method", "addOrUpdateJdCartItems");
        params.addBodyParameter("itemId", itemId);
        params.addBodyParameter("skuId", skuId);
        params.addBodyParameter("num", num);
        $.post(params, new $.Resp<JDAddOrUpdateJdCartItems>(JDAddOrUpdateJdCartItems.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(JDAddOrUpdateJdCartItems bean, String msg) {
                super.onResult(bean, msg);
                if (bean.getCode().equals("0") && bean.getStat().equals("1")) {
                    loadGroupData();
                } else {
                    $.toast(bean.getErrMsg());
                }
            }
        });
    }
}
