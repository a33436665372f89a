/*
 * Shows a pop-up panel that slides down below, or up above, an anchor view, over a
 * semi-transparent mask that closes it when tapped. The (Context, View, int) constructor builds
 * the view tree: the mask first, then a FrameLayout holding the caller's content. On its first
 * call, show attaches the menu to the anchor's root view and sets margins from the anchor's screen
 * position. startAnimation then slides the content in while the mask fades in. close runs the
 * reverse animation and sets every part back to GONE, so isShow reports false again.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class CDropMenu extends FrameLayout {

    //底部的遮罩，点击关闭dropmenu
    private View view_bg;
    /**
     * The constructor reads this colour once, for the mask's background, so changing the field
     * later has no effect on a menu that already exists.
     */
    public int maskColor=0x88888888;

    /**
     * show stores this value, and startAnimation and close read it. They take the drop-down branch
     * only when it is the DROPDROWN constant itself; any other value takes the drop-up branch.
     */
    private String DropType;

    private ViewGroup viewGroup;
    private View content;
    /**
     * Makes sure the menu is added to the root view and positioned only once. Later calls to show
     * reuse the first anchor's position.
     */
    private Boolean isFirstAdd=true;
    public static String DROPDROWN="DropDrown";
    public static String DROPUP="DropUp";
    /**
     * close does nothing while this is false, so a caller can keep the menu open by clearing it.
     */
    public Boolean isClose=true;
    /**
     * Distance in pixels that the content slides. Zero means it is not known yet, and show then
     * measures the content before animating.
     */
    public float contentHeight=0;
    public float setContentHeight=0;
    public FrameLayout frameLayout;
    public CDropMenu(@NonNull Context context) {
        this(context,null);
    }

    public CDropMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CDropMenu(@NonNull final  Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        view_bg = new View(context);
        view_bg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view_bg.setBackgroundColor(maskColor);
        // Tapping the dimmed area outside the content closes the menu.
        view_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        view_bg.setVisibility(GONE);
        // Any touch that reaches the menu itself also starts a close. Returning false leaves the
        // event unconsumed, so the click listeners still receive it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                close();
                return false;
            }
        });
        // The mask is added as the first child, so the content frame added later is drawn on top
        // of it.
        this.addView(view_bg);

    }

    /**
     * Length of both the open and close animations, in milliseconds, as passed to
     * AnimatorSet.setDuration.
     */
    public int time=300;
    public CDropMenu(Context context,int i){
        this(context, null);
    }

    /**
     * Only this constructor creates frameLayout and content. show, setContentHeight and close all
     * depend on them.
     */
    public CDropMenu(Context context,View content,int i){
        this(context, null);
        //外层只设置margion;
        //里层只设置高度gravity;
        //视图结构
        //this-view_bg
        //this-frameLayout-content;
        frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(frameLayout);
        this.content=content;
        frameLayout.addView(content);
        // Starting GONE makes isShow return false, so the first call to show runs the open
        // animation.
        setVisibility(GONE);
    }


    /**
     * Replaces the content's layout params with a fixed height, and records that height as the
     * slide distance so show can skip measuring.
     */
    public void setContentHeight(float height){
       FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) height);
        content.setLayoutParams(params);
        this.contentHeight=height;
    }
    /**
     * Precondition: the menu was built with the content constructor, and headerView is attached to
     * the window so that its screen location and measured height are valid.
     */
    public void show(View headerView,String droptype){
        this.DropType=droptype;
        if (isFirstAdd){
            isFirstAdd=false;
            // The menu is added to the anchor's root view, so it overlays the whole window rather
            // than sitting inside the anchor's parent.
            viewGroup = (ViewGroup) headerView.getRootView();
            viewGroup.addView(this);

            int[] location = new int[2];
            //获取headerView的屏幕坐标
            headerView.getLocationOnScreen(location);
            // Drop-down pushes the content frame and the mask below the anchor. Example: an anchor
            // with top at y=200 and height 100 gives a top margin of 300, so the area above stays
            // uncovered and usable.
            if (DropType==DROPDROWN){
                //设置content的 gravity
                FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams)content.getLayoutParams();
                contentLp.gravity=Gravity.TOP;
                this.content.setLayoutParams(contentLp);
                //设置frameLayout的 margion
                FrameLayout.LayoutParams p =(FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                p.setMargins(0,location[1]+headerView.getMeasuredHeight(),0,0);
                frameLayout.setLayoutParams(p);
                //设置bg的 margion
                FrameLayout.LayoutParams bgLp =(FrameLayout.LayoutParams) view_bg.getLayoutParams();
                bgLp.setMargins(0,location[1]+headerView.getMeasuredHeight(),0,0);
                view_bg.setLayoutParams(bgLp);
            }else {
                //设置content的 gravity
                FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams)content.getLayoutParams();
                contentLp.gravity=Gravity.BOTTOM;
                this.content.setLayoutParams(contentLp);
                //设置自身的 margion
                FrameLayout.LayoutParams p =(FrameLayout.LayoutParams) getLayoutParams();
                // Drop-up leaves room below the anchor's top. Example: a root height of 1920 with
                // the anchor at y=1800 gives a bottom margin of 120, so the panel ends exactly at
                // the anchor.
                p.setMargins(0,0,0,viewGroup.getMeasuredHeight()-location[1]);
                this.setLayoutParams(p);
            }

        }
        // Calling show while the menu is already visible, or is still invisible, does not restart
        // the animation.
        if (!isShow()){
            this.setVisibility(VISIBLE);

            if (contentHeight==0){
                //第一次还没有设置高度时

                //给content一个准备时间
                content.setVisibility(INVISIBLE);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        contentHeight=content.getMeasuredHeight();
                        startAnimation();
                    }
                });
            }else {
                startAnimation();
            }

        }
    }

    /**
     * Both branches animate the content's translationY back to 0, its resting slot, while the mask
     * alpha goes from 0 to 1. The listener makes every part visible as the animation starts.
     */
    private void startAnimation() {

        //开启动画
        if (DropType==DROPDROWN){
            // Example: with contentHeight 400 the content starts at -400, hidden above its
            // top-aligned slot, and slides down to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(content, "translationY",-contentHeight,0);
            ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(view_bg, "alpha",0,1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator).with(bgAnimator);
            animatorSet.setDuration(time);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    content.setVisibility(VISIBLE);
                    content.setBackgroundColor(Color.WHITE);
                    view_bg.setVisibility(VISIBLE);
                    setVisibility(VISIBLE);
                }
            });
            animatorSet.start();
        }else {
            // The drop-up content is bottom-aligned, so it is shifted down by its full height
            // before the animation brings it up to 0.
            content.setTranslationY(contentHeight);
            ObjectAnimator animator = ObjectAnimator.ofFloat(content, "translationY",0);
            ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(view_bg, "alpha",0,1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator).with(bgAnimator);
            animatorSet.setDuration(time);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setVisibility(VISIBLE);
                    content.setVisibility(VISIBLE);
                    content.setBackgroundColor(Color.WHITE);
                    view_bg.setVisibility(VISIBLE);
                    setVisibility(VISIBLE);
                }
            });

            animatorSet.start();
        }




    }

    /**
     * INVISIBLE counts as shown. Only GONE, which the constructor and close set, counts as closed.
     */
    public  boolean isShow(){
        return getVisibility()!= GONE;
    }
    /**
     * The null checks return early for a menu built without content. The animations start from the
     * content's current translation, so a close during opening continues from where the panel is.
     */
    public  void close(){
        if (view_bg==null||content==null){
            return;
        }
        if (!isClose){
            return;
        }

        if (DropType==DROPDROWN){
            // Example: with contentHeight 400 the content goes from its current offset, usually 0,
            // to -400. It stays there until the next open resets it through the animation's start
            // value.
            ObjectAnimator animator = ObjectAnimator.ofFloat(content, "translationY",content.getTranslationY(),-contentHeight);
            ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(view_bg, "alpha",1,0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator).with(bgAnimator);
            animatorSet.setDuration(time);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view_bg.setVisibility(GONE);
                    content.setVisibility(GONE);
                    setVisibility(GONE);
                }
            });
            animatorSet.start();
        }else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(content, "translationY",contentHeight);
            ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(view_bg, "alpha",1,0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator).with(bgAnimator);
            animatorSet.setDuration(time);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view_bg.setVisibility(GONE);
                    content.setVisibility(GONE);
                    setVisibility(GONE);
                    // Resetting the offset after hiding leaves the content in its slot, ready for
                    // startAnimation to shift it again.
                    content.setTranslationY(0);
                }
            });
            animatorSet.start();
        }


    }
}
