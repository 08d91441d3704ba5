/*
 * Serializable description of one sticker theme: a local image path, a font resource id, a theme
 * name, the int pasterVip, a font color string and a selection flag. Equality compares localUrl
 * only, so two themes with the same local path match whatever their name or color.
 */
package com.symevik.youbeier.bean;

import java.io.Serializable;

/**
 * 贴纸背景主题bean类
 */

public class PasterThemeBean implements Serializable {
	private String localUrl;
	private int pasterFontResId;
	private String pasterTheme;
	private int pasterVip;
	private boolean isSelected;
	/**字体颜色*/
	private String fontColor;

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		// The check demands the exact same class, so a subclass instance is never equal to a
		// PasterThemeBean.
		if (this.getClass() != o.getClass()) {
			return false;
		}
		PasterThemeBean model = (PasterThemeBean) o;
		if (!localUrl.equals(model.localUrl)) {
			return false;
		}
		return true;
	}

	/**
	 * Returned exactly as stored. fontColor is a plain String, so its format is whatever the
	 * caller set.
	 */
	public String getFontColor() {
		return fontColor;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public int getPasterFontResId() {
		return pasterFontResId;
	}

	public String getPasterTheme() {
		return pasterTheme;
	}

	public int getPasterVip() {
		return pasterVip;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public void setPasterFontResId(int pasterFontResId) {
		this.pasterFontResId = pasterFontResId;
	}

	public void setPasterTheme(String pasterTheme) {
		this.pasterTheme = pasterTheme;
	}

	public void setPasterVip(int pasterVip) {
		this.pasterVip = pasterVip;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
