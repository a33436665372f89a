/*
 * Shows one full-screen guide image chosen by a drawable id passed in through the fragment
 * arguments. newInstance stores the id in the argument bundle, onCreate reads it back into drawId,
 * and onViewCreated hands it to LoadImageUtil for the inflated ImageView, so the id is taken from
 * the arguments again whenever the fragment is re-created.
 */
package com.zalvovan.cliffordapps.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

public class GuideFragment extends Fragment {
    private static final String ARG_PARAM1 = "drawId";

    /**
     * Set in onCreate and read only in onViewCreated, which the framework always calls later, so
     * the value is in place before the image loads.
     */
    private int drawId;

    private ImageView mImBg;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GuideFragment.
     */
    public static GuideFragment newInstance( int drawId ) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt( ARG_PARAM1, drawId );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Without arguments drawId keeps its default of 0, and that 0 is what LoadImageUtil then
        // receives.
        if( getArguments() != null ) {
            drawId = getArguments().getInt( ARG_PARAM1 );
        }
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        return inflater.inflate( R.layout.login_guide_4thpager, container, false );
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        mImBg = (ImageView) view.findViewById( R.id.mImBg );
        LoadImageUtil.load( mImBg, drawId );
    }
}
