package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.chat.FaceConversionUtil;
import com.zalvovan.education.R;

import java.util.ArrayList;

/**
 * 聊天内容列表：每条是一段文字（表情代码换成表情图）。
 */
public class ChatContentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> chats;

    public ChatContentAdapter(Context context, ArrayList<String> chats) {
        this.context = context;
        this.chats = chats;
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView hold;
        if (convertView == null) {
            hold = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_content, null);
            hold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(hold);
        } else {
            hold = (HoldView) convertView.getTag();
        }
        hold.tv_content.setText(FaceConversionUtil.getInstace().getExpressionString(context, chats.get(position)));
        return convertView;
    }

    class HoldView {
        TextView tv_content;
    }
}
