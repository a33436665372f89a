/*
 * Holds a school's members in three lists: teachers, parents and students. Each list holds named
 * categories (cname) with MemberUser entries, and every level carries its own isChecked flag with
 * setChecked, toggle and getChecked. The flags are independent, so checking a category never
 * checks its members or the enclosing bean, and any cascade must be done by the caller. The nested
 * classes are non-static inner classes, so each instance must be created from an enclosing
 * SchoolAllMemberBean.
 */
package com.zalvovan.education.home.interaction.bean;

import java.util.List;

public class SchoolAllMemberBean {

	private List<MyTeachers> myTeachers;
	private List<MyParents> myParents;
	private List<MyStudents> myStudents;
	/**
	 * Starts false in both constructors; the no-arg one relies on Java's default false.
	 */
	private boolean isChecked;
	
	public SchoolAllMemberBean(){}

	public SchoolAllMemberBean(List<MyTeachers> myTeachers,
			List<MyParents> myParents, List<MyStudents> myStudents) {
		super();
		this.myTeachers = myTeachers;
		this.myParents = myParents;
		this.myStudents = myStudents;
		this.isChecked = false;
	}

	public List<MyTeachers> getMyTeachers() {
		return myTeachers;
	}

	public void setMyTeachers(List<MyTeachers> myTeachers) {
		this.myTeachers = myTeachers;
	}

	public List<MyParents> getMyParents() {
		return myParents;
	}

	public void setMyParents(List<MyParents> myParents) {
		this.myParents = myParents;
	}

	public List<MyStudents> getMyStudents() {
		return myStudents;
	}

	public void setMyStudents(List<MyStudents> myStudents) {
		this.myStudents = myStudents;
	}

	public void setChecked(boolean isChecked){
		this.isChecked = isChecked;
	}
	
	/**
	 * Flips the current state, so two calls in a row restore it: false, then true, then false.
	 */
	public void toggle(){
		isChecked = !isChecked;
	}
	
	public boolean getChecked(){
		return isChecked;
	}
	
	/**
	 * Same shape as MyParents and MyStudents. A field added to one has to be added to the others
	 * by hand for the three to stay interchangeable.
	 */
	class MyTeachers {
		private String cname;
		private List<MemberUser> members;
		private boolean isChecked;
		
		public MyTeachers(){}
		
		/**
		 * Keeps the given members list itself, so changes made through either reference show in
		 * both.
		 */
		public MyTeachers(String cname, List<MemberUser> members) {
			super();
			this.cname = cname;
			this.members = members;
			this.isChecked = false;
		}

		public String getCname() {
			return cname;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}

		public List<MemberUser> getMembers() {
			return members;
		}

		public void setMembers(List<MemberUser> members) {
			this.members = members;
		}

		public void setChecked(boolean isChecked){
			this.isChecked = isChecked;
		}
		
		public void toggle(){
			isChecked = !isChecked;
		}
		
		public boolean getChecked(){
			return isChecked;
		}
	}

	class MyParents {
		private String cname;
		private List<MemberUser> members;
		private boolean isChecked;
		
		public MyParents(){}

		public MyParents(String cname, List<MemberUser> members) {
			super();
			this.cname = cname;
			this.members = members;
			this.isChecked = false;
		}

		public String getCname() {
			return cname;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}

		public List<MemberUser> getMembers() {
			return members;
		}

		public void setMembers(List<MemberUser> members) {
			this.members = members;
		}

		public void setChecked(boolean isChecked){
			this.isChecked = isChecked;
		}
		
		public void toggle(){
			isChecked = !isChecked;
		}
		
		public boolean getChecked(){
			return isChecked;
		}
	}

	class MyStudents {
		private String cname;
		private List<MemberUser> members;
		private boolean isChecked;
		
		public MyStudents(){}
		
		public MyStudents(String cname, List<MemberUser> members) {
			super();
			this.cname = cname;
			this.members = members;
			this.isChecked = false;
		}

		public String getCname() {
			return cname;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}

		public List<MemberUser> getMembers() {
			return members;
		}

		public void setMembers(List<MemberUser> members) {
			this.members = members;
		}

		public void setChecked(boolean isChecked){
			this.isChecked = isChecked;
		}
		
		public void toggle(){
			isChecked = !isChecked;
		}
		
		public boolean getChecked(){
			return isChecked;
		}
	}

	/**
	 * Leaf level of the tree; its uid and name identify one person, and its flag is separate from
	 * the category that holds it.
	 */
	class MemberUser {
		private String uid;
		private String name;
		private boolean isChecked;
		
		public MemberUser(){}

		/**
		 * A new member always starts unchecked, whichever constructor is used.
		 */
		public MemberUser(String uid, String name) {
			super();
			this.uid = uid;
			this.name = name;
			this.isChecked = false;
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

		public void setChecked(boolean isChecked){
			this.isChecked = isChecked;
		}
		
		public void toggle(){
			isChecked = !isChecked;
		}
		
		public boolean getChecked(){
			return isChecked;
		}
	}
}
