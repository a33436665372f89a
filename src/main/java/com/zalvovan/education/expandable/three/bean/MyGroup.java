/*
 * The top level of the three-level list: a named group that holds MyChild items, with a check flag
 * of its own.
 */
package com.zalvovan.education.expandable.three.bean;

import java.util.List;

public class MyGroup {
    private String name;
    private List<MyChild> child;
    private boolean isChecked;

    /**
     * Leaves child null, so addChildItem, getChildCount and getChildItem throw until setChild is
     * called.
     */
    public MyGroup(){

    }

    /**
     * Keeps the caller's list as given and starts unchecked.
     */
    public MyGroup(String name, List<MyChild> child) {
        this.name = name;
        this.child = child;
        this.isChecked = false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MyChild> getChild() {
        return child;
    }

    public void setChild(List<MyChild> child) {
        this.child = child;
    }

    public void addChildItem(MyChild item){
        child.add(item);
    }

    public int getChildCount(){
        return child.size();
    }

    public MyChild getChildItem(int index){
        // The index must be from 0 to getChildCount()-1.
        return child.get(index);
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
}
