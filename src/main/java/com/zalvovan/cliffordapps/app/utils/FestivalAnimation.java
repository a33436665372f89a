/*
 * Shows a square image at a random spot over the current Activity's content, growing and fading
 * in, then shrinking and fading out when tapped. The constructor builds the hidden ImageView at
 * once and adds it to the window. show() passes four gates (not already shown, activity not
 * listed, random chance, non-empty URL), then loadImage() picks the position and loads the
 * drawable; only a successful load starts the show animation. randX and randY, set in loadImage,
 * are reused as the pivot by both animations. The animation listeners alone move the state field
 * through showing, showed, hiding and hided.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;
import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * x y轴都必须留上下左右5px;
 */
public class FestivalAnimation {

    private int width, height;
    private int maxRand = 0;
    private ImageView image;
    private String imgUrl = "";
    private Context context;
    private ImageOptions imageOptions;
    private boolean is_init = false;
    private int maxX, maxY, minX, minY, randX, randY;
    private Random rand;
    /**
     * Starts at 0; the listeners set 1 to 4, but only the showed value is checked, by show() and
     * hideAnimView().
     */
    private int state = 0; // 0=hide, 1=showed, 2=showing, 3=hideed, 4=hiding
    private final int STATE_SHOWED = 1;
    private final int STATE_SHOWING = 2;
    private final int STATE_HIDED = 3;
    private final int STATE_HIDING = 4;
    /**
     * Static, so the list is shared by every instance and outlives any one Activity; it is only
     * created when still null.
     */
    private static ArrayList<String> unlimit;
    private Window window;
    private AnimationSet showAnim;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException here.
     */
    public FestivalAnimation(Context context) {
        this.context = context;
        this.window = ((Activity) context).getWindow();
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setIgnoreGif(false)
                .build();

        if (unlimit == null) {
            unlimit = new ArrayList<>();
        }

        initAnimView();
    }

    /**
     * 设置最大随机数
     *
     * @param maxRand
     */
    public void setMaxRand(int maxRand) {
        this.maxRand = maxRand;
    }

    /**
     * 初始化动画内容
     */
    public ImageView initAnimView() {
        this.image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setClickable(true);
        image.setOnClickListener(hide());
        image.setVisibility(View.GONE);

        // The view is a square a third of the screen wide; on a 1080 px wide screen that is 360 x
        // 360.
        width = DensityUtil.getScreenWidth() / 3;
        height = width;

        minX = 5;
        minY = 5;
        // The bounds keep the whole square on screen with a 5 px margin, and maxY reserves 55 px
        // more; with 1080 x 1920 and width 360, maxX = 715 and maxY = 1500.
        maxX = DensityUtil.getScreenWidth() - width - minX;
        maxY = DensityUtil.getScreenHeight() - width - minY - 55;

        this.rand = new Random();
        // addContentView lays the view over the Activity's existing content at the fixed width and
        // height worked out above.
        window.addContentView(image, new LinearLayout.LayoutParams(width, height));

        return image;
    }

    /**
     * 是否具备随机现实的条件
     */
    public boolean randEnabled() {
        // Zero means always show; otherwise the chance is 1 in maxRand, e.g. maxRand 4 gives 0
        // from nextInt(4) a quarter of the time; a negative value makes nextInt throw
        // IllegalArgumentException.
        if (maxRand == 0) {
            return true;
        }

        if (rand.nextInt(maxRand) == 0) {
            return true;
        }

        return false;
    }

    /**
     * 隐藏绑定
     *
     * @return
     */
    private View.OnClickListener hide() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FestivalAnimation.this.hideAnimView();
            }
        };
    }

    /**
     * 隐藏动画
     */
    public void hideAnimView() {
        // Taps during the showing or hiding animations are ignored, so a hide never cuts a show
        // short.
        if (this.state != STATE_SHOWED) {
            return;
        }

        this.image.clearAnimation();

        AnimationSet set = new AnimationSet(true);

        Animation anim = new ScaleAnimation(1, 0, 1, 0, Animation.ABSOLUTE, randX + width / 2,
                Animation.ABSOLUTE, randY + height / 2);
        // The scale lasts 700 ms and the fade 600 ms, so the view is fully transparent 100 ms
        // before it stops shrinking.
        anim.setDuration(700);

        Animation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(600);

        set.addAnimation(anim);
        set.addAnimation(alpha);
        // fillAfter holds the shrunk, transparent end frame until the listener sets the view to
        // GONE.
        set.setFillAfter(true);
        set.setAnimationListener(hideListener());

        image.setAnimation(set);

        set.startNow();
    }

    /**
     * 现实动画
     *
     * @param imgUrl
     */
    public void show(final String imgUrl) {
        // Only the showed state blocks this; a call while the show animation is still running
        // repositions the view and starts a new load.
        if (this.state == STATE_SHOWED) {
            return;
        }

        if (unlimit.contains(((Activity) context).getClass().getSimpleName())) {
            return;
        }

        if (!randEnabled()) {
            return;
        }

        // A null or empty URL ends the call with the view left as it was.
        if (!TextUtils.isEmpty(imgUrl)) {
            loadImage(imgUrl);
        }
    }

    /**
     * 加载图片，然后 填充后播放动画
     *
     * @param imgUrl
     */
    private void loadImage(final String imgUrl) {

        // nextInt(maxX - minX) + minX yields minX to maxX - 1, e.g. 5 + [0, 710) gives 5 to 714;
        // if the screen is so small that maxX <= minX, nextInt throws.
        randX = rand.nextInt(maxX - minX) + minX;
        randY = rand.nextInt(maxY - minY) + minY;

        image.setX(randX);
        image.setY(randY);
        // The view becomes visible before the image arrives; onError hides it again.
        image.setVisibility(View.VISIBLE);

        x.image().loadDrawable(imgUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // 填充中
                LoadImageUtil.load(image, imgUrl.replace("assets://", "file:///android_asset/")); // Glide reads assets by this form

                // 加载完成后播放动画
                showAnim = showAnim();
                // The animation is built here, after randX and randY are set, so its pivot uses
                // this show's position.
                image.setAnimation(showAnim);
                showAnim.start();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only visibility changes on failure; state keeps its previous value.
                image.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Sets hiding and turns clicks off when the hide animation starts, and GONE plus hided when it
     * ends.
     */
    public Animation.AnimationListener hideListener() {

        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                FestivalAnimation.this.state = STATE_HIDING;
                FestivalAnimation.this.image.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FestivalAnimation.this.image.setVisibility(View.GONE);
                FestivalAnimation.this.state = STATE_HIDED;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    /**
     * 生成动画
     *
     * @return
     */
    public AnimationSet showAnim() {
        // Mirrors the hide animation with scale 0 to 1 and alpha 0 to 1; its listener marks
        // showing at the start and showed, with clicks re-enabled, at the end.
        AnimationSet set = new AnimationSet(true);

        Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.ABSOLUTE, randX + width / 2,
                Animation.ABSOLUTE, randY + height / 2);
        anim.setDuration(700);

        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(600);

        set.addAnimation(anim);
        set.addAnimation(alpha);
        set.setFillAfter(true);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                FestivalAnimation.this.state = STATE_SHOWING;
                FestivalAnimation.this.image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FestivalAnimation.this.state = STATE_SHOWED;
                FestivalAnimation.this.image.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return set;
    }

    /**
     * Returns the same view the constructor already added to the window.
     */
    public View getView() {
        return this.image;
    }
}
