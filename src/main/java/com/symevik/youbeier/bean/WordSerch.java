/*
 * Extends BmobObject with words, texts and pyyb strings, plus two lists of nested WordSerch
 * objects, list and pyybs, so entries can form a tree.
 */
package com.symevik.youbeier.bean;

import cn.bmob.v3.BmobObject;

import java.util.ArrayList;

public class WordSerch extends BmobObject {
	public String words;
	public String texts;
	public ArrayList<WordSerch> list;
	public String pyyb;
	public ArrayList<WordSerch> pyybs;

	public ArrayList<WordSerch> getList() {
		return list;
	}

    public String getPyyb() {
        return pyyb;
    }

    /**
     * Creates and stores an empty list on first call when pyybs is null, so callers can iterate
     * over it or add to it without a null check. getList has no such guard.
     */
    public ArrayList<WordSerch> getPyybs() {
		if (pyybs == null) {
			pyybs = new ArrayList<>();
		}
        return pyybs;
    }

	public String getTexts() {
		return texts;
	}
	public String getWords() {
		return words;
	}

    public void setList(ArrayList<WordSerch> list) {
        this.list = list;
    }

    public void setPyyb(String pyyb) {
        this.pyyb = pyyb;
    }

    public void setPyybs(ArrayList<WordSerch> pyybs) {
        this.pyybs = pyybs;
    }
    public void setTexts(String texts) {
		this.texts = texts;
	}
	public void setWords(String words) {
		this.words = words;
	}
}
