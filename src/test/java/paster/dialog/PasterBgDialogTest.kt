/*
 * Tests the shared-background dialog against the local Bmob stub and test server. seed() writes
 * the PasterBgCommon table file straight into the stub's folder for app id bg-test, while share()
 * uploads a file and saves a row through the SDK calls. open() shows the dialog on a plain
 * activity with a Picks listener that records every selected and applied pick in order. Because
 * the stub works on a worker thread and posts back to the main looper, await() alternates sleeping
 * with idling until its condition holds. The tests cover paging and refresh, the none tile, the
 * grade and count confirmations, a pick that downloads its file, and the path from the note
 * editor.
 */
package paster.dialog

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppSettings
import cn.bmob.v3.Bmob
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UploadFileListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.PasterBgCommon
import app.mine.fragment
import com.symevik.youbeier.ui.activitys.MainActivity
import localserver.TestServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration

/**
 * The shared backgrounds (issues 11, 23). The note editor's theme chooser opens the dialog from its
 * 公共背景 tile; the other tests construct it directly.
 */
@RunWith(RobolectricTestRunner::class)
class PasterBgDialogTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            // Starts the server before any test runs, so the file URLs written by seed() and the
            // uploads in share() point at it.
            TestServer.url
        }
    }

    /**
     * Keeps each callback's argument in call order, null included, so tests can check both the
     * values and how many calls came.
     */
    class Picks : PasterBgDialog.PasterBgListener {
        val selected = ArrayList<PasterBgCommon?>()
        val applied = ArrayList<PasterBgCommon?>()

        override fun onPasterSelected(pasterBgCommon: PasterBgCommon?) {
            selected.add(pasterBgCommon)
        }

        override fun onPasterApplied(pasterBgCommon: PasterBgCommon?) {
            applied.add(pasterBgCommon)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Names the stub's folder under filesDir, so seed() must write under the same bmob/bg-test
     * path.
     */
    private val appId = "bg-test"
    private val picks = Picks()

    @Before
    fun setUp() {
        // Runs before each test so the stub's context and app id are set before any read or save.
        Bmob.initialize(app, appId)
    }

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls for up to 20 seconds, each turn sleeping 10 ms for the worker thread and then running
     * 10 ms of the main looper for the posted callbacks; the final assert fails the test if time
     * ran out first.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle(10)
        }
        assertTrue(done())
    }

    /** Rows bg0 … bg(count-1), one second apart, the last one newest; grade = index % 3. */
    private fun seed(count: Int) {
        // Rows use the stub's own date format.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val rows = JSONArray()
        for (i in 0 until count) {
            // Row i is i seconds after the base time, so bg54 is the newest of 55.
            val time = format.format(1_700_000_000_000L + i * 1000L)
            // Each URL points into the test server's files path for this app id; the grade cycles
            // 0, 1, 2, so bg54 gets 54 % 3 = 0.
            rows.put(JSONObject().put("objectId", "bg$i").put("createdAt", time).put("updatedAt", time)
                .put("pasterBgUrl", "${TestServer.url}files/$appId/r$i/bg$i.png").put("pasterBgGrade", i % 3))
        }
        // The folder is made first because writeText does not create parent directories.
        File(app.filesDir, "bmob/$appId").mkdirs()
        File(app.filesDir, "bmob/$appId/PasterBgCommon.json").writeText(rows.toString())
    }

    private fun open(): PasterBgDialog {
        // A plain activity is enough to host the dialog when it is not opened from the note
        // editor.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = PasterBgDialog(activity)
        dialog.bind(picks)
        dialog.show()
        return dialog
    }

    /**
     * The dialog's own list in display order, the none tile included.
     */
    private fun ids(dialog: PasterBgDialog) = dialog.adapter.pasters.map { it.objectId }

    private fun tap(dialog: PasterBgDialog, position: Int) {
        // Idles first so the list has bound its holders; findViewHolderForAdapterPosition gives
        // null for a row not laid out, which the !! turns into a failure.
        idle()
        val list = dialog.findViewById<RecyclerView>(R.id.add_paster_bg_recyclerView)
        list.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(R.id.item_paster_bg_list_select_view).performClick()
    }

    private fun drag(view: View, fromY: Float, toY: Float) {
        // A down, ten evenly spaced moves 16 ms apart and an up, all at x = 100; from 300 to 100
        // each move goes 20 px up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, fromY, 0))
        for (step in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 16L, MotionEvent.ACTION_MOVE, 100f, fromY + (toY - fromY) * step / 10, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100f, toY, 0))
    }

    @Test
    fun pagesOfFiftyNewestFirstWithTheNoneTileFirstAndNoRowTwice() {
        // 55 rows make one full page of 50 and a second page of 5.
        seed(55)
        val dialog = open()
        // 51 is the none tile plus the first page.
        await { dialog.adapter.pasters.size == 51 }
        // The first entry is the none tile, with an empty URL.
        assertEquals("", dialog.adapter.pasters[0].pasterBgUrl)
        // After it come bg54 down to bg5, newest first, 50 rows.
        assertEquals((54 downTo 5).map { "bg$it" }, ids(dialog).drop(1))
        idle()
        // Position 1 is the newest row, bg54.
        val badge = dialog.findViewById<RecyclerView>(R.id.add_paster_bg_recyclerView)
            .findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.item_paster_bg_list_grade_view)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("V1", badge.text.toString())  // bg54: grade 0

        val refresh = dialog.findViewById<SmartRefreshLayout>(R.id.add_paster_bg_fresh_layout)
        // pull up at the end of the list (no footer: the layout loads more at once)
        dialog.findViewById<RecyclerView>(R.id.add_paster_bg_recyclerView).scrollToPosition(50)
        // Lets the scroll settle so the list sits at its end before the drag.
        idle()
        // Drags 200 px upward at the end of the list, which the refresh layout takes as load-more.
        drag(refresh, 300f, 100f)
        // 56 is the none tile plus all 55 rows; the second page added bg4 to bg0 and repeated
        // none.
        await { dialog.adapter.pasters.size == 56 }
        assertEquals((54 downTo 0).map { "bg$it" }, ids(dialog).drop(1))

        // pull down at the top of the list
        dialog.findViewById<RecyclerView>(R.id.add_paster_bg_recyclerView).scrollToPosition(0)
        // Idles a full second so the list is back at the top before the drag.
        idle(1000)
        // Drags 320 px downward from near the top, a pull to refresh.
        drag(refresh, 20f, 340f)
        // The refresh brings the list back to the none tile plus the first page, newest first.
        await { dialog.adapter.pasters.size == 51 }
        assertEquals("bg54", ids(dialog)[1])
    }

    @Test
    fun theNoneTileClearsAndTheRightAndTheCountGateAPick() {
        // One row, bg0 with grade 0, so the list holds the none tile and one background.
        seed(1)
        val dialog = open()
        await { dialog.adapter.pasters.size == 2 }
        // The none tile applies null at once, with no confirmation.
        tap(dialog, 0)
        assertEquals(listOf<PasterBgCommon?>(null), picks.applied)

        tap(dialog, 1)
        // Tapping the graded row shows a confirmation titled V权限; agreeing records null as the
        // selection.
        assertEquals("V权限", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_title).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_agree).performClick()
        assertEquals(listOf<PasterBgCommon?>(null), picks.selected)

        AppSettings.noteCommonLimitFlag = true
        // With the common-limit flag on, the latest confirmation for the same tap is the
        // shared-resource count one, and agreeing applies null a second time.
        tap(dialog, 1)
        assertEquals("共享资源次数", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_title).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_agree).performClick()
        assertEquals(listOf<PasterBgCommon?>(null, null), picks.applied)
    }

    /** A picture shared the way the composer shares one (file upload, then a row); flag and count set. */
    private fun share() {
        val picture = File(app.cacheDir, "shared.png")
        // Four known bytes, so the downloaded copy can be compared byte for byte.
        picture.writeBytes(byteArrayOf(1, 2, 3, 4))
        val upload = BmobFile(picture)
        var uploaded = false
        upload.uploadblock(object : UploadFileListener() {
            override fun done(e: BmobException?) {
                uploaded = true
            }
        })
        // The upload reports back through a main-thread callback, so await both idles and polls
        // the flag.
        await { uploaded }
        val row = PasterBgCommon()
        // The row points at the uploaded file's URL, which is what the dialog later downloads.
        row.pasterBgUrl = upload.fileUrl
        var saved = false
        row.save(object : cn.bmob.v3.listener.SaveListener<String>() {
            override fun done(id: String?, e: BmobException?) {
                saved = true
            }
        })
        await { saved }
        AppSettings.noteCommonLimitFlag = true
        // The flag with one remaining use lets a tap in the tests below apply the pick with no
        // confirmation click.
        AppSettings.setNoteCommonLimitTimes(1)
    }

    @Test
    fun aPickDownloadsTheBackgroundAndAppliesIt() {
        share()
        val dialog = open()
        // The none tile plus the one shared row.
        await { dialog.adapter.pasters.size == 2 }
        tap(dialog, 1)
        await { picks.applied.isNotEmpty() }
        val applied = picks.applied.single()!!
        // The download lands in pics under the app's external Paster folder, keeping the uploaded
        // file's name.
        assertEquals(File(app.getExternalFilesDir("Paster"), "pics/shared.png").absolutePath, applied.localUrl)
        assertTrue(byteArrayOf(1, 2, 3, 4).contentEquals(File(applied.localUrl).readBytes()))
        assertTrue(dialog.adapter.pasters[1].isSelected)

        dialog.findViewById<View>(R.id.add_paster_close).performClick()
        // Closing the dialog reports the applied pick as the selection, once.
        assertEquals(applied, picks.selected.single())
    }

    @Test
    fun theNoteEditorsSharedTileOpensTheDialogAndThePickBecomesTheContentBackground() {
        share()
        // Builds the real main screen, whose fragment holds the note editor.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(500)
        // Opens the theme chooser, whose background list holds the 公共背景 tile at position 4.
        main.fragment.binding!!.themeBtn.performClick()
        idle()
        val backgrounds = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.add_paster_contbg_recyclerView)
        backgrounds.layoutManager!!.findViewByPosition(4)!!.findViewById<View>(R.id.add_paster_common).performClick()
        // The cast fails the test if the latest dialog is not the shared-background one.
        val dialog = ShadowDialog.getLatestDialog() as PasterBgDialog
        await { dialog.adapter.pasters.size == 2 }
        tap(dialog, 1)
        val picture = File(app.getExternalFilesDir("Paster"), "pics/shared.png").absolutePath
        // The pick reaches the editor as the downloaded file's path, set as its content
        // background.
        await { main.fragment.pasterContUrl == picture }
        dialog.findViewById<View>(R.id.add_paster_close).performClick()
        assertFalse(dialog.isShowing)
    }
}
