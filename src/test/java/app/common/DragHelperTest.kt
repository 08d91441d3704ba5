/*
 * Checks under Robolectric that a view made draggable by DragHelper follows the finger.
 */
package app.common

import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DragHelperTest {
    @Test
    fun aStraightDragMovesTheView() {
        val view = View(RuntimeEnvironment.getApplication())
        view.layout(0, 0, 100, 100)
        DragHelper.enableDrag(view)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40f, 10f, 0))
        // The finger moves from 10,10 to 40,10, which is 30 right and 0 down. So left goes from 0
        // to 30, top stays 0, and right goes from 100 to 130, keeping the width.
        assertEquals(30, view.left)
        assertEquals(0, view.top)
        assertEquals(130, view.right)
    }
}
