package com.zalvovan.cliffordapps.app.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base types for the simple RecyclerView adapters of the life screens.
 */
public class RecyclerViewHelper {

    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
