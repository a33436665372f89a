/*
 * Shows the user's mall shopping cart as an expandable list with one group per mall, and fetches
 * it again from the server each time the screen resumes. LoadData flattens each mall's cart lists
 * into one product list per group. A group counts as selected only when all its products are
 * selected, and the ids of selected items are kept for the delete button in the action bar. The
 * nested adapter turns checkbox taps and counter changes into callbacks, and the activity answers
 * them with select, quantity or delete requests whose success calls LoadData again. Each group
 * ends with a footer row that shows the cart remark, the amount and a pay button for that mall.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallShoppingCartModel;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallShoppingCartModel.ContentBean;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CCounterView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 *  商城购物车
 */
public class MallShoppingCartActivity extends CommonActivity {

    private ExpandableListView expandableListView;
    private LinearLayout empty_layout;
    private myAdapter cartAdapter;
    /**
     * Groups as returned by the server, one per mall, in display order.
     */
    private ArrayList<MallShoppingCartModel.ContentBean> dataList;
    /**
     * Kept parallel to dataList: entry i holds every product of group i, flattened across all of
     * that group's cart lists.
     */
    private ArrayList<List<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean>> data2List;
    /**
     * Handle of the most recent cart-list request started by LoadData.
     */
    private Callback.Cancelable cancelable;
    /**
     * Item ids of the products the server reported as selected, gathered in LoadData and read by
     * the delete button.
     */
    private ArrayList<String> itemsArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_shopping_cart);

        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitle("购物车");
        goBackEnable(true);
        setActionBarRightBtn(0, "删除", 0);
        dataList = new ArrayList<>();
        data2List = new ArrayList<>();
        itemsArr = new ArrayList<>();
        // Joins the selected ids with commas, so ["12","35"] becomes "12,35", and asks for
        // confirmation before deleting. With nothing selected the tap does nothing.
        tvHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = itemsArr.size();
                String itemids = "";
                for (int i = 0; i < itemsArr.size(); i++) {
                    String item = itemsArr.get(i);
                    if (i == 0) {
                        itemids += item;
                    } else {
                        itemids += "," + item;
                    }
                }
                if (number != 0) {
                    CWarningDialog cWarningDialog = new CWarningDialog(MallShoppingCartActivity.this);
                    final String finalItemids = itemids;
                    cWarningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                        @Override
                        public void ensure() {
                            super.ensure();
                            // The delete request here and the zero-quantity path below both pass
                            // addType "1".
                            appUpdateCartData(finalItemids, "1");
                        }

                        @Override
                        public void cancel() {
                            super.cancel();
                        }
                    });
                    // The count shown in the prompt is the size of itemsArr, which is the number
                    // of selected items.
                    cWarningDialog.setContent("确定删除选中的" + number + "件商品");
                    cWarningDialog.show();
                }
            }

        });
        expandableListView = findViewById(R.id.mall_shopping_cart_expandable_list);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
        empty_layout = findViewById(R.id.empty_layout);
        // The adapter starts bound to the empty lists; each load later hands it fresh lists
        // through refresh.
        cartAdapter = new myAdapter(this, dataList, data2List);
        // 监听增减点击
        cartAdapter.setOnAddOrReduceListen(new myAdapter.OnAddOrReduceListen() {
            @Override
            public void onAddOrReduceListen(int type, String itemid, int quantity, String productid) {
                // A counter that reaches zero is treated as removal of the item and goes through
                // the delete request instead of a quantity update.
                if (quantity == 0) {
                    appUpdateCartData(itemid, "1");
                } else {
                    appUpdateCartNum(type, itemid, "" + quantity, productid);
                }
            }
        });

//        父视图，商品选择按钮选择
        cartAdapter.setOnSelectGoodsLiten(new myAdapter.OnSelectGoodsLiten() {
            @Override
            public void onSelectGoodsLiten(String itemIds, String select) {
                // select is "1" to select and "0" to deselect. itemIds is a single id for a
                // product row or a comma-joined list for a whole group.
                appSelCartProduct(itemIds, select);
            }
        });
        expandableListView.setAdapter(cartAdapter);
        // This replaces the listener set above, because the view holds one group-click listener.
        // Returning true consumes the click, so groups that were expanded after a load stay open.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 点击分组时不收起
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the load runs on every resume, the cart is fetched when the screen first shows
        // and again whenever the user comes back to it.
        LoadData();
    }

    // 获取购物车列表
    private void LoadData() {
        // The dialog is dismissed in onFinished, which runs after both success and error.
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appGetShoppingCartData");
        httpParams.addBodyParameter("mallid", "0");
        if (cancelable != null && cancelable.isCancelled()) {
            cancelable.cancel();
        }
        cancelable = $.post(httpParams, new $.Resp<MallShoppingCartModel>(MallShoppingCartModel.class) {
            @Override
            public void onResult(MallShoppingCartModel model, String json) {
                super.onResult(model, json);
                // Only code "0" together with stat "1" counts as success; any other answer leaves
                // the screen as it was.
                if (model.getCode().equals("0") && model.getStat().equals("1")) {
                    final ArrayList<MallShoppingCartModel.ContentBean> contentBeans = (ArrayList<MallShoppingCartModel.ContentBean>) model.getContent();
                    final ArrayList<List<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean>> secondList = new ArrayList<>();
                    final ArrayList<String> itemids = new ArrayList<>();
                    // An empty cart swaps in the empty layout, clears the selected ids and returns
                    // before the adapter and dataList are touched.
                    if (contentBeans.size() == 0) {
                        itemsArr = itemids;
                        expandableListView.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);
                        return;
                    }
                    expandableListView.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.GONE);
                    // 遍历第一层
                    for (int i = 0; i < contentBeans.size(); i++) {
                        MallShoppingCartModel.ContentBean contentBean = contentBeans.get(i);
                        // A group starts out selected, and any unselected product below clears the
                        // flag. For products with isselected 1, 0, 1 the group ends at 0, and two
                        // ids go into itemids.
                        contentBean.setIsselected(1);
                        List<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean> product =
                                new ArrayList<>();
                        // 遍历第二层 把所有商品归为一层
                        for (int j = 0; j < contentBean.getCartList().size(); j++) {
                            MallShoppingCartModel.ContentBean.CartListBean cartListBean = contentBean.getCartList().get(j);
                            for (int k = 0; k < cartListBean.getProductList().size(); k++) {
                                MallShoppingCartModel.ContentBean.CartListBean.ProductListBean productListBean = contentBean.getCartList().get(j).getProductList().get(k);
                                // The cart list's promotion type is copied onto each product
                                // because flattening drops the cart-list level, and getChildView
                                // reads the type from the product.
                                productListBean.setPromotiontype(cartListBean.getPromotiontype());
                                if (productListBean.getIsselected() == 0) {
                                    contentBean.setIsselected(0);
                                } else {
                                    itemids.add("" + productListBean.getItemid());
                                }
                                // Products keep the order of their cart lists, so the child
                                // positions in the adapter follow that order.
                                product.add(productListBean);
                            }
                        }
                        secondList.add(product);
                    }
                    // The swap is queued on the current thread's looper, so it runs after this
                    // callback returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Refreshing with empty lists first clears the adapter, and its set,
                            // before the new data is bound.
                            cartAdapter.refresh(new ArrayList<MallShoppingCartModel.ContentBean>(), new ArrayList<List<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean>>());
                            dataList = contentBeans;
                            data2List = secondList;
                            itemsArr = itemids;
                            cartAdapter.refresh(dataList, data2List);
                            // Every group is collapsed and then expanded, so all malls show their
                            // products after a reload, including groups that are new.
                            for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
                                expandableListView.collapseGroup(i);
                            }
                            for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
                                expandableListView.expandGroup(i);
                            }
                        }

                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }


            @Override
            public void onFinished() {
                super.onFinished();
                // The dialog is stopped here on every outcome of the request.
                UseCustomProgress.stopProgressDialog();
            }
        });


    }

    //删除商品
    private void appUpdateCartData(String itemIds, String addType) {
        // Removes the given items. productid, quantity and property_id are sent as fixed "0"
        // values, and itemids carries the comma-joined ids.
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appUpdateCartData");
        params.addBodyParameter("addType", addType);
        params.addBodyParameter("productid", "0");
        params.addBodyParameter("quantity", "0");
        params.addBodyParameter("property_id", "0");
        params.addBodyParameter("itemids", itemIds);
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    String stat = (String) jsonObject.get("stat");
                    String errMsg = jsonObject.getString("errMsg");
                    if (stat.equals("1")) {
                        // LoadData starts and stops its own progress dialog for the reload.
                        LoadData();
                    } else {
                        $.toast("" + errMsg);
                        // No reload follows a failure, so any open progress dialog is closed here.
                        UseCustomProgress.stopProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 商品增减
    private void appUpdateCartNum(int type, final String itemId, final String quantity, String productid) {
        // On success the dialog stays up until LoadData's onFinished closes it. A failure answer,
        // an error or a cancel closes it in this method.
        UseCustomProgress.startProgressDialog(MallShoppingCartActivity.this, "请稍等...");
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appUpdateCartNum");
        params.addBodyParameter("quantity", quantity);
        params.addBodyParameter("itemid", itemId);
        // This call uses a plain String callback and parses the JSON itself, and it needs both
        // stat "1" and code "0" to count as success.
        $.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String stat = (String) jsonObject.get("stat");
                    String code = (String) jsonObject.get("code");
                    String errMsg = jsonObject.getString("errMsg");
                    // A JSONException, such as a missing errMsg, skips both branches and leaves
                    // the dialog showing.
                    if (stat.equals("1") && code.equals("0")) {
                        LoadData();
                    } else {
                        $.toast("" + errMsg);
                        UseCustomProgress.stopProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UseCustomProgress.stopProgressDialog();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                UseCustomProgress.stopProgressDialog();

            }

            @Override
            public void onFinished() {

            }
        });


    }

    //商品选择按钮
    public void appSelCartProduct(String itemids, String select) {
        // The dialog started here is closed in onFinished. A successful answer also calls
        // LoadData, which opens its own dialog.
        UseCustomProgress.startProgressDialog(MallShoppingCartActivity.this, "请稍等...");
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appSelCartProduct");
        params.addBodyParameter("select", select);
        params.addBodyParameter("itemids", itemids);
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    String stat = (String) jsonObject.get("stat");
                    String code = (String) jsonObject.get("code");
                    String errMsg = jsonObject.getString("errMsg");
                    if (stat.equals("1") && code.equals("0")) {
                        LoadData();
                    } else {
                        $.toast("" + errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    /**
     * Groups come from firstData, and the children of group i are the products in secondData at
     * index i plus one extra footer child. Two child layouts are used, told apart by getChildType.
     */
    private static class myAdapter extends BaseExpandableListAdapter {

        private LayoutInflater layoutInflater;
        private ArrayList<MallShoppingCartModel.ContentBean> firstData;
        private ArrayList<List<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean>> secondData;
        private Context mcontext;
        private RequestOptions imageOptions;

        public myAdapter(Context mcontext, ArrayList<MallShoppingCartModel.ContentBean> firstData, ArrayList<List<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean>> list) {

            layoutInflater = LayoutInflater.from(mcontext);
            this.mcontext = mcontext;
            this.firstData = firstData;
            this.secondData = list;
            imageOptions = new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.u_img);
            set = new HashSet<>();
        }


        /**
         * Emptied by each refresh.
         */
        private Set<ContentBean.CartListBean.ProductListBean> set;

        public void setOnSelectGoodsLiten(OnSelectGoodsLiten onSelectGoodsLiten) {
            this.onSelectGoodsLiten = onSelectGoodsLiten;
        }

        private OnSelectGoodsLiten onSelectGoodsLiten;

        public interface OnSelectGoodsLiten {
            void onSelectGoodsLiten(String itemIds, String select);
        }

        @Override
        public int getGroupCount() {
            return firstData.size();
        }

        /**
         * A non-empty product list gets one extra child for the footer, so 3 products give 4
         * children: positions 0 to 2 are products and 3 is the footer. An empty group, or an empty
         * secondData, gets no children and so no footer.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            if (secondData.size() > 0 && secondData.get(groupPosition).size() > 0) {
                return secondData.get(groupPosition).size() + 1;
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return firstData.get(groupPosition);
        }


        /**
         * Valid only for product positions; the footer position equals the list size.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return secondData.get(groupPosition).get(childPosition);
        }

        /**
         * Every id is 0, and hasStableIds reports false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Stores the given lists themselves, so later changes to those lists show up on the next
         * notify.
         */
        public void refresh(ArrayList<MallShoppingCartModel.ContentBean> firstData, ArrayList<List<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean>> data2List) {
            this.firstData = firstData;
            this.secondData = data2List;
            set.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            groupView holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_mall_shopping_cart_headview, null);
                holder = new groupView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (groupView) convertView.getTag();
            }
            final ContentBean contentBean = (ContentBean) getGroup(groupPosition);
            holder.title.setText(contentBean.getMallname());
            if (contentBean.getIsselected() == 1) {
                holder.select_btn.setSelected(true);
            } else {
                holder.select_btn.setSelected(false);
            }
            // The listener is rebuilt on every bind so that it captures the current groupPosition
            // and contentBean.
            holder.select_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String itemids = "";
                    // Joins the item ids of every product in the group, so ids 7, 8 and 9 become
                    // "7,8,9".
                    for (int i = 0; i < secondData.get(groupPosition).size(); i++) {
                        MallShoppingCartModel.ContentBean.CartListBean.ProductListBean productListBean = secondData.get(groupPosition).get(i);
                        if (i == 0) {
                            itemids += "" + productListBean.getItemid();
                        } else {
                            itemids += "," + productListBean.getItemid();
                        }
                    }
                    // Tapping a selected group asks to deselect all its products with "0", and
                    // otherwise to select them all with "1". The button itself is not toggled
                    // here; the new state arrives with the reload.
                    if (contentBean.getIsselected() == 1) {
                        if (onSelectGoodsLiten != null) {
                            onSelectGoodsLiten.onSelectGoodsLiten(itemids, "0");
                        }
                    } else {
                        if (onSelectGoodsLiten != null) {
                            onSelectGoodsLiten.onSelectGoodsLiten(itemids, "1");
                        }
                    }
                }
            });

            return convertView;
        }


        /**
         * Type 0 is a product row and type 1 is the footer row, which lets recycling keep the two
         * layouts apart.
         */
        @Override
        public int getChildTypeCount() {
            return 2;
        }

        /**
         * A childPosition equal to the product count is the footer: with 3 products, position 3
         * returns 1 and positions 0 to 2 return 0.
         */
        @Override
        public int getChildType(final int groupPosition, int childPosition) {
            //取每组的子项数组对比位置，第一个参数即要取出的数组的序号，当前遍历到那组数据，第二个参数size,即要取出被遍历到的那组的数组的size，
            if (secondData.get(groupPosition).size() == childPosition) {//最后一个子项
                return 1;//子项最后一个，则subView为显示总计数的subView
            } else
                return 0;//否则为每个商品
        }


        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Product row: binds the product's image, name, prices, counter, checkbox, spec text
            // and tags.
            if (getChildType(groupPosition, childPosition) == 0) {
                childView holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_mall_shopping_cart_listview, null);
                    holder = new childView(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (childView) convertView.getTag();
                }
                final ContentBean.CartListBean.ProductListBean productListBean = (ContentBean.CartListBean.ProductListBean) getChild(groupPosition, childPosition);
                LoadImageUtil.load(holder.icon, productListBean.getProductimg(), imageOptions);
                holder.title.setText(productListBean.getProductname());
                holder.price.setText("¥" + productListBean.getProductprice());
                // The limit goes in before setNumber, so the counter knows its bound when it
                // receives the quantity.
                holder.cCounterView.maxNum = productListBean.getProductnum();
                holder.cCounterView.setNumber(productListBean.getQuantity());
//                增减按钮
                holder.cCounterView.setOnAddOrReduceListen(new CCounterView.OnAddOrReduceListen() {
                    @Override
                    public void onAddOrReduceListen(int type, int num) {
                        if (onAddOrReduceListen != null) {
                            onAddOrReduceListen.onAddOrReduceListen(type, "" + productListBean.getItemid(), num, productListBean.getProductid());
                        }
                    }
                });
//                商品选择
                if (productListBean.getIsselected() == 1) {
                    holder.select_btn.setSelected(true);
                } else {
                    holder.select_btn.setSelected(false);
                }
                final childView finalHolder = holder;
                // The value sent comes from the button's current state, which was set from the
                // server's isselected: a selected button sends "0" and an unselected one sends
                // "1".
                holder.select_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String select = "1";
                        if (finalHolder.select_btn.isSelected()) {
                            select = "0";
                        } else {
                            select = "1";
                        }
                        if (onSelectGoodsLiten != null) {
                            onSelectGoodsLiten.onSelectGoodsLiten("" + productListBean.getItemid(), select);
                        }

                    }
                });
// 商品规格说明
                if (TextUtils.isEmpty(productListBean.getPropertyremark())) {
                    holder.propertyremark.setVisibility(View.GONE);
                } else {
                    holder.propertyremark.setText(productListBean.getPropertyremark());
                    holder.propertyremark.setVisibility(View.VISIBLE);
                }
                // The tag container is cleared first, because a recycled row still holds the tags
                // of the product it showed before.
                holder.promotiontype_layout.removeAllViews();
                // A promoted product shows saleprice, and the original price is struck through
                // only when it is higher. A sale price of 80 against 100 shows "¥80" and a struck
                // "¥100"; 100 against 100 leaves the price blank.
                if (productListBean.getIspromotion() == 1) {
                    holder.promotiontype_layout.addView(CustomMallTools.promotionRemark2(mcontext, "11", null, 0));
                    holder.saleprice.setText("¥" + productListBean.getSaleprice());
                    if (productListBean.getSaleprice() >= productListBean.getProductprice()) {
                        holder.price.setText("");
                    } else {
                        holder.price.setText("¥" + productListBean.getProductprice());
                    }

                } else {
                    holder.saleprice.setText("¥" + productListBean.getProductsaleprice());
                    if (productListBean.getProductsaleprice() >= productListBean.getProductprice()) {
                        holder.price.setText("");
                    } else {
                        holder.price.setText("¥" + productListBean.getProductprice());
                    }
                }

                // promotiontype was copied from the cart list in LoadData; a value of "0" adds no
                // tag.
                if (!productListBean.getPromotiontype().equals("0")) {
                    holder.promotiontype_layout.addView(CustomMallTools.promotionRemark2(mcontext, productListBean.getPromotiontype(), null, 0));
                }
                // When productnum is positive, it is passed together with iseach to
                // CustomMallTools.isEach to build one more tag.
                if (productListBean.getProductnum() > 0) {
                    holder.promotiontype_layout.addView(CustomMallTools.isEach(mcontext, "" + productListBean.getProductnum(), "" + productListBean.getIseach()));
                }
                return convertView;
            } else {
                // Footer row: shows the group's cart remark and amount, and a pay button for that
                // mall.
                childfootView childfootView;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_mall_shopping_cart_footview, null);
                    childfootView = new childfootView(convertView);
                    convertView.setTag(childfootView);
                } else {
                    childfootView = (childfootView) convertView.getTag();
                }
                final ContentBean contentBean = (ContentBean) getGroup(groupPosition);
                childfootView.prompt.setText(contentBean.getCartRemark());
                childfootView.total.setText("" + contentBean.getCartAmt());
                // The pay button is enabled and shown in red only when the group's selected cart
                // count is above zero; otherwise it is greyed out and disabled.
                if (contentBean.getSelCartNum() > 0) {
                    childfootView.toPay.setBackgroundResource(R.color.red_10000);
                    childfootView.toPay.setEnabled(true);
                } else {
                    childfootView.toPay.setBackgroundResource(R.color.grad_eb);
                    childfootView.toPay.setEnabled(false);
                }
                // Opens MallOrderEnsureActivity with this group's mall id, passed as a string
                // extra named "mallid".
                childfootView.toPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转订单确定页面
                        Intent intent = new Intent();
                        intent.setClass(mcontext, MallOrderEnsureActivity.class);
                        intent.putExtra("mallid", "" + contentBean.getMallid());
                        mcontext.startActivity(intent);
                    }
                });

                return convertView;
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private OnAddOrReduceListen onAddOrReduceListen;

        public void setOnAddOrReduceListen(OnAddOrReduceListen onAddOrReduceListen) {
            this.onAddOrReduceListen = onAddOrReduceListen;
        }

        public interface OnAddOrReduceListen {
            void onAddOrReduceListen(int type, String itemid, int quantity, String productid);
        }

        private class groupView {
            private TextView title;
            private ImageView select_btn;

            public groupView(View view) {
                title = view.findViewById(R.id.item_mall_shopping_cart_title);
                select_btn = view.findViewById(R.id.item_mall_shopping_cart_choice_btn);
            }
        }

        private class childView {
            private ImageView select_btn;
            private ImageView icon;
            private TextView propertyremark;
            private TextView title;
            private TextView price;
            private TextView saleprice;
            private CCounterView cCounterView;
            private LinearLayout promotiontype_layout;

            public childView(View view) {
                promotiontype_layout = view.findViewById(R.id.item_mall_goods_promotiontype_layout);
                propertyremark = view.findViewById(R.id.item_mall_goods_propertyremark);
                select_btn = view.findViewById(R.id.item_mall_goods_select_btn);
                saleprice = view.findViewById(R.id.item_mall_goods_saleprice);
                icon = view.findViewById(R.id.item_mall_goods_icon);
                title = view.findViewById(R.id.item_mall_goods_title);
                price = view.findViewById(R.id.item_mall_goods_price);
                // setFlags replaces every flag on the paint with the strike-through flag. It runs
                // once when the holder is created, so recycled rows keep it.
                price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//原价加删除线

                cCounterView = view.findViewById(R.id.item_mall_goods_ccounterView);

            }
        }


        private class childfootView {
            private TextView prompt;
            private TextView total;
            private Button toPay;

            public childfootView(View view) {
                prompt = view.findViewById(R.id.item_mall_to_pay_prompt);
                total = view.findViewById(R.id.item_mall_to_pay_total);
                toPay = view.findViewById(R.id.item_mall_to_pay_btn);

            }
        }
    }

}
