/*
 * Pairs a member's uid and name, set once by the constructor and exposed through no getters.
 */
package com.zalvovan.tree.entity;

/**
 * A picked group member, sent to the server as JSON {"uid", "name"}.
 */
public class GroupEntity {
    private String uid;
    private String name;

    public GroupEntity(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }
}
