/*
 * Opens the Matisse gallery picker for images only, then turns its activity result back into file
 * paths. open launches the picker with REQUEST_CODE_CHOOSE, and the host activity must pass its
 * onActivityResult arguments to this class's onActivityResult.
 */
package com.zalvovan.education.utils.albumPick;

import android.app.Activity;
import android.content.Intent;

import com.zalvovan.chat.ZHFileProvider;
import com.zalvovan.education.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

public class AlbumPickUtil {

    public static final int REQUEST_CODE_CHOOSE = 3214;

    /**
     * maxSelectable caps how many images can be picked, and countable numbers them in picking
     * order.
     */
    public static void open(Activity activity, int maxSelectable) {
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxSelectable)
                .capture(false)//open camera or not
                .captureStrategy(new CaptureStrategy(true, ZHFileProvider.getFileProviderName(activity)))
                .imageEngine(new AlbumGlideEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Returns paths only when the code matches and the pick was confirmed; any other result gives
     * null, so callers must check.
     */
    public static List<String> onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            return Matisse.obtainPathResult(data);
        }
        return null;
    }


}
