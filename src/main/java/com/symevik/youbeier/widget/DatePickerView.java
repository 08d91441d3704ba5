/*
 * Draws a vertical wheel of strings whose centre item is largest and most opaque, with the others
 * shrinking and fading by distance. Dragging changes scrollOffset, and each pass over half an item
 * spacing moves the selection by one, by rotating the list in loop mode or by changing
 * selectedIndex otherwise. On release a Timer task ticks every 10 ms while the Handler eases the
 * offset back to zero and then reports the centre item to the OnSelectListener. Sizes come from
 * onMeasure, so nothing is drawn before the first measure.
 */
package com.symevik.youbeier.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {
    private List<String> dates;
    private int selectedIndex;
    private Paint centerPaint,sidePaint;
    private Context context;
    private Timer timer;
    private float lastTouchY;
    private float maxTextSize = 80f;
    private float minTextSize = 40f;
    private float maxAlpha = 255f;
    private float minAlpha = 120f;
    private float scrollOffset = 0;
    private boolean isLoop = true;
    private ScrollTask scrollTask;
    private boolean measured = false;
    private int viewHeight;
    private int viewWidth;
    private boolean canScroll = true;
    private OnSelectListener selectListener;

    /**
     * eases the offset back to zero and notifies the listener once scrolling stops
     */
    private Handler scrollHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Each tick moves the offset 10 px toward zero, e.g. 25 to 15 to 5, and the next tick
            // snaps it to 0. The listener is notified only while scrollTask is still set, so ticks
            // queued after the cancel do not report the selection again.
            if (Math.abs(scrollOffset) < 10f) {
                scrollOffset = 0f;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                scrollOffset = scrollOffset - (scrollOffset / Math.abs(scrollOffset)) * 10;
            }
            invalidate();
            return false;
        }
    });

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!canScroll)
            return false;
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {
            drawCenterText(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // text sizes follow the view height
        maxTextSize = viewHeight / 7f;
        // A height of 700 gives a largest size of 100 and a smallest of about 45.5; the item
        // spacing used everywhere is minTextSize times 2.8, about 127 here.
        minTextSize = maxTextSize / 2.2f;
        measured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = scrollOffset + (event.getY() - lastTouchY);
                // move to last one or to first one
                if (scrollOffset > minTextSize * 2.8f / 2f) {
                    // Passing half a spacing downward selects the previous item and pulls the
                    // offset back by a full spacing, e.g. with spacing 127.3 an offset of 70
                    // becomes -57.3, so the new centre keeps following the finger. In non-loop
                    // mode at the first item the move stays in the offset and no item changes.
                    if (isLoop || selectedIndex != 0) {
                        if (!isLoop) {
                            selectedIndex--;
                        }
                        rotateListBackward();
                        scrollOffset -= minTextSize * 2.8f;
                    } else {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                } else if (scrollOffset < minTextSize * -2.8f / 2f) {
                    if (isLoop || selectedIndex != dates.size() - 1) {
                        if (!isLoop) {
                            selectedIndex++;
                        }
                        rotateListForward();
                        scrollOffset += minTextSize * 2.8f;
                    } else {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                startSmoothScroll();
                break;
        }
        return true;
    }

    private void handleTouchDown(MotionEvent event) {
        // A new touch stops any running settle so the finger takes over from the current offset.
        TimerTask lastTask = scrollTask;
        if (lastTask != null) {
            lastTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void startSmoothScroll() {
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        TimerTask lastTask = scrollTask;
        if (lastTask != null) {
            lastTask.cancel();
            scrollTask = null;
        }
        // Any earlier settle is cancelled first so only one task ticks; the Timer is made again if
        // detaching cancelled it.
        scrollTask = new ScrollTask(scrollHandler);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(scrollTask, 0, 10);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The Timer thread ends with the window; the next settle starts a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void drawCenterText(Canvas canvas) {
        // The scale uses radius viewHeight/4 and falls off as a parabola from 1 at the centre.
        // With height 700 and an offset of 87.5 the scale is 0.75, giving a size of about 86 and
        // an alpha of about 221.
        float scale = computeScale(viewHeight / 4f, scrollOffset);
        // draw text in moving
        this.centerPaint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
        this.centerPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float x = viewWidth / 2f;
        float y = viewHeight / 2f + scrollOffset;
        Paint.FontMetricsInt fmi = this.centerPaint.getFontMetricsInt();
        float baseline = y - (fmi.bottom / 2f + fmi.top / 2f);
        canvas.drawText(dates.get(selectedIndex), x, baseline, this.centerPaint);
        // draw other text but smaller
        int offsetIndex = 1;
        // Every item above and below is drawn, not only the visible ones; items past the radius
        // draw at the smallest size and alpha.
        while (selectedIndex - offsetIndex >= 0) {
            drawSideText(canvas, offsetIndex, -1);
            ++offsetIndex;
        }
        offsetIndex = 1;
        while (selectedIndex + offsetIndex < dates.size()) {
            drawSideText(canvas, offsetIndex, 1);
            ++offsetIndex;
        }
    }

    private void drawSideText(Canvas canvas, int index, int direction) {
        // Distance from the centre for the item index steps away. direction is -1 above and +1 below,
        // so the offset moves both sides the same way.
        float distance = minTextSize * 2.8f * index + direction * scrollOffset;
        float scale = computeScale(viewHeight / 4f, distance);

        sidePaint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
        sidePaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float y = viewHeight / 2f + direction * distance;
        Paint.FontMetricsInt fmi = sidePaint.getFontMetricsInt();
        float baseline = y - (fmi.bottom / 2f + fmi.top / 2f);
        canvas.drawText(dates.get(selectedIndex + direction * index), viewWidth / 2f, baseline, sidePaint);
    }

    private void initPaints(){
        // Also creates the first Timer and an empty list; both paints share style, centre
        // alignment and colour, and only size and alpha differ per draw.
        timer = new Timer();
        dates = new ArrayList<>();
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.centerPaint.setStyle(Paint.Style.FILL);
        this.centerPaint.setTextAlign(Paint.Align.CENTER);
        this.centerPaint.setColor(Color.parseColor("#A0B4DC"));

        sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.sidePaint.setStyle(Paint.Style.FILL);
        this.sidePaint.setTextAlign(Paint.Align.CENTER);
        this.sidePaint.setColor(Color.parseColor("#A0B4DC"));
    }

    private void rotateListForward() {
        // Only in loop mode, moves the first item to the end so the next item takes the centre
        // while selectedIndex stays put; the list must not be empty.
        if (isLoop) {
            String first = dates.get(0);
            dates.remove(0);
            dates.add(first);
        }
    }

    private void rotateListBackward() {
        if (isLoop) {
            String last = dates.get(dates.size() - 1);
            dates.remove(dates.size() - 1);
            dates.add(0, last);
        }
    }

    private float computeScale(float r, float y) {
        // Gives 1 - (y/r)² clamped at 0: 1 at y = 0, 0.75 at half the radius, and 0 at the radius
        // and beyond, for either sign of y.
        float scale = (float) (1 - Math.pow(y / r, 2));
        if (scale < 0)
            scale = 0;
        return scale;
    }

    private void notifySelected(){
        if (selectListener != null) {
            selectListener.onSelect(dates.get(selectedIndex));
        }
    }

    /**
     * Runs on the Timer's thread and only posts a message, so scrollHandler changes state and
     * invalidates on the thread whose Looper it was built with.
     */
    class ScrollTask extends TimerTask {
        Handler handler;
        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }

    /**
     *
     * set loop or not
     */
    public void setIsLoop(boolean isLoop) {
        // Read by touch handling and setSelected(int), so set it before setSelected for the
        // rotation to apply.
        this.isLoop = isLoop;
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setCanScroll(boolean scrollable) {
        canScroll = scrollable;
    }

    public void setData(List<String> dates) {
        // The caller's list is kept, not copied, so loop-mode rotations reorder it; the starting
        // index is a quarter of the size, e.g. 3 for 12 items.
        this.dates = dates;
        selectedIndex = dates.size() / 4;
        invalidate();
    }

    public void setSelected(String selection) {
        // Selects the first entry equal to the text; with no match the selection is left as it
        // was.
        for (int index = 0; index < dates.size(); index++) {
            if (dates.get(index).equals(selection)) {
                setSelected(index);
                break;
            }
        }
    }

    public void setSelected(int index) {
        selectedIndex = index;
        // Loop mode rotates the list until the chosen item sits at index size/2: with 10 items and
        // index 8 the distance is -3, so three forward rotations bring it to index 5. Without
        // looping the index is used as given.
        if (isLoop) {

            int distance = dates.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    rotateListForward();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    rotateListBackward();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }
    public interface OnSelectListener {
        void onSelect(String text);
    }

}
