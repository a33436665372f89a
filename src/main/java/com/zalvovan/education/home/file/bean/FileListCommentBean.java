/*
 * Holds one comment's reply target in a file list: the ids of the comment, the user being replied
 * to and the parent, plus the comment's position, with getters, setters and a toString that prints
 * every field.
 */
package com.zalvovan.education.home.file.bean;

/***
 * 档案列表里的评论信息
 *
 */
public class FileListCommentBean {

	/**
	 * The position is an index chosen by the caller. It is the only primitive field, so the
	 * no-argument constructor leaves it at 0.
	 */
	private int commentPosition;
	private String com_id;
	private String to_user;
	private String pid;
	private String to_username;

	public FileListCommentBean() {
		super();
	}

	/**
	 * Leaves to_username null, while the five-argument constructor below also sets the name.
	 */
	public FileListCommentBean(int commentPosition,String com_id, String to_user, String pid) {
		super();
		this.com_id = com_id;
		this.to_user = to_user;
		this.pid = pid;
		this.commentPosition = commentPosition;
	}

	public FileListCommentBean(int commentPosition,String com_id, String to_user, String pid,
			String to_username) {
		super();
		this.com_id = com_id;
		this.to_user = to_user;
		this.pid = pid;
		this.to_username = to_username;
		this.commentPosition = commentPosition;
	}

	public String getCom_id() {
		return com_id;
	}

	public void setCom_id(String com_id) {
		this.com_id = com_id;
	}

	public String getTo_user() {
		return to_user;
	}

	public void setTo_user(String to_user) {
		this.to_user = to_user;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTo_username() {
		return to_username;
	}

	public void setTo_username(String to_username) {
		this.to_username = to_username;
	}

	public int getCommentPosition() {
		return commentPosition;
	}

	public void setCommentPosition(int commentPosition) {
		this.commentPosition = commentPosition;
	}

	@Override
	public String toString() {
		return "FileListCommentBean [commentPosition=" + commentPosition
				+ ", com_id=" + com_id + ", to_user=" + to_user + ", pid="
				+ pid + ", to_username=" + to_username + "]";
	}

}
