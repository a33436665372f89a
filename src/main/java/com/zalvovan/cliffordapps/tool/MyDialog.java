/*
 * Wraps one Android Dialog, built with the my_dialog style at construction, and fills it on demand
 * with one of several layouts: a two-button prompt, a one-button prompt with an optional image, or
 * a loading message. Each create method replaces the dialog's content view, looks up the views in
 * the new layout, binds text and click handlers, then shows the dialog. Button clicks only report
 * a code to the IDialog listener (0 left, 1 right, 2 single) and never close the dialog, so the
 * caller closes it through dimiss or hide. show, hide, dimiss and isShow act on whatever content
 * was set last.
 */
package com.zalvovan.cliffordapps.tool;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.inter.IDialog;

/**
 * 该类是弹窗中使用的类
 */
public class MyDialog {
    private Context context;
    /**
     * The same Dialog instance is reused by every create call, so a second create call swaps the
     * content rather than opening another dialog.
     */
    private Dialog dialog ;

    private TextView text_view_tips;
    private ImageView image_view_tips;
    //双按钮弹窗的两个按钮
    private Button btn_left,btn_right;
    //单按钮弹窗的对象按钮
    private Button btn_single;

    /**
     * 创建一个对话框
     * @param context 传入当前活动Acticvity的context
     */
    public MyDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.my_dialog);
    }


    /**
     * 创建一个双按钮的对话框
     *
     * @param layout_id     对话框的布局文件ID
     * @param tipText       弹窗提示信息的TextView的内容
     * @param btnLeftText   弹窗左侧的按钮显示的内容
     * @param btnRightText  弹窗右侧的按钮显示的内容
     * @param listener      点击时返回按钮编号，左侧为0，右侧为1
     */
    public void createDialogWithDoubleBtn(int layout_id,final String tipText, final String btnLeftText, final String btnRightText, final IDialog listener){

        // The given layout must contain views with the ids text_view_dialog_tips, btn_dialog_left
        // and btn_dialog_right; otherwise the lookups below return null and the setText calls
        // throw.
        dialog.setContentView(layout_id);
        text_view_tips = (TextView) dialog.findViewById(R.id.text_view_dialog_tips);
        btn_left = (Button)dialog.findViewById(R.id.btn_dialog_left);
        btn_right = (Button)dialog.findViewById(R.id.btn_dialog_right);

        text_view_tips.setText(tipText);
        btn_left.setText(btnLeftText);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(0);
            }
        });

        btn_right.setText(btnRightText);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(1);
            }
        });
        dialog.show();
    }

    /**
     * 创建一个双按钮的对话框
     *
     * @param tipText    弹窗提示信息的TextView的内容
     * @param btnLeftText  弹窗左侧的按钮显示的内容
     * @param btnRightText 弹窗右侧的按钮显示的内容
     * @param listener     点击时返回按钮编号，左侧为0，右侧为1
     */
    public void createDialogWithDoubleBtn(final String tipText, final String btnLeftText, final String btnRightText, final IDialog listener){

        // Same flow as the overload above, but with the built-in two-button layout.
        dialog.setContentView(R.layout.dialog_with_double_button);
        text_view_tips = (TextView) dialog.findViewById(R.id.text_view_dialog_tips);
        btn_left = (Button)dialog.findViewById(R.id.btn_dialog_left);
        btn_right = (Button)dialog.findViewById(R.id.btn_dialog_right);

        text_view_tips.setText(tipText);
        btn_left.setText(btnLeftText);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(0);
            }
        });

        btn_right.setText(btnRightText);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(1);
            }
        });
        dialog.show();
    }

    /**
     * 创建一个单按钮的对话框
     */
    public void createDialogWithSingeBtn(int layout_id ,final int iamge_src, final String text_view_tips_content, final String btnText, final IDialog listener){
        dialog.setContentView(layout_id);

        // The layout must contain image_view_dialog, text_view_dialog_tips and btn_dialog_single,
        // because each is used without a null check.
        image_view_tips = (ImageView) dialog.findViewById(R.id.image_view_dialog);

        // An image resource id of 8 hides the image view; any other value is set as the image and
        // made visible.
        if (iamge_src != 8){
            image_view_tips.setImageResource(iamge_src);
            image_view_tips.setVisibility(View.VISIBLE);
        }else {
            image_view_tips.setVisibility(View.GONE);
        }
        text_view_tips = (TextView) dialog.findViewById(R.id.text_view_dialog_tips);
        text_view_tips.setText(text_view_tips_content);
        btn_single = (Button) dialog.findViewById(R.id.btn_dialog_single);
        btn_single.setText(btnText);
        btn_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single button reports code 2, distinct from the 0 and 1 of the two-button
                // dialog, so one IDialog implementation can serve both kinds.
                listener.click(2);
            }
        });
        dialog.show();

    }

    /**
     * 创建一个单按钮的对话框
     */
    public void createDialogWithSingeBtn(final int iamge_src, final String text_view_tips_content, final String btnText, final IDialog listener){
        // Same flow as the overload above, but with the built-in single-button layout.
        dialog.setContentView(R.layout.dialog_with_single_button);
        image_view_tips = (ImageView) dialog.findViewById(R.id.image_view_dialog);

        if (iamge_src != 8){
            image_view_tips.setImageResource(iamge_src);
            image_view_tips.setVisibility(View.VISIBLE);
        }else {
            image_view_tips.setVisibility(View.GONE);
        }
        text_view_tips = (TextView) dialog.findViewById(R.id.text_view_dialog_tips);
        text_view_tips.setText(text_view_tips_content);
        btn_single = (Button) dialog.findViewById(R.id.btn_dialog_single);
        btn_single.setText(btnText);
        btn_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(2);
            }
        });
        dialog.show();

    }

    /**
     * 创建一个带文字的加载对话框
     *
     * @param textView 显示的文字，全为数字时显示默认提示
     */
    public void createDialogLoading(String textView){
        dialog.setContentView(R.layout.dialog_progress);
        text_view_tips = (TextView)dialog.findViewById(R.id.text_view_tips);
        // Text made only of digits, such as "123", is replaced by the fixed waiting prompt; any
        // other text is shown as given.
        if (!TextUtils.isDigitsOnly(textView)) {
            text_view_tips.setText(textView);
        }else {
            text_view_tips.setText("请稍后");
        }
        dialog.show();
    }

    /**
     * 对话框的显示
     */
    public void show(){
        // Shows the dialog again with whatever content the last create call set.
        dialog.show();
    }

    /**
     * 对话框的隐藏
     */
    public void hide(){
        // Hides the window without dismissing the dialog, unlike dimiss below.
        dialog.hide();
    }

    /**
     * 对话框的消失
     */
    public void dimiss(){
        dialog.dismiss();
    }

    /**
     * Always makes the dialog non-cancelable, so the back key no longer closes it and only the
     * caller's dimiss or hide does.
     */
    public void setCancelable(){
        dialog.setCancelable(false);
    }
    /**
     * @return 判断是否正在显示
     */
    public boolean isShow(){
        return dialog.isShowing();
    }
}
