/*
 * A RelativeLayout that moves itself with one finger and scales and rotates itself with two by
 * setting its own translation, scale and rotation. The fields mirror those view properties:
 * gestures add to them, setTransform writes them and the properties together, and the getters read
 * them back. A saved transform can therefore be restored, and later gestures continue from it.
 */
package com.symevik.youbeier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DelParentView extends RelativeLayout {

    private float transX;
    private float transY;
    private float rotation;
    private float pinchDistance;
    private float lastRawX;
    private float lastRawY;
    private float pinchAngle;
    private int touchMode;
    private float scaleT = 1.0f;

    public DelParentView(Context context) {
        this(context, null);
        // Clickable makes the default onTouchEvent consume the down event, so this view keeps
        // receiving the moves that follow.
        setClickable(true);
    }

    public DelParentView(Context context, AttributeSet attr) {
        this(context, attr, 0);
        setClickable(true);
    }

    public DelParentView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        setClickable(true);
    }

    private float computeAngle(MotionEvent motionEvent) {
        // Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0.
        return (float) Math.toDegrees(Math.atan2(
                motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    private float computeDistance(MotionEvent motionEvent) {
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    public void setTransform(float transx,float transy,float scale,float rotate){
        this.transX = transx;
        this.transY = transy;
        this.scaleT = scale;
        this.rotation = rotate;
        setTranslationX(transX);
        setTranslationY(transY);
        setScaleX(scaleT);
        setScaleY(scaleT);
        setRotation(rotation);
    }

    public float getRotationT(){
        return rotation;
    }
    public float getScaleT(){
        return scaleT;
    }
    public float getTranslationXT(){
        return transX;
    }
    public float getTranslationYT(){
        return transY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stops ancestors from taking over the gesture, while returning the default result leaves
        // children free to get events.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action != MotionEvent.ACTION_POINTER_DOWN) {
                        // Lifting either of two fingers ends the gesture, and the remaining finger
                        // does not drag until a new down.
                        if (action == MotionEvent.ACTION_POINTER_UP) {
                            this.touchMode = 0;
                        }
                    } else {
                        this.touchMode = 2;
                        this.pinchDistance = computeDistance(motionEvent);
                        this.pinchAngle = computeAngle(motionEvent);
                    }
                } else {
                    if (this.touchMode == 1) {
                        // Raw screen coordinates are used because the view's own translation would
                        // shift event-local coordinates; e.g. lastRawX 100 and rawX 130 add 30 to
                        // transX.
                        this.transX = (this.transX + motionEvent.getRawX()) - this.lastRawX;
                        this.transY = (this.transY + motionEvent.getRawY()) - this.lastRawY;
                        setTranslationX(this.transX);
                        setTranslationY(this.transY);
                        this.lastRawX = motionEvent.getRawX();
                        this.lastRawY = motionEvent.getRawY();
                    } else if (this.touchMode == 2) {
                        // Scale is multiplied by the change in finger spread, e.g. a spread from
                        // 200 to 250 turns 1.0 into 1.25, and rotation adds the change in finger
                        // angle.
                        this.scaleT = this.scaleT * computeDistance(motionEvent) / this.pinchDistance;
                        setScaleX(this.scaleT);
                        setScaleY(this.scaleT);
                        this.rotation = this.rotation + computeAngle(motionEvent) - this.pinchAngle;
                        // A single wrap keeps the angle within plus or minus 360 after each step.
                        if (this.rotation > 360.0f) {
                            this.rotation -= 360.0f;
                        }
                        if (this.rotation < -360.0f) {
                            this.rotation += 360.0f;
                        }
                        setRotation(this.rotation);
                        // The next move scales and turns from here, not again from the pointer-down.
                        this.pinchDistance = computeDistance(motionEvent);
                        this.pinchAngle = computeAngle(motionEvent);
                    }
                }
            } else {
                this.touchMode = 0;
            }
        } else {
            this.touchMode = 1;
            this.lastRawX = motionEvent.getRawX();
            this.lastRawY = motionEvent.getRawY();
        }
        return super.onTouchEvent(motionEvent);
    }

}
