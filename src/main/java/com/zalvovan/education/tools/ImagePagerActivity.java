/*
 * Shows a swipeable, zoomable pager of images whose addresses arrive as a string array extra, with
 * a text indicator kept in step with the selected page. The pager adapter recycles page holders,
 * loading an image when a page is bound and clearing it when the page is recycled. A tap on any
 * image closes the screen.
 */
package com.zalvovan.education.tools;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.glide.LoadImageUtil;

/**
 * 大图浏览：extra image_urls（String[]）逐张可缩放查看，从 image_index 开始，下方显示“当前/总数”。
 */
public class ImagePagerActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private ViewPager pager;
    private TextView indicator;
    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // A missing extra becomes an empty array, so the count and indicator code never meet null.
        if (urls == null) {
            urls = new String[0];
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // ViewPager clamps the index into range, and no page-change callback fires when the page
        // doesn't move, so the indicator is set from getCurrentItem directly; e.g. index 2 with 5
        // urls shows 3 and 5.
        pager.setCurrentItem(index);
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // The position is zero-based, hence the +1 for display.
        indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.length));
    }

    private class ImageAdapter extends RecyclePagerAdapter<ImageAdapter.Holder> {

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup container) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_detail, container, false);
            Holder holder = new Holder(view);
            // Ties the zoom controller to this pager so swipes between pages and image gestures
            // work together.
            holder.image.getController().enableScrollInViewPager(pager);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            LoadImageUtil.load(urls[position], holder.image);
        }

        @Override
        public void onRecycleViewHolder(Holder holder) {
            // Clearing stops a reused holder from showing the old image while a new one loads.
            LoadImageUtil.clear(holder.image);
        }

        class Holder extends RecyclePagerAdapter.ViewHolder {
            GestureImageView image;

            Holder(View itemView) {
                super(itemView);
                image = (GestureImageView) itemView.findViewById(R.id.image);
            }
        }
    }
}
