/*
 * Builds every row in code and keeps check state only in the entities. Each box writes its entity
 * and, for groups, cascades downward; notifyDataSetChanged then rebuilds the visible rows from
 * that state. Each child position yields one vertical block: the child group's row plus a box per
 * person. Nothing flows upward, so ticking a person never changes the boxes above it.
 */
package com.zalvovan.tree.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.tree.entity.ChildEntity;
import com.zalvovan.tree.entity.MyEntity;
import com.zalvovan.tree.entity.ParentEntity;

import java.util.List;

/**
 * The contact tree of an ExpandableListView: a row per ParentEntity (class/school), under it a
 * block per ChildEntity (teachers, parents…) with a check box per person (MyEntity). Checking a
 * parent or a child group checks everyone below it; the callers read MyEntity.getChecked().
 */
public class ParentAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ParentEntity> parents;

    public ParentAdapter(Context context, List<ParentEntity> parents) {
        this.context = context;
        this.parents = parents;
    }

    @Override
    public int getGroupCount() {
        return parents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ChildEntity> childs = parents.get(groupPosition).getChilds();
        // A group whose child list is null counts as having no children, so it expands to nothing.
        return childs == null ? 0 : childs.size();
    }

    @Override
    public ParentEntity getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public ChildEntity getChild(int groupPosition, int childPosition) {
        return parents.get(groupPosition).getChildItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ParentEntity entity = parents.get(groupPosition);
        // Group rows get a 24 dp left indent, and the listener closes over this group's entity.
        return row(entity.getGroupName(), entity.getChecked(), dp(24), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                entity.setChecked(isChecked);
                // Ticking a group sets each child group and each of its people, skipping a null
                // child list.
                if (entity.getChilds() != null) {
                    for (ChildEntity child : entity.getChilds()) {
                        checkChild(child, isChecked);
                    }
                }
                // Refreshes the list so expanded child blocks are rebuilt from the entities and
                // show the new state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildEntity child = getChild(groupPosition, childPosition);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The 40 dp left padding indents the whole block under its group row, so the child row
        // itself passes indent 0.
        layout.setPadding(dp(40), 0, 0, 0);
        layout.addView(row(child.getGroupName(), child.getChecked(), 0, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkChild(child, isChecked);
                notifyDataSetChanged();
            }
        }));
        if (child.getChildNames() != null) {
            for (final MyEntity my : child.getChildNames()) {
                CheckBox box = new CheckBox(context);
                box.setText(my.getName());
                // The state is set before the listener is attached, so filling the box does not
                // write back to the entity; row() keeps the same order.
                box.setChecked(my.getChecked());
                // Adds 24 dp to the box's own left padding, pushing each person further right than
                // the child group's title.
                box.setPadding(box.getPaddingLeft() + dp(24), 0, 0, 0);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only this person changes; no redraw is needed because only this box
                        // shows the new state.
                        my.setChecked(isChecked);
                    }
                });
                layout.addView(box);
            }
        }
        return layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** A row of a box, which ticks it, and a plain title, a tap on which goes to the list (opens a group). */
    private LinearLayout row(String title, boolean checked, int indent, CompoundButton.OnCheckedChangeListener listener) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(indent, dp(10), dp(10), dp(10));
        CheckBox box = new CheckBox(context);
        box.setChecked(checked);
        // Keeping the box unfocusable lets the ExpandableListView still take taps on the row to
        // expand or collapse it.
        box.setFocusable(false);
        box.setOnCheckedChangeListener(listener);
        row.addView(box);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(0xFF333333);
        text.setTextSize(15);
        // Width 0 with weight 1 makes the title fill whatever width the box leaves.
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    /**
     * Shared by the group and child listeners, so both reach people the same way.
     */
    private void checkChild(ChildEntity child, boolean isChecked) {
        child.setChecked(isChecked);
        if (child.getChildNames() != null) {
            for (MyEntity my : child.getChildNames()) {
                my.setChecked(isChecked);
            }
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to nearest: at density 2.75, dp(10) is 27.5 + 0.5 = 28.0,
        // giving 28 rather than the truncated 27.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
