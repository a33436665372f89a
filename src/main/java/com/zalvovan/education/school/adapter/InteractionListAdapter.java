/*
 * Binds interaction conversation entries into item_interaction rows. Each row shows an avatar, a
 * name, the last message and an unread badge. Child views are cached in a HoldView kept on the
 * row's tag, so recycled rows are rebound without new lookups.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.chat.FaceConversionUtil;
import com.zalvovan.education.R;
import com.zalvovan.education.home.interaction.bean.InteractionMsgBean;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.zalvovan.education.wiget.MyCirlrImageView;

import java.util.ArrayList;

/**
 * Serves items straight from the list given to the constructor; position is both the index and the
 * item id.
 */
public class InteractionListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<InteractionMsgBean> beans;

    public InteractionListAdapter(Context context, ArrayList<InteractionMsgBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holder;
        // Inflate and look up the children only for new rows; recycled rows bring their HoldView
        // in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_interaction, null);
            holder = new HoldView();
            holder.civ_image = (MyCirlrImageView) convertView.findViewById(R.id.civ_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_dos_red = (TextView) convertView.findViewById(R.id.tv_dos_red);
            convertView.setTag(holder);
        } else {
            holder = (HoldView) convertView.getTag();
        }

        // The avatar is loaded through LoadImageUtil into the circular image view on every bind,
        // replacing whatever image the recycled row showed.
        LoadImageUtil.load(beans.get(position).getImagepath(), holder.civ_image);
        if (beans.get(position).getNickname().equals("")) {
            holder.tv_name.setText(beans.get(position).getName());
        } else {
            holder.tv_name.setText(beans.get(position).getName());
        }
        // The last message goes through FaceConversionUtil's expression conversion, and the
        // resulting SpannableString is set as the content text.
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, beans.get(position).getLast_msg());
        holder.tv_content.setText(spannableString);
        // The unread count arrives as a string, and Integer.parseInt throws NumberFormatException
        // if it is not numeric. A non-zero count such as "3" is shown as given, while "0" removes
        // the badge with GONE.
        if (Integer.parseInt(beans.get(position).getUnread()) != 0) {
            holder.tv_dos_red.setVisibility(View.VISIBLE);
            holder.tv_dos_red.setText(beans.get(position).getUnread());
        } else {
            holder.tv_dos_red.setVisibility(View.GONE);
        }

        return convertView;
    }

    class HoldView {

        MyCirlrImageView civ_image;
        TextView tv_name, tv_content, tv_dos_red;
    }
}
