/*
 * Loads images for HTML rendered into a TextView. getDrawable validates the source URL, returns a
 * URLDrawble at once, and starts an ImageGetterAsyncTask that downloads the image off the main
 * thread. Back on the main thread, the task stores the sized image in that URLDrawble's drawable_2
 * field and asks the TextView to lay out again. The context passed in must be an Activity, because
 * getDefaultImageBounds casts it.
 */
package com.zalvovan.education.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

public class MyUrlImageGetter implements Html.ImageGetter {

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        URLDrawble urlDrawable;

        public ImageGetterAsyncTask(URLDrawble d) {
            this.urlDrawable = d;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // A null result, from a failed download or undecodable data, leaves the URLDrawble
            // unchanged and skips the relayout.
            if (result != null) {
                //为URLDrawable赋值
                urlDrawable.drawable_2 = result;
                // 获取图片的高度
                int height = result.getIntrinsicHeight();
                Log.e("---图片高度----->",height+"");
                // onPostExecute runs on the main thread, so touching the TextView here is allowed.
                textView.requestLayout();
            }
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return fetchDrawable(source);
        }

        //获取网络图片
        public Drawable fetchDrawable(String url) {
            Drawable drawable = null;
            // Any exception while parsing the URL, opening the stream or decoding is swallowed and
            // turns into a null result.
            try {
                URL mUrl = new URL(url);
                drawable = Drawable.createFromStream(mUrl.openStream(), "");
            } catch (Exception e) {
                return null;
            }
            if (drawable == null) {
                return null;
            }

            //显示大小
            Rect rect = getDefaultImageBounds(mContext_1);
            int Width = rect.width();
            int Height = rect.height();
            //计算宽高比例.
            double scaleW = (drawable.getIntrinsicWidth()) / (double) Width;
            double scaleH = (drawable.getIntrinsicHeight()) / (double) Height;
            double scale = (scaleW > scaleH)? scaleW:scaleH;
            if (scale < 1) {
                scale = -1;
            } else if (scale == 1) {
                scale = 0;
            } else {
                scale = 1;
            }

            //获得这个图片原本的高度和宽度.
            int Owidth = drawable.getIntrinsicWidth();
            int Oheight = drawable.getIntrinsicHeight();

            //获得设备的宽
            int widthscreen = ScreenUtil.getScreenWidth(mContext_1);
            //得到高与宽的比例
            double persent = 0.75;
            //得到乘以比例的高度
            int shegaoscreen = (int) (widthscreen * persent);
            // Bounds span the full screen width, with a bottom edge at 0.75 of that width and a
            // top offset of 10 pixels: a 1080-pixel-wide screen gives (0, 10, 1080, 810).
            drawable.setBounds(0, 10,widthscreen,shegaoscreen);
            return drawable;
        }
    }

    Context mContext_1;
    String path;
    TextView textView;

    public MyUrlImageGetter(Context mContext, TextView textView, String path) {
        this.mContext_1 = mContext;
        this.textView = textView;
    }

    /**
     * Parsing with URL only validates the source; a malformed one prints the stack trace and
     * returns null. The path field is overwritten on every call, and its current value is what the
     * new task receives.
     */
    @Override
    public Drawable getDrawable(String source) {
        try {
            URL url = new URL(source);
            path = url.toString();
            Log.e("图片地址:", path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        URLDrawble urlDrawable = new URLDrawble(mContext_1);
        //用一个异步任务根据path加载远程图片
        ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
        asyncTask.execute(path);
        //返回一个默认的图片，等待异步任务去加载真正的图片
        return urlDrawable;
    }

    /**
     * @param context
     * @return 获取默认的图片大小
     */
    public Rect getDefaultImageBounds(Context context) {
        Rect bounds = new Rect();
        int Width;
        int Height;
        Width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // Integer arithmetic truncates: a width of 1080 gives height 810, and 1079 gives 809.
        Height = Width * 3 / 4;
        bounds.set(0, 0, Width, Height);
        return bounds;
    }
}
