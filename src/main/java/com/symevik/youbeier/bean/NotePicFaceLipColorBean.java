/*
 * Serializable holder for one lip color, kept as separate red, green and blue ints plus a
 * selection flag. Each setter stores its component exactly as passed, with no check, so values
 * outside 0 to 255 are kept unchanged.
 */
package com.symevik.youbeier.bean;

import java.io.Serializable;

public class NotePicFaceLipColorBean implements Serializable {
    private boolean isSelected;
    private int faceLipColorR;
    private int faceLipColorG;
    private int faceLipColorB;



    public int getFaceLipColorB() {
        return faceLipColorB;
    }

    public int getFaceLipColorG() {
        return faceLipColorG;
    }

    public int getFaceLipColorR() {
        return faceLipColorR;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFaceLipColorB(int faceLipColorB) {
        this.faceLipColorB = faceLipColorB;
    }

    public void setFaceLipColorG(int faceLipColorG) {
        this.faceLipColorG = faceLipColorG;
    }

    public void setFaceLipColorR(int faceLipColorR) {
        this.faceLipColorR = faceLipColorR;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
