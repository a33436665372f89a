/*
 * Fragment that shows one large, zoomable image whose source string arrives through the
 * newInstance arguments. onAttach keeps the context, onCreate reads the source from the arguments,
 * and onCreateView prefers the value from saved state before handing it to LoadImageUtil. While
 * loading, a placeholder drawable is shown and touch is disabled; once the loader delivers a file,
 * the view is re-enabled and displays that file. The source is written back into the saved state
 * so a recreated fragment loads the same image.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customLoadLargeImageCycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LoadLargeImageFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p>
 * //加载大图
 */
public class LoadLargeImageFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Image source string passed to LoadImageUtil.load; stays null when no arguments were
     * supplied.
     */
    private String mParam1;

    private SubsamplingScaleImageView subsamplingScaleImageView;

    private Context context;
    /**
     * Bundle key under which mParam1 survives recreation, separate from the argument key.
     */
    private String saveKey = "saveKey";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the loader call in onCreateView, which runs after onAttach.
        this.context = context;
    }

    /**
     * Use this instead of the constructor so the source travels in the arguments bundle, which the
     * framework restores when it recreates the fragment.
     */
    public static LoadLargeImageFragment newInstance(String param1) {
        LoadLargeImageFragment fragment = new LoadLargeImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public LoadLargeImageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_load_large_image, container, false);

        subsamplingScaleImageView = view.findViewById(R.id.scaleImage);
        // When saved state holds a value, it takes precedence over the one read from the arguments
        // in onCreate.
        if (savedInstanceState != null && savedInstanceState.get(saveKey) != null) {
            mParam1 = savedInstanceState.getString(saveKey);
        }
        LoadImageUtil.load(context, mParam1, new LoadImageUtil.LoadImageCallBack() {
            @Override
            public void success(File mResource) {
                /**
                 * Called when load completes successfully
                 *
                 */
                subsamplingScaleImageView.setEnabled(true);
                // SubsamplingScaleImageView decodes from the file URI in tiles, which lets very
                // large images display without decoding them whole.
                subsamplingScaleImageView.setImage(ImageSource.uri(Uri.fromFile(mResource)));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Disabled during loading so the placeholder cannot be panned or zoomed.
                subsamplingScaleImageView.setEnabled(false);
                subsamplingScaleImageView.setImage(ImageSource.resource(R.drawable.u_img));
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(saveKey, mParam1);
    }

}
