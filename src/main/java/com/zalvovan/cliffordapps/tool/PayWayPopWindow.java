/*
 * Shows a bottom-anchored payment popup with a single-choice list of payment methods, the price
 * formatted to two decimals and a confirm button that calls the caller's listener. The constructor
 * creates a BackgroundPopWindow on the same anchor view. show() displays that background first,
 * then builds and shows the popup, and every way of closing hides the background again. popWindow
 * only exists after show(), so dimiss() must not be called before it, while isShowing() handles
 * that case.
 */
package com.zalvovan.cliffordapps.tool;

import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvovan.cliffordapps.adapter.CommonAdapter;
import com.zalvovan.cliffordapps.adapter.ViewHolder;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.bean.PayWayItem;
import com.zalvovan.cliffordapps.inter.IBackground;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 支付方式pop_window
 */
public class PayWayPopWindow {

    private Context context;
    private PopupWindow popWindow;
    private View motherView;
    private IBackground iBackground;

    private ListView list_view_pay_way;
    private Button btn_pay_way;
    private TextView text_view_pay_way_price;
    private ImageButton image_btn_cancel;
    private CommonAdapter<PayWayItem> adapter;
    private View.OnClickListener listener;
    private LinearLayout linear_layout_mother_view;

    public PayWayPopWindow(Context context, View view, View.OnClickListener listener) {
        this.context = context;
        this.motherView = view;
        this.listener = listener;
        // Shared backdrop: shown at the start of show(), hidden by the cancel button, by dimiss()
        // and by the popup's dismiss listener.
        this.iBackground = new BackgroundPopWindow(this.context, this.motherView);
    }

    public void show(final List<PayWayItem> payWayItemList, Double price) {
        this.iBackground.show();
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_window_pay_way, null);
        linear_layout_mother_view = (LinearLayout) rootView.findViewById(R.id.linear_layout_mother_view);
        // Without focus in touch mode the root layout never receives key events, so the back-key
        // listener below would not fire.
        linear_layout_mother_view.setFocusableInTouchMode(true);
        linear_layout_mother_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Dismissing here also triggers the OnDismissListener set at the end of
                    // show(), which hides the background; returning true consumes the back press.
                    popWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        this.popWindow = new PopupWindow(rootView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        this.popWindow.setFocusable(true);
        this.popWindow.setAnimationStyle(R.style.anim_password_keybord);
        // The popup is shown before its child views are looked up and bound, so the content fills
        // in on the already visible window.
        this.popWindow.showAtLocation(this.motherView, Gravity.BOTTOM, 0, 0);
        this.list_view_pay_way = (ListView) rootView.findViewById(R.id.list_view_pay_way);
        this.text_view_pay_way_price = (TextView) rootView.findViewById(R.id.text_view_pay_way_price);
        this.btn_pay_way = (Button) rootView.findViewById(R.id.btn_pay_way);
        this.image_btn_cancel = (ImageButton) rootView.findViewById(R.id.image_btn_cancel);
        // Each row's check image comes from the item's imageChoiceResId, so the selection state
        // lives in the caller's PayWayItem objects, not in the list view.
        adapter = new CommonAdapter<PayWayItem>(this.context,
                payWayItemList,
                R.layout.item_pay_way_list_view) {
            @Override
            public void convert(ViewHolder holder, PayWayItem payWayItem) {
                holder.setImageResource(R.id.image_view_pay_way_logo, payWayItem.getImageLogoResId())
                      .setText(R.id.text_view_pay_way, payWayItem.getPayWayDesc())
                      .setImageResource(R.id.image_view_check_box_pay_way, payWayItem.getImageChoiceResId());
            }
        };
        list_view_pay_way.setAdapter(adapter);
        list_view_pay_way.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item is reset before the tapped one is marked, so at most one stays
                // checked; tapping position 1 of three items leaves items 0 and 2 on
                // icon_no_choice.
                for (int i = 0, len = adapter.getCount(); i < len; i++) {
                    PayWayItem payWayItem = adapter.getItem(i);
                    payWayItem.setImageChoiceResId(R.drawable.icon_no_choice);
                }

                PayWayItem payWayItem = adapter.getItem(position);
                payWayItem.setImageChoiceResId(R.drawable.icon_choice);
                // Needed so convert() runs again and the rows pick up the changed resource ids.
                adapter.notifyDataSetChanged();
            }
        });

        // "#0.00" always gives two decimals and at least one integer digit, e.g. 5.5 becomes
        // "5.50" and 0.456 becomes "0.46".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        text_view_pay_way_price.setText(decimalFormat.format(price) + "元");
        this.btn_pay_way.setText("确认支付");
        // The confirm button only forwards to the caller's listener and does not close anything;
        // the caller must call dimiss() itself.
        this.btn_pay_way.setOnClickListener(this.listener);

        image_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
                iBackground.dimiss();
            }
        });
        // Covers closes that bypass dimiss(), such as the back key, so the background never stays
        // visible after the popup is gone.
        this.popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iBackground.dimiss();
            }
        });
    }

    /**
     * Closes both windows; popWindow is null until show() has run.
     */
    public void dimiss() {
        this.popWindow.dismiss();
        this.iBackground.dimiss();
    }

    public CommonAdapter<PayWayItem> getAdapter() {
        return adapter;
    }

    /**
     * Replaces only the field: the list view keeps the adapter it was given, but the item-click
     * handler reads this field, and the next show() overwrites it.
     */
    public void setAdapter(CommonAdapter<PayWayItem> adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns false before the first show(), when no popup exists yet.
     */
    public boolean isShowing() {
        if (this.popWindow == null) {
            return false;
        } else {
            return this.popWindow.isShowing();
        }
    }
}
