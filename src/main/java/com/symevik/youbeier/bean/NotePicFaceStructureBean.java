/*
 * Serializable holder for one face-structure option, with a name, an int position and a selection
 * flag. Equality and hash depend on faceStructureName alone, so two beans with the same name but
 * different positions or selection states match each other in sets and maps.
 */
package com.symevik.youbeier.bean;

import java.io.Serializable;

public class NotePicFaceStructureBean implements Serializable {
    private String faceStructureName;
    private int faceStructurePosition;
    private boolean isSelected;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // The check uses getClass rather than instanceof, so a subclass instance is never equal to
        // an instance of this class.
        if (this.getClass() != o.getClass()) {
            return false;
        }
        NotePicFaceStructureBean model = (NotePicFaceStructureBean) o;
        if (!faceStructureName.equals(model.faceStructureName)) {
            return false;
        }
        return true;
    }

    /** Equal beans hash alike: the hash, too, is that of faceStructureName alone. */
    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(faceStructureName);
    }

    public String getFaceStructureName() {
        return faceStructureName;
    }

    public int getFaceStructurePosition() {
        return faceStructurePosition;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFaceStructureName(String faceStructureName) {
        this.faceStructureName = faceStructureName;
    }

    public void setFaceStructurePosition(int faceStructurePosition) {
        this.faceStructurePosition = faceStructurePosition;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
