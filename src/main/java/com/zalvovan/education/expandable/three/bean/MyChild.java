/*
 * A node in the middle of a three-level list: a name, a list of MyGrandSon items, and its own
 * check flag.
 */
package com.zalvovan.education.expandable.three.bean;

import java.util.List;

public class MyChild {
    private String   cname;
    private List<MyGrandSon> sons;
    private boolean isChecked;    //标签选择

    /**
     * Leaves sons null, so addGrandSon, getGrandSonCount and getGrandSonItem throw until setSons
     * supplies a list.
     */
    public MyChild(){
    }

    /**
     * Keeps the given list, so addGrandSon also adds to the caller's list.
     */
    public MyChild(String cname,List<MyGrandSon> sons){
        this.cname=cname;
        this.sons=sons;
        this.isChecked=false;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public List<MyGrandSon> getSons() {
        return sons;
    }

    public void setSons(List<MyGrandSon> sons) {
        this.sons = sons;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void toggle(){
        this.isChecked=!isChecked;
    }

    public boolean getChecked(){
        return this.isChecked;
    }

    public void addGrandSon(MyGrandSon x){
        sons.add(x);
    }

    public int getGrandSonCount(){
        return sons.size();
    }

    public MyGrandSon getGrandSonItem(int index){
        // The index must be from 0 to getGrandSonCount()-1.
        return sons.get(index);
    }
}
