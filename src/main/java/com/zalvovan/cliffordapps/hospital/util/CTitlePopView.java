/*
 * Drop-down menu shown under an anchor view. init builds a white vertical LinearLayout inside a
 * focusable PopupWindow, setData appends one clickable TextView per string, and show drops it
 * below the anchor. A tap passes the row's index and text to the listener set with setOnClickItem
 * and then closes the popup.
 */
package com.zalvovan.cliffordapps.hospital.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.xutils.common.util.DensityUtil;

public class CTitlePopView {
    private Context context;
    private View anchor;
    private LinearLayout content;
    private MyOnClickListener myOnClickListener;
    private PopupWindow popupWindow;
    public CTitlePopView(Context context, View anchor){
        this.context = context;
        this.anchor = anchor;
        init();
    }
    private void init(){
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(DensityUtil.dip2px(5),DensityUtil.dip2px(5),DensityUtil.dip2px(5),DensityUtil.dip2px(5));
        // A focusable, outside-touchable popup with a background drawable closes on the back key
        // or on a tap outside it.
        popupWindow = new PopupWindow(content,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
    /**
     * Appends without clearing, so a second call adds more rows, and the indexes for that call
     * start again at 0.
     */
    public void setData(String[] datas){
        for (int i=0;i<datas.length;i++){
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            final String text = datas[i];
            textView.setText(text);
            // The anonymous listener can only capture an effectively final copy of the index.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap leaves the popup open.
                    if (myOnClickListener==null){
                        return;
                    }
                    myOnClickListener.onClickListener(finalI,text);
                    popupWindow.dismiss();
                }
            });
            content.addView(textView);
            // Margins are set after addView because the LinearLayout assigns the TextView its
            // LayoutParams only when it is added.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dip2px(5),DensityUtil.dip2px(5),DensityUtil.dip2px(5),DensityUtil.dip2px(5));
        }

    }
    public void setOnClickItem(MyOnClickListener myOnClickListener){
        this.myOnClickListener = myOnClickListener;
    }
    public void show(){
        this.popupWindow.showAsDropDown(anchor);
    }
}
