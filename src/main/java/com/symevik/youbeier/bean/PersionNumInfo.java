/*
 * Plain holder pairing an int person_num with a list of PersionInfo entries. The two are set
 * independently, so nothing keeps the count equal to the list size.
 */
package com.symevik.youbeier.bean;

import java.util.ArrayList;

public class PersionNumInfo {
	private int person_num;
	private ArrayList<PersionInfo> person_info;

	public ArrayList<PersionInfo> getPerson_info() {
		return person_info;
	}

	public int getPerson_num() {
		return person_num;
	}

	public void setPerson_info(ArrayList<PersionInfo> person_info) {
		this.person_info = person_info;
	}

	public void setPerson_num(int person_num) {
		this.person_num = person_num;
	}

}
