/*
 * Shows a list of image URLs as a banner pager with one dot indicator per image, and moves to the
 * next page 3000 ms after each page change settles. setImageResources stores the list and builds
 * the dots in mGroup. For more than one image it also adds touch and page-change listeners and
 * starts the timer, and the adapter then reports Integer.MAX_VALUE pages, mapping each position to
 * a URL and a dot by modulo. Touching the pager cancels the pending advance, and lifting the
 * finger or the pager settling to idle schedules a new one. Page views are recycled through
 * mImageViewCacheList, and a click reports the index of the selected image.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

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

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;

public class CImageCycleView extends LinearLayout {

	ArrayList<String> imageNameList;
	private Context mContext;
	private ViewPager mAdvPager = null;
	private ImageCycleAdapter mAdvAdapter;
	private ImageView mImageView = null;
	/**
	 * Dot indicators, one per image and indexed like mAdList; null until setImageResources
	 * receives a non-empty list, and every modulo by its length relies on that.
	 */
	private ImageView[] mImageViews = null;
	/**
	 * Index into mAdList of the page last selected, kept by GuidePageChangeListener and passed to
	 * the click listener.
	 */
	private int picPosition;
	private ViewGroup mGroup;
	private ArrayList<String> mAdList = new ArrayList<String>();
	/**
	 * Default that ignores clicks, so page clicks before setImageResources need no null check.
	 */
	private ImageCycleViewListener mImageCycleViewListener = new ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {

		}

	};

	/**
	 * Page views released by destroyItem and waiting to be reused by instantiateItem; created in
	 * the adapter constructor.
	 */
	private ArrayList<ImageView> mImageViewCacheList;
	private Handler mHandler = new Handler();

	/**
	 * Moves one page forward; with the endless count there is no last page, and the adapter's
	 * modulo wraps back to the first image.
	 */
	private Runnable mImageTimerTask = new Runnable() {
		
		@Override
		public void run() {
			if (mImageViews != null) {
				mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
				// Every start goes through stopImageTimerTask, which sets isStop, so this repost
				// is skipped and the next tick comes from the idle callback in
				// GuidePageChangeListener once this page change settles.
				if (!isStop) {
					mHandler.postDelayed(mImageTimerTask, 3000);
				}
			}
		}
	};

	/**
	 * 初始化View
	 */
	private void initView(Context context) {
		mContext = context;
		// Inflates into this view, which must then hold a ViewPager adv_pager and a ViewGroup
		// viewGroup for the dots.
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
		mAdvAdapter = new ImageCycleAdapter(context);
		mAdvPager.setAdapter(mAdvAdapter);
	}

	public CImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CImageCycleView(Context context) {
		this(context, null);
	}

	private boolean isStop;

	/**
	 * 装填图片数据
	 * 
	 * @param resources 图片地址列表
	 * @param listener 点击监听
	 */
	public void setImageResources(ArrayList<String> resources, ImageCycleViewListener listener) {
		// 清除所有子视图
		mGroup.removeAllViews();
		// An empty list only clears the dots; the previous list, listener and pages stay as they
		// were.
		int count = resources.size();
		if (count == 0) {
			return;
		}
		mAdList = resources;
		mImageCycleViewListener = listener;
		mImageViews = new ImageView[count];
		// With one image there are no dots, listeners or timer, and getCount reports a single
		// page.
		if (count>1) {
			mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
			mAdvPager.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Down, move and cancel all cancel the pending advance so the page does not
					// move under the finger; returning false leaves the swipe to the pager.
					if (event.getAction() != MotionEvent.ACTION_UP) {
						stopImageTimerTask();
					}else {
						// 开始图片滚动
						startImageTimerTask(); 
					}
					return false;
				}
			});
			
			for (int i = 0; i < count; i++) {
				mImageView = new ImageView(mContext);
				LayoutParams layoutParams = new LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// 15 pixels between dots; the first dot starts focused to match page 0.
				layoutParams.leftMargin = 15;
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageView.setLayoutParams(layoutParams);
				mImageViews[i] = mImageView;
				if (i == 0) {
					mImageViews[i]
							.setBackgroundResource(R.drawable.banner_dian_focus);
				} else {
					mImageViews[i]
							.setBackgroundResource(R.drawable.banner_dian_blur);
				}
				mGroup.addView(mImageViews[i]);
			}
			// Recolours the dots for the current item through the adapter override below.
			mAdvAdapter.notifyDataSetChanged();
			// 开始图片滚动
			startImageTimerTask();
		}else{
			mAdvAdapter.notifyDataSetChanged();
		}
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
	 * 开始轮播
	 */
	private void startImageTimerTask() {
		// Cancelling first keeps at most one advance pending, however often this is called.
		stopImageTimerTask();
		mHandler.postDelayed(mImageTimerTask, 3000);
	}

	/**
	 * 停止轮播
	 */
	private void stopImageTimerTask() {
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}

	/***
	 * 图片轮播适配器
	 */
	private class ImageCycleAdapter extends PagerAdapter {

		private RequestOptions imgOption;

		private Context mContext;

		public ImageCycleAdapter(Context context) {
			mContext = context;
			// Creates the outer view's recycle list here, so it exists before any page is
			// instantiated.
			mImageViewCacheList = new ArrayList<ImageView>();
			if (imgOption==null) {
				imgOption = new LoadImageUtil.LoadImageRequestOptions().centerInside();
			}
		}

		@Override
		public int getCount() {
			// More than one image gives an effectively endless pager; e.g. position 7 with 3
			// images shows image 7 % 3 = 1.
			return mAdList.size() > 1 ? Integer.MAX_VALUE : mAdList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Reads mImageViews, so it needs setImageResources to have filled it. Example: current
			// item 4 with 3 dots focuses dot 1 and blurs dots 0 and 2.
			if (mImageViews.length > 1) {
				int selectItems = mAdvPager.getCurrentItem()
						% mImageViews.length;
				mImageViews[selectItems]
						.setBackgroundResource(R.drawable.banner_dian_focus);
				for (int i = 0; i < mImageViews.length; i++) {
					if (selectItems != i) {
						mImageViews[i]
								.setBackgroundResource(R.drawable.banner_dian_blur);
					}
				}
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			String url = mAdList.get(position % mAdList.size());
			ImageView imageView;
			// Click listeners go only on newly created views; recycled views keep theirs.
			if (mImageViewCacheList.isEmpty()) {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reports picPosition, the selected image index, not the page this view
						// was created for.
						mImageCycleViewListener.onImageClick(picPosition, v);
					}
				});
			} else {
				imageView = mImageViewCacheList.remove(0);
			}
			container.addView(imageView);
			LoadImageUtil.load(imageView,url,imgOption);

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView view = (ImageView) object;
			// Parks the removed view in the cache for the next instantiateItem.
			mAdvPager.removeView(view);
			mImageViewCacheList.add(view);
		}
	}

	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				// 开始图片滚动
				startImageTimerTask();
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Maps the endless position to a dot, records it for clicks and focuses only that dot.
			int selectItems = position % mImageViews.length;
			picPosition = selectItems;
			if (mImageViews[selectItems] != null) {
				mImageViews[selectItems]
						.setBackgroundResource(R.drawable.banner_dian_focus);
			}
			for (int i = 0; i < mImageViews.length; i++) {
				if (mImageViews[i] != null) {
					if (selectItems != i) {
						mImageViews[i]
								.setBackgroundResource(R.drawable.banner_dian_blur);
					}
				}
			}

		}

	}

	/**
	 * 轮播控件的监听事件
	 * 
	 */
	public static interface ImageCycleViewListener {
		/** 单击图片事件 */
		void onImageClick(int position, View imageView);
	}

	public ViewGroup getmGroup() {
		return mGroup;
	}

	public ViewPager getmAdvPager() {
		return mAdvPager;
	}
}
