/*
 * Extends BmobObject with one question: a title, a list of string options, an acorrect string, a
 * mychoice string, int counts, an author User and a Long sequence. Two records are equal when
 * their titles match, whatever the other fields hold.
 */
package com.symevik.youbeier.bean;

import cn.bmob.v3.BmobObject;

import java.util.ArrayList;

public class question extends BmobObject {
	public int aanswernum;
	public String acorrect;
	public Long sequence;
	public User author;
	public int earning;
	public String mychoice;
	public ArrayList<String> options;
	public String title;
	public int userid;

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		// The check demands the exact same class, so a subclass instance never compares equal to a
		// question.
		if (this.getClass() != o.getClass()) {
			return false;
		}
		question model = (question) o;
		if (!title.equals(model.title)) {
			return false;
		}
		return true;
	}

	public int getAanswernum() {
		return aanswernum;
	}

	public String getAcorrect() {
		return acorrect;
	}

	/**
	 * getAqid and setAqid read and write the field sequence. There is no aqid field, so a value
	 * passed to setAqid shows up as sequence.
	 */
	public Long getAqid() {
		return sequence;
	}

	public User getAuthor() {
		return author;
	}

	public int getEarning() {
		return earning;
	}

	public String getMychoice() {
		return mychoice;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this record. The options
	 * are plain strings, not Option objects.
	 */
	public ArrayList<String> getOptions() {
		return options;
	}

	public String getTitle() {
		return title;
	}

	public int getUserid() {
		return userid;
	}

	public void setAanswernum(int aanswernum) {
		this.aanswernum = aanswernum;
	}

	public void setAcorrect(String acorrect) {
		this.acorrect = acorrect;
	}

	public void setAqid(Long aqid) {
		this.sequence = aqid;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

	public void setEarning(int earning) {
		this.earning = earning;
	}

	public void setMychoice(String mychoice) {
		this.mychoice = mychoice;
	}

	public void setOptions(ArrayList<String> options) {
		this.options = options;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	/**
	 * Static nested holder of one public option string. It can be created without any enclosing
	 * question instance.
	 */
	public static class Option {
		public String option;

		public String getOption() {
			return option;
		}

		public void setOption(String option) {
			this.option = option;
		}
	}
}
