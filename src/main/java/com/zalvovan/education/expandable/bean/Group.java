/*
 * A selectable list group: an id and title, a check flag, and an ordered list of Child items.
 */
package com.zalvovan.education.expandable.bean;

import java.util.ArrayList;

public class Group {
    private String title;
    private ArrayList<Child> children;
    private boolean isChecked;
    private String id;

    /**
     * Starts with an empty child list and unchecked, so addChildrenItem works at once.
     */
    public Group(String id,String string) {
        this.id = id;
        this.title = string;
        children = new ArrayList<Child>();
        this.isChecked = false;
    }

    /**
     * Keeps the list passed in, so later calls to addChildrenItem add to the caller's list. A null
     * list makes the child methods throw.
     */
    public Group(String id, String title, ArrayList<Child> children, boolean isChecked) {
        this.id = id;
        this.title = title;
        this.children = children;
        this.isChecked = isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void toggle() {
        this.isChecked = !this.isChecked;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void addChildrenItem(Child child){
        children.add(child);
    }

    public int getChildrenCount(){
        return children.size();
    }

    public Child getChildItem(int position){
        // Throws IndexOutOfBoundsException when position is outside 0 to getChildrenCount()-1.
        return children.get(position);
    }
}
