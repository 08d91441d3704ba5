/*
 * Serializable holder for one image filter option, with a name, an int position and a selection
 * flag. equals and hashCode are keyed on imageFilterName only.
 */
package com.symevik.youbeier.bean;

import java.io.Serializable;

public class NotePicFilterBean implements Serializable{
	private String imageFilterName;
	private int imageFilterPosition;
	private boolean isSelected;

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		// The check demands the exact same class, so a subclass instance never compares equal
		// here, even with the same filter name.
		if (this.getClass() != o.getClass()) {
			return false;
		}
		NotePicFilterBean model = (NotePicFilterBean) o;
		if (!imageFilterName.equals(model.imageFilterName)) {
			return false;
		}
		return true;
	}

	/** Equal beans hash alike: the hash, too, is that of imageFilterName alone. */
	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(imageFilterName);
	}

	public String getImageFilterName() {
		return imageFilterName;
	}

	public int getImageFilterPosition() {
		return imageFilterPosition;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setImageFilterName(String imageFilterName) {
		this.imageFilterName = imageFilterName;
	}

	/**
	 * Changing the position leaves equality and hash untouched, so a bean already held in a hash
	 * set can still be found after this call.
	 */
	public void setImageFilterPosition(int imageFilterPosition) {
		this.imageFilterPosition = imageFilterPosition;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
