/*
 * Binds the current user's own flea-market posts through a BaseQuickAdapter, reusing the listing
 * model but turning the price slot into a status label. convert fills a row and picks the type
 * label and its colour. It shows an action button when a post can be featured or is waiting for
 * payment, and formats a countdown with handleTime. Taps on the row and on the action button pass
 * the bound item to an OnClickItemViewListener set by the caller; without one, taps do nothing.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketMod;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FleaMarketMyCenterAdapter<T> extends BaseQuickAdapter<FleaMarketMod.Content.Pageata, FleaMarketMyCenterAdapter.ViewHolder> {

    private final RequestOptions headImageOptions;
    private final int type;
    public static final HashMap<String, String> junktypeMap = new HashMap<>();
    public List<FleaMarketMod.Content.Pageata> list;
    private OnClickItemViewListener onClickItemViewListener;
    /**
     * Per-instance map from status code to label; convert shows these labels in the price slot.
     */
    public final HashMap<String, String> statusMap = new HashMap<>();

    public FleaMarketMyCenterAdapter(int layoutResId, @Nullable List<FleaMarketMod.Content.Pageata> data, int type) {
        super(layoutResId, data);
        this.type = type;
        headImageOptions = new LoadImageUtil.LoadImageRequestOptions()
                .placeholder(R.drawable.login_headpic)
                .circleCrop();
        statusMap.put("0", "待审核");
        statusMap.put("1", "已发布");
        statusMap.put("2", "已下架");
        statusMap.put("3", "不通过");
        statusMap.put("4", "已删除");
        statusMap.put("5", "已交易");
        statusMap.put("10", "待支付");

        junktypeMap.put("0", "已转");
        junktypeMap.put("2", "已购");
        junktypeMap.put("3", "已失效");
    }

    public void setOnClickItemViewListener(OnClickItemViewListener onClickItemViewListener) {
        this.onClickItemViewListener = onClickItemViewListener;
    }

    @Override
    protected void convert(ViewHolder holder, final FleaMarketMod.Content.Pageata item) {
        // Writes the row's layout position into the item, so the item handed to the listeners
        // carries its row position.
        item.setIndex(holder.getLayoutPosition());
        // Values containing "http" are used as is; all others get the attachment host as a prefix.
        String headImgLink = item.getLogoimgurl().contains("http") ? item.getLogoimgurl() : Constants.HOST_NAME_ATACH + item.getLogoimgurl();
        // The raw code set here is replaced by a label below for codes 0, 2 and 3; any other code
        // hides the view.
        holder.tvJunktype.setText(item.getJunktype());
        holder.tvJunktitle.setText(item.getJunktitle());
        holder.tvJunkprice.setText("¥" + item.getJunkprice());
        holder.tvJunkcontent.setText(item.getJunkcontent());
        LoadImageUtil.load(holder.ivAvatar, headImgLink, headImageOptions);
        // Only traded items (status 5) get a badge, chosen by junktype; all other cases hide it,
        // which clears any badge on a recycled holder.
        if (item.getStatus().equals("5") && item.getJunktype().equals("0")) {
            holder.ivStatus.setImageResource(R.drawable.transform_pre_icon);
            holder.ivStatus.setVisibility(View.VISIBLE);
        } else if (item.getStatus().equals("5") && item.getJunktype().equals("2")) {
            holder.ivStatus.setImageResource(R.drawable.buy_pre_icon);
            holder.ivStatus.setVisibility(View.VISIBLE);
        } else if (item.getStatus().equals("5") && item.getJunktype().equals("3")) {
            holder.ivStatus.setImageResource(R.drawable.flea_ment_cancel);
            holder.ivStatus.setVisibility(View.VISIBLE);
        } else {
            holder.ivStatus.setVisibility(View.GONE);
        }
        // Statuses 0 and 10 show the post date; every other status shows the publish time.
        if (item.getStatus().equals("0") || item.getStatus().equals("10")) {
            holder.tvTime.setText(item.getJunkdate());
        } else {
            holder.tvTime.setText(item.getPublishtime());
        }
        // Each bind starts from a known state, with the type label shown and the action button
        // hidden; only a matching branch below turns the button back on.
        holder.tvJunktype.setVisibility(View.VISIBLE);
        holder.tvAction.setVisibility(View.GONE);
        String junktype = item.getJunktype();
        String status = item.getStatus();
        String special = item.getSpecial();
        // Countdown in seconds; zero or a negative value shows empty text.
        holder.tvLeftTime.setText(item.getLefttime()>0?handleTime(item.getLefttime()):"");
        holder.tvSpecial.setVisibility(item.getSpecial().equals("1") ? View.VISIBLE : View.GONE);
        // Each known junktype sets its label and background colour. The action button appears when
        // status is 1 and special is 0, and for junktype 3 also when status is 10, with the pay
        // text.
        if (junktype.equals("0")) {
            holder.tvJunktype.setText("转让");
            holder.tvJunktype.setBackgroundResource(R.color.red_10000);
            holder.tvJunkprice.setVisibility(View.VISIBLE);
            if (status.equals("1") && special.equals("0")) {
                holder.tvAction.setVisibility(View.VISIBLE);
                holder.tvAction.setText("我要上精选");
            }
        } else if (junktype.equals("2")) {
            holder.tvJunktype.setText("求购");
            holder.tvJunktype.setBackgroundResource(R.color.green_light);
            holder.tvJunkprice.setVisibility(View.VISIBLE);
            if (status.equals("1") && special.equals("0")) {
                holder.tvAction.setVisibility(View.VISIBLE);
                holder.tvAction.setText("我要上精选");
            }
        } else if (junktype.equals("3")) {
            holder.tvJunktype.setText("有着数");
            holder.tvJunktype.setBackgroundResource(R.color.orange);
            holder.tvJunkprice.setVisibility(View.VISIBLE);
            if (status.equals("1") && special.equals("0")) {
                holder.tvAction.setVisibility(View.VISIBLE);
                holder.tvAction.setText("我要上精选");
            }else if (status.equals("10")) {
                holder.tvAction.setVisibility(View.VISIBLE);
                holder.tvAction.setText("支付");
            }
        } else {
            holder.tvJunktype.setVisibility(View.GONE);
        }
        // The avatar is hidden in this list for every row, even though its image was requested
        // above.
        holder.ivAvatar.setVisibility(View.GONE);
        // From here on, the price view shows a status label in dark grey and overrides the price
        // set earlier. For status 5 the text comes from FleaMarketAdapter.junktypeMap keyed by
        // junktype. An unknown status shows empty text.
        holder.tvJunkprice.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        if (statusMap.containsKey(item.getStatus())) {
            holder.tvJunkprice.setText(statusMap.get(item.getStatus()));
            if (item.getStatus().equals("5")) {
                holder.tvJunkprice.setText(FleaMarketAdapter.junktypeMap.get(item.getJunktype()));
            }
        } else {
            holder.tvJunkprice.setText("");
        }
        // Both listeners capture this bind's item and check for a listener at tap time, so a
        // listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemViewListener != null) {
                    onClickItemViewListener.OnClickItem(item);
                }
            }
        });
        holder.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemViewListener != null) {
                    onClickItemViewListener.OnClickToSpecial(item);
                }
            }
        });
    }


    /**
     * Formats seconds as HH:MM:SS; e.g. 3725 gives h=1, m=(3725-3600)/60=2 and s=5, so "01:02:05".
     * Hours do not wrap at 24, so 90000 gives "25:00:00".
     */
    public static String handleTime(long second) {
        if (second == 0) {
            return "";
        }
        int s = (int) (second % 60);
        int h = (int) (second / 60 / 60);
        int m = (int) ((second - h * 60 * 60) / 60);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * Finds each of the row's views once per inflated row, so binding makes no findViewById calls.
     */
    public static class ViewHolder extends BaseViewHolder {
        public ImageView ivAvatar;
        public ImageView ivStatus;
        public TextView tvJunktype;
        public TextView tvJunktitle;
        public TextView tvJunkprice;
        public TextView tvJunkcontent;
        public TextView tvTime;
        public RelativeLayout rlPicList;
        public TextView tvSpecial;
        public TextView tvLeftTime;
        public LinearLayout llPicList;
        public TextView tvPicNum;
        public TextView tvAction;
        public ImageView ivFleaMarketListItem_1;
        public ImageView ivFleaMarketListItem_2;
        public ImageView ivFleaMarketListItem_3;

        public ViewHolder(@NonNull View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.ivAvatar);
            ivStatus = view.findViewById(R.id.ivStatus);
            tvJunktype = view.findViewById(R.id.tvJunktype);
            tvJunktitle = view.findViewById(R.id.tvJunktitle);
            tvJunkprice = view.findViewById(R.id.tvJunkprice);
            tvJunkcontent = view.findViewById(R.id.tvJunkcontent);
            tvTime = view.findViewById(R.id.tvTime);
            rlPicList = view.findViewById(R.id.rlPicList);
            tvSpecial = view.findViewById(R.id.tvSpecial);
            tvLeftTime = view.findViewById(R.id.tvLeftTime);
            llPicList = view.findViewById(R.id.llPicList);
            tvPicNum = view.findViewById(R.id.tvPicNum);
            tvAction = view.findViewById(R.id.tvAction);
            ivFleaMarketListItem_1 = view.findViewById(R.id.ivFleaMarketListItem_1);
            ivFleaMarketListItem_2 = view.findViewById(R.id.ivFleaMarketListItem_2);
            ivFleaMarketListItem_3 = view.findViewById(R.id.ivFleaMarketListItem_3);
        }
    }

    /**
     * OnClickItem fires on a tap on the whole row. OnClickToSpecial fires on the action button,
     * which shows either the feature text or the pay text.
     */
    public interface OnClickItemViewListener {
        void OnClickItem(FleaMarketMod.Content.Pageata pageata);

        void OnClickToSpecial(FleaMarketMod.Content.Pageata pageata);
    }
}
