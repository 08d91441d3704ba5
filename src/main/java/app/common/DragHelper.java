/*
 * Lets a view be dragged by installing a touch listener that shifts its left, top, right and
 * bottom edges by the finger's movement. An optional delay makes dragging begin only after the
 * finger has been down that long. Each call replaces any touch listener the view already had.
 */
package app.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * 使限定的view可以自由拖动
 */

public class DragHelper {

    /**
     * 使view可拖动
     *
     * @param view 可拖动的view
     */
    public static void enableDrag(View view) {
        enableDragAfter(view, 0);
    }

    /**
     * 使view可拖动,有一段触控延时
     *
     * @param view  可拖动的view
     * @param delay 触控延时 单位：毫秒
     */
    public static void enableDragAfter(View view, long delay) {
        view.setOnTouchListener(new DragTouchListener(delay));
    }


    /**
     * State is per gesture and reset on every ACTION_DOWN: touch point in view coordinates, down
     * time, whether dragging is allowed and whether the view moved.
     */
    private static class DragTouchListener implements View.OnTouchListener {
        private long delay;
        private long downTime;
        private float startX;
        private float startY;
        private boolean moved;
        private boolean dragging;

        private DragTouchListener(long delay) {
            this.delay = delay;
        }

        private boolean hasDelay() {
            return delay > 0;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    moved = false;
                    downTime = System.currentTimeMillis();
                    if (hasDelay()) {
                        dragging = false;
                    } else {
                        dragging = true;
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // With a delay, dragging turns on at the first move event at least delay ms
                    // after the down. The start point is kept from the down, so that move jumps
                    // the view by all travel so far. For example, 20 px covered within a 300 ms
                    // delay moves the view 20 px at once.
                    if (hasDelay() && !dragging) {
                        if (System.currentTimeMillis() - downTime >= delay) {
                            dragging = true;
                        }
                    }

                    if (dragging) {
                        // getX/getY are relative to the view, so after the view shifts by this
                        // offset the finger sits at the start point again; that is why
                        // startX/startY are never updated.
                        float movedX = event.getX() - startX;
                        float movedY = event.getY() - startY;
                        if (movedX != 0 || movedY != 0) {
                            int left = (int) (v.getLeft() + movedX);
                            int right = left + v.getWidth();
                            int top = (int) (v.getTop() + movedY);
                            int bottom = top + v.getHeight();
                            v.setLeft(left);
                            v.setTop(top);
                            v.setRight(right);
                            v.setBottom(bottom);
                            moved = true;
                        }
                    }
                    break;
                default:
                    break;
            }
            // True only once the view has moved in this gesture, so the ACTION_UP that ends a drag
            // is consumed while taps still reach the view's own handling.
            return moved;
        }
    }
}
