/*
 * Shows a swiping banner of images loaded from path strings, with a row of dot indicators, and
 * advances it every three seconds. setImageResources stores the paths and click listener, builds
 * one dot per image and starts the timer. The pager adapter reports an effectively unbounded page
 * count, maps each page back to a path by modulo, and recycles page views through a shared cache.
 * Touching the pager pauses the timer, and lifting the finger or the pager coming to rest restarts
 * it. The page listener moves the focused dot and records the index that image clicks report.
 */
package com.zalvovan.cliffordapps.app.utils.customview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ImageCycleView extends LinearLayout {

    /** 上下文 */
    private Context mContext = null;

    /** 轮播控件的监听事件 */
    private ImageCycleViewListener mImageCycleViewListener = new ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
        }
    };

    /** 滚动图片视图 */
    private ViewPager mAdvPager = null;

    /** 指示器圆点控件 */
    private ImageView mImageView = null;

    /** 指示器圆点 */
    private ImageView[] mImageViews = null;

    /** 图片滚动当前图片下标 */
    private int picPosition;

    /** 广告条的数据 */
    private ArrayList<String> mAdList = new ArrayList<String>();

    ArrayList<String> imageNameList;

    /** 指示器容器 */
    private ViewGroup mGroup;

    /** 图片轮播视图 */
    private ImageCycleAdapter mAdvAdapter;

    //这个参数来重用imageview
    private ArrayList<ImageView> mImageViewCacheList;

    public ImageCycleView(Context context) {
        super(context);
    }
    /**
     * Only this constructor inflates the layout and wires the pager, the dot container and the
     * adapter, so the view must be created with attributes, as from XML.
     */
    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.ad_cycle_view, this);

        mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
        mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
        // Any touch action other than lifting the finger cancels the pending advance, and lifting
        // reschedules it; returning false lets the pager still handle the swipe.
        mAdvPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    stopImageTimerTask();
                } else {
                    startImageTimerTask();
                }
                return false;
            }
        });

        // 滚动图片右下指示器视图
        mGroup = (ViewGroup) findViewById(R.id.viewGroup);
        mAdvAdapter = new ImageCycleAdapter(context);
        mAdvPager.setAdapter(mAdvAdapter);
    }
    public interface ImageCycleViewListener{
        public void onImageClick(int position, View imageView);
    }

    /**
     * An empty list clears the dots and returns early, leaving the previous paths, listener, dot
     * array and timer as they were. The adapter is notified only after mImageViews holds the new
     * dots, because its notifyDataSetChanged indexes that array.
     */
    public void setImageResources(ArrayList<String> mAdList,ImageCycleViewListener mImageCycleViewListener) {
        // 清除所有子视图
        mGroup.removeAllViews();
        // 图片广告数量
        final int imageCount = mAdList.size();
        if(imageCount == 0){
            return;
        }
        this.mAdList = mAdList;
        this.mImageCycleViewListener = mImageCycleViewListener;
        mImageViews = new ImageView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            mImageView = new ImageView(mContext);
            // Dots wrap their drawable size and are spaced by a 15-pixel left margin.
            LayoutParams mLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            /* 设置图片之间的间距 */
            mLayoutParams.leftMargin = 15;
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setLayoutParams(mLayoutParams);
            mImageViews[i] = mImageView;
            if (i == 0) {
                mImageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
            }
            mGroup.addView(mImageViews[i]);
        }
        mAdvAdapter.notifyDataSetChanged();
        startImageTimerTask();
    }

    public ImageCycleAdapter getAdapter(){
        return mAdvAdapter;
    }

    public void startImageCycle() {
        startImageTimerTask();
    }

    public void pushImageCycle() {
        stopImageTimerTask();
    }

    /**
     * 开始轮播(手动控制自动轮播与否，便于资源控制)
     */
    private void startImageTimerTask() {
        // Cancelling first leaves at most one pending tick, however often start is called.
        stopImageTimerTask();
        // 图片每3秒滚动一次
        mHandler.postDelayed(mImageTimerTask, 3000);
    }

    /**
     * 停止轮播(手动控制自动轮播与否，便于资源控制)
     */
    private void stopImageTimerTask() {
        // Only this assignment touches isStop, so a tick never reposts itself; cycling continues
        // because onPageScrollStateChanged restarts the timer once the scroll caused by the tick
        // settles.
        isStop = true;
        mHandler.removeCallbacks(mImageTimerTask);
    }

    private boolean isStop;
    private Handler mHandler = new Handler();

    /**
     * 图片自动轮播Task
     */
    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            // Does nothing until setImageResources has built the dots; each tick moves forward one
            // page.
            if (mImageViews != null) {
                mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1 );
                if (!isStop) {
                    mHandler.postDelayed(mImageTimerTask, 3000);
                }
            }
        }

    };

    /**
     * 轮转图适配器
     */
    private class ImageCycleAdapter extends PagerAdapter {

        private Context mContext;

        public ImageCycleAdapter(Context context) {
            mContext = context;
            mImageViewCacheList = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            // With at least one path the count is Integer.MAX_VALUE, so swiping never reaches an
            // end and positions are folded back onto the list by modulo.
            if(mAdList.size()>0){
                return Integer.MAX_VALUE;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
        public Object instantiateItem(ViewGroup container, final int position) {

            ImageView imageView = null;

            // Example: with three paths, page 7 shows path 7 % 3 = 1, the second image.
            String path = mAdList.get(position % mAdList.size());

            // Views released by destroyItem are reused before new ones are made; only new views
            // get a click listener, and a reused view keeps the one it already has.
            if (mImageViewCacheList.isEmpty()) {
                imageView = new ImageView(mContext);
                LayoutParams lp = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports picPosition, the data index of the selected page, rather than
                        // the adapter position, and reads the listener field at click time, so a
                        // later replacement takes effect.
                        mImageCycleViewListener.onImageClick(picPosition, v);
                    }
                });
            } else {
                imageView = mImageViewCacheList.remove(0);
            }

            container.addView(imageView);

            LoadImageUtil.load(imageView,path);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            mAdvPager.removeView(view);
            mImageViewCacheList.add(view);
        }

        /**
         * 刷新轮播点图标
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // With three dots and current item 4, the focused index is 4 % 3 = 1.
            int index = mAdvPager.getCurrentItem() % mImageViews.length;
            mImageViews[index].setBackgroundResource(R.drawable.banner_dian_focus);
            for (int i = 0; i < mImageViews.length; i++) {
                if (index != i) {
                    mImageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }
        }

    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // The timer restarts whenever the pager comes to rest, after a drag or after an
            // automatic advance.
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                startImageTimerTask();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // The same modulo mapping as the adapter: page 5 with four images gives index 1, which
            // becomes picPosition and the only focused dot.
            int index = arg0 % mImageViews.length;
            picPosition = index;
            mImageViews[index].setBackgroundResource(R.drawable.banner_dian_focus);

            for (int i = 0; i < mImageViews.length; i++) {
                if (index != i) {
                    mImageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }

        }

    }

    public ViewGroup getmGroup() {
        return mGroup;
    }

    public ViewPager getmAdvPager() {
        return mAdvPager;
    }
}
