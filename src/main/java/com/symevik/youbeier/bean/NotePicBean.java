/*
 * Serializable holder for one picture, with a remote URL, a local path, an int type and a
 * selection flag. Two beans count as equal when their notePicUrl strings match, whatever the other
 * fields hold.
 */
package com.symevik.youbeier.bean;

import java.io.Serializable;

public class NotePicBean implements Serializable{
	private boolean isSelected;
	private String notePicUrl;
	private String localUrl;
	private int notePicType;

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		// The check demands the exact same class, so a subclass instance never equals a
		// NotePicBean, even with the same URL.
		if (this.getClass() != o.getClass()) {
			return false;
		}
		NotePicBean model = (NotePicBean) o;
		if (!notePicUrl.equals(model.notePicUrl)) {
			return false;
		}
		return true;
	}

	/** Equal beans hash alike: the hash, too, is that of notePicUrl alone. */
	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(notePicUrl);
	}

	/**
	 * Replaces a null localUrl with an empty string and stores it, so both this result and the
	 * field stay non-null from then on, until setLocalUrl passes null again.
	 */
	public String getLocalUrl() {
		if (localUrl == null) {
			localUrl = "";
		}
		return localUrl;
	}

	public int getNotePicType() {
		return notePicType;
	}

	public String getNotePicUrl() {
		return notePicUrl;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public void setNotePicType(int notePicType) {
		this.notePicType = notePicType;
	}

	public void setNotePicUrl(String notePicUrl) {
		this.notePicUrl = notePicUrl;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
