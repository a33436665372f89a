/*
 * Fills a layout with an image area and a centred, initially hidden progress bar, and shows either
 * a QR code generated from text or an image fetched from a URL. setImageCodeStr encodes the text
 * with ZXing at the view's measured size and draws dark modules as opaque black on a transparent
 * bitmap. setImageCodeUrl stores the URL, makes taps on the image reload it and loads it through
 * Glide, showing the progress bar only when isShowLoading is true. isVerification adds or removes
 * a dimming cover with a centred label over whichever image is shown.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.GlideApp;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 加载图形验证码的控件
 */
public class CLoadImageCode extends RelativeLayout {

    /**
     * Read at every load; set it before setImageCodeUrl for the first load to show the progress
     * bar.
     */
    public boolean isShowLoading = false;

    public CLoadImageCode(Context context) {
        super(context);
        init(context);
    }

    public CLoadImageCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CLoadImageCode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private String content;
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView t;
    private View t_bg;
    private Context mcontext;

    private void init(Context context) {
        this.mcontext = context;
        imageView = new ImageView(context);
        RelativeLayout.LayoutParams ly_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The image is added first, so the progress bar and any verification cover draw over it.
        addView(imageView);
        imageView.setLayoutParams(ly_1);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams ly_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ly_2.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar);
        progressBar.setLayoutParams(ly_2);
    }


    private int w, h;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Measured size recorded whenever window focus changes; setImageCodeStr reads the measured
        // size directly instead.
        w = this.getMeasuredWidth();
        h = this.getMeasuredHeight();
    }

    /**
     * 生成二维码
     *
     * @param content    需要生成二维码的文字
     */
    public void setImageCodeStr(String content) {
        //编码格式
        String format = "utf-8";
        MultiFormatWriter formatWriter = new MultiFormatWriter();
        // UTF-8 text, the lowest error-correction level and no quiet-zone margin around the code;
        // the requested size is the view's current measured size.
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // 内容所使用字符集
        hints.put(EncodeHintType.CHARACTER_SET, format);
        // 指定纠错等级，纠错级别（L 7%、M 15%、Q 25%、H 30%）
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        // 边距
        hints.put(EncodeHintType.MARGIN, 0);
        Bitmap img = null;
        try {
            /**
             * 生成二维码
             * 参数的含义：
             * 	content ： 需要生成二维码的字符串
             * 	BarcodeFormat ：需要生成的码格式【固定为二维码】
             * 	width ：生成二维码的宽度
             * 	height ：生成二维码的高度
             */
            BitMatrix bitMatrix = formatWriter.encode(content,
                    BarcodeFormat.QR_CODE, getMeasuredWidth(),
                    getMeasuredHeight(), hints);

            // The bitmap is sized from the matrix ZXing returns, not from the view.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();

            // Unset entries stay 0, which is fully transparent in ARGB_8888; index is row-major,
            // e.g. x 3, y 2 in a 200-wide matrix is 2 * 200 + 3 = 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                }
            }
            img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            img.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            // With no bitmap, the call below clears the image view.
            img = null;
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // 尺寸无效时保留已生成的位图（可能为空）
        }

        imageView.getWidth();
        // Sets the generated bitmap, or clears the image when encoding failed before a bitmap was
        // made.
        imageView.setImageBitmap(img);
    }

    /**
     * 是否已验证？ 如果是已验证显示一个灰色背景还有一个“已验证”的字样
     *
     * @param t_visiabity 1已验证，其他未验证
     */
    public void isVerification(int t_visiabity) {

        // Only the value 1 shows the cover; t doubles as the flag that it is present, so repeated
        // calls add it only once.
        if (t_visiabity == 1) {
            if (t == null) {
                t_bg = new View(mcontext);
                // The cover is added before the label so the label draws on top; alpha 0.5 dims
                // the image beneath.
                addView(t_bg);
                RelativeLayout.LayoutParams t_lp_bg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                t_bg.setLayoutParams(t_lp_bg);
                t_bg.setBackgroundResource(R.color.black);
                t_bg.setAlpha(0.5F);
                t = new TextView(mcontext);
                addView(t);
                RelativeLayout.LayoutParams t_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                t_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                t.setLayoutParams(t_lp);
                t.setTextSize(18);
                t.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
                t.setGravity(RelativeLayout.CENTER_IN_PARENT);
                t.setText("已验证");
            }
        } else {
            // Removes both views and drops the references, so a later call with 1 builds them
            // again.
            if (t != null) {
                removeView(t_bg);
                removeView(t);
                t = null;
                t_bg = null;
            }

        }

    }

    private String url;

    public void setImageCodeUrl(String url) {

        this.url = url;

        // Each call replaces the tap listener; a tap reloads the stored url with a new timestamp.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImage();
            }
        });
        loadImage();
    }

    private void loadImage() {

        // Progress stays hidden when isShowLoading is false; the listener below hides it on
        // success or failure.
        if (isShowLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }


        // The timestamp query makes every request URL distinct, so a cached image is not reused;
        // assumes url has no query string of its own. The loading circle goes when the load ends.
        GlideApp.with(imageView).load(url + "?" + System.currentTimeMillis())
                .listener(new RequestListener<Drawable>() {
                    // Returning false in both callbacks lets Glide go on to deliver the result or
                    // the failure to imageView.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
    }

}
