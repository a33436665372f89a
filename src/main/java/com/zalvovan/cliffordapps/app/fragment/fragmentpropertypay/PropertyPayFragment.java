/*
 * Shows the property-payment screen. newInstance stores an id and a type string in the arguments,
 * and onCreate reads them back into mParam1 and mParam2. onCreateView inflates the layout, keeps
 * references to the recycler view, the pay view and the pull-to-refresh frame, and stores the
 * view's Context for later use.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentpropertypay;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PropertyPayMainAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.property_pay.PropertyFeeMod;
import com.zalvovan.cliffordapps.app.utils.PropertyPayTool;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class PropertyPayFragment extends Fragment {
    private static final String ARG_PARAM1 = "id";
    private static final String ARG_PARAM2 = "type";
    private Context mContext;
    private String mParam1;
    private String mParam2;
    private PropertyPayMainAdapter propertyPayMainAdapter;
    private Callback.Cancelable cancelable;
    private String prompt;
    private List<PropertyFeeMod.ContentBean.payTypeBean> payTypeBean;
    private ArrayList<String> dataList = new ArrayList<>();
    private String year = "";
    private String month = "";
    private String bankFlag = "";
    private PtrClassicFrameLayout mPtrFrame;
    private PropertyPayTool propertyPayTool;
    private RecyclerView recyclerView;
    private View mTVPay;

    /**
     * The first argument is stored under the "id" key and the second under "type", so callers must
     * pass them in that order.
     */
    public static PropertyPayFragment newInstance(String param1, String param2) {
        PropertyPayFragment fragment = new PropertyPayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_property_pay, container, false);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.mRecyclerView);
        mTVPay = inflate.findViewById(R.id.mTVPay);
        mPtrFrame = (PtrClassicFrameLayout) inflate.findViewById(R.id.mPullRefreshView);
        // The Context comes from the inflated view, so it is set only once onCreateView has run.
        mContext = inflate.getContext();
        return inflate;
    }

}
