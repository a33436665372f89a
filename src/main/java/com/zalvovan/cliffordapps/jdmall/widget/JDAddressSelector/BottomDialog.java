/*
 * Shows an AddressSelector's view in a dialog that sits at the bottom, fills the screen width and
 * is 400 dp tall, and passes on what the user picks. The constructor builds the selector,
 * registers an inner listener on it, then sets the selector's view as content. The inner listener
 * forwards each result to the listener set through setOnAddressSelectedListener, then dismisses
 * the dialog. The other setters pass styling and extra listeners straight to the same selector,
 * which exists from construction on, so they can be called any time afterwards.
 */
package com.zalvovan.cliffordapps.jdmall.widget.JDAddressSelector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.zalvovan.cliffordapps.jdmall.model.JDAddrAreaBean;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;

/**
 * Bottom sheet holding an AddressSelector. It closes itself once a full address (four levels, or
 * a saved user address) has been reported to the listener.
 */
public class BottomDialog extends Dialog {

    private AddressSelector selector;
    private OnAddressSelectedListener listener;

    public BottomDialog(Context context) {
        this(context, false);
    }

    /** @param showUserAddresses first offer the user's saved addresses, with a way on to the area lists */
    public BottomDialog(Context context, boolean showUserAddresses) {
        super(context);
        // This must come before setContentView, because Android rejects a window feature request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        selector = new AddressSelector(context, showUserAddresses);
        // The inner listener reads the field listener when a pick arrives, not when it is
        // registered, so an outer listener set after construction still gets results.
        selector.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(JDAddrAreaBean.ContentBean province, JDAddrAreaBean.ContentBean city,
                                          JDAddrAreaBean.ContentBean county, JDAddrAreaBean.ContentBean town) {
                if (listener != null) {
                    listener.onAddressSelected(province, city, county, town);
                }
                // The dialog is dismissed even when no outer listener is set, so a finished pick
                // always closes the sheet.
                dismiss();
            }

            @Override
            public void onUserAddressSelected(JDUserAddressBean.ContentBean userAddress) {
                if (listener != null) {
                    listener.onUserAddressSelected(userAddress);
                }
                dismiss();
            }
        });
        setContentView(selector.getView());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        // The width fills the screen. The height is a fixed 400 dp converted to pixels, whatever
        // number of rows the selector shows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(400));
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }

    public void setSelectorAreaPositionListener(AddressSelector.onSelectorAreaPositionListener listener) {
        selector.setOnSelectorAreaPositionListener(listener);
    }

    public void setTextSize(float sp) {
        selector.setTextSize(sp);
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        selector.setIndicatorBackgroundColor(colorRes);
    }

    public void setTextSelectedColor(int colorRes) {
        selector.setTextSelectedColor(colorRes);
    }

    public void setTextUnSelectedColor(int colorRes) {
        selector.setTextUnSelectedColor(colorRes);
    }
}
