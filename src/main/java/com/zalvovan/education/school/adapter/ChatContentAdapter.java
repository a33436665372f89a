/*
 * Shows chat messages as a list, one string per row, with each string passed through the shared
 * face converter before it is set as the row text.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;

import com.zalvovan.chat.FaceConversionUtil;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.CBaseAdapter;

import java.util.ArrayList;

/**
 * 聊天内容列表：每条是一段文字（表情代码换成表情图）。
 */
public class ChatContentAdapter extends CBaseAdapter<String> {
    private Context context;

    public ChatContentAdapter(Context context, ArrayList<String> chats) {
        super(chats, R.layout.item_chat_content);
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, String chat) {
        // The conversion runs again on every bind and uses the context stored by the constructor.
        holder.setText(R.id.tv_content, FaceConversionUtil.getInstace().getExpressionString(context, chat));
    }
}
