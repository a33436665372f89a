/*
 * Dialog with three choices loaded from dialog_select_map. The dialog handles all three clicks
 * itself and turns the two map choices into a code for the listener set with setOnClickListener.
 */
package com.zalvovan.cliffordapps.app.widget.ejy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalvovan.cliffordapps.app.R;

/**
 * Asks which installed map app should guide to a fuel station: code 0 百度地图, 1 高德地图.
 * 取消 only closes the dialog.
 */
public class SelectMapDialog extends Dialog implements View.OnClickListener {

    public interface OnMyClickListener {
        void onclick(int code);
    }

    private OnMyClickListener onMyClickListener;

    public SelectMapDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_map);
        findViewById(R.id.tvSelectMapBaidu).setOnClickListener(this);
        findViewById(R.id.tvSelectMapGaode).setOnClickListener(this);
        findViewById(R.id.tvSelectMapCancel).setOnClickListener(this);
    }

    public void setOnClickListener(OnMyClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSelectMapCancel) {
            // Cancel closes the dialog and never reaches the listener.
            dismiss();
        } else if (onMyClickListener != null) {
            // tvSelectMapBaidu gives 0 and any other clicked view gives 1. The dialog stays open
            // after a choice, so closing it is up to the listener. With no listener set, a choice
            // does nothing.
            onMyClickListener.onclick(id == R.id.tvSelectMapBaidu ? 0 : 1);
        }
    }
}
