/*
 * Shows a ticket's remaining count, validity dates, price-based title and a QR code, all built
 * from one server reply requested with the productId extra. onCreate reads that extra, starts the
 * request and then binds views in initView. The reply's callback either stores the content in
 * contentBean and fills the screen through initData, or switches to the empty layout through
 * initEmpty. Pull-to-refresh and both "next" controls run the same request again, so every reload
 * passes through the same callback path.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.ticket_time;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketQrcodeMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.CustomProgressDoalog;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.util.OnMultiClickListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

public class TicketTimeDetailActivity extends CommonActivity implements View.OnClickListener {

    private String productid;
    /**
     * 有效期时长
     */
    private TextView mTVDueDate;
    /**
     * 二维码
     */
    private ImageView mIMQrCode;
    private View mTVNext;
    /**
     * 下一个
     */
    private View mIMNext;
    private View mNSScrollView;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * 剩余次数
     */
    private TextView mTVLeftCount;
    /**
     * 已用完
     */
    private View mFLUsed;
    private View mLLEmpty;
    /**
     * 购买该次卡
     */
    private View mTVToPay;
    /**
     * Set only from a successful reply; initData reads it, so initData must run only after that
     * assignment.
     */
    private TicketQrcodeMod.ContentBean contentBean;
    private Callback.Cancelable cancelable;
    private View mLLPrompt;
    private TextView mTVPrompt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_time_detail);
        setTitle("");
        goBackEnable(true, R.drawable.back_icon);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        setActionBarRightBtn(0, "使用记录", R.color.black);
        // Opens TicketTimeRecordActivity with no extras, so that screen is not told which product
        // this is.
        llHeaderRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 使用记录
                Intent intent = new Intent();
                intent.setClass(TicketTimeDetailActivity.this, TicketTimeRecordActivity.class);
                startActivity(intent);
            }
        });
        // Becomes null when the launching Intent has no "productId" extra, and it is sent in the
        // request as it stands.
        productid = getIntent().getStringExtra("productId");
        toGetTicketQrcode();
        initView();
    }

    private void initView() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mNSScrollView = findViewById(R.id.mNSScrollView);
        mTVLeftCount = (TextView) findViewById(R.id.mTVLeftCount);
        mIMQrCode = (ImageView) findViewById(R.id.mIMQrCode);
        mIMNext = findViewById(R.id.mIMNext);
        mTVNext = findViewById(R.id.mTVNext);

        mLLEmpty = findViewById(R.id.mLLEmpty);
        mFLUsed = findViewById(R.id.mFLUsed);
        mTVToPay = findViewById(R.id.mTVToPay);

        mTVDueDate = (TextView) findViewById(R.id.mTVDueDate);

        mLLPrompt = findViewById(R.id.mLLPrompt);
        mTVPrompt = (TextView) findViewById(R.id.mTVPrompt);
        // 下一个
        mIMNext.setOnClickListener(this);
        // 下一个
        mTVNext.setOnClickListener(this);
        // 购买
        mTVToPay.setOnClickListener(this);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes mNSScrollView instead of the given content view, so whether a pull can
                // start is judged from the scroll view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mNSScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads 100 ms after the pull starts; refreshComplete in onFinished ends the
                // pull animation.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toGetTicketQrcode();
                    }
                }, 100);
            }
        });

    }

    private void initData() {
        mNSScrollView.setVisibility(View.VISIBLE);
        mLLEmpty.setVisibility(View.GONE);
        // The count text comes from all_left_count, while the used-up overlay below checks
        // leftcount, a different field.
        mTVLeftCount.setText(contentBean.getAll_left_count() + "张");
        mTVDueDate.setText("有效期 " + contentBean.getStartdate() + "至" + contentBean.getDuedate());
        setImageCodeStr(mIMQrCode, contentBean.getCodedata());
        setTitle(contentBean.getProductprice() + "元票");
        // The overlay shows only when leftcount parses to exactly 0; a value that is not a whole
        // number makes parseInt throw NumberFormatException.
        mFLUsed.setVisibility(Integer.parseInt(contentBean.getLeftcount()) == 0 ? View.VISIBLE : View.GONE);
    }

    private void initEmpty() {
        mNSScrollView.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.VISIBLE);
        // Disabling the frame blocks further pulls; only a later successful reply sets it back to
        // enabled.
        mPtrFrame.setEnabled(false);
    }

    public void setImageCodeStr(ImageView imageView, String str) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Divides before multiplying, so the width drops to a multiple of 3; for example, a 1080
        // px screen gives 1080 / 5 = 216, then 648. Only the width is set; the height keeps its
        // layout value.
        int qrSize = DensityUtil.getScreenWidth() / 5 * 3;
        layoutParams.width = qrSize;
        imageView.setLayoutParams(layoutParams);
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        // A margin of 0 removes the quiet zone, so the code's modules reach the bitmap edges.
        hst.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(str, BarcodeFormat.QR_CODE, qrSize, qrSize, hst);

            // The bitmap takes its size from the matrix, not from qrSize.
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            // Java starts every array entry at 0, which is fully transparent, so only dark modules
            // need writing and light ones show the background.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Stores rows one after another, so module (x, y) sits at y * w + x; for
                        // example, with w = 648, (2, 1) is entry 650.
                        pixels[y * w + x] = 0xff000000;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // invalid content or size: leave the image unchanged
        }
    }

    private void toGetTicketQrcode() {

        CustomProgressDoalog.startProgressDialog(this, "");
        // Shows a progress dialog on every call, including a pull-to-refresh, and onFinished
        // closes it.
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=toGetTicketQrcode");

        params.addBodyParameter("productid", productid);

        cancelable = $.post(params, new $.Resp<TicketQrcodeMod>(TicketQrcodeMod.class) {
            @Override
            public void onResult(TicketQrcodeMod returnMod, String errinfo) {
                super.onResult(returnMod, errinfo);
                // Counts as success only when stat is "1" and code is "0"; any other pair shows
                // the empty layout.
                if (returnMod.getStat().equals("1") & returnMod.getCode().equals("0")) {
                    contentBean = returnMod.getContent();
                    initData();
                    // Re-enables refresh in case an earlier failed reply had disabled it through
                    // initEmpty.
                    mPtrFrame.setEnabled(true);
                } else {
                    initEmpty();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends both the pull animation and the dialog here, so neither branch of onResult
                // has to.
                mPtrFrame.refreshComplete();
                CustomProgressDoalog.stopProgressDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTVNext:
            case R.id.mIMNext:
                // Sends the same request with the same productid, so any change to the displayed
                // code comes from the server's reply.
                toGetTicketQrcode();
                break;
            case R.id.mTVToPay:
                // Only closes this screen and starts no purchase screen, so control returns to
                // whichever activity opened this one.
                this.finish();
                break;
        }
    }
}
