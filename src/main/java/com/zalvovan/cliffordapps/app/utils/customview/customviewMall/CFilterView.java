/*
 * Displays a fixed set of filter groups as a list, each with a title and a flow of buttons with
 * one button per option. initView parses an embedded JSON string into the model and hands it to
 * filterAdapter. filterAdapter builds one row per group, holds the single selected option shared
 * by all groups, and reports clicks through OnClickItemFifter. Callers change the shown groups
 * through refresh and reset the selection through clearSelect.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallFifterModel;
import com.zalvovan.cliffordapps.app.utils.layouts.FlowLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class CFilterView extends ListView {
    public MallFifterModel fifterMod;
    public filterAdapter filterAdapter_2;
    public ArrayList<MallFifterModel> data;

    public CFilterView(Context context) {
        super(context);
        initView(context);
    }

    public CFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView( context);
    }

    private void initView(Context context) {
        // Four groups, each with a title string and a list of options carrying type, orderType and
        // a display string. Gson maps them onto MallFifterModel.
        String s="{\"content\":[{\"filterModLBeanList\":[{\"orderType\":\"1\",\"orderTypeStr\":\"上门服务\",\"type\":\"serviceType\"},{\"orderType\":\"2\",\"orderTypeStr\":\"到店消费\",\"type\":\"serviceType\"}],\"typeStr\":\"服务方式\"},{\"filterModLBeanList\":[{\"orderType\":\"2\",\"orderTypeStr\":\"商家自送\",\"type\":\"deliveryMode\"},{\"orderType\":\"3\",\"orderTypeStr\":\"用户自提\",\"type\":\"deliveryMode\"},{\"orderType\":\"4\",\"orderTypeStr\":\"快递\",\"type\":\"deliveryMode\"}],\"typeStr\":\"配送方式\"},{\"filterModLBeanList\":[{\"orderType\":\"1\",\"orderTypeStr\":\"首单优惠\",\"type\":\"promotionType\"},{\"orderType\":\"2\",\"orderTypeStr\":\"满减优惠\",\"type\":\"promotionType\"},{\"orderType\":\"3\",\"orderTypeStr\":\"折扣优惠\",\"type\":\"promotionType\"},{\"orderType\":\"4\",\"orderTypeStr\":\"无优惠\",\"type\":\"promotionType\"}],\"typeStr\":\"促销类型\"},{\"filterModLBeanList\":[{\"orderType\":\"1\",\"orderTypeStr\":\"新店\",\"type\":\"isNewStore\"},{\"orderType\":\"1\",\"orderTypeStr\":\"可开发票\",\"type\":\"supportInvoice\"}],\"typeStr\":\"其它\"}]}";
        Gson gson=new Gson();
        fifterMod=gson.fromJson(s,MallFifterModel.class);

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        data=new ArrayList<>();
        this.setDividerHeight(0);
        // The same parsed model is stored in fifterMod and passed to the adapter. A caller that
        // wants different groups uses refresh on filterAdapter_2.
        filterAdapter_2 = new filterAdapter(context,fifterMod);
        this.setAdapter(filterAdapter_2);
    }

    /**
     * Rows come from data.getContent(), one per group. Selection state is a single bean rather
     * than one per group, so choosing an option in one group deselects the option chosen in any
     * other.
     */
    public static class filterAdapter extends BaseAdapter {
        private Context mcontext;
        private LayoutInflater layoutInflater;
        private MallFifterModel data;

        public interface OnClickItemFifter{
           void onClickItemFifter(MallFifterModel.ContentBean.FilterModLBeanListBean selectBean);
        }

        /**
         * Compared with each option's equals while rows are drawn. The matching button gets the
         * selected state and the red text colour.
         */
        private MallFifterModel.ContentBean.FilterModLBeanListBean selectBean;
        private OnClickItemFifter onClickItemFifter;

        public void setOnClickItemFifter(OnClickItemFifter onClickItemFifter) {
            this.onClickItemFifter = onClickItemFifter;
        }

        public filterAdapter(Context mcontext, MallFifterModel data) {
            this.layoutInflater=LayoutInflater.from(mcontext);
            this.mcontext=mcontext;
            this.data=data;
        }
        /**
         * Replaces the model and redraws. The current selection is kept and still highlights any
         * option that compares equal.
         */
        public void refresh(MallFifterModel data){
            this.data=data;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return data.getContent().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            HolderView holderView = null;

            // Recycled rows keep their HolderView in the tag, so findViewById runs only for newly
            // inflated rows.
            if (convertView==null){
                convertView=layoutInflater.inflate(R.layout.item_mall_filter_list,null);
                holderView=new HolderView(convertView);
                convertView.setTag(holderView);
            }else {
                holderView= (HolderView) convertView.getTag();
            }
            final MallFifterModel.ContentBean contentBean = data.getContent().get(i);
            holderView.title.setText(contentBean.getTypeStr());

            // A recycled row still holds the buttons of the group it showed before, so they are
            // cleared before the buttons for this group are added.
            holderView.flowLayout.removeAllViews();
            // 10dp converted to pixels, for example 30 px on a screen with density 3. It is used
            // as the button's horizontal padding and as its top and right margins.
            int padd = DensityUtil.dip2px(10);
            for (int y = 0; y <contentBean.getFilterModLBeanList().size(); y++) {
                final MallFifterModel.ContentBean.FilterModLBeanListBean filterBean = contentBean.getFilterModLBeanList().get(y);
                Button btPrice = new Button(mcontext);
                // Adding the button first gives it layout params from the FlowLayout. The cast
                // below depends on those being FlowLayout.LayoutParams, and a button that has not
                // been added has none.
                holderView.flowLayout.addView(btPrice);
                btPrice.setTextSize(14);
                btPrice.setMaxLines(1);
                btPrice.setText(filterBean.getOrderTypeStr());
                btPrice.setBackgroundResource(R.drawable.selector_shape_border_red);
                if (selectBean !=null&&selectBean.equals(filterBean)){
                    btPrice.setSelected(true);
                    btPrice.setTextColor(ContextCompat.getColor(mcontext, R.color.red_10000));
                }else {
                    btPrice.setSelected(false);
                    btPrice.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
                }
                FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) btPrice.getLayoutParams();
                lp.width= LayoutParams.WRAP_CONTENT;
                lp.height=DensityUtil.dip2px(30);
                lp.setMargins(0,padd,padd,0);
                btPrice.setLayoutParams(lp);
                btPrice.setPadding(padd,1,padd,1);
                // The selection changes only when a listener is set. The redraw runs in either
                // case and applies the current selection to every row.
                btPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickItemFifter!=null){
                            selectBean =filterBean;
                            onClickItemFifter.onClickItemFifter(filterBean);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        /**
         * Drops the selection and redraws, so every button goes back to black, unselected text.
         */
        public void clearSelect() {
            selectBean=null;
            notifyDataSetChanged();
        }

        private class HolderView {
            TextView title;
            FlowLayout flowLayout;

            public HolderView(View view) {
                title = (TextView) view.findViewById(R.id.item_mall_filter_title);
                flowLayout = (FlowLayout) view.findViewById(R.id.item_mall_filter_flowLayout);
            }
        }
    }


}
