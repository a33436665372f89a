/*
 * Plain data holder for one group member: user uid, name, user face, group id, group face and an
 * int last_images. Its only behavior is storing and returning these values through getters and
 * setters.
 */
package com.zalvovan.education.home.interaction.bean;

/**
 * 群组中成员信息
 */
public class GroupMemberBean {

	private String uid;
	private String name;
	private String user_face;
	private String gid;
	private String group_face;
	private int last_images;
	
	/**
	 * Leaves every field null or zero so the object can be filled through setters.
	 */
	public GroupMemberBean(){}
	
	public GroupMemberBean(String uid, String name, String user_face,
			String gid, String group_face) {
		super();
		this.uid = uid;
		this.name = name;
		this.user_face = user_face;
		this.gid = gid;
		this.group_face = group_face;
	}
	
	/**
	 * Same as the five-argument constructor plus last_images. When that constructor is used
	 * instead, last_images stays at 0.
	 */
	public GroupMemberBean(String uid, String name, String user_face,
			String gid, String group_face, int last_images) {
		super();
		this.uid = uid;
		this.name = name;
		this.user_face = user_face;
		this.gid = gid;
		this.group_face = group_face;
		this.last_images = last_images;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_face() {
		return user_face;
	}

	public void setUser_face(String user_face) {
		this.user_face = user_face;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGroup_face() {
		return group_face;
	}

	public void setGroup_face(String group_face) {
		this.group_face = group_face;
	}

	public int getLast_images() {
		return last_images;
	}

	public void setLast_images(int last_images) {
		this.last_images = last_images;
	}
	
	
}
