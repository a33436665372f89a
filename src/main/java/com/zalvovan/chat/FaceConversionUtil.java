/*
 * Turns bracketed emoji text into images. A table read from the asset "emoji" maps each text to a
 * drawable id in file order, and getExpressionString finds bracketed tokens with a regex and
 * covers the known ones with ImageSpans. The singleton shares one table between callers. The table
 * is loaded on demand when empty, and the synchronized map lets the load run on a worker thread
 * while the UI thread reads.
 */
package com.zalvovan.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：文字里的 [xx] 换成表情图片。
 * 表情表在 assets/emoji，每行 “图片名,[文字]”，图片在 drawable。
 */
public class FaceConversionUtil {

    private static final String EMOJI_FILE = "emoji";
    /**
     * Matches "[", one or more characters that are not brackets, then "]". "[[a]" yields "[a]",
     * and "[]" never matches.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static FaceConversionUtil mFaceConversionUtil;

    /** 表情文字 -> 图片资源 id，按文件顺序 */
    private final Map<String, Integer> emojiMap = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());

    private FaceConversionUtil() {
    }

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
        }
        return mFaceConversionUtil;
    }

    /**
     * 读取表情表（可在子线程调用）
     */
    public void getFileText(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(EMOJI_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines that do not split into exactly two parts are skipped. "a,b,c" is skipped,
                // and so is "smile," because split drops the trailing empty string.
                String[] parts = line.trim().split(",");
                if (parts.length != 2) {
                    continue;
                }
                // getIdentifier gives 0 for an unknown drawable name, and such lines are skipped.
                // A repeated text keeps its first position but takes the later id.
                int resId = context.getResources().getIdentifier(parts[0], "drawable", context.getPackageName());
                if (resId != 0) {
                    emojiMap.put(parts[1], resId);
                }
            }
        } catch (IOException e) {
            // On a read error the entries read so far stay in the table.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 全部表情文字，按表情表顺序
     */
    public List<String> getEmojiTexts() {
        synchronized (emojiMap) {
            // Iterating a synchronized map's view needs the map's own lock, so the keys are copied
            // under it.
            return new ArrayList<String>(emojiMap.keySet());
        }
    }

    /**
     * 表情文字对应的图片，没有时为 0
     */
    public int getEmojiResId(String text) {
        Integer id = emojiMap.get(text);
        return id == null ? 0 : id;
    }

    /**
     * 把文字里的表情文字换成图片
     */
    public SpannableString getExpressionString(Context context, String str) {
        // An empty table, such as one with no asset, is reloaded on every call.
        if (emojiMap.isEmpty()) {
            getFileText(context.getApplicationContext());
        }
        SpannableString spannableString = new SpannableString(str == null ? "" : str);
        Matcher matcher = EMOJI_PATTERN.matcher(spannableString);
        // The span is 20dp square; at density 2 that is 40 px.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        while (matcher.find()) {
            int resId = getEmojiResId(matcher.group());
            // Bracketed text with no table entry stays as plain text.
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
