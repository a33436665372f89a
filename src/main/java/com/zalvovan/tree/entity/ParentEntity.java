/*
 * Models the top level of a tree list: a name, a colour, a checked flag and a list of ChildEntity
 * groups. The child methods work directly on the supplied list, without copying it, so outside
 * changes to that list show up here. Each ChildEntity holds its own MyEntity list, giving two
 * levels below this one.
 */
package com.zalvovan.tree.entity;

import java.util.ArrayList;
import java.util.List;

public class ParentEntity {
    private int groupColor;
    private String groupName;
    private List<ChildEntity> childs;
    private boolean isChecked;

    /**
     * Leaves childs null, so addChildrenItem, getChildrenCount and getChildItem throw
     * NullPointerException until setChilds is called.
     */
    public ParentEntity() {
    }

    public ParentEntity(String groupName, List<ChildEntity> childName) {
        this.groupName = groupName;
        this.childs = childName;
        isChecked = false;
    }

    public int getGroupColor() {
        return groupColor;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<ChildEntity> getChilds() {
        return childs;
    }

    public void setGroupColor(int groupColor) {
        this.groupColor = groupColor;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Accepts only an ArrayList, while the constructor takes any List.
     */
    public void setChilds(ArrayList<ChildEntity> childs) {
        this.childs = childs;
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

    public void addChildrenItem(final ChildEntity entity) {
        childs.add(entity);
    }
    public int getChildrenCount(){
        return childs.size();
    }
    /**
     * The index must be between 0 and getChildrenCount() - 1, or List.get throws.
     */
    public ChildEntity getChildItem(int index){
        return childs.get(index);
    }
}
