/*
 * Abstract base for activities whose own onCreate calls onCreate(Bundle, int). That overload is
 * the only place the four setup hooks run, so a subclass that calls only the plain super.onCreate
 * gets none of them. It also supplies RxJava observers for JSONObject and Bitmap results, which do
 * nothing but log errors through LogUtil, and a shortcut to PayUtil's online payment.
 */
package com.zalvovan.cliffordapps.apps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zalvovan.cliffordapps.util.LogUtil;
import com.zalvovan.cliffordapps.util.pay.PayUtil;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Base of the wallet screens: onCreate(Bundle, layout) sets the layout, then calls setView,
 * initView, setListener and init in that order. BaseObserver and BaseObserverBitmap are the
 * observers of the wallet service calls; a screen overrides onNext (and onError, calling super).
 */
public abstract class MyBaseActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks so they can look up its views.
        setContentView(layoutId);
        setView();
        initView();
        setListener();
        init();
    }

    public abstract void setView();

    public abstract void initView();

    public abstract void setListener();

    public abstract void init();

    /**
     * Opens the web payment page for url, for a result (extra payResult), as PayUtil does.
     */
    public void toOnlinePay(String url, String payType) {
        // This activity is the one handed to PayUtil.
        PayUtil.toOnlinePay(url, payType, this);
    }

    /**
     * As an inner class, each observer is created from an activity instance and holds it, so a
     * subclass's onNext can reach the screen's fields.
     */
    public class BaseObserver implements Observer<JSONObject> {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(JSONObject jsonObject) {
        }

        @Override
        public void onError(Throwable e) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            LogUtil.e("BaseObserver", String.valueOf(e.getMessage()));
        }

        @Override
        public void onComplete() {
        }
    }

    public class BaseObserverBitmap implements Observer<Bitmap> {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Bitmap bitmap) {
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e("BaseObserverBitmap", String.valueOf(e.getMessage()));
        }

        @Override
        public void onComplete() {
        }
    }
}
