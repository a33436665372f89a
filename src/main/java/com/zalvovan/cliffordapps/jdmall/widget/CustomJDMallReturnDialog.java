/*
 * Shows a bottom-anchored dialog that lists strings in a RecyclerView, lets the user tap one row
 * to mark it, and hands the choice back when the confirm button is pressed. Every constructor runs
 * initView, which inflates the layout, wires the adapter, hooks the close and confirm buttons and
 * sizes the window. The dialog and its adapter share one ArrayList instance, and the adapter's
 * selected_index is the only record of the current choice. Subclasses receive the result through
 * OnClickEnsure.
 */
package com.zalvovan.cliffordapps.jdmall.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.education.R;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

/**
 * Abstract so that each caller must supply OnClickEnsure; the confirm button calls it but does not
 * dismiss the dialog, so closing after a choice is up to the implementation.
 */
public abstract class CustomJDMallReturnDialog extends Dialog {
    /**
     * Same list object that MyAdapter holds, so it must be changed in place; assigning a new list
     * here would leave the adapter showing the old one.
     */
    private ArrayList<String> data;
    private ViewGroup viewGroup;
    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private View close;
    private View ensure;
    private Context mContext;
    public CustomJDMallReturnDialog(@NonNull Context context) {
        // Falls back to the R.style.my_dialog theme when no theme is given.
        super(context,R.style.my_dialog);
        initView(context);
    }

    public CustomJDMallReturnDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected CustomJDMallReturnDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }
    /**
     * Receives -1 and null when no row has been tapped; otherwise the tapped row's index and its
     * string from data.
     */
    public abstract void OnClickEnsure(int index,String content);

    /**
     * Clears and refills the shared list rather than replacing it, then rebinds every row.
     * Elements are cast to String when bound, so a non-String element throws ClassCastException at
     * that point. The adapter's selected index is left as it was.
     */
    public void setData(ArrayList data) {
        this.data.clear();
        this.data.addAll(data);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 设置默认选择
     * @param index
     */
    public void setSelected(int index){
        // Only stores the index; the check marks change on the next rebind, such as the one
        // setData triggers, so calling this before setData makes the default visible. -1 means no
        // selection.
        myAdapter.selected_index=index;
    }
    private void  initView(Context context){
        data=new ArrayList<>();
        mContext=context;
        // Inflated with no parent; setContentView below attaches it to the dialog window.
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(com.zalvovan.cliffordapps.app.R.layout.dialog_jd_mall_return,null);
        mRecyclerView = (RecyclerView) viewGroup.findViewById(com.zalvovan.cliffordapps.app.R.id.mRecyclerView);

        // The adapter gets the same list instance as the data field, which is what lets setData
        // work by mutation.
        myAdapter = new MyAdapter(mContext,data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(myAdapter);

        close = viewGroup.findViewById(com.zalvovan.cliffordapps.app.R.id.jd_mall_close);
        ensure = viewGroup.findViewById(com.zalvovan.cliffordapps.app.R.id.jd_mall_ensure);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is the adapter's "nothing chosen" value; indexing data with it would throw.
                if(myAdapter.selected_index==-1){
                    OnClickEnsure(-1,null);
                }else{
                    OnClickEnsure(myAdapter.selected_index,data.get(myAdapter.selected_index));
                }
            }
        });

        setContentView(viewGroup);
        Window window = this.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        //设置生效位置在底部
        attributes.gravity = Gravity.BOTTOM;
        // Half the screen height in pixels, rounded down by integer division: a 1920 px screen
        // gives 960, a 1921 px screen also gives 960.
        attributes.height = DensityUtil.getScreenHeight() * 1 / 2;
        //设置生效位置在底部
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(com.zalvovan.cliffordapps.app.R.style.main_menu_animstyle);
        // Pushes the edited attributes (bottom gravity, half height, full width) to the window so
        // they take effect.
        this.onWindowAttributesChanged(attributes);
        // Back press and a tap outside the window both cancel the dialog.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Single-choice adapter over the shared list; selected_index starts at -1, meaning no row is
     * chosen.
     */
    private static class MyAdapter  extends RecyclerView.Adapter<MyAdapter.MyHolder>{
        private Context mContext;
        private ArrayList data;
        private int selected_index=-1;
        public MyAdapter(Context mContext,ArrayList data){
            this.mContext=mContext;
            this.data = data;
        }

        @Override
        public MyAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Builds each row in code: a title with weight 1 fills the remaining width and a 20 dp
            // square indicator sits at the right with 10 dp above and below. The indicator's look
            // comes from a selector drawable that follows its selected state.
            LinearLayout linearLayout=new LinearLayout(mContext);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView title=new TextView(mContext);
            LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            title_params.weight=1;
            title.setLayoutParams(title_params);
            linearLayout.addView(title);
            TextView checkBox=new TextView(mContext);
            LinearLayout.LayoutParams check_params = new LinearLayout.LayoutParams(DensityUtil.dip2px(20),DensityUtil.dip2px(20));
            check_params.setMargins(0,DensityUtil.dip2px(10),0,DensityUtil.dip2px(10));
            checkBox.setLayoutParams(check_params);
            checkBox.setBackgroundResource(com.zalvovan.cliffordapps.app.R.drawable.selector_btn_selected_type_two);
            linearLayout.addView(checkBox);
            return new MyHolder(linearLayout);
        }

        @Override
        public void onBindViewHolder(MyAdapter.MyHolder holder, final int position) {
            String s = (String) data.get(position);
            holder.title.setText(s);
            // Both branches are needed because holders are recycled; a reused row would otherwise
            // keep the previous row's mark.
            if(selected_index==position){
                holder.checkBox.setSelected(true);
            }else{
                holder.checkBox.setSelected(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row makes it the choice and rebinds all rows so the old mark
                    // clears. Tapping the chosen row again keeps it selected; there is no way to
                    // return to -1 by tapping.
                    selected_index=position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Finds its views by child index, so the title must stay child 0 and the indicator child
         * 1, as built in onCreateViewHolder.
         */
        public static class MyHolder extends RecyclerView.ViewHolder {
            private TextView checkBox;
            private TextView title;
            public MyHolder(View itemView) {
                super(itemView);
                LinearLayout linearLayout= (LinearLayout) itemView;
                title= (TextView) linearLayout.getChildAt(0);
                checkBox= (TextView) linearLayout.getChildAt(1);
            }
        }
    }

}
