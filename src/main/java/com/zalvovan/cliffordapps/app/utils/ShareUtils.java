package com.zalvovan.cliffordapps.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Shares a web page through the umeng share board (QQ, QQ空间, 微信, 微信朋友圈).
 */
public class ShareUtils {

    private static ShareUtils instance;

    /** Tells the user how a share went. */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            $.toast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            $.toast("分享失败" + (t != null && t.getMessage() != null ? "：" + t.getMessage() : ""));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            $.toast("分享已取消");
        }
    };

    public static synchronized ShareUtils getInstance() {
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    /**
     * Opens the share board for the page url with its title, description text and thumbnail.
     */
    public void share(Activity activity, String title, String text, String url, UMImage image) {
        share(activity, title, text, url, image, null);
    }

    /**
     * Like share, but a tapped target goes to boardListener, which shares on its own.
     */
    public void share(Activity activity, String title, String text, String url, UMImage image, ShareBoardlistener boardListener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        web.setThumb(image);
        ShareAction action = new ShareAction(activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener);
        if (boardListener != null) {
            action.setShareboardclickCallback(boardListener);
        }
        action.open();
    }

    /** Hands the share apps' results back to the share SDK. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
