/*
 * Shows a shop's checkout bar (item count badge, total amount, remark text and pay button) plus a
 * drop-up list of the cart's products. loadShoppingCartData fetches the cart from the server.
 * initData then turns the reply into the badge, total, button state and a flat product list handed
 * to the popup. Each edit made in the popup (select, change quantity, delete one, clear all) posts
 * its own request and then reloads the cart, so the bar is redrawn from a fresh fetch rather than
 * patched locally. setMallid picks the shop and cart type sent with every request and triggers a
 * load.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallShoppingCartModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

/**
 * des:结算view
 */

public class CToPayView extends RelativeLayout {
    /**
     * Count badge; setNumber hides it when the count is zero or less.
     */
    private TextView number;
    private Context mcontext;
    public TextView total;
    public TextView prompt;
    public Button toPay;
    private ToPayListen toPayListen;
    /**
     * 数据
     */
    private MallShoppingCartModel data;
    public ImageView icon;
    public CDropMenu cDropMenu;
    public CShoppingCartPop cShoppingCartPop;

    /**
     * Sum of the cart amounts from the last fetch; setNumber prints this field rather than an
     * argument, so it must be updated before setNumber runs.
     */
    private float allProductAmt;
    /**
     * Products of every cart in the reply, flattened in order; rebuilt on each initData and handed
     * to the popup.
     */
    private ArrayList<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean> beanList;
    private OnClickItemListener onClickItemListener;
    /**
     * Remark taken from the content beans of the last reply; each bean overwrites the previous
     * one, so the last bean's remark wins.
     */
    private String getCartRemark;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public ToPayListen getToPayListen() {
        return toPayListen;
    }

    public void setToPayListen(ToPayListen toPayListen) {
        this.toPayListen = toPayListen;
    }

    /**
     * Shop id sent with each cart fetch; stays empty until setMallid is called.
     */
    private String mallid = "";
    /**
     * Pending cart fetch, kept so a newer fetch can cancel it and an older reply cannot overwrite
     * newer data.
     */
    private Callback.Cancelable cancelable;
    /**
     * Total item count from the last fetch; the pay button only shows a toast while this is zero.
     */
    private int allProductNum = 0;
    private float getReMark = 0;
    /**
     * Cart type sent with every request; defaults to "0" unless the two-argument setMallid changes
     * it.
     */
    private String cartType = "0";

    public CToPayView(@NonNull final Context context) {
        this(context, null);
    }

    public CToPayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the bar layout into this view and wires the pay button; initView then builds the
     * popup and drop menu that the click handlers use.
     */
    public CToPayView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_mall_store_topay, this, true);
        number = (TextView) findViewById(R.id.item_mall_store_topay_number);
        total = (TextView) findViewById(R.id.item_mall_store_topay_total);
        prompt = (TextView) findViewById(R.id.item_mall_store_topay_prompt);
        toPay = (Button) findViewById(R.id.item_mall_store_topay_icon_btn);
        mcontext = context;
        toPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a pay tap does nothing, not even the empty-cart toast.
                if (toPayListen != null) {
                    if (allProductNum == 0) {
                        $.toast("购物车是空的");
                    } else {
                        toPayListen.toPayListen();
                        // The drop menu is closed after the listener has been told to proceed to
                        // payment.
                        cDropMenu.close();
                    }
                }
            }
        });
        // Starts in the empty state: allProductAmt is still 0, so the total reads "¥0.0" and the
        // pay button is disabled.
        setNumber(0);
        initView(context);
    }


    private void initView(final Context context) {
        icon = (ImageView) findViewById(R.id.item_mall_store_topay_icon);
        //点击显示
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap before any fetch: shows a progress dialog, loads with isShow true so
                // the menu opens once data arrives; onFinished of the fetch stops the dialog.
                if (data == null) {
                    UseCustomProgress.startProgressDialog(mcontext, "请稍等...");
                    loadShoppingCartData(true);
                } else {
                    if (data.getContent().size() == 0) {
                        $.toast("购物车是空的");
                    } else {
                        // Anchored on the icon's parent with DROPUP so the list opens above the
                        // whole bar.
                        cDropMenu.show((View) icon.getParent(), CDropMenu.DROPUP);
                    }
                }
            }
        });
        cShoppingCartPop = new CShoppingCartPop(mcontext);
        //点击清空
        cShoppingCartPop.clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when the popup reports item ids to delete; after confirmation it sends
                // addType "2" with empty itemids to clear everything.
                if (!TextUtils.isEmpty(cShoppingCartPop.getDelItemids())) {
                    final CWarningDialog dialog = new CWarningDialog(context);
                    dialog.setContent("确定清空购物车商品?");
                    dialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                        @Override
                        public void ensure() {
                            super.ensure();
                            cDropMenu.close();
                            appUpdateCartData("", "2");
                        }
                    });
                    dialog.show();
                }
            }
        });
        cDropMenu = new CDropMenu(mcontext, cShoppingCartPop, 0);
        // Integer division runs first: a 1920 px screen gives 1920 / 3 = 640, then 640 * 2 = 1280
        // px.
        cDropMenu.setContentHeight(DensityUtil.getScreenHeight() / 3 * 2);
        //添加或者减少修改内容监听
        cShoppingCartPop.myAdapter_2.setOnAddOrReduceListen(new CShoppingCartPop.myAdapter.OnAddOrReduceListen() {
            @Override
            public void onAddOrReduceListen(int type, String itemid, int num, String productid) {
                // A quantity of zero removes the item with addType "1" instead of sending a
                // quantity update.
                if (num == 0) {//删除
                    appUpdateCartData(itemid, "1");
                } else {
                    appUpdateCartNum(type, itemid, num + "", productid);
                }
            }
        });

        //选中某个item
        cShoppingCartPop.myAdapter_2.setOnSelectOnitemListen(new CShoppingCartPop.myAdapter.OnSelectOnitemListen() {
            @Override
            public void onSelectOnitemListen(String itemid, String isSelect) {

                // The item id and selection flag string are forwarded unchanged to the server.
                appSelCartProduct(itemid, isSelect);
            }
        });

        cShoppingCartPop.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (onClickItemListener != null) {
                    // The product id comes from the popup adapter at the tapped position.
                    String productId = cShoppingCartPop.myAdapter_2.getProductid(i);
                    onClickItemListener.onClickItemListener(productId, i);
                }
            }
        });
    }

    public interface OnClickItemListener {
        void onClickItemListener(String productId, int position);
    }

    /**
     * 购物车数据
     *
     * @param isShow 是否取数据后弹出购物车
     */
    public void loadShoppingCartData(final boolean isShow) {
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appGetShoppingCartData");
        httpParams.addBodyParameter("mallid", mallid);
        httpParams.addBodyParameter("cartType", cartType);
        // Cancels any fetch still running, so only the latest request can replace data.
        if (cancelable != null) {
            cancelable.cancel();
        }
        cancelable = $.post(httpParams, new $.Resp<MallShoppingCartModel>(MallShoppingCartModel.class) {

            @Override
            public void onResult(MallShoppingCartModel data, String message) {
                super.onResult(data, message);
                // Only a reply with code "0" and stat "1" replaces data; any other reply leaves
                // the previous data and the bar unchanged.
                if (data.getCode().equals("0") && data.getStat().equals("1")) {
                    CToPayView.this.data = data;
                    // initData runs before the menu opens, so the popup already holds the fresh
                    // product list.
                    initData();
                    if (isShow) {
                        cDropMenu.show((View) icon.getParent(), CDropMenu.DROPUP);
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
                // Stops the progress dialog whether the fetch succeeded, failed or was cancelled,
                // including the one started by the icon tap.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * 选择商铺商品
     *
     * @param itemids 商品项id
     * @param issel   是否选中
     */
    public void appSelCartProduct(String itemids, String issel) {
        // The progress dialog stays up until onFinished of this request.
        UseCustomProgress.startProgressDialog(mcontext, "请稍等...");
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appSelCartProduct");
        httpParams.addBodyParameter("select", issel);
        httpParams.addBodyParameter("itemids", itemids);
        httpParams.addBodyParameter("cartType", cartType);
        $.post(httpParams, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                try {
                    String stat = (String) result.get("stat");
                    String code = (String) result.get("code");
                    String errMsg = result.getString("errMsg");
                    // On failure the server's errMsg is toasted; on success the cart reloads
                    // without opening the menu. Missing keys raise JSONException, which is only
                    // logged.
                    if (!stat.equals("1") || !code.equals("0")) {
                        $.toast("" + errMsg);
                    } else {
                        loadShoppingCartData(false);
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

    /**
     * 编辑购物车商品
     *
     * @param itemids 当addType为"2"时传空
     * @param addType 1删除，2清空所有
     */
    private void appUpdateCartData(String itemids, final String addType) {
        UseCustomProgress.startProgressDialog(mcontext, "请稍等...");
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appUpdateCartData");
        httpParams.addBodyParameter("addType", addType);
        // Product, quantity and property fields are fixed at "0"; only addType, itemids and
        // cartType decide what is removed.
        httpParams.addBodyParameter("productid", "0");
        httpParams.addBodyParameter("quantity", "0");
        httpParams.addBodyParameter("property_id", "0");
        httpParams.addBodyParameter("itemids", itemids);
        httpParams.addBodyParameter("cartType", cartType);
        $.post(httpParams, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                try {
                    String stat = (String) result.get("stat");
                    String code = (String) result.get("code");
                    String errMsg = result.getString("errMsg");
                    if (!stat.equals("1") || !code.equals("0")) {
                        $.toast("" + errMsg);
                    } else {
                        // A successful clear-all also closes the drop menu, since the list is
                        // about to become empty.
                        if (addType.equals("2")) {
                            cDropMenu.close();
                        }
                    }
                    // The reload runs after both success and failure, so the bar and popup show
                    // the server's current cart either way.
                    loadShoppingCartData(false);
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

    /**
     * 修改购物车商品数量
     *
     * @param index 当前下标
     */
    private void appUpdateCartNum(final int index, String itemid, String quantity, String property_id) {
        UseCustomProgress.startProgressDialog(mcontext, "请稍等...");
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appUpdateCartNum");
        // Only quantity, itemid and cartType are sent in this request.
        httpParams.addBodyParameter("quantity", quantity);
        httpParams.addBodyParameter("itemid", itemid);
        httpParams.addBodyParameter("cartType", cartType);
        $.post(httpParams, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                try {
                    String stat = (String) result.get("stat");
                    String errMsg = result.getString("errMsg");
                    String code = (String) result.get("code");
                    if (!stat.equals("1") || !code.equals("0")) {
                        $.toast("" + errMsg);
                    }
                    // Reloads even after a failed update, so the popup shows the server's quantity
                    // again.
                    loadShoppingCartData(false);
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

    /**
     * Rebuilds counts, total, remark, pay button state and the popup list from data; callers store
     * a non-null data first.
     */
    private void initData() {
        final List<MallShoppingCartModel.ContentBean> dataList = data.getContent();
        beanList = new ArrayList<>();
        allProductNum = 0;
        allProductAmt = 0;
        boolean isAllselcted = false;
        for (int i = 0; i < dataList.size(); i++) {
            MallShoppingCartModel.ContentBean contentBean = dataList.get(i);
            // Amounts and counts are summed per content bean, e.g. beans with amounts 10.5 and 20
            // give allProductAmt 30.5.
            allProductAmt += contentBean.getCartAmt();
            allProductNum += contentBean.getCartNum();
            getCartRemark = contentBean.getCartRemark();
            for (int j = 0; j < contentBean.getCartList().size(); j++) {
                MallShoppingCartModel.ContentBean.CartListBean cartListBean = contentBean.getCartList().get(j);
                for (int k = 0; k < cartListBean.getProductList().size(); k++) {
                    MallShoppingCartModel.ContentBean.CartListBean.ProductListBean productListBean
                            = contentBean.getCartList().get(j).getProductList().get(k);
                    // Copies the cart group's promotion type onto each product, so the flattened
                    // rows still carry it.
                    productListBean.setPromotiontype(cartListBean.getPromotiontype());
                    // Set when any single product is selected, not only when all are.
                    if (productListBean.getIsselected() == 1) {
                        isAllselcted = true;
                    }
                    beanList.add(contentBean.getCartList().get(j).getProductList().get(k));

                }
            }
        }
        // A non-empty remark is wrapped in parentheses, e.g. "X" becomes "(X)"; an empty or null
        // one is set as is.
        if (!TextUtils.isEmpty(getCartRemark)) {
            prompt.setText("(" + getCartRemark + ")");
        } else {
            prompt.setText(getCartRemark);
        }
        // When the count is zero, setNumber overwrites the prompt with the empty-cart message.
        setNumber(allProductNum);
        // Runs after setNumber, so selection has the final say: 3 items with none selected leaves
        // the button grey and disabled.
        if (!isAllselcted) {//判断是否有选中
            toPay.setBackgroundResource(R.color.grad_eb);
            toPay.setEnabled(false);
        } else {
            toPay.setBackgroundResource(R.color.red_10000);
            toPay.setEnabled(true);
        }
        cShoppingCartPop.refresh(beanList);
    }


    /**
     * The total text always comes from allProductAmt; the argument only decides the badge, the
     * prompt and the button state.
     */
    public void setNumber(int number) {
        if (number <= 0) {
            this.number.setVisibility(GONE);
            prompt.setText("购物车是空的");
            toPay.setBackgroundResource(R.color.grad_eb);
            toPay.setEnabled(false);
            total.setText("¥" + allProductAmt);

        } else {
            this.number.setVisibility(VISIBLE);
            total.setText("¥" + allProductAmt);
            this.number.setText(String.valueOf(number));
            toPay.setBackgroundResource(R.color.red_10000);
            toPay.setEnabled(true);
        }
    }

    /**
     * A total of exactly zero hides the amount; any other value is shown after "¥".
     */
    public void setTotal(double total) {
        if (total == 0) {
            this.total.setVisibility(GONE);
        } else {
            this.total.setVisibility(VISIBLE);
            this.total.setText("¥" + total);
        }
    }

    /**
     * Changing the shop reloads the cart without opening the menu.
     */
    public void setMallid(String mallid) {
        this.mallid = mallid;
        loadShoppingCartData(false);
    }

    /**
     * Sets both shop and cart type before reloading, so the fetch and all later edits use the new
     * type.
     */
    public void setMallid(String mallid, String cartType) {
        this.mallid = mallid;
        this.cartType = cartType;
        loadShoppingCartData(false);
    }

    public interface ToPayListen {
        void toPayListen();
    }


}
