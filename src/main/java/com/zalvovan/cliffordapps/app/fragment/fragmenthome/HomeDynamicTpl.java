/*
 * Builds home-page blocks from a server list of DymTemplate entries. For each entry it finds a
 * layout named home_dynamic_tpl_ plus the entry's model number, inflates it into the host
 * ViewGroup and gathers its ImageViews in tree order. Each ImageView is matched to a child item by
 * block number; the matched image is loaded and a click handler is attached. A click logs a
 * TCAgent event whose name ends in TCTitle, then opens a mall store, a goods detail page or a
 * link, depending on jumpType and contentType. childList is shared state, rewritten by each
 * setView call.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmenthome;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.common.DymTemplate;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.util.XClickTool;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;

public class HomeDynamicTpl {

    /**
     * Set by loadAll; click handlers read it by index at click time to build the event label.
     */
    private List<DymTemplate> tplList;
    /**
     * Children of the template currently being built; each setView call replaces it.
     */
    private List<DymTemplate.ChildModelList> childList;

    /**
     * Host container; templates are appended to it in list order.
     */
    private ViewGroup viewGroup;

    private View.OnClickListener ClickListener;
    private String tplNo;
    private String packageName;
    private Context context;
    private BitmapFactory.Options options;
    private ImageOptions imgOption;
    private ImageOptions imgOption_headView;
    private OnTplItemClickListener tplItemClickListener = null;
    /**
     * Appended to the fixed event-name prefix on each click, so callers should set it before
     * blocks can be tapped.
     */
    public String TCTitle = "";

    public HomeDynamicTpl(final Context context, ViewGroup tpl) {
        this.viewGroup = tpl;
        packageName = context.getPackageName();
        this.context = context;
        imgOption =
                new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .build();

        imgOption_headView =
                new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .build();
        // Decoding with these options treats bitmaps as high density (240 dpi) scaled to screen
        // dpi; on a 480 dpi screen a bitmap comes out twice as large.
        options = new BitmapFactory.Options();
        Resources res = tpl.getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        options.inScreenDensity = dm.densityDpi;
        options.inTargetDensity = dm.densityDpi;
        options.inDensity = DisplayMetrics.DENSITY_HIGH;
    }

    /**
     * Clearing first makes a reload replace the blocks rather than add to them; templates without
     * a matching layout are skipped, so fewer blocks than entries may appear.
     */
    public void loadAll(List<DymTemplate> tplList) {
        this.viewGroup.removeAllViews();
        this.tplList = tplList;
        for (int i = 0; i < this.tplList.size(); i++) {
            setView(i);
        }
    }

    public void setView(final int tplIndex) {
        // 根据tpl模板数量，分配layout
        childList = tplList.get(tplIndex).getChildModelList();

        // For example, model number 3 looks up layout home_dynamic_tpl_3; getIdentifier returns 0
        // when no such layout exists, and that template is dropped.
        int tplNo_i = tplList.get(tplIndex).getIndexModelNum();
        String layoutName_new = "home_dynamic_tpl_" + tplNo_i;
        int layoutId_new = context.getResources().getIdentifier(layoutName_new, "layout", packageName);
        if (layoutId_new == 0) {
            return;
        }
        // Inflated without a parent and then added, so it lands after the earlier templates.
        View inflate_new = ViewGroup.inflate(this.viewGroup.getContext(), layoutId_new, null);
        if (inflate_new == null) return;
        ViewGroup tpl_new = (ViewGroup) inflate_new;

        this.viewGroup.addView(tpl_new);
        // 根据组件类型分类解析
        boolean canReadType = false;
        // A tag on the layout root switches to zero-based block numbers: ImageView j matches block
        // "j". Untagged layouts are one-based and match "j+1".
        if (tpl_new.getTag() != null) canReadType = true;

        // The position of each ImageView in this list is its block index, so reordering images in
        // a layout changes which item each one shows.
        ArrayList<View> arr_ImageView = this.getViewByTagName(tpl_new, "ImageView", new ArrayList<View>());

        for (int j = 0; j < arr_ImageView.size(); j++) {
            for (int k = 0; k < childList.size(); k++) {
                if (canReadType) {
                    // For example, the third ImageView (j = 2) takes the item whose block number
                    // is "2".
                    if (childList.get(k).indexModelBlockNum.equals(j + "")) {
                        Log.i("======", "数组下标：" + tplIndex + "， 模板序号：" + tplNo_i +
                                ", 模板块：" + childList.get(k).indexModelBlockNum +
                                "=====" + (j + 1));
                        ImageView img = (ImageView) arr_ImageView.get(j);
                        final DymTemplate.ChildModelList item = childList.get(k);
                        Log.w("============11", String.valueOf(item.imgUrl));
                        String hrefUrl = item.imgUrl;
                        // In tagged layouts, block "0" acts as a header: it gets its image but no
                        // click handler. A sibling view with id line is shown only when the image
                        // URL is not empty.
                        if (childList.get(k).indexModelBlockNum.equals("0")) {
                            LoadImageUtil.load(img, hrefUrl);
                            if (!TextUtils.isEmpty(hrefUrl)) {
                                View v = ((ViewGroup) img.getParent()).findViewById(R.id.line);
                                if (v != null)
                                    v.setVisibility(View.VISIBLE);
                            }
                        } else {

                            LoadImageUtil.load(img, hrefUrl);
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Taps that come too soon after the previous one are ignored.
                                    if (XClickTool.isFastDoubleClick()) {
                                        return;
                                    }
                                    String eventLabel = tplList.get(tplIndex).getIndexModelName() + "-" + item.indexModelBlockNum;
                                    TCAgent.onEvent(context, "点击" + TCTitle, eventLabel, new HashMap<String, String>());
                                    // jumpType "1" with a keyId opens a mall store for contentType
                                    // "1" or a goods detail page for contentType "2". Any other
                                    // contentType falls through to the link handling below.
                                    if (!TextUtils.isEmpty(item.keyId) && item.jumpType.equals("1")) {
                                        if (item.contentType.equals("1")) {
                                            Map<String, String> data = new HashMap<>();
                                            data.put("mallid", item.keyId);
                                            data.put("sellType", item.sellType);
                                            data.put("typeId", item.typeId);
                                            $.jumpToMallStoreAc(context, data);
                                            return;
                                        } else if (item.contentType.equals("2")) {
                                            $.jumpToMallGoodsDetailAc(context, item.keyId);
                                            return;
                                        }
                                    }

                                    // jumpType "2" opens appLinkUrl in mode 1; every other value
                                    // opens linkUrl in mode 0. For example, jumpType "1" with
                                    // contentType "3" ends up here with linkUrl.
                                    if (!item.jumpType.equals("2")) {
                                        String protocolUrl = item.linkUrl;
                                        $.jumpActivityOrHtml(context, 0, protocolUrl, "");
                                    } else {
                                        String protocolUrl2 = item.appLinkUrl;
                                        $.jumpActivityOrHtml(context, 1, protocolUrl2, "");
                                    }
                                }
                            });
                        }
                        // Stops after the first item with this block number. The untagged branch
                        // has no break, so there the click listener of the last matching item
                        // replaces earlier ones.
                        break;
                    }
                } else {
                    // One-based numbering: the first ImageView (j = 0) matches block "1".
                    if (childList.get(k).indexModelBlockNum.equals((j + 1) + "")) {
                        Log.i("======", "数组下标：" + tplIndex + "， 模板序号：" + tplNo_i +
                                ", 模板块：" + childList.get(k).indexModelBlockNum +
                                "=====" + (j + 1));
                        ImageView img = (ImageView) arr_ImageView.get(j);
                        final DymTemplate.ChildModelList item = childList.get(k);
                        Log.w("============11", String.valueOf(item.imgUrl));
                        String hrefUrl = item.imgUrl;
                        LoadImageUtil.load(img, hrefUrl);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (XClickTool.isFastDoubleClick()) {
                                    return;
                                }
                                String eventLabel = tplList.get(tplIndex).getIndexModelName() + "-" + item.indexModelBlockNum;
                                TCAgent.onEvent(context, "点击" + TCTitle, eventLabel, new HashMap<String, String>());
                                if (!TextUtils.isEmpty(item.keyId) && item.jumpType.equals("1")) {
                                    if (item.contentType.equals("1")) {
                                        Map<String, String> data = new HashMap<>();
                                        data.put("mallid", item.keyId);
                                        data.put("sellType", item.sellType);
                                        data.put("typeId", item.typeId);
                                        $.jumpToMallStoreAc(context, data);
                                        return;
                                    } else if (item.contentType.equals("2")) {
                                        $.jumpToMallGoodsDetailAc(context, item.keyId);
                                        return;
                                    }
                                }
                                if (!item.jumpType.equals("2")) {
                                    String protocolUrl = item.linkUrl;
                                    $.jumpActivityOrHtml(context, 0, protocolUrl, "");
                                } else {
                                    String protocolUrl2 = item.appLinkUrl;
                                    $.jumpActivityOrHtml(context, 1, protocolUrl2, "");
                                }
                            }
                        });
                    }
                }
            }
        }

    }

    public OnTplItemClickListener getOnTplItemClickListener() {
        return tplItemClickListener;
    }

    public void setOnTplItemClickListener(OnTplItemClickListener tplItemClickListener) {
        this.tplItemClickListener = tplItemClickListener;
    }

    /**
     * Base click listener carrying a view, a block index and a template number; onClick only
     * records the tapped view, and subclasses supply onTplItemClickListener.
     */
    public abstract static class OnTplItemClickListener implements View.OnClickListener {


        public String tplNo;
        public int index;
        public View view;

        public OnTplItemClickListener(View view, int blockIndex, String tplNo) {
            this.index = blockIndex;
            this.view = view;
            this.tplNo = tplNo;
        }

        public OnTplItemClickListener() {
        }

        @Override
        public void onClick(View view) {
            this.view = view;
        }

        public abstract void onTplItemClickListener(View view, int blockIndex, int index);
    }

    /**
     * Walks the tree recursively: casting a non-group child throws, and the catch falls back to
     * the plain view. A group's descendants are added before the group itself, so nested matches
     * come before their container. A view matches when its fully qualified class name contains
     * tag, so "ImageView" also matches a class named AppCompatImageView. Results accumulate in the
     * list that is passed in, and that same list is returned.
     */
    public ArrayList<View> getViewByTagName(ViewGroup mPage, String tag, ArrayList<View> list) {
        int childCount = mPage.getChildCount();
        View child = null;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {

                try {
                    ViewGroup mGroup = (ViewGroup) mPage.getChildAt(i);
                    child = mGroup;
                    if (mGroup.getChildCount() > 0) {
                        getViewByTagName(mGroup, tag, list);
                    }
                } catch (Exception e) {
                    // not a ViewGroup: use the plain child view
                    child = mPage.getChildAt(i);
                }
                if (child.getClass().getName().lastIndexOf(tag) >= 0) {
                    list.add(child);
                }
                child = null;
            }
        }
        return list;
    }


    /**
     * Adds 0.5 to round to the nearest pixel; at density 3.0, 10dp gives 30.5, which truncates to
     * 30.
     */
    public static int dp2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
