/*
 * Stand-in for the umeng share SDK (com.umeng.socialize), a service that can't be had here.
 * open() shows the share board (a list of the display targets) and hands the tapped one to the
 * board listener, or shares to it when there is none. share() cannot reach any share service:
 * the callback hears onStart and then onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        final SnsPlatform[] entries = new SnsPlatform[displayList.length];
        String[] words = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            entries[i] = new SnsPlatform(displayList[i], showWord(displayList[i]));
            words[i] = entries[i].mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardListener != null) {
                            boardListener.onclick(entries[which], entries[which].mPlatform);
                        } else {
                            setPlatform(entries[which].mPlatform).share();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static String showWord(SHARE_MEDIA media) {
        switch (media) {
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case WEIXIN:
                return "微信";
            default:
                return "微信朋友圈";
        }
    }

    public void share() {
        // Without a callback nothing happens at all, whereas umeng still carries out the share.
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                listener.onError(target, new Throwable("分享服务不可用"));
            }
        });
    }
}
