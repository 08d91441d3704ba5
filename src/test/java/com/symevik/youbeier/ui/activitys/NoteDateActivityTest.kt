/*
 * Robolectric tests for NoteDateActivity, which hosts NoteEditFragment with a month calendar.
 * Notes are inserted through NoteMemoDao for days of the current month. Picking a day cell lists
 * that day's notes, and tapping a row shows one read-only. The delete and share buttons act on the
 * shown note, swipes move the month grid, and the back button returns to today. Tests reach the
 * editor's views through the binding getter, which reads the current screen's first fragment. Each
 * helper ends with a looper idle, so posted work runs before the next assertion.
 */
package com.symevik.youbeier.ui.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.mine.NoteEditFragment
import app.mine.fragment
import app.common.AppSettings
import app.storage.NoteMemoDao
import app.util.AppUtils
import com.haibin.calendarview.Calendar
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.KNoteMemo
import databinding.FragmentNoteEditBinding
import event.MemoEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** The calendar screen (issue 10): NoteDateActivity hosting NoteEditFragment. */
@RunWith(RobolectricTestRunner::class)
class NoteDateActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read once per test instance; year and month below come from it, so save dates and expected
     * labels agree with the calendar's today.
     */
    private val today = java.util.Calendar.getInstance()
    private val year = today.get(java.util.Calendar.YEAR)
    /**
     * Calendar.MONTH is zero-based, so the third month reads 2 and becomes 3 here.
     */
    private val month = today.get(java.util.Calendar.MONTH) + 1
    private lateinit var screen: NoteDateActivity
    /**
     * A getter, so after recreate it follows the new screen's editor; it assumes the first
     * fragment is NoteEditFragment.
     */
    private val binding: FragmentNoteEditBinding
        get() = (screen.supportFragmentManager.fragments.first() as NoteEditFragment).binding!!

    /**
     * Advances the clock by 500 ms by default, giving posted UI work and short delays time to run.
     */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Zero-pads month and day, so month 3 and day 7 become "<year>-03-07", the form the DAO is
     * queried by.
     */
    private fun date(day: Int) = String.format("%d-%02d-%02d", year, month, day)

    /** A note saved for day of this month. */
    private fun save(day: Int, title: String, configure: KNoteMemo.() -> Unit = {}) {
        // The title's length sets both the minute of time and createTime, so "A" saves at 09:01
        // with createTime 1 and "BB" at 09:02 with createTime 2.
        val memo = KNoteMemo()
        memo.memoTitle = title
        memo.cont = "content of $title"
        memo.contColor = "#0000FF"
        memo.pasters = "[]"
        memo.pasterThemeUrl = "paster_custom_theme_atwo"
        memo.pasterContUrl = "paster_custom_cont_two"
        memo.time = date(day) + " 09:" + title.length.toString().padStart(2, '0')
        memo.date = date(day)
        memo.createTime = title.length.toLong()
        // Runs after the defaults, so a test can override any field, including time.
        memo.configure()
        NoteMemoDao(app).insert(memo)
    }

    private fun open() {
        screen = Robolectric.buildActivity(NoteDateActivity::class.java).setup().get()
        idle()
    }

    private fun pick(day: Int) {
        // Day cells are found by an Int tag equal to the day number.
        binding.calendarView.findViewWithTag<View>(day).performClick()
        idle()
    }

    /**
     * Fails with a NullPointerException if that position is not laid out.
     */
    private fun row(index: Int): View = binding.recyclerView.layoutManager!!.findViewByPosition(index)!!

    /**
     * Checks the latest dialog's title, then agrees and lets its work run.
     */
    private fun confirm(title: String) {
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(title, dialog.findViewById<TextView>(R.id.confirm_title).text.toString())
        dialog.findViewById<View>(R.id.confirm_agree).performClick()
        idle()
    }

    /** A horizontal swipe over the month grid from x to toX. */
    private fun swipe(x: Float, toX: Float) {
        // One down time for the whole gesture; y stays at 50. DOWN is sent at x, then MOVE and UP
        // at toX, with no steps in between.
        val down = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)) {
            binding.calendarView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at, 50f, 0))
        }
        idle()
    }

    /**
     * An EventBus subscriber that records the type of each MemoEvent posted while it is
     * registered.
     */
    class MemoEvents {
        val types = ArrayList<Int>()

        @Subscribe
        fun onMemoEvent(event: MemoEvent) {
            types.add(event.type)
        }
    }

    @Test
    fun theNoteEditorsCalendarButtonOpensTheScreenWhoseBackButtonCloses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The note editor in MainActivity starts NoteDateActivity; that started intent is then
        // used to build the screen.
        main.fragment.binding!!.noteDateBtn.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(NoteDateActivity::class.java.name, started.component!!.className)

        val controller = Robolectric.buildActivity(NoteDateActivity::class.java, started).setup()
        screen = controller.get()
        idle()
        // The editor is found by a numeric container id.
        assertTrue(screen.supportFragmentManager.findFragmentById(2131296380) is NoteEditFragment)
        // The status bar spacer is sized to the real status bar height.
        assertEquals(AppUtils.getStatusBarHeight(screen), screen.findViewById<View>(R.id.note_date_statusBar).layoutParams.height)
        // a recreated screen keeps a single editor
        screen = controller.recreate().get()
        idle()
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is NoteEditFragment })
        screen.findViewById<View>(R.id.note_date_close).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun pickingADayListsItsNotesAndADayWithoutNotesShowsTheEmptyView() {
        save(10, "A")
        save(10, "BB")
        save(12, "other day")
        open()

        pick(10)
        assertEquals("${month}月10日", binding.dateText.text.toString())
        assertEquals(year.toString(), binding.yearText.text.toString())
        // The lunar text is compared with what the calendar library computes for that day.
        assertEquals(Calendar(year, month, 10).lunar, binding.todayText.text.toString())
        assertEquals(2, binding.recyclerView.adapter!!.itemCount)
        assertEquals(View.GONE, binding.emptyMemoView.visibility)
        // Row 0 is BB, saved at 09:02, ahead of A at 09:01, so the later note is listed first.
        assertEquals("手帐标题：BB", row(0).findViewById<TextView>(R.id.item_memo_title_view).text.toString())

        pick(11)
        assertEquals("${month}月11日", binding.dateText.text.toString())
        assertEquals(View.VISIBLE, binding.emptyMemoView.visibility)
        // A day with no notes shows the empty view and lays out no rows.
        assertEquals(0, binding.recyclerView.childCount)
    }

    @Test
    fun tappingANoteShowsItReadOnlyWithItsStickers() {
        save(10, "Trip") {
            pasters = "[{\"pasterUrl\":\"paster_food_aone\",\"translationX\":12.0,\"translationY\":0.0,\"scale\":1.0,\"rotation\":0.0}]"
        }
        open()
        pick(10)
        row(0).performClick()
        idle()
        assertEquals("Trip", binding.titleEdit.text.toString())
        assertEquals("content of Trip", binding.contentEdit.text.toString())
        assertEquals(Color.BLUE, binding.contentEdit.currentTextColor)
        // "content of Trip" has 15 characters, shown against 400.
        assertEquals("15/400", binding.countText.text.toString())
        // The sticker from pasters is the last child of the above layout, tagged with its paster
        // url and visible.
        val sticker = binding.noteAboveLayout.getChildAt(binding.noteAboveLayout.childCount - 1)
        assertEquals(R.id.imageView, sticker.id)
        assertEquals("paster_food_aone", sticker.findViewById<View>(R.id.pasterImage).tag)
        assertEquals(View.VISIBLE, sticker.visibility)
    }

    @Test
    fun deleteAsksThenRemovesTheShownNoteAndTellsTheNoteTab() {
        save(10, "A")
        // saved in the same minute as A
        save(10, "BB") { pasters = "[{\"pasterUrl\":\"paster_food_aone\"}]"; time = date(10) + " 09:01" }
        open()
        pick(10)
        val events = MemoEvents()
        EventBus.getDefault().register(events)

        // nothing chosen yet
        binding.deleteButton.performClick()
        confirm("删除内容")
        assertEquals("当前还没有选择手帐内容呢~", ShadowToast.getTextOfLatestToast())
        assertEquals(2, NoteMemoDao(app).queryByDate(date(10)).size)

        row(0).performClick()
        idle()
        binding.deleteButton.performClick()
        confirm("删除内容")
        EventBus.getDefault().unregister(events)
        assertEquals(listOf("A"), NoteMemoDao(app).queryByDate(date(10)).map { it.memoTitle })
        assertEquals(1, binding.recyclerView.adapter!!.itemCount)
        // Exactly one MemoEvent was posted, with type 0.
        assertEquals(listOf(0), events.types)
        // After deletion the editor is cleared of the note's title and stickers, while the empty
        // view stays hidden because A remains.
        assertEquals("", binding.titleEdit.text.toString())
        assertEquals(0, (0 until binding.noteAboveLayout.childCount).count { binding.noteAboveLayout.getChildAt(it).id == R.id.imageView })
        assertEquals(View.GONE, binding.emptyMemoView.visibility)
    }

    @Test
    fun aNoteRefusedForAnExpiredBackupIsNotTheOneDeleted() {
        // A carries a picture whose localUrl is an http address; with the backup setting at 1L,
        // opening it is refused with a backup service dialog.
        save(10, "A") { contPics = "[{\"notePicUrl\":\"\",\"localUrl\":\"http://127.0.0.1/a.png\",\"notePicType\":1}]" }
        save(10, "BB")
        AppSettings.setNoteRemoteBackup(1L)
        open()
        pick(10)
        row(0).performClick()
        idle()
        // Row 1 is A, refused after BB was shown; closing the dialog leaves BB in the editor.
        row(1).performClick()
        idle()
        val refused = ShadowDialog.getLatestDialog()
        assertEquals("备忘图片数据云备份服务", refused.findViewById<TextView>(R.id.confirm_title).text.toString())
        refused.findViewById<View>(R.id.confirm_close).performClick()
        assertEquals("BB", binding.titleEdit.text.toString())

        binding.deleteButton.performClick()
        confirm("删除内容")
        // Delete acts on the note still shown, BB, not on the refused A.
        assertEquals(listOf("A"), NoteMemoDao(app).queryByDate(date(10)).map { it.memoTitle })
    }

    @Test
    fun shareWritesTheShownNoteAsPng() {
        save(10, "Trip") { pasters = "[{\"pasterUrl\":\"paster_food_aone\"}]" }
        open()
        pick(10)
        row(0).performClick()
        idle()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        binding.shareButton.performClick()
        confirm("分享内容")
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        // The suggested file name must end in .png.
        assertTrue(picker.getStringExtra(Intent.EXTRA_TITLE)!!.endsWith(".png"))

        val target = File(app.filesDir, "note.png")
        val uri = Uri.parse("content://test.documents/note.png")
        shadowOf(app.contentResolver).registerOutputStream(uri, FileOutputStream(target))
        val fragment = screen.supportFragmentManager.fragments.first() as NoteEditFragment
        // The result is handed to the fragment directly with request code 20003, rather than
        // routed through the activity.
        fragment.onActivityResult(20003, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        assertEquals("已保存到相册，可以分享给好友呀~", ShadowToast.getTextOfLatestToast())
        val saved = BitmapFactory.decodeFile(target.absolutePath)
        // The capture is 0.9 of the above layout in each dimension, for example a 1000×800 layout
        // gives 900×720.
        assertEquals((binding.noteAboveLayout.width * 0.9f).toInt(), saved.width)
        assertEquals((binding.noteAboveLayout.height * 0.9f).toInt(), saved.height)
        // the sticker's delete control is back after the capture
        val sticker = binding.noteAboveLayout.getChildAt(binding.noteAboveLayout.childCount - 1)
        // The sticker's delete control is visible again once the capture is done.
        assertEquals(View.VISIBLE, sticker.findViewById<View>(R.id.pasterDelete).visibility)
    }

    @Test
    fun theYearFollowsTheMonthAndBackToTodayReturnsToTheCurrentMonth() {
        open()
        // Each right swipe from 100 to 300 moves back one month, so month swipes land in December
        // of last year; for month 3: February, January, December.
        repeat(month) { swipe(100f, 300f) }
        assertEquals((year - 1).toString(), binding.yearText.text.toString())
        // After a month change the first day of that month is selected.
        assertEquals("12月1日", binding.dateText.text.toString())

        binding.backButton.performClick()
        idle()
        assertEquals(year.toString(), binding.yearText.text.toString())
        assertEquals("${month}月${today.get(java.util.Calendar.DAY_OF_MONTH)}日", binding.dateText.text.toString())
        // The back button restores today's year, month, day label and day number.
        assertEquals(today.get(java.util.Calendar.DAY_OF_MONTH).toString(), binding.dayText.text.toString())
    }

    @Test
    fun aPicturePageTapOpensThePreview() {
        val picture = File(app.filesDir, "page.png")
        FileOutputStream(picture).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        save(10, "pictures") {
            // contType 1 makes the note a picture note, shown as pages in the banner.
            contType = 1
            contPics = "[{\"notePicUrl\":\"\",\"localUrl\":\"${picture.absolutePath}\",\"notePicType\":1}]"
        }
        open()
        pick(10)
        row(0).performClick()
        idle()
        assertEquals(View.VISIBLE, binding.bannerViewPager.visibility)
        assertEquals("1/1", binding.pageCountText.text.toString())

        // The banner's first child is a ViewPager2, whose first child is the RecyclerView holding
        // the page views.
        val pages = (binding.bannerViewPager.getChildAt(0) as ViewPager2).getChildAt(0) as RecyclerView
        pages.getChildAt(0).performClick()
        val preview = screen.findViewById<View>(R.id.note_date_preview)
        assertEquals(View.VISIBLE, preview.visibility)
        // The screen's own preview overlay opens on a page tap and hides again from its close
        // button.
        screen.findViewById<View>(R.id.note_date_preview_close).performClick()
        assertEquals(View.GONE, preview.visibility)
    }
}
