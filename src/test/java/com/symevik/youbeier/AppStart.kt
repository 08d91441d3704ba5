/*
 * Runs one scripted pass of the app and records each screen it reaches. start builds the activity
 * the launcher intent names, agrees in the dialog it shows, and builds whatever activity the
 * splash then asks to start. After each click it idles the main looper by one simulated second so
 * delayed work can run. show collects a screen's visible text with texts, lays the view tree out
 * at 1080×1920, and draws it to a PNG.
 */
package com.symevik.youbeier

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.symevik.youbeier.ui.activitys.SplashActivity
import localserver.TestServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * README's start command: the app started as its host starts it. Robolectric launches the manifest's
 * launcher intent, the run agrees to the agreement, and each screen's texts are printed and a PNG of
 * it saved to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Reads the local server address once per class and prints it next to the screen
            // output.
            println("local server: " + TestServer.url)
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The intent the manifest declares for launching the package; !! stops the run at once if
        // there is none.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() brings the splash all the way to visible, so the dialog it opens is already
        // showing when getLatestDialog is called.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        show("1-splash", splash.window.decorView)
        val agreement = ShadowDialog.getLatestDialog()
        // AT_MOST lets the dialog window wrap its content inside 1080×1920 instead of filling the
        // whole frame.
        show("2-agreement", agreement.window!!.decorView, View.MeasureSpec.AT_MOST)
        agreement.findViewById<View>(2131296396).performClick() // app_permission_agree
        // One simulated second runs the work posted after the click, including the request to
        // start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(splash).nextStartedActivity
        // The class comes from the component the splash recorded, and the activity is built with
        // that same intent, so it receives the same extras.
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        show("3-main", main.window.decorView)
        main.findViewById<View>(com.symevik.youbeier.R.id.main_tab_mine).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        show("4-mine", main.window.decorView)
    }

    /**
     * Text is gathered before measuring. The root is then laid out with the given mode, drawn over
     * white, and written as a PNG named after the step.
     */
    private fun show(name: String, root: View, mode: Int = View.MeasureSpec.EXACTLY) {
        println("== $name")
        texts(root).forEach { println("  $it") }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, mode), View.MeasureSpec.makeMeasureSpec(1920, mode))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        // The bitmap takes the size layout produced, so a dialog measured AT_MOST can come out
        // smaller than 1080×1920.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  -> ${file.path}")
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE drops its whole
     * subtree, and blank TextView texts are left out.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
