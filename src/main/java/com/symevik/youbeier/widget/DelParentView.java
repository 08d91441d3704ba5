package com.symevik.youbeier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * One finger drags the view, and two fingers scale and rotate it. The transform is kept in fields
 * so the getters and setTransform share it.
 */
public class DelParentView extends RelativeLayout {

    private float dissX;
    private float dix;
    private float rotation;
    private float dis;
    private float lastRawX;
    private float lastRawY;
    private float ax;
    private int touchMode;
    private float scaleT = 1.0f;

    public DelParentView(Context context) {
        this(context, null);
        // Clickable makes the inherited onTouchEvent return true, so the MOVE events after DOWN
        // keep arriving.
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

    /**
     * Angle in degrees of the line between the first two pointers; it needs two pointers down.
     */
    private float computeAngle(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2(
                (double) (motionEvent.getY(0) - motionEvent.getY(1)), (double) (motionEvent.getX(0) - motionEvent.getX(1))));
    }

    private float computeDistance(MotionEvent motionEvent) {
        float x2 = motionEvent.getX(0) - motionEvent.getX(1);
        float y2 = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x2 * x2) + (y2 * y2)));
    }

    /**
     * Applies the transform and stores it, so later gestures continue from these values.
     */
    public void setTransform(float transx,float transy,float scale,float rotate){
        this.dissX = transx;
        this.dix = transy;
        this.scaleT = scale;
        this.rotation = rotate;
        setTranslationX(dissX);
        setTranslationY(dix);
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
        return dissX;
    }
    public float getTranslationYT(){
        return dix;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stops ancestors from intercepting, so a drag here is not taken over by a scrolling
        // parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masked actions: 0 down, 1 up, 2 move, 5 second pointer down, 6 pointer up. touchMode is
        // 1 for drag, 2 for pinch and rotate, 0 for none.
        int i = motionEvent.getAction() & 255;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 5) {
                        if (i == 6) {
                            // After a finger lifts, the remaining finger does nothing until a new
                            // DOWN.
                            this.touchMode = 0;
                        }
                    } else {
                        this.touchMode = 2;
                        this.dis = computeDistance(motionEvent);
                        this.ax = computeAngle(motionEvent);
                    }
                } else {
                    if (this.touchMode == 1) {
                        // Raw screen coordinates are used because translating the view shifts its
                        // local coordinates.
                        this.dissX = (this.dissX + motionEvent.getRawX()) - this.lastRawX;
                        float rawY = (this.dix + motionEvent.getRawY()) - this.lastRawY;
                        this.dix = rawY;
                        setTranslationX(this.dissX);
                        setTranslationY(this.dix);
                        this.lastRawX = motionEvent.getRawX();
                        this.lastRawY = motionEvent.getRawY();
                    } else if (this.touchMode == 2) {
                        this.scaleT = this.scaleT * computeDistance(motionEvent) / this.dis;
                        setScaleX(this.scaleT);
                        setScaleY(this.scaleT);
                        this.rotation = this.rotation + computeAngle(motionEvent) - this.ax;
                        // A single wrap per move keeps the rotation between -360 and 360.
                        if (this.rotation > 360.0f) {
                            this.rotation -= 360.0f;
                        }
                        if (this.rotation < -360.0f) {
                            this.rotation += 360.0f;
                        }
                        setRotation(this.rotation);
                        // The next move scales and turns from here, not again from the pointer-down.
                        this.dis = computeDistance(motionEvent);
                        this.ax = computeAngle(motionEvent);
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
