/*
 * Plain mutable holder: each field has one getter and one setter with no checks or conversion, so
 * whatever is set is exactly what is read back.
 */
package app.model;

/**
 * A sticker saved with a note (as JSON in KNoteMemo.pasters): the picture's name and the
 * DelParentView transform it had.
 */
public class PasterItem {
    private String pasterUrl;
    private float translationX;
    private float translationY;
    /**
     * Starts at 1.0 rather than 0, so an item whose scale is never set keeps the identity
     * transform: with translation and rotation at 0, an untouched item means no offset, no resize
     * and no turn.
     */
    private float scale = 1.0f;
    private float rotation;

    public String getPasterUrl() {
        return pasterUrl;
    }

    public void setPasterUrl(String pasterUrl) {
        this.pasterUrl = pasterUrl;
    }

    public float getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
