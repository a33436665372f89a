/*
 * Drives an expandable list of classes and their students, reading every count, item and check
 * state straight from the shared Group list. Each checkbox click changes the model first, either
 * spreading a class tick to all its students or recomputing a class tick from its students. It
 * then calls notifyDataSetChanged so every visible row is redrawn from the model. Row views hold
 * no state of their own.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.expandable.bean.Child;
import com.zalvovan.education.expandable.bean.Group;

import java.util.ArrayList;

/**
 * 班级（Group）下的学生（Child），都带勾选框。勾选班级即勾选其全部学生；
 * 学生全部勾上时班级也勾上，否则班级取消勾选。
 */
public class EListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<Group> groups;

    public EListAdapter(Context context, ArrayList<Group> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildrenCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_elist_group, parent, false);
        }
        final Group group = groups.get(groupPosition);
        TextView tv_group = (TextView) convertView.findViewById(R.id.tv_group);
        CheckBox cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);
        tv_group.setText(group.getTitle());
        cb_group.setChecked(group.getChecked());
        // A click listener, not a checked-change listener, is used so the setChecked call during
        // bind never fires it; it is replaced on each bind to capture this row's group.
        cb_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.toggle();
                // Children copy the group's new state; e.g. a class with 2 of 3 students ticked is
                // itself unticked, so a click ticks it and all 3 students.
                for (int i = 0; i < group.getChildrenCount(); i++) {
                    group.getChildItem(i).setChecked(group.getChecked());
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_elist_child, parent, false);
        }
        final Group group = groups.get(groupPosition);
        final Child child = group.getChildItem(childPosition);
        TextView tv_child = (TextView) convertView.findViewById(R.id.tv_child);
        CheckBox cb_child = (CheckBox) convertView.findViewById(R.id.cb_child);
        tv_child.setText(child.getFullname());
        cb_child.setChecked(child.getChecked());
        cb_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                child.toggle();
                // Starting from true, the scan stops at the first unticked student; e.g. ticking
                // the last unticked of 3 students leaves all true and ticks the class.
                boolean all = true;
                for (int i = 0; i < group.getChildrenCount(); i++) {
                    if (!group.getChildItem(i).getChecked()) {
                        all = false;
                        break;
                    }
                }
                // This also unticks a ticked class as soon as any one of its students is unticked.
                group.setChecked(all);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive the list's child-click events.
        return true;
    }
}
