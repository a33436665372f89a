/*
 * Shows the shopping cart as a popup: it inflates a layout holding a list and a "clear" text view,
 * and fills the list through a static BaseAdapter. Data comes in only through refresh, which
 * stores the product list and passes the same list to the adapter, so getDelItemids joins the ids
 * of exactly the rows on screen. The adapter binds each row's image, title, counter, selection
 * mark, remark, price pair and promotion badges. Counter changes and select taps go out through
 * listeners set on the adapter; the adapter never edits the data itself, so the caller must update
 * the list and call refresh to see a change.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallShoppingCartModel;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;

public class CShoppingCartPop extends LinearLayout {
    public ListView listView;
    public TextView clear;
    public myAdapter myAdapter_2;
    private ArrayList<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean> data;
    private String delItemids;

    /**
     * Joins the item ids of the list last passed to refresh, separated by commas, so refresh must
     * run first; ids 5, 9 and 12 give "5,9,12" and an empty list gives "".
     */
    public String getDelItemids() {
        String itemids = "";
        for (int i = 0; i < data.size(); i++) {
            MallShoppingCartModel.ContentBean.CartListBean.ProductListBean productListBean = data.get(i);
            if (i == 0) {
                itemids += productListBean.getItemid();
            } else {
                itemids += ("," + productListBean.getItemid());
            }
        }
        return itemids;
    }

    /**
     * The one- and two-argument constructors chain to the three-argument one, so initView runs
     * exactly once whichever one the layout system uses.
     */
    public CShoppingCartPop(Context context) {
        this(context, null);
    }

    public CShoppingCartPop(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CShoppingCartPop(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attach set to true makes the layout's views children of this view, which
        // is why findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.custom_mall_shoppingcart_pop_view, this, true);
        listView = (ListView) findViewById(R.id.mall_shopping_cart_popview_listview);
        clear = (TextView) findViewById(R.id.mall_shopping_cart_popview_clear);

        // The adapter starts with an empty list so getCount works before the first refresh.
        myAdapter_2 = new myAdapter(context, new ArrayList<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean>());
        listView.setAdapter(myAdapter_2);
    }

    /**
     * The popup and the adapter keep the same list reference, so later edits to that list show up
     * after the next refresh or notify.
     */
    public void refresh(ArrayList<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean> data) {
        this.data = data;
        myAdapter_2.refresh(data);
    }

    public static class myAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context mcontext;
        private ArrayList<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean> data;
        private ImageOptions imageOptions;

        public myAdapter(Context context, ArrayList<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean> data) {
            layoutInflater = LayoutInflater.from(context);
            mcontext = context;
            this.data = data;
            imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .build();
        }

        public void refresh(ArrayList<MallShoppingCartModel.ContentBean.CartListBean.ProductListBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        public String getProductid(int position) {
            return data.get(position).getProductid();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view holder stored in the row's tag, so recycled rows skip the findViewById
            // calls.
            childView childView;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_mall_shopping_cart_listview, null);
                childView = new childView(convertView);
                convertView.setTag(childView);
            } else {
                childView = (childView) convertView.getTag();
            }
            final MallShoppingCartModel.ContentBean.CartListBean.ProductListBean bean = data.get(position);

            LoadImageUtil.load(childView.icon, bean.getProductimg());
            childView.title.setText(bean.getProductname());
            // The counter's maxNum comes from productnum, the same field that decides whether the
            // per-item badge is added further down.
            childView.cCounterView.maxNum = bean.getProductnum();
            childView.cCounterView.setNumber(bean.getQuantity());
            // Listeners are set again on every bind because a recycled row would otherwise report
            // the item id of the bean it showed before.
            childView.cCounterView.setOnAddOrReduceListen(new CCounterView.OnAddOrReduceListen() {
                @Override
                public void onAddOrReduceListen(int type, int number) {
                    if (onAddOrReduceListen != null) {
                        onAddOrReduceListen.onAddOrReduceListen(type, bean.getItemid() + "", number, bean.getProductid());
                    }
                }
            });

            if (bean.getIsselected() == 1) {
                childView.select_btn.setSelected(true);
            } else {
                childView.select_btn.setSelected(false);
            }
            final childView finalChildView = childView;
            childView.select_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selected;
                    // Reports the opposite of the current state ("0" when selected, "1" when not)
                    // without flipping the button, so the mark changes only after the caller
                    // refreshes with the new isselected.
                    if (finalChildView.select_btn.isSelected()) {
                        selected = "0";
                    } else {
                        selected = "1";
                    }
                    if (onSelectOnitemListen != null) {
                        onSelectOnitemListen.onSelectOnitemListen(bean.getItemid() + "", selected);
                    }
                }
            });


            if (!TextUtils.isEmpty(bean.getPropertyremark())) {
                childView.propertyremark.setText(bean.getPropertyremark());
                childView.propertyremark.setVisibility(View.VISIBLE);
            } else {
                childView.propertyremark.setVisibility(View.GONE);
            }

            // Recycled rows still hold badges from their last bean; clearing first leaves at most
            // three badges for this bean: the "特" badge, the promotion type badge and the per-item
            // badge.
            childView.promotiontype_layout.removeAllViews();
            // For promotion items the current price is saleprice, otherwise productsaleprice; the
            // struck-through original price shows only when it is higher. For example,
            // productprice 99 with current 79 shows "¥99" struck through and "¥79", while a
            // current price of 99 leaves price empty and shows "¥99".
            if (bean.getIspromotion() == 1) {
                childView.promotiontype_layout.addView(CustomMallTools.promotionRemark2(mcontext, "0", "特", R.drawable.border_radius_bg_turquoise));
                if (bean.getSaleprice() >= bean.getProductprice()) {
                    childView.price.setText("");
                } else {
                    childView.price.setText("\u00a5" + bean.getProductprice());
                }
                childView.saleprice.setText("\u00a5" + bean.getSaleprice());
            } else {
                if (bean.getProductsaleprice() >= bean.getProductprice()) {
                    childView.price.setText("");
                } else {
                    childView.price.setText("\u00a5" + bean.getProductprice());
                }
                childView.saleprice.setText("\u00a5" + bean.getProductsaleprice());
            }

            if (!bean.getPromotiontype().equals("0")) {
                childView.promotiontype_layout.addView(CustomMallTools.promotionRemark2(mcontext, bean.getPromotiontype(), null, 0));
            }

            if (bean.getProductnum() > 0) {
                childView.promotiontype_layout.addView(CustomMallTools.isEach(mcontext, "" + bean.getProductnum(), "" + bean.getIseach()));
            }
            return convertView;
        }

        /**
         * Holds the row's views. The strike-through flag is set once here, so it stays on rows
         * that are recycled.
         */
        private class childView {
            public childView(View view) {
                propertyremark = (TextView) view.findViewById(R.id.item_mall_goods_propertyremark);
                promotiontype_layout = (LinearLayout) view.findViewById(R.id.item_mall_goods_promotiontype_layout);
                select_btn = (ImageView) view.findViewById(R.id.item_mall_goods_select_btn);
                saleprice = (TextView) view.findViewById(R.id.item_mall_goods_saleprice);
                icon = (ImageView) view.findViewById(R.id.item_mall_goods_icon);
                title = (TextView) view.findViewById(R.id.item_mall_goods_title);
                price = (TextView) view.findViewById(R.id.item_mall_goods_price);
                price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);    //中间画线
                cCounterView = (CCounterView) view.findViewById(R.id.item_mall_goods_ccounterView);
            }

            private ImageView icon;
            private ImageView select_btn;
            private TextView propertyremark;
            private TextView title;
            private TextView price;
            private TextView saleprice;
            private LinearLayout promotiontype_layout;
            private CCounterView cCounterView;
        }

        private OnAddOrReduceListen onAddOrReduceListen;

        public void setOnAddOrReduceListen(OnAddOrReduceListen onAddOrReduceListen) {
            this.onAddOrReduceListen = onAddOrReduceListen;
        }

        /**
         * Gets the counter's type and number unchanged, plus the bean's item id as a string and
         * its product id.
         */
        public interface OnAddOrReduceListen {
            void onAddOrReduceListen(int type, String itemid, int num, String productid);
        }

        private OnSelectOnitemListen onSelectOnitemListen;

        public void setOnSelectOnitemListen(OnSelectOnitemListen onSelectOnitemListen) {
            this.onSelectOnitemListen = onSelectOnitemListen;
        }

        /**
         * isselected is the requested new state, "1" or "0", as worked out in the click handler.
         */
        public interface OnSelectOnitemListen {
            void onSelectOnitemListen(String itemid, String isselected);
        }
    }
}
