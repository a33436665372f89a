/*
 * Shows a bottom dialog where the user picks one sale value per product dimension, resolves the
 * picks to one SKU id, loads that SKU's price and stock, then adds it to the cart or starts
 * checkout. setDataSKu or setNewSkuid rebuilds the flat header-and-value list from the dimension
 * beans, then a single-thread executor pre-selects every value whose SKU ids contain the current
 * id. Taps on values go through add or delete, which enable or disable values in other dimensions
 * by intersecting SKU id sets. When every dimension has a pick, UpdateGoodsInfo intersects the
 * sets to get the SKU id and loadData requests its detail. setLocationBean has to run before
 * loadData or toPay, because both read the address ids from it.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallOrderSubActivity;
import com.zalvovan.cliffordapps.jdmall.model.JDAddOrUpdateJdCartItems;
import com.zalvovan.cliffordapps.jdmall.model.JDProductDetailBean;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;
import com.zalvovan.cliffordapps.jdmall.util.ScreenUtils;
import com.zalvovan.cliffordapps.jdmall.widget.YZDialog;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.common.Callback;

/**
 * Owns one dialog and its views for its whole life. Each setDataSKu or setNewSkuid call replaces
 * the selection state shown in that same dialog.
 */
public class JDSKuBoard {
    private Context mContext;
    private JDUserAddressBean.ContentBean locationBean;
    private JDCounterView jdCounterView;
    private OnFinishedListener onFinishedListener;
    private YZDialog dialog;
    private LayoutInflater layoutInflater;
    private ImageView iv_product_image;
    private View sku_view, btn_close, to_pay, add_shopping_cart;
    private LinearLayout ll_tags;
    private TextView tv_jd_skuid, tv_sell_price;
    private RecyclerView reSku_flow_rv;
    private SkuAdapter skuAdapter;
    /**
     * Id of the SKU currently shown, and the one sent by the pay and cart buttons. It starts
     * empty, and setDataSKu and setNewSkuid return early when given this same id, so repeated
     * calls keep the user's picks. UpdateGoodsInfo overwrites it once a full selection resolves to
     * a SKU.
     */
    private String default_skuid = "";

    /**
     * Dimension index to dimension sale name, used only to name the missing dimension in
     * isSelectedAll's toast.
     */
    private HashMap<Integer, String> titleMap = new HashMap<>();
    /**
     * Has one key per dimension index (0 to n-1) after UpdateData, with the picked CELL section as
     * the value or null while that dimension has no pick. isSelectedAll, UpdateGoodsInfo and
     * getSelectedSkuInfoStr treat a null value as "not yet chosen".
     */
    private HashMap<Integer, SkuSection> selectedAndDefaultMap = new HashMap<>();
    /**
     * One worker thread, so pre-selection tasks run one at a time in the order they were
     * submitted, off the UI thread.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Rows the adapter shows, in order: each dimension's HEAD row followed by its CELL rows. The
     * adapter is built on this same list, so clearing or filling it and then notifying the adapter
     * changes what is shown.
     */
    private ArrayList<SkuSection> SkuSectionArr;
    private List<JDProductDetailBean.ContentBean.DimInfoBean> listDimInfoBeans;
    /**
     * Handle of the detail request in flight. loadData cancels it before sending a newer one.
     */
    private Callback.Cancelable getProductDetailCallback;

    /**
     * mContext is later cast to Activity for runOnUiThread, so it needs to be an Activity.
     */
    public JDSKuBoard(Context mContext) {
        this.dialog = new YZDialog(mContext);
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
        sku_view = layoutInflater.inflate(R.layout.item_jd_sku_dialog, null);
        dialog.setContentView(sku_view);
        dialog.setGravity(Gravity.BOTTOM);
        // Dialog height is two thirds of the screen, using integer division first: for example, a
        // height of 2000 gives 2000/3 = 666, then ×2 = 1332.
        dialog.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() / 3 * 2);
        initView();
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }

    private void initView() {
        iv_product_image = (ImageView) sku_view.findViewById(R.id.iv_jd_sku_icon);
        btn_close = sku_view.findViewById(R.id.tv_jd_sku_close);
        tv_jd_skuid = (TextView) sku_view.findViewById(R.id.tv_jd_sku_product_skuid);
        tv_sell_price = (TextView) sku_view.findViewById(R.id.tv_jd_sku_sell_price);
        ll_tags = (LinearLayout) sku_view.findViewById(R.id.ll_jd_sku);
        add_shopping_cart = sku_view.findViewById(R.id.btn_jd_sku_add_shopping_cart);
        to_pay = sku_view.findViewById(R.id.btn_jd_sku_topay);
        reSku_flow_rv = (RecyclerView) sku_view.findViewById(R.id.sku_flow_rv);
        jdCounterView = (JDCounterView) sku_view.findViewById(R.id.sku_flow_counter);
        // The quantity starts at 1 and is read back when paying, adding to the cart and building
        // SkuInfoBean.
        jdCounterView.setNumber(1);
        jdCounterView.setOnAddOrReduceListen(new JDCounterView.OnAddOrReduceListen() {
            @Override
            public void onAddOrReduceListen(int isDJ, int newNum) {
                // The counter only shows the new number, and the listener only hears of it, when a
                // listener is set.
                if (onFinishedListener!=null) {
                    jdCounterView.setNumber(newNum);
                    onFinishedListener.updateNum(newNum + "");
                }

            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked first. isSelectedAll then toasts the first dimension still
                // unpicked and blocks checkout.
                if (!$.isLogin()) {
                    $.toLogin(mContext);
                    return;
                }
                if (isSelectedAll()) {
                    // default_skuid is the SKU that UpdateGoodsInfo resolved from the full
                    // selection, or the id passed in if the user has not changed anything.
                    toPay(jdCounterView.getNumber() + "", default_skuid);
                }
            }
        });
        add_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!$.isLogin()) {
                    $.toLogin(mContext);
                    return;
                }
                if (isSelectedAll()) {
                    addShoppingCar();
                }
            }
        });

        // Values flow left to right and wrap onto new lines. The adapter gives header rows
        // flexGrow 1, so a header stretches over the rest of its line.
        FlexboxLayoutManager jdManager = new FlexboxLayoutManager(mContext);
        jdManager.setFlexWrap(FlexWrap.WRAP);
        jdManager.setFlexDirection(FlexDirection.ROW);
        jdManager.setAlignItems(AlignItems.STRETCH);
        jdManager.setJustifyContent(JustifyContent.FLEX_START);
        reSku_flow_rv.setLayoutManager(jdManager);
        SkuSectionArr = new ArrayList<SkuSection>();
        skuAdapter = new SkuAdapter(SkuSectionArr);
        skuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes SkuSectionArr directly, because it is the adapter's own data
                // list. Taps on header rows are ignored.
                SkuSection selectedSkuSection = SkuSectionArr.get(position);
                if (selectedSkuSection.itemType != SkuSection.CELL) {
                    return;
                }
                JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean selectedSaleAttribute = (JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean) selectedSkuSection.data;
                // Disabled values ignore taps. Tapping the picked value unpicks it through delete.
                // Tapping another value in the same dimension only clears the old value's flag:
                // add then overwrites that dimension's entry and re-checks every value it had
                // locked.
                if (selectedSkuSection.itemType == SkuSection.CELL && selectedSaleAttribute.isEnable()) {
                    if (selectedSaleAttribute.isSelect()) {
                        selectedSaleAttribute.setSelect(false);
                        delete(selectedSkuSection);
                    } else {
                        // 设置选中状态
                        selectedSaleAttribute.setSelect(true);
                        // 首先是判断当前的dimension是否有选中的aaModel
                        if (selectedAndDefaultMap.get(selectedSaleAttribute.getIn_index()) != null) {
                            // 取消同一维度中之前选中的项
                            ((JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean) selectedAndDefaultMap.get(selectedSaleAttribute.getIn_index()).data).setSelect(false);
                        }
                        // 选中了当前元素调用add方法
                        add(selectedSkuSection);
                    }
                    // Acts only when every dimension has a pick. The adapter is then redrawn so
                    // the select, enable and strike-through states follow the model.
                    UpdateGoodsInfo();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        reSku_flow_rv.setAdapter(skuAdapter);
    }

    public void setLocationBean(JDUserAddressBean.ContentBean locationBean) {
        this.locationBean = locationBean;
    }

    /**
     * Does nothing when given the current id. A null dims becomes an empty list, which means no
     * rows, an empty selection map and isSelectedAll returning true. After rebuilding,
     * setDefault_skuid pre-selects the values of skuId and reports the result to the listener.
     */
    public void setDataSKu(String image, String sellPrice, String skuId, List<JDProductDetailBean.ContentBean.DimInfoBean> dims) {
        if (default_skuid.equals(skuId)) {
            return;
        }

        if (dims == null) {
            dims = new ArrayList<>();
        }
        this.listDimInfoBeans = dims;
        titleMap.clear();
        selectedAndDefaultMap.clear();
        SkuSectionArr.clear();
        default_skuid = skuId;

        LoadImageUtil.load(iv_product_image, image);
        tv_jd_skuid.setText("商品编号：" + skuId);
        // The currency sign goes into the builder, and JDDataServer.JDMallSpannable combines it
        // with the price text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("¥");
        tv_sell_price.setText(JDDataServer.JDMallSpannable(builder, sellPrice));
        UpdateData();
        setDefault_skuid(image, sellPrice, skuId);
    }

    /**
     * Same as setDataSKu, but it reuses listDimInfoBeans from an earlier setDataSKu call, so that
     * call has to come first. It re-selects through setNew_skuid, which does not call the
     * listener's result.
     */
    public void setNewSkuid(SkuInfoBean newskuInfo) {
        if (newskuInfo.getSkuid().equals(default_skuid)) {
            return;
        }

        titleMap.clear();
        selectedAndDefaultMap.clear();
        SkuSectionArr.clear();
        default_skuid = newskuInfo.skuid;

        LoadImageUtil.load(iv_product_image, newskuInfo.getProductImage());
        tv_jd_skuid.setText("商品编号：" + newskuInfo.getSkuid());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("￥");
        tv_sell_price.setText(JDDataServer.JDMallSpannable(builder, newskuInfo.productPrice));
        UpdateData();

        setNew_skuid(newskuInfo.productImage, newskuInfo.productPrice, newskuInfo.skuid);
        skuAdapter.notifyDataSetChanged();
    }

    /**
     * Worker task: flags and adds every CELL whose SKU ids contain default_skuid, so the other
     * dimensions lock as if the user had tapped those values. The adapter is then redrawn on the
     * UI thread.
     */
    private void setNew_skuid(final String image, final String sellPrice, final String skuId) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < SkuSectionArr.size(); i++) {
                    SkuSection skuSection = SkuSectionArr.get(i);
                    if (skuSection.itemType == SkuSection.CELL) {
                        JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean saleAttribute02;
                        saleAttribute02 = (JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean) skuSection.data;
                        // Example: if SKU 100 is listed under Red and under 128G, both are flagged
                        // and each fills its own dimension's map entry.
                        if (saleAttribute02.getSkuIds().contains(default_skuid)) {
                            saleAttribute02.setSelect(true);
                            add(skuSection);
                        }
                    }
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        skuAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Same pre-selection as setNew_skuid. After that it builds the summary string on the worker
     * thread and passes the given image, price and id to the listener on the UI thread, with the
     * current quantity.
     */
    private void setDefault_skuid(final String image, final String sellPrice, final String skuId) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < SkuSectionArr.size(); i++) {
                    SkuSection skuSection = SkuSectionArr.get(i);
                    if (skuSection.itemType == SkuSection.CELL) {
                        JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean saleAttribute02;
                        saleAttribute02 = (JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean) skuSection.data;
                        if (saleAttribute02.getSkuIds().contains(default_skuid)) {
                            saleAttribute02.setSelect(true);
                            add(skuSection);
                        }
                    }
                }

                // Built after every matching value has been added, so the summary covers them all.
                // The fixed unselected text is returned if any dimension found no match.
                final String skuInfo = getSelectedSkuInfoStr();

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        skuAdapter.notifyDataSetChanged();
                        if (onFinishedListener != null) {
                            SkuInfoBean info = new SkuInfoBean();
                            info.setProductImage(image);
                            info.setProductPrice(sellPrice);
                            info.setSkuid(skuId);
                            info.setNum(jdCounterView.getNumber() + "");
                            info.setSkuIdnfo(skuInfo);
                            onFinishedListener.result(info);
                        }
                    }
                });
            }
        });
    }


    /**
     * Rebuilds the rows and maps from listDimInfoBeans. Each value is tagged with its dimension
     * index, then unselected and unlocked (-1). Example: [Color: Red, Blue] and [Size: S, M] give
     * rows H(Color), Red, Blue, H(Size), S, M and the map {0: null, 1: null}.
     */
    private void UpdateData() {
        for (int i = 0; i < listDimInfoBeans.size(); i++) {
            JDProductDetailBean.ContentBean.DimInfoBean skuDimension = listDimInfoBeans.get(i);
            SkuSection skuSection = new SkuSection<String>(SkuSection.HEAD, skuDimension.getSaleName(), true);
            titleMap.put(i, skuDimension.getSaleName());
            SkuSectionArr.add(skuSection);
            // A null entry for every dimension is what makes isSelectedAll report it as unpicked.
            selectedAndDefaultMap.put(i, null);
            for (int j = 0; j < skuDimension.getSaleAttrList().size(); j++) {
                JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean saleAttribute = skuDimension.getSaleAttrList().get(j);
                SkuSection skuSection1 = new SkuSection<JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean>(SkuSection.CELL, saleAttribute);
                saleAttribute.setIn_index(i);
                saleAttribute.setSelect(false);
                saleAttribute.setLock_index(-1);
                SkuSectionArr.add(skuSection1);
            }
        }
    }

    /**
     * Stops at the first null entry in HashMap key order, toasts that dimension's name and returns
     * false. Returns true when every entry is set, or when there are no dimensions.
     */
    public boolean isSelectedAll() {
        Iterator iterator = selectedAndDefaultMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            if (selectedAndDefaultMap.get(key) == null) {
                $.toast("请选择" + titleMap.get(key));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns early unless every dimension has a pick. It then intersects the picked values' SKU
     * id sets: Red {1,2,3} and M {2,3,5} give {2,3}, plus the summary "Red;M". When more than one
     * id remains, the first in HashSet order is used. An empty intersection changes nothing.
     */
    private void UpdateGoodsInfo() {
        Iterator iterator = selectedAndDefaultMap.values().iterator();
        while (iterator.hasNext()) {
            SkuSection skuSection = (SkuSection) iterator.next();
            if (skuSection == null) {
                return;
            }
        }

        final HashSet<String> hashSet = new HashSet<String>();
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < listDimInfoBeans.size(); i++) {
            SkuSection skuSection = selectedAndDefaultMap.get(i);
            JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean selectedSaleAttribute = (JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean) skuSection.data;
            sb.append(selectedSaleAttribute.getSaleValue());
            sb.append(";");
            if (i == 0) {
                hashSet.addAll(new HashSet<String>(selectedSaleAttribute.getSkuIds()));
            } else {
                hashSet.retainAll(new HashSet<String>(selectedSaleAttribute.getSkuIds()));
            }
        }
        // With no dimensions the builder is empty, so the trailing-separator removal is guarded.
        if (listDimInfoBeans.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // The empty string marks "no SKU matched" and is filtered out below, so default_skuid is
        // kept.
        final String finalNewSkuid = hashSet.isEmpty() ? "" : hashSet.iterator().next();
        final String finalResult = sb.toString();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(finalNewSkuid)) {
                    default_skuid = finalNewSkuid;
                    // Sets the new id before loading, so the pay and cart buttons use the resolved
                    // SKU.
                    loadData(finalNewSkuid, finalResult);
                }
            }
        });
    }

    /**
     * Builds the same "value;value" summary as UpdateGoodsInfo, in dimension order, or returns the
     * fixed unselected text while any dimension is unpicked.
     */
    private String getSelectedSkuInfoStr() {
        Iterator iterator = selectedAndDefaultMap.values().iterator();
        while (iterator.hasNext()) {
            SkuSection skuSection = (SkuSection) iterator.next();
            if (skuSection == null) {
                return "未选择";
            }
        }

        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < listDimInfoBeans.size(); i++) {
            SkuSection skuSection = selectedAndDefaultMap.get(i);
            JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean selectedSaleAttribute = (JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean) skuSection.data;
            sb.append(selectedSaleAttribute.getSaleValue());
            sb.append(";");
        }
        if (listDimInfoBeans.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Undoes add for one dimension: clears its map entry and re-enables only the values in other
     * dimensions that this dimension disabled. Those are values that share no SKU id with the
     * removed pick and have a lock_index equal to its dimension. Values locked by another
     * dimension stay disabled.
     */
    private void delete(SkuSection selectedSkuSection) {
        if (selectedSkuSection != null) {
            final JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean selectedSaleAttribute = (JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean) selectedSkuSection.data;
            selectedAndDefaultMap.put(selectedSaleAttribute.getIn_index(), null);
            HashSet<String> selectedHashMap = new HashSet<String>(selectedSaleAttribute.getSkuIds());
            for (int i = 0; i < listDimInfoBeans.size(); i++) {
                if (i != selectedSaleAttribute.getIn_index()) {
                    JDProductDetailBean.ContentBean.DimInfoBean dimension = listDimInfoBeans.get(i);
                    for (int j = 0; j < dimension.getSaleAttrList().size(); j++) {
                        JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean saleAttribute = dimension.getSaleAttrList().get(j);
                        // Cloned for each value so that retainAll does not shrink the picked
                        // value's set between iterations.
                        HashSet<String> intersectionHashMap = (HashSet<String>) selectedHashMap.clone();
                        intersectionHashMap.retainAll(new HashSet<String>(saleAttribute.getSkuIds()));
                        if (intersectionHashMap.isEmpty() && saleAttribute.getLock_index() == selectedSaleAttribute.getIn_index()) {
                            // 启用只修改自己的
                            saleAttribute.setEnable(true);
                            saleAttribute.setLock_index(-1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the pick, then re-checks every value in the other dimensions against its SKU ids. A
     * value that overlaps is enabled and unlocked, unless a different dimension locked it. A value
     * that does not overlap and is still enabled is disabled and locked to this dimension.
     * Example: pick Red {1,2}, and L {5} is locked to 0. Pick Blue {5} instead, and L is
     * re-enabled while S {1} gets locked to 0.
     */
    private void add(SkuSection selectedSkuSection) {
        if (selectedSkuSection != null) {
            final JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean selectedSaleAttribute = (JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean) selectedSkuSection.data;
            selectedAndDefaultMap.put(selectedSaleAttribute.getIn_index(), selectedSkuSection);
            HashSet<String> selectedHashMap = new HashSet<String>(selectedSaleAttribute.getSkuIds());
            for (int i = 0; i < listDimInfoBeans.size(); i++) {
                if (i != selectedSaleAttribute.getIn_index()) {
                    JDProductDetailBean.ContentBean.DimInfoBean dimension = listDimInfoBeans.get(i);
                    for (int j = 0; j < dimension.getSaleAttrList().size(); j++) {
                        JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean saleAttribute = dimension.getSaleAttrList().get(j);
                        HashSet<String> intersectionHashMap = (HashSet<String>) selectedHashMap.clone();
                        intersectionHashMap.retainAll(new HashSet<String>(saleAttribute.getSkuIds()));
                        if (!intersectionHashMap.isEmpty()) {
                            // lock_index records which dimension disabled a value, so only a
                            // change in that same dimension can turn it back on.
                            if (saleAttribute.getLock_index() == -1 || saleAttribute.getLock_index() == selectedSaleAttribute.getIn_index()) {
                                // 存在交集
                                saleAttribute.setEnable(true);
                                saleAttribute.setLock_index(-1);
                            }
                        } else {
                            // 没有交集
                            if (saleAttribute.isEnable()) {
                                saleAttribute.setEnable(false);
                                saleAttribute.setLock_index(selectedSaleAttribute.getIn_index());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only hands the quantity and default_skuid to the listener. With no listener the button does
     * nothing.
     */
    private void addShoppingCar() {
        if (onFinishedListener != null) {
            onFinishedListener.addShoppingCartOnListen(jdCounterView.getNumber() + "", default_skuid);
        }
    }

    /**
     * Posts addOrUpdateJdCartItems with the SKU and quantity, with the progress dialog shown until
     * onFinished. On code "0" and stat "1" it closes the dialog and opens the order screen with
     * the returned content as item ids plus the address ids from locationBean. Otherwise it toasts
     * the server message.
     */
    public void toPay(String num, String skuId) {
        UseCustomProgress.startProgressDialog(mContext, "加载中...");
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method", "addOrUpdateJdCartItems");
        params.addBodyParameter("skuId", skuId);
        // 添加购买数量
        params.addBodyParameter("num", num);
        $.post(params, new $.Resp<JDAddOrUpdateJdCartItems>(JDAddOrUpdateJdCartItems.class) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(JDAddOrUpdateJdCartItems bean, String str) {
                super.onResult(bean, str);
                if (bean.getCode().equals("0") && bean.getStat().equals("1")) {
                    disMiss();
                    Intent intent = new Intent();
                    intent.putExtra("itemIds", bean.getContent());
                    intent.putExtra("addrId", locationBean.getAddr_id());
                    intent.putExtra("addrId1", locationBean.getAddr_id_1());
                    intent.putExtra("addrId2", locationBean.getAddr_id_2());
                    intent.putExtra("addrId3", locationBean.getAddr_id_3());
                    intent.putExtra("addrId4", locationBean.getAddr_id_4());
                    intent.setClass(mContext, JDMallOrderSubActivity.class);
                    mContext.startActivity(intent);
                } else {
                    $.toast(bean.getErrMsg());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * Both buttons always switch together, so the enabled state and the colour stay in step.
     */
    public void setIsCanPay(boolean can) {
        if (can) {
            to_pay.setEnabled(true);
            add_shopping_cart.setEnabled(true);
            add_shopping_cart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.darkOrange20));
            to_pay.setBackgroundColor(ContextCompat.getColor(mContext, com.zalvovan.education.R.color.red));
        } else {
            add_shopping_cart.setBackgroundColor(ContextCompat.getColor(mContext, com.zalvovan.education.R.color.light_gray));
            to_pay.setBackgroundColor(ContextCompat.getColor(mContext, com.zalvovan.education.R.color.light_gray));
            to_pay.setEnabled(false);
            add_shopping_cart.setEnabled(false);
        }
    }

    /**
     * Called with the resolved SKU and its summary. It first swaps the image, then fetches the
     * SKU's detail for the current address. A newer call cancels the older request, so a late
     * reply cannot overwrite the newer SKU.
     */
    private void loadData(final String skuId, final String skuInfo) {
        tv_jd_skuid.setText("商品编号：" + skuId);
        // The loop runs once, so only the first dimension's values are searched for an image
        // containing skuId, and the search stops at the first hit.
        for (int i = 0; i < 1; i++) {
            if (listDimInfoBeans.size() > 0) {
                JDProductDetailBean.ContentBean.DimInfoBean skuDimension = listDimInfoBeans.get(i);
                for (int i1 = 0; i1 < skuDimension.getSaleAttrList().size(); i1++) {
                    JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean saleAttribute = skuDimension.getSaleAttrList().get(i1);
                    if (saleAttribute.getSkuIds().contains(skuId)) {
                        LoadImageUtil.load(iv_product_image, saleAttribute.getImagePath());
                        break;
                    }
                }
            }
        }
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("skuId", skuId);
        params.addBodyParameter("method", "getProductDetail");
        params.addBodyParameter("addrId1", locationBean.getAddr_id_1());
        params.addBodyParameter("addrId2", locationBean.getAddr_id_2());
        params.addBodyParameter("addrId3", locationBean.getAddr_id_3());
        params.addBodyParameter("addrId4", locationBean.getAddr_id_4());
        // 取消上一次尚未完成的详情请求
        if (getProductDetailCallback != null && !getProductDetailCallback.isCancelled()) {
            getProductDetailCallback.cancel();
            getProductDetailCallback = null;
        }
        // Buttons stay disabled until a reply confirms the SKU can be sold here.
        setIsCanPay(false);
        getProductDetailCallback = $.post(params, new $.jdResp<JDProductDetailBean>(JDProductDetailBean.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(final JDProductDetailBean bean, String str) {
                super.onResult(bean, str);
                // Paying is re-enabled only when code is "0", stat is "1", and product_state,
                // areaSell state and areaState are all "1". If the product or area-sell state is
                // not "1", nothing is shown and the buttons stay disabled.
                if (bean.getCode().equals("0") && bean.getStat().equals("1")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("￥");
                    tv_sell_price.setText(JDDataServer.JDMallSpannable(builder, bean.getContent().getProduct().getSell_price()));
                    tv_jd_skuid.setText("商品编号：" + skuId);
                    if (bean.getContent().getProduct().getProduct_state().equals("1") && bean.getContent().getAreaSell().getState().equals("1")) {
                        if (bean.getContent().getAreaSell().getAreaState().equals("1")) {
                            setIsCanPay(true);
                            if (onFinishedListener != null) {
                                SkuInfoBean info = new SkuInfoBean();
                                info.setProductImage(bean.getContent().getProduct().getProduct_image());
                                info.setProductPrice(bean.getContent().getProduct().getSell_price());
                                info.setSkuid(skuId);
                                info.setNum(jdCounterView.getNumber() + "");
                                info.setSkuIdnfo(skuInfo);
                                // After a successful load the listener gets the summary bean
                                // first, then the raw detail bean alongside it.
                                onFinishedListener.result(info);
                                onFinishedListener.updateGoodsInfo(bean, info);
                            }
                        } else {
                            $.toast(bean.getContent().getAreaSell().getMsg());
                        }
                    }
                } else {
                    $.toast(bean.getErrMsg());
                }
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Dismisses only while showing, so calling it twice does no harm.
     */
    public void disMiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Maps the HEAD type to the title layout and CELL to the value layout, and draws rows from the
     * shared SkuSectionArr.
     */
    public class SkuAdapter extends BaseMultiItemQuickAdapter<SkuSection, BaseViewHolder> {

        public SkuAdapter(List<SkuSection> data) {
            super(data);
            addItemType(SkuSection.HEAD, R.layout.item_jd_flow_tv_title);
            addItemType(SkuSection.CELL, R.layout.item_jd_flow_tv);
        }

        @Override
        protected void convert(BaseViewHolder helper, SkuSection item) {
            // Header rows get flexGrow 1 and stretch over the rest of their line. Value rows get 0
            // and keep their natural width.
            if (item.itemType == SkuSection.HEAD) {
                TextView tvTag = (TextView) helper.itemView;
                tvTag.setText((String) item.getData());
                ViewGroup.LayoutParams layoutParams = tvTag.getLayoutParams();
                if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                    FlexboxLayoutManager.LayoutParams ll = (FlexboxLayoutManager.LayoutParams) layoutParams;
                    ll.setFlexGrow(1.0f);
                }
            } else {
                final JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean attribute;
                attribute = (JDProductDetailBean.ContentBean.DimInfoBean.SaleAttrListBean) item.data;

                TextView tvTag = (TextView) helper.itemView;
                tvTag.setText(attribute.getSaleValue());
                // The selected and enabled view states mirror the model flags, so state-based
                // styling in the layouts can follow them.
                tvTag.setSelected(attribute.isSelect());
                tvTag.setEnabled(attribute.isEnable());
                // setFlags replaces the whole paint flag set: disabled values get only
                // strike-through, and enabled values end with no flags set.
                if (!attribute.isEnable()) {
                    tvTag.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvTag.getPaint().setFlags(0);
                }

                ViewGroup.LayoutParams layoutParams = tvTag.getLayoutParams();
                if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                    FlexboxLayoutManager.LayoutParams ll = (FlexboxLayoutManager.LayoutParams) layoutParams;
                    ll.setFlexGrow(0.0f);
                }
            }
        }
    }

    /**
     * One list row. itemType picks the layout, and data is the dimension name (String) for HEAD or
     * a SaleAttrListBean for CELL. The outer class reads both fields directly.
     */
    public class SkuSection<T> implements MultiItemEntity {
        public static final int HEAD = 0;
        public static final int CELL = 2;
        // 0.表头 2.选项
        private int itemType = HEAD;
        // 是否是表头
        private boolean title = false;
        private T data;

        public SkuSection(int itemType, T data) {
            this.itemType = itemType;
            this.data = data;
        }

        public SkuSection(int itemType, T data, boolean title) {
            this.itemType = itemType;
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public boolean isTitle() {
            return title;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * Values handed to the listener. Every field defaults to "", so a field that was never set
     * reads as empty rather than null.
     */
    public static class SkuInfoBean {
        private String skuid = "";
        /**
         * Holds the "value;value" summary of the picks.
         */
        private String skuIdnfo = "";
        private String productImage = "";
        private String productPrice = "";
        private String num = "";

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public String getSkuIdnfo() {
            return skuIdnfo;
        }

        public void setSkuIdnfo(String skuIdnfo) {
            this.skuIdnfo = skuIdnfo;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * result fires after setDataSKu's pre-selection and after each successful detail load.
     * addShoppingCartOnListen fires from the cart button once every dimension is picked. updateNum
     * fires on counter changes. updateGoodsInfo gets the raw detail bean after a successful load.
     */
    public interface OnFinishedListener {
        void result(SkuInfoBean skuInfo);

        void addShoppingCartOnListen(String num, String skuId);

        void updateNum(String num);

        void updateGoodsInfo(JDProductDetailBean bean, SkuInfoBean info);
    }
}
