/*
 * A vertical, centred placeholder showing an icon above a line of text, built in code rather than
 * from a layout. Each constructor stores the context and calls initView, which creates both
 * children with default content; setText and setImageResource then replace that content.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;

/**
 * JD Custom 无数据提示视图
 */

public class JDCustomEmptyView extends LinearLayout {

    public JDCustomEmptyView(Context context) {
        super(context);
        // initView builds its children from this field, so every constructor sets it first.
        this.context = context;
        initView();
    }

    public JDCustomEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public JDCustomEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private TextView tv_content;
    private ImageView im_icon;
    private Context context;

    public void setText(String text) {
        tv_content.setText(text);
    }

    public void setImageResource(int res) {
        im_icon.setImageResource(res);
    }

    private void initView() {
        tv_content = new TextView(context);
        // Default message, replaced by setText.
        tv_content.setText("暂无数据");
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 10dp gap between the icon and the text.
        params.topMargin = SizeUtils.dp2px(10f);
        tv_content.setLayoutParams(params);


        im_icon = new ImageView(context);
        // Fixed 50dp square icon with a default drawable, replaced by setImageResource.
        LinearLayout.LayoutParams im_params = new LayoutParams(SizeUtils.dp2px(50f), SizeUtils.dp2px(50f));
        im_icon.setLayoutParams(im_params);
        im_icon.setImageResource(R.drawable.no_order);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        // The order of the addView calls puts the icon above the text in the vertical layout.
        addView(im_icon);
        addView(tv_content);


    }


}
