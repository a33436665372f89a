/*
 * Builds the pet circle feed: each row shows the author's avatar, date, title, text, reply and
 * like counts, like state and a horizontal strip of images. The like area is registered as a child
 * click for the adapter's child-click listener. Touches on the image strip are checked for single
 * taps, and a tap outside every image becomes a click on the whole row. Each bind gives the strip
 * a new ImagesAdapter. Tapping an image opens a preview of all the row's images, starting at the
 * one tapped.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleListMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PetCircleMainAdapter<T> extends BaseQuickAdapter<PetCircleListMod.ContentBean.PagedataBean, PetCircleMainAdapter.PetCircleMainViewHolder> {

    public PetCircleMainAdapter(List<PetCircleListMod.ContentBean.PagedataBean> data) {
        super(R.layout.item_pet_circle_list_view, data);
    }

    /**
     * One set of request options shared by all rows, used for the round author avatar.
     */
    RequestOptions requestOptionsICon = new RequestOptions().circleCrop().placeholder(R.drawable.default_avatar);

    @Override
    protected void convert(final PetCircleMainViewHolder helper, PetCircleListMod.ContentBean.PagedataBean item) {
        LoadImageUtil.load(helper.mIMUserICon, iconUrl(item.getLogoimgurl()), requestOptionsICon);
        helper.mTVTime.setText(item.getC_date());
        imagesHandle(helper, item.getC_pic());
        helper.mTVTitle.setText(item.getC_title());
        helper.mTVContent.setText(item.getC_detail());
        helper.mTVComment.setText(item.getReply_num());
        helper.mTVLike.setText(item.getLike_num());
        // Only the exact string "1" counts as liked; any other value shows the icon unselected.
        helper.mIMLike.setSelected(item.getIs_like().equals("1"));
        // Lets the BaseQuickAdapter child-click listener receive taps on the like area, separate
        // from the row click.
        helper.addOnClickListener(R.id.mLLLike);
        // The nested image strip receives touches before the row. A GestureDetector picks out
        // single taps, and a tap that lands outside every image is passed to itemView as a
        // click. Returning false leaves the strip's own scrolling intact.
        final GestureDetector tapDetector = new GestureDetector(helper.itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here means tapDetector.onTouchEvent reports true only on the up
                // event of a single tap, not on scrolls or flings.
                return true;
            }
        });
        helper.mRVImages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // findChildViewUnder returns null when the point falls between or after the
                // images, which is the only case passed on as a row click.
                if (tapDetector.onTouchEvent(event) && helper.mRVImages.findChildViewUnder(event.getX(), event.getY()) == null) {
                    helper.itemView.performClick();//execute a click action manually
                }
                return false;
            }
        });
    }

    public String iconUrl(String logoimgurl) {
        if (logoimgurl.startsWith("http")) {
            return logoimgurl;
        } else {
            return Constants.HOST_NAME_ATACH + logoimgurl;
        }
    }

    /**
     * Splits the comma-separated names into the strip's list. Arrays.asList writes through to the
     * split array value, so the full URLs that ImagesAdapter stores with set also end up in value.
     */
    public void imagesHandle(PetCircleMainViewHolder helper, String imgs) {
        ImagesAdapter imagesAdapter;
        if (!TextUtils.isEmpty(imgs)) {
            final String[] value = imgs.split(",");
            imagesAdapter = new ImagesAdapter(Arrays.asList(value));
            imagesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ArrayList<String> urls = new ArrayList<>();
                    for (String name : value) {
                        // Names that start with "http" are kept; the rest get the host plus the
                        // circles upload path. This matches the rewrite in ImagesAdapter.convert,
                        // so names already rewritten there are not prefixed twice.
                        urls.add(name.startsWith("http") ? name : Constants.HOST_NAME_ATACH + "/fuwu/uploadFiles/circles/" + name);
                    }
                    // position is the tapped image's index, so the preview opens on that image.
                    $.previewImages(mContext, urls, position);
                }
            });
        } else {
            // An empty or null string gives the strip an empty list, so a recycled row does not
            // keep the previous post's images.
            imagesAdapter = new ImagesAdapter(new ArrayList());
            helper.mRVImages.setAdapter(new ImagesAdapter(new ArrayList()));

        }
        helper.mRVImages.setAdapter(imagesAdapter);
    }

    public static class PetCircleMainViewHolder extends BaseViewHolder {
        public RecyclerView mRVImages;
        public TextView mTVContent;
        public TextView mTVComment;
        public TextView mTVLike;
        public ImageView mIMLike;
        public TextView mTVTime;
        public TextView mTVTitle;
        public ImageView mIMUserICon;

        public PetCircleMainViewHolder(View view) {
            super(view);
            this.mIMUserICon = view.findViewById(R.id.mIMUserICon);
            this.mTVTime = view.findViewById(R.id.mTVTime);
            this.mRVImages = view.findViewById(R.id.mRVImages);
            this.mTVTitle = view.findViewById(R.id.mTVTitle);
            this.mTVContent = view.findViewById(R.id.mTVContent);
            this.mTVLike = view.findViewById(R.id.mTVLike);
            this.mTVComment = view.findViewById(R.id.mTVComment);
            this.mIMLike = view.findViewById(R.id.mIMLike);
            // Horizontal layout, so the images scroll sideways inside the row.
            mRVImages.setClickable(false);
            mRVImages.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Adapter for the images of a single post. Each item is a file name or a full URL, shown with
     * a center crop and a gray placeholder.
     */
    public static class ImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        RequestOptions requestOptionImage = new RequestOptions().centerCrop().placeholder(R.color.gray91);

        public ImagesAdapter(@Nullable List<String> data) {
            super(R.layout.item_jd_mall_all_order_product, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // A relative name is turned into a full URL and written back to the list at this
            // position, so later binds and readers of getData see the full URL.
            if (!item.startsWith("http")) {
                item = Constants.HOST_NAME_ATACH + "/fuwu/uploadFiles/circles/" + item;
                getData().set(helper.getLayoutPosition(), item);
            }
            LoadImageUtil.load((ImageView) helper.getView(R.id.item_jd_mall_order_product_image), item, requestOptionImage);
        }
    }

}
