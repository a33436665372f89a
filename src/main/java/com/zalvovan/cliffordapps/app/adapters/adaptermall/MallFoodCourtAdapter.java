/*
 * Binds a list of food-court shops to ListView rows, showing image, name, community, business-type
 * tags, send price and delivery fee, an employee label, delivery type and promotion tags. For each
 * row it rebuilds the promotion list stored on the item and hands it to a new
 * MallFoodCourtYouhuiAdapter in a nested RecyclerView, which shows two tags until the row is
 * expanded. The expanded state lives on the item as IS_SHOW_All_YOUHUI, so it survives row
 * recycling and scrolling. Tapping a row opens MallStoreMainActivity for that shop.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallStoreMainActivity;
import com.zalvovan.cliffordapps.app.models.modmall.MallFoodCourtMod;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class MallFoodCourtAdapter extends BaseAdapter {
    /**
     * Public and held by reference, so the caller's list is the adapter's data and getCount reads
     * its current size.
     */
    public List<MallFoodCourtMod.Content.Pageata> list;
    private final Context context;
    private final LayoutInflater mInflater;


    public MallFoodCourtAdapter(Context context, List<MallFoodCourtMod.Content.Pageata> list) {
        this.context=context;
        this.list=list;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        final MallFoodCourtMod.Content.Pageata item = list.get(position);
        // New rows inflate the layout and cache every child view in a ViewHolder tag; recycled
        // rows fetch the tag instead.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.item_mall_food_court,null);
            holder.mallName=convertView.findViewById(R.id.mallName);//商家名字
            holder.mallImg=convertView.findViewById(R.id.mallImg);//商家图片
            holder.llMallbusiness = (LinearLayout)convertView.findViewById(R.id.llMallbusiness);//商家类型标签Layout
            holder.tvCommunityname=convertView.findViewById(R.id.tvCommunityname);//所在社区
            holder.tvDelFee=convertView.findViewById(R.id.tvDelFee);//配送费
            holder.tvSendPrice=convertView.findViewById(R.id.tvSendPrice);//起送价格
            holder.llYouhui=convertView.findViewById(R.id.llYouhui);//优惠标签大布局
            holder.tvDelType=convertView.findViewById(R.id.tvDelType);//配送方式
            holder.llYouhuiMore = convertView.findViewById(R.id.llYouhuiMore);//优惠标签更多按钮
            holder.tvYouhuiMore = convertView.findViewById(R.id.tvYouhuiMore);//优惠标签-更多-内容
            holder.ivYouhuiMoreIcon = (ImageView) convertView.findViewById(R.id.ivYouhuiMoreIcon);//优惠标签-更多-右侧小图标
            holder.rvYouhuiList = (RecyclerView)convertView.findViewById(R.id.rvYouhuiList);
            holder.sendPrice_delFee_layout = (LinearLayout)convertView.findViewById(R.id.sendPrice_delFee_layout);//起送、配送费Layout
            holder.tvEmp = (TextView)convertView.findViewById(R.id.tvEmp);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        // With no picture URL the Glide request on the view is cleared, so a recycled row does not
        // keep the previous shop's image.
        if (!TextUtils.isEmpty(item.getMallpictureurl())) {
            LoadImageUtil.load(holder.mallImg, list.get(position).getMallpictureurl());
        } else {
            Glide.with(context).clear(holder.mallImg);
        }
        //商铺类型标签
        holder.llMallbusiness.removeAllViews();
        // The fee layout is reset to visible because the row may come from a shop where it was
        // hidden. The tag container was emptied just before for the same reason, so tags do not
        // pile up across binds.
        holder.sendPrice_delFee_layout.setVisibility(View.VISIBLE);
        if (item.get_mallbusiness() != null) {
            // One gray, rounded 12sp TextView per business type, its code passed through
            // replaceCatesName, with a 5dp right margin between tags.
            for (int i=0;i<item.get_mallbusiness().size();i++){
                TextView textView = new TextView(context);
                textView.setText(replaceCatesName(item.get_mallbusiness().get(i).getBusinessname()));
                textView.setTextSize(12);
                textView.setBackgroundResource(R.drawable.border_radius_gray);
                textView.setTextColor(context.getResources().getColor(R.color.gray));
                textView.setPadding(DensityUtil.dip2px(4), DensityUtil.dip2px(2), DensityUtil.dip2px(4), DensityUtil.dip2px(2));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DensityUtil.dip2px(5), 0);
                textView.setLayoutParams(params);
                holder.llMallbusiness.addView(textView);
            }
            // Only when the shop has exactly one business type and it maps to the dine-in name
            // (code 餐) is the send price and delivery fee layout hidden. With two types, say 外 and
            // 餐, it stays visible.
            if (item.get_mallbusiness().size() == 1 && replaceCatesName(item.get_mallbusiness().get(0).getBusinessname()).equals("堂食")) {
                holder.sendPrice_delFee_layout.setVisibility(View.GONE);
            }
        }

        holder.mallName.setText(list.get(position).getMallname());
        holder.tvCommunityname.setText(item.getCommunityname());
        // An empty send price shows as ￥0, while the delivery fee is joined to the currency sign
        // as is.
        holder.tvSendPrice.setText(TextUtils.isEmpty(item.getSendPrice()) ? "￥0" : "￥"+item.getSendPrice());
        holder.tvDelFee.setText("￥"+ item.getDelFee());

        // The employee label shows only when getEmp is exactly "1"; any other value clears the
        // text, so a recycled row drops it.
        if (item.getEmp().equals("1")) {
            holder.tvEmp.setText("员工特惠");
        } else {
            holder.tvEmp.setText("");
        }

        // YOUHUI lives on the model item and is cleared and refilled on every bind, so it reflects
        // the current fields and never doubles up. Tags are added in a fixed order: DelRemark,
        // FirstPromotion, FullPromotion, SpecialPromotion, DiscountPromotion. Each has its own
        // background and one-character icon, and empty fields are skipped.
        item.YOUHUI.clear();
        if (!TextUtils.isEmpty(item.getDelRemark())) {
            item.YOUHUI.add(new MallFoodCourtMod.YouhuiItem(item.getDelRemark(), R.drawable.border_radius_bg_yellow_dark, "免"));
        }

        if (!TextUtils.isEmpty(item.getFirstPromotion())) {
            item.YOUHUI.add(new MallFoodCourtMod.YouhuiItem(item.getFirstPromotion(), R.drawable.border_radius_bg_green_light_fill, "首"));
        }

        if (!TextUtils.isEmpty(item.getFullPromotion())) {
            item.YOUHUI.add(new MallFoodCourtMod.YouhuiItem(item.getFullPromotion(), R.drawable.border_radius_bg_red_10000s, "减"));
        }

        if (!TextUtils.isEmpty(item.getSpecialPromotion())) {
            item.YOUHUI.add(new MallFoodCourtMod.YouhuiItem(item.getSpecialPromotion(), R.drawable.border_radius_bg_turquoise, "特"));
        }

        if (!TextUtils.isEmpty(item.getDiscountPromotion())) {
            item.YOUHUI.add(new MallFoodCourtMod.YouhuiItem(item.getDiscountPromotion(), R.drawable.border_radius_bg_violet, "折"));
        }

        // A layout manager with both scroll directions disabled is set on every bind, so the
        // nested list does not scroll on its own.
        holder.rvYouhuiList.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // A new adapter is made per bind and filled with the item's tags, so the nested list never
        // keeps the adapter of the row's previous shop.
        final MallFoodCourtYouhuiAdapter youhuiAdapter = new MallFoodCourtYouhuiAdapter(context);
        youhuiAdapter.list.clear();
        youhuiAdapter.list.addAll(item.YOUHUI);
        holder.rvYouhuiList.setAdapter(youhuiAdapter);
        // The count text uses the full tag count; five tags give "5个活动" even while only two rows
        // are shown.
        holder.tvYouhuiMore.setText(item.YOUHUI.size()+"个活动");
        // The stored expand state is applied to the new adapter, and the arrow turns 180 degrees
        // when expanded and 0 when collapsed.
        youhuiAdapter.setShowAll(item.IS_SHOW_All_YOUHUI);
        if (item.IS_SHOW_All_YOUHUI) {
            holder.ivYouhuiMoreIcon.setRotation(180);
        } else {
            holder.ivYouhuiMoreIcon.setRotation(0);
        }

        // The more button appears only for more than two tags, which matches the nested adapter's
        // two-row cap; with exactly two, all are already shown.
        if (item.YOUHUI.size() > 2) {
            holder.llYouhuiMore.setVisibility(View.VISIBLE);
        } else {
            holder.llYouhuiMore.setVisibility(View.GONE);
        }

        // Passes the shop's mallid plus the fixed extras mallTypeKey "A" and foodType "0".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,MallStoreMainActivity.class);
                intent.putExtra("mallid",item.getMallid());
                intent.putExtra("mallTypeKey","A");
                intent.putExtra("foodType","0");
                context.startActivity(intent);
            }
        });

        // holder is reassigned above, so the anonymous listener needs a final copy to capture.
        final ViewHolder finalHolder = holder;
        holder.llYouhuiMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the item so the state holds when the row scrolls away and is
                // bound again, then brings the adapter and arrow in line with it.
                if (!item.IS_SHOW_All_YOUHUI) {
                    item.IS_SHOW_All_YOUHUI = true;
                    youhuiAdapter.setShowAll(true);
                    finalHolder.ivYouhuiMoreIcon.setRotation(180);
                } else {
                    item.IS_SHOW_All_YOUHUI = false;
                    youhuiAdapter.setShowAll(false);
                    finalHolder.ivYouhuiMoreIcon.setRotation(0);
                }
                youhuiAdapter.notifyDataSetChanged();
            }
        });


        // The whole promotion area is hidden when no tag was added.
        if (item.YOUHUI.size() == 0) {
            holder.llYouhui.setVisibility(View.GONE);
        } else {
            holder.llYouhui.setVisibility(View.VISIBLE);
        }
        // Delivery type "-1" hides the label, while "0" and "1" show their fixed texts; other
        // values leave the label as it was.
        if ("-1".equals(item.getDelType())) {
            holder.tvDelType.setVisibility(View.GONE);
            holder.tvDelType.setText("");
        } else if ("0".equals(item.getDelType())) {
            holder.tvDelType.setVisibility(View.VISIBLE);
            holder.tvDelType.setText("商家配送");
        } else if ("1".equals(item.getDelType())) {
            holder.tvDelType.setVisibility(View.VISIBLE);
            holder.tvDelType.setText("电商配送");
        }

        return convertView;
    }

    /**
     * Applies visibility to the first num children, and only when the group has at least num
     * children. For example, five children and num 2 update children 0 and 1; with one child
     * nothing changes.
     */
    private void showYouhuiNum(ViewGroup vp, int num, int visibility) {
        int chalidNum = vp.getChildCount();
        if (chalidNum > 0) {
            vp.getChildAt(0).getHeight();
            for (int i=0; i<chalidNum; i++) {
                if (chalidNum >= num && i < num) {
                    vp.getChildAt(i).setVisibility(visibility);
                }
            }
        }
    }


    public final class ViewHolder{
        public TextView mallName;//商家名字
        public ImageView mallImg;//商家图片
        public LinearLayout llMallbusiness;//商家类型标签Layout
        public TextView tvCommunityname;//所在社区
        public TextView tvDelType;//配送方式
        public TextView tvDelFee;//配送费
        public LinearLayout llYouhuiMore;//优惠标签更多按钮
        public TextView tvYouhuiMore;//优惠标签-更多-内容
        public ImageView ivYouhuiMoreIcon;//优惠标签-更多-右侧小图标
        public LinearLayout llYouhui;//优惠标签大布局
        public TextView tvSendPrice;//起送费
        public RecyclerView rvYouhuiList;
        public LinearLayout sendPrice_delFee_layout;//起送、配送费Layout
        public TextView tvEmp;
    }

    /**
     *  替换分类名称
     * @param value
     * @return
     */
    public String replaceCatesName(String value) {
        if (value.equals("外")) {
            return "外卖";
        } else if (value.equals("餐")) {
            return "堂食";
        } else if (value.equals("订")) {
            return "订位";
        } else {
            return value;
        }
    }

}
