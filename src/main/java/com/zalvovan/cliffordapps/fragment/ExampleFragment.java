/*
 * Provides a fragment that shows the activity_start layout; onActivityCreated only passes through
 * to the superclass.
 */
package com.zalvovan.cliffordapps.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.apps.R;

public class ExampleFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The false flag returns the inflated view without attaching it to the container, because
        // the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.activity_start, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
