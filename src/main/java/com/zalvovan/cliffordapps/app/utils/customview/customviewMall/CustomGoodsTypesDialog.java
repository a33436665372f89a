/*
 * A bottom-anchored dialog lets the user pick one tag per SKU category plus a purchase quantity,
 * then hands the matching property id and quantity to a ToPayBtnOnclickListen. setData stores the
 * category and property lists, shows the lowest property price and auto-selects categories that
 * offer only one tag. The inner adapter draws one row of tag buttons per category and a final
 * quantity row; a tag tap goes through selectItem, which runs fifter_new to enable or disable tags
 * in other categories by in-stock properties, redraws, then lets selectAll refresh price and
 * stock. The category beans' select_c and is_enable fields, and the adapter's number, are shared
 * mutable state read by the confirm handler. setData must run before any tag tap or confirm, since
 * both read lists that stay null until then.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallGoodsDetailModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.app.utils.layouts.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.util.DensityUtil;

public class CustomGoodsTypesDialog extends Dialog implements View.OnClickListener {
    private TextView toEnsureBtn;
    private MyAdapter myAdapter;
    /**
     * Only the empty list given to the adapter at construction; once setData calls refresh the
     * adapter reads SkuCategoryBeanList instead.
     */
    private ArrayList<MallGoodsDetailModel.ContentBean.SkuCategoryBean> types;
    private ListView typesList;
    private Button ivClose;
    private boolean isFirstLoad = true;
    private TextView price, price2, stock;
    private ImageView icon;
    private ToPayBtnOnclickListen toPayBtnOnclickListen;

    /**
     * The same list instance the adapter displays after setData, so select_c and is_enable changes
     * made by the adapter are what onClick later reads.
     */
    private List<MallGoodsDetailModel.ContentBean.SkuCategoryBean> SkuCategoryBeanList;
    /**
     * Each property's tag_id is a comma-separated string of tag ids, one per category, carrying
     * its own price, old_price and product_num stock.
     */
    private List<MallGoodsDetailModel.ContentBean.SkuPropertyBean> SkuPropertyBeanList;

    public CustomGoodsTypesDialog(Context context) {
        this(context, R.style.MyDialog_NoISFloating);
    }

    public CustomGoodsTypesDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public CustomGoodsTypesDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public void setToPayBtnOnclickListen(ToPayBtnOnclickListen toPayBtnOnclickListen) {
        this.toPayBtnOnclickListen = toPayBtnOnclickListen;
    }

    /**
     * Writes "¥:" with a colon, unlike the "¥" format used by setData and selectAll, which
     * overwrite this label when they run.
     */
    public void setPayPrice(String payPrice) {
        price.setText("¥:" + payPrice);
    }

    /**
     * Inflates the layout, wires the close and confirm buttons to this dialog's onClick, and
     * attaches the adapter before setContentView so the list is live once shown.
     */
    private void init(Context mContext) {
        types = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_goods_types_choice, null);
        typesList = view.findViewById(R.id.item_store_goods_type_choice_listview);
        toEnsureBtn = view.findViewById(R.id.item_store_goods_type_choice_toEnsureBtn);
        icon = view.findViewById(R.id.item_store_goods_type_choice_icon);
        price = view.findViewById(R.id.item_store_goods_type_choice_price);
        price2 = view.findViewById(R.id.item_store_goods_type_choice_price2);
        // setFlags replaces the paint's whole flag set with strike-through, marking price2 as the
        // crossed-out old price.
        price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        stock = view.findViewById(R.id.item_store_goods_type_choice_stock);
        ivClose = view.findViewById(R.id.item_store_goods_type_choice_close);
        toEnsureBtn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        myAdapter = new MyAdapter(mContext, types);
        typesList.setAdapter(myAdapter);
        setContentView(view);

        Window window = getWindow();
        // wlp is the window's own attribute object, so the gravity, width and height set on it
        // below are kept for when the dialog is shown.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer division happens first: a 1920 px screen gives 640 * 2 = 1280 px, a 1000 px
        // screen gives 333 * 2 = 666 px.
        wlp.height = (DensityUtil.getScreenHeight() / 3) * 2;
        window.setWindowAnimations(R.style.main_menu_animstyle);
        onWindowAttributesChanged(wlp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * SkuCategoryBeanList must really be an ArrayList, because refresh takes one and the cast
     * below fails with ClassCastException otherwise.
     */
    public void setData(List<MallGoodsDetailModel.ContentBean.SkuCategoryBean> SkuCategoryBeanList,
                        List<MallGoodsDetailModel.ContentBean.SkuPropertyBean> SkuPropertyBeanList,
                        int inventory, String iconImg) {
        this.SkuCategoryBeanList = SkuCategoryBeanList;
        this.SkuPropertyBeanList = SkuPropertyBeanList;
        myAdapter.refresh((ArrayList<MallGoodsDetailModel.ContentBean.SkuCategoryBean>) SkuCategoryBeanList);
        float price = 0f;
        float price2 = 0f;

        // Keeps the property with the lowest price, taking old_price from that same property; ties
        // keep the earlier one. Prices 30, 25, 25 pick index 1. An empty list leaves both at 0,
        // giving "¥0.0" and a blank old price.
        for (int i = 0; i < SkuPropertyBeanList.size(); i++) {
            if (i == 0) {
                price = SkuPropertyBeanList.get(i).getPrice();
                price2 = SkuPropertyBeanList.get(i).getOld_price();
            } else {
                if (SkuPropertyBeanList.get(i).getPrice() < price) {
                    price = SkuPropertyBeanList.get(i).getPrice();
                    price2 = SkuPropertyBeanList.get(i).getOld_price();
                }
            }
        }
        // Float concatenation prints a decimal, so 25f shows as "¥25.0".
        this.price.setText("¥" + price);
        this.price2.setText("¥" + price2);
        // The struck-through old price is only shown when it is strictly higher than the current
        // price.
        if (price >= price2)
            this.price2.setText("");
        stock.setText("库存：" + inventory);
        LoadImageUtil.load(icon, iconImg);

        // Returns without touching the labels unless every category already has an enabled
        // selection, so until then the lowest-price display above stays.
        myAdapter.selectAll();

        //有一些商品类型，只有1个，没必要去选择
        for (int i = 0; i < SkuCategoryBeanList.size(); i++) {
            // Each call goes through selectItem, so fifter_new re-filters the other categories and
            // selectAll refreshes price and stock once every category is resolved.
            if (SkuCategoryBeanList.get(i).getTag().size() == 1)
                myAdapter.selectItem(i, 0);
        }
        //有的类型只有一个，只有一个类型的时候可能会出现有些子条目是不可用的
        if (SkuCategoryBeanList.size() == 1) {
            // With one category each property's tag_id holds a single id, so an exact string match
            // against the tag id finds its property; tags whose property has zero stock are
            // disabled.
            MallGoodsDetailModel.ContentBean.SkuCategoryBean skuCategoryBean = SkuCategoryBeanList.get(0);
            for (int i = 0; i < SkuPropertyBeanList.size(); i++) {
                MallGoodsDetailModel.ContentBean.SkuPropertyBean skuPropertyBean = SkuPropertyBeanList.get(i);
                for (int t = 0; t < skuCategoryBean.getTag().size(); t++) {
                    MallGoodsDetailModel.ContentBean.SkuCategoryBean.TagBean tagBean = skuCategoryBean.getTag().get(t);
                    String tag_id = "" + tagBean.getTag_id();
                    if (skuPropertyBean.getTag_id().equals(tag_id) &&
                            skuPropertyBean.getProduct_num() == 0) {
                        tagBean.setIs_enable(false);
                    }
                }
            }
            myAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Nothing happens on confirm when no listener is set.
            case R.id.item_store_goods_type_choice_toEnsureBtn:
                if (toPayBtnOnclickListen != null) {
                    String property_id = "";
                    String tag_idList = "";
                    // Builds the selected tag ids in category order, e.g. tag 12 in the first
                    // category and 7 in the second give "12,7". A category with no selection, or
                    // whose selected tag is disabled, shows a "please choose" toast for that
                    // category and stops.
                    for (int index = 0; index < SkuCategoryBeanList.size(); index++) {
                        MallGoodsDetailModel.ContentBean.SkuCategoryBean ssc = SkuCategoryBeanList.get(index);
                        if (ssc.getSelect_c() != -1) {
                            if (ssc.getTag().get(ssc.getSelect_c()).is_enable()) {
                                if (index == 0) {
                                    tag_idList += ssc.getTag().get(ssc.getSelect_c()).getTag_id();
                                } else {
                                    tag_idList += "," + ssc.getTag().get(ssc.getSelect_c()).getTag_id();
                                }
                            } else {
                                $.toast("请选择" + ssc.getCategory_name());
                                return;
                            }
                        } else {
                            $.toast("请选择" + ssc.getCategory_name());
                            return;
                        }
                    }
                    // Match is exact on the whole string, so a property stored as "7,12" does not
                    // match "12,7". The quantity check only runs once a property matches, and
                    // stock must cover the chosen number.
                    for (int index = 0; index < SkuPropertyBeanList.size(); index++) {
                        MallGoodsDetailModel.ContentBean.SkuPropertyBean sskd = SkuPropertyBeanList.get(index);
                        if (sskd.getTag_id().equals(tag_idList)) {
                            if (myAdapter.number <= 0) {
                                $.toast("请选择购买数量");
                                return;
                            }
                            if (sskd.getProduct_num() >= myAdapter.number) {
                                property_id = "" + sskd.getProperty_id();
                                break;
                            } else {
                                $.toast("库存不足");
                                return;
                            }
                        }
                    }

                    // No matching property means an insufficient-stock toast; with no categories
                    // at all tag_idList is empty and ToPay may get an empty property id.
                    if (property_id.isEmpty() && !SkuCategoryBeanList.isEmpty()) {
                        $.toast("库存不足");
                        return;
                    }
                    toPayBtnOnclickListen.ToPay(property_id, myAdapter.number);
                }
                break;
            case R.id.item_store_goods_type_choice_close:
                dismiss();
                break;
        }
    }

    /**
     * Receives the chosen property id as a string and the quantity held in the adapter's number.
     */
    public interface ToPayBtnOnclickListen {
        public void ToPay(String property_id, int number);
    }

    /**
     * Rows 0 to size-1 are category tag rows built from the category list; the extra last row is
     * the quantity counter.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private ArrayList<MallGoodsDetailModel.ContentBean.SkuCategoryBean> arrayList;
        private Context mcontext;
        /**
         * Quantity shared with the dialog's confirm handler; it starts at 1 and nothing in setData
         * resets it.
         */
        public int number = 1;

        public MyAdapter(Context context, ArrayList<MallGoodsDetailModel.ContentBean.SkuCategoryBean> arrayList) {
            layoutInflater = LayoutInflater.from(context);
            this.mcontext = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // Two categories give three rows, with position 2 as the quantity row; an empty list
            // gives no rows, so the quantity row disappears as well.
            if (arrayList.size() > 0) {
                return arrayList.size() + 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position one past the last category, where position equals the list size,
            // uses the counter layout.
            if (arrayList.size() == position) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public void refresh(ArrayList<MallGoodsDetailModel.ContentBean.SkuCategoryBean> arrayList) {
            this.arrayList = arrayList;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case 0:
                    ViewHolder viewholder;
                    if (convertView == null) {
                        convertView = layoutInflater.inflate(R.layout.item_mall_goods_type_choice, null);
                        viewholder = new ViewHolder(convertView);
                        convertView.setTag(viewholder);
                    } else {
                        viewholder = (ViewHolder) convertView.getTag();
                    }
                    // Recycled rows still hold the previous category's buttons, so they are
                    // cleared before the tags are added again.
                    viewholder.flowLayout.removeAllViews();
                    final MallGoodsDetailModel.ContentBean.SkuCategoryBean skuCategoryBean = arrayList.get(position);
                    viewholder.title.setText(skuCategoryBean.getCategory_name());
                    int hp = DensityUtil.dip2px(10);
                    List<MallGoodsDetailModel.ContentBean.SkuCategoryBean.TagBean> l = skuCategoryBean.getTag();
                    for (int j = 0; j < l.size(); j++) {
                        MallGoodsDetailModel.ContentBean.SkuCategoryBean.TagBean tb = l.get(j);
                        final int finalJ = j;
                        final Button b = new Button(mcontext);
                        viewholder.flowLayout.addView(b);
                        b.setText(tb.getTag_writing());
                        b.setBackgroundResource(R.drawable.selector_shape_border_red);
                        // Selection colours the text red; a disabled tag then overrides that with
                        // gray text and the gray border, whether or not it is selected.
                        if (skuCategoryBean.getSelect_c() == j) {
                            b.setSelected(true);
                            b.setTextColor(Color.RED);
                        } else {
                            b.setSelected(false);
                            b.setTextColor(Color.BLACK);
                        }
                        if (tb.is_enable()) {
                            b.setEnabled(true);
                        } else {
                            b.setEnabled(false);
                            b.setTextColor(Color.GRAY);
                            b.setBackgroundResource(R.drawable.border_gray);
                        }
                        b.setTextSize(14);
                        // Read after addView, which gives the button the container's layout
                        // params; before that call they would be null.
                        FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) b.getLayoutParams();
                        params.width = FlowLayout.LayoutParams.WRAP_CONTENT;
                        params.height = DensityUtil.dip2px(30);
                        params.setMargins(hp, hp, 0, 0);
                        b.setLayoutParams(params);
                        b.setPadding(hp, 1, hp, 1);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the already selected tag does nothing, so a category
                                // cannot be deselected; disabled buttons never reach this
                                // listener.
                                if (skuCategoryBean.getSelect_c() != finalJ) {
                                    selectItem(position, finalJ);
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    ViewHolder2 viewholder2;
                    if (convertView == null) {
                        convertView = layoutInflater.inflate(R.layout.custom_counter2_view, null);
                        viewholder2 = new ViewHolder2(convertView);
                        convertView.setTag(viewholder2);
                    } else {
                        viewholder2 = (ViewHolder2) convertView.getTag();
                    }
                    viewholder2.title.setText("购买数量");
                    // Listeners are set again on each bind so they capture this row's current
                    // holder.
                    viewholder2.add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The check runs before incrementing, so 999 becomes 1000 and 1000 is
                            // the highest value the add button reaches.
                            if (number <= 999) {
                                number++;
                                viewholder2.num.setText(number + "");
                            }
                        }
                    });
                    viewholder2.reduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reduce never goes below 1; values coming from the count dialog are
                            // not range-checked here, and onClick's number <= 0 check covers them.
                            if (number > 1) {
                                number--;
                                viewholder2.num.setText(number + "");
                            }
                        }
                    });
                    viewholder2.num.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomGoodsCountDialog cgcd = new CustomGoodsCountDialog(mcontext) {
                                @Override
                                protected void onClick(int num) {
                                    number = num;
                                    viewholder2.num.setText(num + "");
                                }
                            };
                            cgcd.setNum(number + "");
                            cgcd.show();
                        }
                    });
                    viewholder2.num.setText(number + "");
                    break;
            }
            return convertView;
        }

        /**
         * Order matters: fifter_new updates select_c and enable flags, the redraw shows them, and
         * selectAll then reads the new state for the labels.
         */
        public void selectItem(int position, int tag_i) {
            fifter_new(position, tag_i);
            notifyDataSetChanged();
            selectAll();
        }

        /**
         * Rebuilds the same tag id string as onClick and shows the exactly matching property's
         * price, old price and stock.
         */
        public void selectAll() {
            float price = 0;
            float price2 = 0;
            int stock = 0;

            String tag_idList = "";
            // Any unselected category, or a selected tag that is now disabled, leaves the labels
            // unchanged.
            for (int index = 0; index < SkuCategoryBeanList.size(); index++) {
                MallGoodsDetailModel.ContentBean.SkuCategoryBean ssc = SkuCategoryBeanList.get(index);
                if (ssc.getSelect_c() != -1) {
                    if (ssc.getTag().get(ssc.getSelect_c()).is_enable()) {
                        if (index == 0) {
                            tag_idList += ssc.getTag().get(ssc.getSelect_c()).getTag_id();
                        } else {
                            tag_idList += "," + ssc.getTag().get(ssc.getSelect_c()).getTag_id();
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }

            // When no property matches, the labels fall back to "¥0.0", a hidden old price and
            // stock 0.
            for (int i = 0; i < SkuPropertyBeanList.size(); i++) {
                MallGoodsDetailModel.ContentBean.SkuPropertyBean sskds = SkuPropertyBeanList.get(i);
                if (sskds.getTag_id().equals(tag_idList)) {
                    price = sskds.getPrice();
                    stock = sskds.getProduct_num();
                    price2 = sskds.getOld_price();
                    break;
                }
            }

            CustomGoodsTypesDialog.this.price.setText("¥" + price);
            CustomGoodsTypesDialog.this.price2.setText("¥" + price2);
            if (price >= price2) {
                CustomGoodsTypesDialog.this.price2.setText("");
            }
            CustomGoodsTypesDialog.this.stock.setText("库存：" + stock);
        }

        /**
         * Sets the tapped tag as its category's selection, then recomputes is_enable for tags in
         * other categories by whether some in-stock property contains the needed ids.
         */
        public void fifter_new(int index_x, int index_y) {

            Set<String> tag_ids = new HashSet<>();
            MallGoodsDetailModel.ContentBean.SkuCategoryBean tmp_ssc_1 = SkuCategoryBeanList.get(index_x);
            // Branch for changing an existing selection: the base set holds only the newly chosen
            // tag, so selections in other categories are not considered. With tag 12 chosen and
            // properties "12,7" (stock 3) and "12,8" (stock 0), tag 7 stays enabled and tag 8 is
            // disabled.
            if (tmp_ssc_1.getSelect_c() != -1) {
                SkuCategoryBeanList.get(index_x).setSelect_c(index_y);
                tag_ids.add("" + SkuCategoryBeanList.get(index_x).getTag().get(index_y).getTag_id());
                for (int i = 0; i < SkuCategoryBeanList.size(); i++) {
                    MallGoodsDetailModel.ContentBean.SkuCategoryBean ssc = SkuCategoryBeanList.get(i);
                    if (i != index_x) {
                        for (int j = 0; j < ssc.getTag().size(); j++) {
                            MallGoodsDetailModel.ContentBean.SkuCategoryBean.TagBean tagBean = ssc.getTag().get(j);
                            tag_ids.add("" + tagBean.getTag_id());
                            boolean enable_flag = false;
                            for (int t = 0; t < SkuPropertyBeanList.size(); t++) {

                                MallGoodsDetailModel.ContentBean.SkuPropertyBean sskds = SkuPropertyBeanList.get(t);
                                String skuTagIds = sskds.getTag_id();

                                // A property only enables the candidate tag if it holds every id
                                // and has stock above zero; one such property is enough.
                                boolean hasAllTags = true;
                                for (String ss : tag_ids) {
                                    // A SKU counts as a match when its comma-separated tag_id holds
                                    // every id in the set. Order is not checked here, unlike the
                                    // exact comparison in selectAll.
                                    if (!containsTagId(skuTagIds, ss)) {
                                        hasAllTags = false;
                                        break;
                                    }
                                }
                                if (hasAllTags && sskds.getProduct_num() > 0) {
                                    enable_flag = true;
                                    break;
                                }
                            }
                            tagBean.setIs_enable(enable_flag);
                            // Removing the candidate restores the base set before the next tag is
                            // tested.
                            tag_ids.remove("" + tagBean.getTag_id());
                        }
                    }
                }
            } else {
                // Branch for a category's first selection: the base set is every currently
                // selected tag, and only categories still unselected get their tags re-evaluated.
                SkuCategoryBeanList.get(index_x).setSelect_c(index_y);
                for (int i = 0; i < SkuCategoryBeanList.size(); i++) {
                    MallGoodsDetailModel.ContentBean.SkuCategoryBean ssc = SkuCategoryBeanList.get(i);
                    if (ssc.getSelect_c() != -1) {
                        tag_ids.add("" + ssc.getTag().get(ssc.getSelect_c()).getTag_id());
                    }
                }
                for (int i = 0; i < SkuCategoryBeanList.size(); i++) {
                    MallGoodsDetailModel.ContentBean.SkuCategoryBean ssc = SkuCategoryBeanList.get(i);
                    // Categories that already have a selection keep their enable flags untouched
                    // in this branch.
                    if (ssc.getSelect_c() == -1) {
                        for (int j = 0; j < ssc.getTag().size(); j++) {
                            MallGoodsDetailModel.ContentBean.SkuCategoryBean.TagBean tagBean = ssc.getTag().get(j);
                            tag_ids.add("" + tagBean.getTag_id());
                            boolean enable_flag = false;
                            for (int t = 0; t < SkuPropertyBeanList.size(); t++) {
                                MallGoodsDetailModel.ContentBean.SkuPropertyBean sskds = SkuPropertyBeanList.get(t);
                                String skuTagIds = sskds.getTag_id();

                                boolean hasAllTags = true;
                                for (String ss : tag_ids) {
                                    if (!containsTagId(skuTagIds, ss)) {
                                        hasAllTags = false;
                                        break;
                                    }
                                }
                                if (hasAllTags && sskds.getProduct_num() > 0) {
                                    enable_flag = true;
                                    break;
                                }
                            }
                            tagBean.setIs_enable(enable_flag);
                            tag_ids.remove("" + tagBean.getTag_id());
                        }
                    }
                }
            }
        }

        /**
         * Splits on commas and trims each part, so "12, 7" contains "7" while "112" does not match
         * "12".
         */
        private boolean containsTagId(String tagIds, String id) {
            for (String part : tagIds.split(",")) {
                if (part.trim().equals(id)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Holder for the quantity row; its title uses the same view id as the category row title.
         */
        public class ViewHolder2 {
            private TextView reduce;
            private TextView num;
            private TextView add;
            private TextView title;

            public ViewHolder2(View view) {
                reduce = view.findViewById(R.id.custom_counter_reduce);
                num = view.findViewById(R.id.custom_counter_view_number);
                add = view.findViewById(R.id.custom_counter_add);
                title = view.findViewById(R.id.item_mall_goods_types_title);
            }

        }

        /**
         * Holder for a category row: the title shows the category name and the flow layout holds
         * one button per tag.
         */
        public class ViewHolder {
            private FlowLayout flowLayout;
            private TextView title;

            public ViewHolder(View view) {
                title = view.findViewById(R.id.item_mall_goods_types_title);
                flowLayout = view.findViewById(R.id.item_mall_goods_types_floatLayout);
            }
        }

    }

}
