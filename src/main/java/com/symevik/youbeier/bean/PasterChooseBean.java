/*
 * Serializable grouping of sticker themes into four separate lists of PasterThemeBean, one per
 * category. Each getter returns the stored list itself, so a caller that adds to a returned list
 * changes this bean's contents.
 */
package com.symevik.youbeier.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The class creates no lists of its own: each field stays null, and its getter returns null, until
 * the matching setter runs.
 */
public class PasterChooseBean implements Serializable {
	/**贴纸主题-热门*/
	private ArrayList<PasterThemeBean> recommendPasters;
	/**贴纸主题-食物*/
	private ArrayList<PasterThemeBean> foodPasters;
	/**贴纸主题-表情*/
	private ArrayList<PasterThemeBean> expressionPasters;
	/**贴纸主题-天气*/
	private ArrayList<PasterThemeBean> weatherPasters;
	public ArrayList<PasterThemeBean> getExpressionPasters() {
		return expressionPasters;
	}
	public ArrayList<PasterThemeBean> getFoodPasters() {
		return foodPasters;
	}
	public ArrayList<PasterThemeBean> getRecommendPasters() {
		return recommendPasters;
	}
	public ArrayList<PasterThemeBean> getWeatherPasters() {
		return weatherPasters;
	}
	public void setExpressionPasters(ArrayList<PasterThemeBean> expressionPasters) {
		this.expressionPasters = expressionPasters;
	}
	public void setFoodPasters(ArrayList<PasterThemeBean> foodPasters) {
		this.foodPasters = foodPasters;
	}
	public void setRecommendPasters(ArrayList<PasterThemeBean> recommendPasters) {
		this.recommendPasters = recommendPasters;
	}
	public void setWeatherPasters(ArrayList<PasterThemeBean> weatherPasters) {
		this.weatherPasters = weatherPasters;
	}

}
