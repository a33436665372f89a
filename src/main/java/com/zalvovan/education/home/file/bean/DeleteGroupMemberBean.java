/*
 * A group member entry with a selection flag: uid, name, user_face and gid are fixed by the
 * constructor, and no getter is declared for gid.
 */
package com.zalvovan.education.home.file.bean;

public class DeleteGroupMemberBean {

    private String uid;
    private String name;
    private String user_face;
    private String gid;

    public DeleteGroupMemberBean(String uid, String name, String user_face, String gid) {
        this.uid = uid;
        this.name = name;
        this.user_face = user_face;
        this.gid = gid;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getUser_face() {
        return user_face;
    }

    /**
     * Not a constructor argument, so every new bean starts unchecked until setChecked is called.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
