/*
 * Full-screen pager of zoomable images. It reads the image list and the start index from the
 * intent, creates one GestureImageView per page when the pager asks for it, and loads that page's
 * entry with Glide. A "current/total" indicator stays in step with the selected page, and a tap on
 * any image closes the activity.
 */
package com.zalvovan.cliffordapps.app.utils.pinchimageview.withviewpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.zalvovan.cliffordapps.app.R;

import java.util.ArrayList;

/**
 * 可缩放浏览图片：extra "images"（图片地址或本地路径的 ArrayList&lt;String&gt;）、"position"（先显示第几张）。
 * 左右滑动翻页，双指缩放，单击关闭。
 */
public class ImageViewPagerActivity extends Activity {

    private ArrayList<String> images;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);
        images = getIntent().getStringArrayListExtra("images");
        // A missing extra becomes an empty list, so the pager has no pages and the indicator is
        // hidden.
        if (images == null) {
            images = new ArrayList<String>();
        }
        int position = getIntent().getIntExtra("position", 0);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.image_view_pager);
        indicator = (TextView) findViewById(R.id.image_view_pager_indicator);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the image view itself, returned by instantiateItem and
                // removed again in destroyItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GestureImageView imageView = new GestureImageView(container.getContext());
                imageView.getController().enableScrollInViewPager(viewPager);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The load is tied to this activity through Glide.with(Activity), and each page
                // shows the list entry at its own position.
                Glide.with(ImageViewPagerActivity.this).load(images.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // An out-of-range start index falls back to the first image; for example, position 5 with
        // 3 images becomes 0.
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
        // false jumps straight to the page without scrolling; the indicator is set directly so it
        // is right even when no page change is reported.
        viewPager.setCurrentItem(position, false);
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // With zero or one image the indicator is hidden; otherwise the position is shown
        // one-based, so position 2 of 5 reads "3/5".
        if (images.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setText((position + 1) + "/" + images.size());
        } else {
            indicator.setVisibility(View.GONE);
        }
    }
}
