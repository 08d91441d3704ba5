/*
 * Gives the tests access to MainActivity's note editor and Mine tabs, and a base class that starts
 * a fresh MainActivity before each test and takes it down after. Each tab property returns the
 * first attached fragment of its type and throws if there is none. The NoteTabTest helpers drive
 * the editor in three steps: set the inputs, click, then advance the main looper so that posted
 * and delayed work has run before the test asserts.
 */
package app.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.symevik.youbeier.R
import com.symevik.youbeier.ui.activitys.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The note editor tab of MainActivity. */
val MainActivity.fragment: NoteEditFragment2
    get() = supportFragmentManager.fragments.first { it is NoteEditFragment2 } as NoteEditFragment2

/** The Mine tab of MainActivity. */
val MainActivity.mineFragment: MineFragment
    get() = supportFragmentManager.fragments.first { it is MineFragment } as MineFragment

/** The note editor tab inside a MainActivity started for each test. */
abstract class NoteTabTest {
    /**
     * Built anew by start before every test, so subclasses may read fragment or binding only after
     * start has run.
     */
    protected lateinit var controller: ActivityController<MainActivity>
    protected val fragment get() = controller.get().fragment
    protected val binding get() = fragment.binding!!

    @Before
    open fun start() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
    }

    /**
     * Moves the paused Robolectric main looper forward by ms and runs every task due in that span.
     * The default is 500 ms.
     */
    protected fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    protected fun confirmLatestDialog(title: String) {
        val dialog = ShadowDialog.getLatestDialog()
        // Fails unless the newest dialog carries the expected title, and only then presses its
        // agree control.
        assertEquals(title, dialog.findViewById<TextView>(R.id.confirm_title).text.toString())
        dialog.findViewById<View>(R.id.confirm_agree).performClick()
        idle()
    }

    protected fun save(title: String, cont: String) {
        binding.noteTitleInput.setText(title)
        binding.noteContInput.setText(cont)
        binding.saveBtn.performClick()
        idle()
    }
}
