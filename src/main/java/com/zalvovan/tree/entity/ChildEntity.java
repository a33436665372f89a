/*
 * Models a group in a tree list: a name, a colour, a checked flag and a list of MyEntity children.
 * The child methods work directly on the list given to the constructor or setter, without copying
 * it. Changes made through either reference are therefore seen by both.
 */
package com.zalvovan.tree.entity;

import java.util.ArrayList;
import java.util.List;

public class ChildEntity {
    private int groupColor;
    private String groupName;
    private List<MyEntity> childNames;
    private boolean isChecked;

    public ChildEntity(String groupName, List<MyEntity> childName) {
        this.groupName = groupName;
        this.childNames = childName;
        isChecked = false;
    }

    /**
     * Leaves childNames null, so addChildrenItem, getChildrenCount and getChildItem throw
     * NullPointerException until setChildNames is called.
     */
    public ChildEntity() {

    }

    public int getGroupColor() {
        return groupColor;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<MyEntity> getChildNames() {
        return childNames;
    }

    public void setGroupColor(int groupColor) {
        this.groupColor = groupColor;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * This setter accepts only an ArrayList, although the constructor takes any List.
     */
    public void setChildNames(ArrayList<MyEntity> childNames) {
        this.childNames = childNames;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    public void toggle(){
        isChecked=!isChecked;
    }
    public boolean getChecked(){
        return isChecked;
    }
    public void addChildrenItem(final MyEntity dict) {
        childNames.add(dict);
    }
    public int getChildrenCount(){
        return childNames.size();
    }
    /**
     * The index must be between 0 and getChildrenCount() - 1, or List.get throws.
     */
    public MyEntity getChildItem(int index){
        return childNames.get(index);
    }
}
