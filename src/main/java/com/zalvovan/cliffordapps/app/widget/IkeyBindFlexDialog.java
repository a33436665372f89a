/*
 * Bottom dialog that lists regions as headers, with their communities as tappable cells in a
 * wrapping flex grid. setArrayList flattens the nested region model into one list of HEAD and CELL
 * entries for the adapter. Tapping a cell passes that cell's name and id to the registered
 * listener and closes the dialog. Only the one-argument constructor builds the layout and window
 * settings; the two-argument one leaves the dialog empty. The context must be an Activity, since
 * init casts it to read the display size.
 */
package com.zalvovan.cliffordapps.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modikey.IkeyAddressHeadModel;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;
import com.zalvovan.cliffordapps.util.OnMultiClickListener;
import com.zalvovan.cliffordapps.util.XClickTool;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义个人地址选择弹窗
 */
public class IkeyBindFlexDialog extends Dialog {
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private View mIMClose;
    /**
     * Flattened list shared with the adapter. The adapter is built on this same object, so an item
     * position indexes straight into it.
     */
    private ArrayList<MyMultiItemEntity> myMultiItemEntityArrayList = new ArrayList<>();

    public IkeyBindFlexDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public IkeyBindFlexDialog(Context context) {
        this(context, R.style.MyDialog);
        init(context);
    }

    /**
     * Callback for a choice, where ensure receives the chosen community's name and id.
     */
    public interface OnClickDialogListener {
        void ensure(String name, String id);

        void cancel();
    }

    private OnClickDialogListener onClickDialogListeners = null;

    public OnClickDialogListener getOnClickDialogListeners() {
        return onClickDialogListeners;
    }

    public void setOnClickDialogListeners(OnClickDialogListener onClickDialogListeners) {
        this.onClickDialogListeners = onClickDialogListeners;
    }

    /**
     * Inflates the layout and sets up a row-wise wrapping flexbox so that cells flow onto new
     * lines. It adds 7 dp white dividers in both directions, wires the clicks, then sizes the
     * window.
     */
    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ikey_bind_flex, null);
        recyclerView = (RecyclerView)view.findViewById(R.id.mRecyclerView);
        mIMClose = view.findViewById(R.id.mIMClose);

        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);//创建一个flex manager
        manager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setAlignItems(AlignItems.STRETCH);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new LinearItemDecoration(context, LinearItemDecoration.HORIZONTAL, SizeUtils.dp2px(7), ContextCompat.getColor(context, R.color.white)));
        recyclerView.addItemDecoration(new LinearItemDecoration(context, LinearItemDecoration.VERTICAL, SizeUtils.dp2px(7), ContextCompat.getColor(context, R.color.white)));

        myAdapter = new MyAdapter(myMultiItemEntityArrayList);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //防止多次点击
                //一级的样式不允许点击
                if (adapter.getItemViewType(position) == MyMultiItemEntity.CELL) {
                    if (XClickTool.isFastDoubleClick()) {
                        return;
                    }
                    if (onClickDialogListeners != null) {
                        MyMultiItemEntity myMultiItemEntity = myMultiItemEntityArrayList.get(position);
                        onClickDialogListeners.ensure(myMultiItemEntity.name, myMultiItemEntity.id);
                    }
                    // The dialog closes even when no listener is set.
                    IkeyBindFlexDialog.this.dismiss();
                }
            }
        });

        mIMClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                IkeyBindFlexDialog.this.dismiss();
            }
        });

        setContentView(view);

        //获得窗口对象及属性
        Window window = this.getWindow();
        //获得屏幕高度类
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        //获得窗口属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // Pinned to the bottom at full display width and 60% of display height. For example, a
        // 1920 px tall display gives a 1152 px dialog.
        lp.gravity = Gravity.BOTTOM;
        lp.width = d.getWidth();
        lp.height = (int) (d.getHeight() * 0.6);
        window.setAttributes(lp);
        //设置动画效果
        window.setWindowAnimations(R.style.PopupAnimation);
        setCanceledOnTouchOutside(true);
    }

    /**
     * One row of the list. type picks the layout: HEAD (0) for a region title or CELL (1) for a
     * community. HEAD entries carry only a name, while CELL entries carry a name and an id.
     */
    public static class MyMultiItemEntity implements MultiItemEntity {
        public static final int HEAD = 0;
        public static final int CELL = 1;
        private int type;
        private String name;
        private String id;

        public MyMultiItemEntity(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    /**
     * Maps each entry type to its own layout, and both layouts show the name in mTVName.
     */
    public static class MyAdapter extends BaseMultiItemQuickAdapter<MyMultiItemEntity, BaseViewHolder> {

        public MyAdapter(List<MyMultiItemEntity> list) {
            super(list);
            addItemType(MyMultiItemEntity.HEAD, R.layout.item_ikey_bind_flex_head);
            addItemType(MyMultiItemEntity.CELL, R.layout.item_ikey_bind_flex_cell);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyMultiItemEntity item) {
            helper.setText(R.id.mTVName, item.name);
        }
    }

    /**
     * Rebuilds the list in place, so calling it again replaces the entries rather than appending.
     * For example, region A with 2 communities and region B with 3 give A, c, c, B, c, c, c: seven
     * entries, with headers at positions 0 and 3. The adapter is refreshed with the same list
     * object after each region and once more at the end, so an empty input still clears the
     * display.
     */
    public void setArrayList(ArrayList<IkeyAddressHeadModel.Content.ChildListModel> list) {
        myMultiItemEntityArrayList.clear();
        //加个区域头
        for (int i = 0; i < list.size(); i++) {
            IkeyAddressHeadModel.Content.ChildListModel headModel = list.get(i);
            MyMultiItemEntity myMultiItemEntity = new MyMultiItemEntity(MyMultiItemEntity.HEAD);
            myMultiItemEntity.setName(headModel.parentname);
            myMultiItemEntityArrayList.add(myMultiItemEntity);

            for (int j = 0; j < headModel.childList.size(); j++) {
                IkeyAddressHeadModel.Content.ChildListModel.ChildModel childModel = headModel.childList.get(j);
                myMultiItemEntity = new MyMultiItemEntity(MyMultiItemEntity.CELL); //每一个小区
                myMultiItemEntity.setName(childModel.commname);
                myMultiItemEntity.setId(childModel.communityid);
                myMultiItemEntityArrayList.add(myMultiItemEntity);
            }
            myAdapter.setNewData(myMultiItemEntityArrayList);
        }
        myAdapter.setNewData(myMultiItemEntityArrayList);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
