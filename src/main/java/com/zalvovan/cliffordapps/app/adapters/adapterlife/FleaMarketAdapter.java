/*
 * Binds flea-market listing rows into a RecyclerView, with an integer type given by the caller
 * that decides which parts of each row appear. onBindViewHolder reads one Pageata from the public
 * list and fills the text fields. It turns avatar and picture paths without "http" into URLs under
 * Constants.HOST_NAME_ATACH and loads them through LoadImageUtil. Types 0 and 3 get a strip of up
 * to three thumbnails, and tapping one opens a full-size preview built by picOnClick; tapping
 * elsewhere on the row starts FleaMarketDetailActivity for a result. The two static label maps are
 * shared by every instance and refilled by each constructor call.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketDetailActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FleaMarketAdapter<T> extends RecyclerView.Adapter<FleaMarketAdapter.ViewHolder> {

    private final Context context;
    /**
     * Backing data, read on every bind and again when a row is tapped; it is public, so a caller
     * that changes it must notify the adapter itself.
     */
    public List<FleaMarketMod.Content.Pageata> list;
    /**
     * Display mode: 0 and 3 show the date and pictures, 1 shows the date only, and any other value
     * hides the type label; 1 and 3 also hide the price.
     */
    private final int type;
    private final LayoutInflater mInflater;
    /**
     * Circle-cropped avatar options with a default placeholder, built once and reused for every
     * row.
     */
    private final RequestOptions headImageOptions;
    /**
     * Static, so one map serves all instances; each constructor puts the same keys again, which
     * only rewrites identical values. FleaMarketMyCenterAdapter reads junktypeMap for traded
     * items.
     */
    public static final HashMap<String, String> statusMap = new HashMap<>();
    public static final HashMap<String, String> junktypeMap = new HashMap<>();

    public FleaMarketAdapter(Context context, int type, List<FleaMarketMod.Content.Pageata> list) {
        this.context = context;
        this.type = type;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        headImageOptions = new LoadImageUtil.LoadImageRequestOptions()
                .circleCrop()
                .placeholder(R.drawable.default_avatar);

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

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_flea_market, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final FleaMarketMod.Content.Pageata bean = list.get(position);
        // Any value containing "http" is used as is; anything else is treated as a path relative
        // to the attachment host.
        String headImgLink = bean.getLogoimgurl().contains("http") ? bean.getLogoimgurl() : Constants.HOST_NAME_ATACH + bean.getLogoimgurl();
        String junktype = bean.getJunktype();
        // Codes 0, 2 and 3 get fixed labels; any other junktype is shown as its raw code.
        holder.tvJunktype.setText("0".equals(junktype) ? "转让" : "2".equals(junktype) ? "求购" : "3".equals(junktype) ? "有着数" : junktype);
        holder.tvJunktitle.setText(bean.getJunktitle());
        holder.tvJunkprice.setText("¥" + bean.getJunkprice());
        holder.tvJunkcontent.setText(bean.getJunkcontent());
        LoadImageUtil.load(holder.ivAvatar, headImgLink, headImageOptions);
        // Only traded items (status 5) get a badge, and junktype picks which one; every other case
        // hides it, which also clears a badge left on a recycled holder.
        if (bean.getStatus().equals("5") && bean.getJunktype().equals("0")) {
            holder.ivStatus.setImageResource(R.drawable.transform_pre_icon);
            holder.ivStatus.setVisibility(View.VISIBLE);
        } else if (bean.getStatus().equals("5") && bean.getJunktype().equals("2")) {
            holder.ivStatus.setImageResource(R.drawable.buy_pre_icon);
            holder.ivStatus.setVisibility(View.VISIBLE);
        } else if (bean.getStatus().equals("5") && bean.getJunktype().equals("3")) {
            holder.ivStatus.setImageResource(R.drawable.flea_ment_cancel);
            holder.ivStatus.setVisibility(View.VISIBLE);
        } else {
            holder.ivStatus.setVisibility(View.GONE);
        }
        // Visibility is set in both branches because holders are reused across rows.
        if (type == 3 || type == 1) {
            holder.tvJunkprice.setVisibility(View.GONE);
        } else {
            holder.tvJunkprice.setVisibility(View.VISIBLE);
        }
        holder.tvSpecial.setVisibility(bean.getSpecial().equals("1") ? View.VISIBLE : View.GONE);
        if (type == 0 || type == 3) {
            holder.tvTime.setText(bean.getJunkdate());
            String junkpicture = bean.getJunkpicture();
            if (!TextUtils.isEmpty(junkpicture)) {
                // The field is a comma-separated list of names or URLs; split drops trailing empty
                // strings, so "," yields length 0 and the strip is hidden.
                String[] pics = junkpicture.split(",");
                if (pics.length > 0) {
                    // This local list shadows the field only inside this block. It holds thumbnail
                    // URL maps, while listMax keeps the full-size URLs at the same indices for the
                    // preview.
                    ArrayList list = new ArrayList();
                    final ArrayList listMax = new ArrayList();
                    for (int i = 0; i < pics.length; i++) {
                        final HashMap map = new HashMap();
                        // Empty entries between commas are skipped, so list and listMax stay
                        // aligned with each other but not with pics.
                        if (!TextUtils.isEmpty(pics[i])) {
                            map.put("url", pics[i].contains("http") ? pics[i] : Constants.HOST_NAME_ATACH + "fuwu/uploadFiles/upFileSecondaryTrade/" + getSmallPic(pics[i]));
                            list.add(map);
                            listMax.add(pics[i].contains("http") ? pics[i] : Constants.HOST_NAME_ATACH + "fuwu/uploadFiles/upFileSecondaryTrade/" + pics[i]);
                        }
                    }
                    if (list.size() > 0) {
                        holder.rlPicList.setVisibility(View.VISIBLE);
                        // All three slots are hidden first and only those with a picture are shown
                        // again, so a recycled holder keeps no stale images.
                        holder.ivFleaMarketListItem_1.setVisibility(View.GONE);
                        holder.ivFleaMarketListItem_2.setVisibility(View.GONE);
                        holder.ivFleaMarketListItem_3.setVisibility(View.GONE);
                        if (list.size() > 0) {
                            LoadImageUtil.load(holder.ivFleaMarketListItem_1, (String) ((HashMap) list.get(0)).get("url"));
                            holder.ivFleaMarketListItem_1.setOnClickListener(picOnClick(listMax, 0));
                            holder.ivFleaMarketListItem_1.setVisibility(View.VISIBLE);
                        }
                        if (list.size() > 1) {
                            LoadImageUtil.load(holder.ivFleaMarketListItem_2, (String) ((HashMap) list.get(1)).get("url"));
                            holder.ivFleaMarketListItem_2.setOnClickListener(picOnClick(listMax, 1));
                            holder.ivFleaMarketListItem_2.setVisibility(View.VISIBLE);
                        }
                        if (list.size() > 2) {
                            LoadImageUtil.load(holder.ivFleaMarketListItem_3, (String) ((HashMap) list.get(2)).get("url"));
                            holder.ivFleaMarketListItem_3.setOnClickListener(picOnClick(listMax, 2));
                            holder.ivFleaMarketListItem_3.setVisibility(View.VISIBLE);
                        }
                        // The badge shows the full picture count once there are three or more;
                        // e.g. five pictures give three thumbnails and "5".
                        if (list.size() >= 3) {
                            holder.tvPicNum.setText(list.size() + "");
                            holder.tvPicNum.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvPicNum.setVisibility(View.GONE);
                        }
                    } else {
                        holder.rlPicList.setVisibility(View.GONE);
                    }
                } else {
                    holder.rlPicList.setVisibility(View.GONE);
                }
            } else {
                holder.rlPicList.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            holder.tvTime.setText(bean.getJunkdate());
        } else {
            holder.tvJunktype.setVisibility(View.GONE);
        }
        // Reads the field list at tap time, using the position captured in this bind. Request code
        // 1 routes the result to the host Activity, so context must be an Activity for the cast to
        // work.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FleaMarketDetailActivity.class);
                intent.putExtra("junkid", list.get(position).getJunkid());
                intent.putExtra("junktype", list.get(position).getJunktype());
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each thumbnail gets its own listener holding the full-size URL list and its own index, so
     * the preview opens at the tapped picture.
     */
    private View.OnClickListener picOnClick(final ArrayList<String> list, final int current) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                $.previewImages(context, list, current);
            }
        };
    }

    /**
     * Inserts ".small" before the last dot, e.g. "a/b.jpg" becomes "a/b.small.jpg". Null or empty
     * input is returned unchanged, and a non-empty name is expected to contain a dot.
     */
    private String getSmallPic(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return str.substring(0, str.lastIndexOf(".")) + ".small" + str.substring(str.lastIndexOf("."));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        ImageView ivStatus;
        TextView tvJunktype;
        TextView tvJunktitle;
        TextView tvJunkprice;
        TextView tvJunkcontent;
        TextView tvTime;
        RelativeLayout rlPicList;
        TextView tvSpecial;
        LinearLayout llPicList;
        TextView tvPicNum;
        public ImageView ivFleaMarketListItem_1;
        public ImageView ivFleaMarketListItem_2;
        public ImageView ivFleaMarketListItem_3;
        private Disposable disposable;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            ivStatus = itemView.findViewById(R.id.ivStatus);
            tvJunktype = itemView.findViewById(R.id.tvJunktype);
            tvJunktitle = itemView.findViewById(R.id.tvJunktitle);
            tvJunkprice = itemView.findViewById(R.id.tvJunkprice);
            tvJunkcontent = itemView.findViewById(R.id.tvJunkcontent);
            tvTime = itemView.findViewById(R.id.tvTime);
            rlPicList = itemView.findViewById(R.id.rlPicList);
            llPicList = itemView.findViewById(R.id.llPicList);
            tvPicNum = itemView.findViewById(R.id.tvPicNum);
            tvSpecial = itemView.findViewById(R.id.tvSpecial);
            ivFleaMarketListItem_1 = itemView.findViewById(R.id.ivFleaMarketListItem_1);
            ivFleaMarketListItem_2 = itemView.findViewById(R.id.ivFleaMarketListItem_2);
            ivFleaMarketListItem_3 = itemView.findViewById(R.id.ivFleaMarketListItem_3);
        }
    }
}
