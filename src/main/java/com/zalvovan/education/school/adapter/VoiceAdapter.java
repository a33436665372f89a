/*
 * Lists recorded voice clips over a list shared with the screen, showing each clip's length and a
 * delete icon. A delete tap only reports the row position through the callback; removing the clip
 * and refreshing the list are left to the screen that owns the list. Row views are reused through
 * a holder kept in the view tag.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.VoiceBean;

import java.util.List;

/**
 * 已录的语音：播放图标 iv_play_stop（点整行播放，由页面处理）、时长和删除按钮。
 */
public class VoiceAdapter extends BaseAdapter {

    public interface OnClickDeleteVoiceCallBack {
        void delete(int position);
    }

    private Context context;
    private List<VoiceBean> voices;
    /**
     * Stays null until setCallback is called, and delete taps are ignored until then.
     */
    private OnClickDeleteVoiceCallBack callback;

    public VoiceAdapter(Context context, List<VoiceBean> voices) {
        this.context = context;
        this.voices = voices;
    }

    public void setCallback(OnClickDeleteVoiceCallBack callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return voices.size();
    }

    @Override
    public Object getItem(int position) {
        return voices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView hold;
        if (convertView == null) {
            hold = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_voice, null);
            hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            hold.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(hold);
        } else {
            hold = (HoldView) convertView.getTag();
        }
        // The length is cast to int and followed by a double-quote mark.
        hold.tv_time.setText((int) voices.get(position).getTime() + "\"");
        // Set on every bind so a reused row reports its current position, not the one it was
        // created for.
        hold.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.delete(position);
                }
            }
        });
        return convertView;
    }

    class HoldView {
        TextView tv_time;
        ImageView iv_delete;
    }
}
