/*
 * Overlays background, loading and error panels on a content view by moving the view into a
 * RelativeLayout wrapper together with the inflated widget_anyload_state layout. The wrapper is
 * tagged "AnyLoadState", so building another instance for the same view reuses it instead of
 * wrapping twice. onLoading, onError and onSuccess switch panel visibility, and the reload button
 * calls onLoading again. A success is remembered on the wrapper, so later instances for that view
 * keep the panels hidden.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalvovan.cliffordapps.app.R;

public class AnyLoadState implements View.OnClickListener{

    private final RelativeLayout background;
    private final RelativeLayout loading;
    private final RelativeLayout error;
    private final View rootView;
    private ViewGroup parentView;
    private ViewGroup layout;
    private final Button btnReload;
    private PopupWindow popup;
    private AnyLoadState anyLoad;
    /**
     * While true, the panels can be shown; it becomes false after onSuccess, after which onLoading
     * hides everything and onError does nothing.
     */
    private boolean canshow=true;

    public AnyLoadState(View loadingView){
        rootView = loadingView;
        // The view must already be attached to a parent, or the tag check below fails on null.
        parentView = (ViewGroup) rootView.getParent();

        // Reuse path: the parent is a wrapper from an earlier instance, and its R.id.rlLoading tag
        // carries that instance's success state.
        if(parentView.getTag()!=null && parentView.getTag().toString().equals("AnyLoadState")){
            layout = parentView;
            if(layout.getTag(R.id.rlLoading)!=null){
                canshow=(Boolean)layout.getTag(R.id.rlLoading);
            }
            else{
                canshow = true;
            }
        }

        else {
            // The index and layout params are kept so the wrapper takes the view's exact slot and
            // size in the parent.
            int index = parentView.indexOfChild(loadingView);
            ViewGroup.LayoutParams originalLp = loadingView.getLayoutParams();
            parentView.removeView(loadingView);
            layout = new RelativeLayout(loadingView.getContext());
            layout.setTag("AnyLoadState");
            // The content is added first and the overlay second, so the overlay draws on top of
            // it.
            layout.addView(loadingView);
            layout.addView((ViewGroup) LayoutInflater.from(loadingView.getContext())
                    .inflate(R.layout.widget_anyload_state, null));
            parentView.addView(layout, index);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Inside the wrapper the content fills the whole area, while the wrapper takes the
            // original params.
            loadingView.setLayoutParams(lp);
            layout.setLayoutParams(originalLp);
        }
        background = (RelativeLayout) layout.findViewById(R.id.rlBackground);
        loading = (RelativeLayout) layout.findViewById(R.id.rlLoading);
        error = (RelativeLayout) layout.findViewById(R.id.rlLoadError);
        btnReload = (Button) layout.findViewById(R.id.btnReload);
        // The background panel copies the view's background, so the overlay hides the content with
        // the same look.
        background.setBackgroundDrawable(loadingView.getBackground());
        btnReload.setOnClickListener(this);
    }

    public void onBeforeLoading(){
        // Shows the wrapper in a popup anchored below it, with no animation.
        popup = new PopupWindow(layout);
        popup.setAnimationStyle(0);
        popup.showAsDropDown(layout);
    }

    public void onLoading(){
        if(canshow){
            background.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
        }else{
            background.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
        }
    }

    public void onError(){
        if(canshow){
            background.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
        }
    }
    public void onComplete(){};

    public void onSuccess(){
        canshow=false;
        // Stored on the wrapper so a new instance built on the same view reads false in the
        // constructor.
        layout.setTag(R.id.rlLoading,false);
        background.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    public void reload(){
        // Hiding the error first means that when canshow is false, reload leaves every panel
        // hidden.
        error.setVisibility(View.GONE);
        onLoading();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnReload)
            reload();
    }


    public RelativeLayout getLoading() {
        return loading;
    }

    public RelativeLayout getBackground() {
        return background;
    }

    public RelativeLayout getError() {
        return error;
    }

    public ViewGroup getLayout() {
        return layout;
    }

    public boolean isCanshow() {
        return canshow;
    }

    public void setCanshow(boolean canshow) {
        this.canshow = canshow;
    }
}
