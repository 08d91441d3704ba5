/*
 * Checks the note editor tab end to end. Typed notes are saved and listed newest first, a tapped
 * row loads back into the editor, and clearing goes through a confirm dialog. The content counter
 * follows typing and cuts long text, the coin label refreshes, and EventBus events reload the
 * list. Each test starts from a fresh MainActivity given by NoteTabTest. Stored notes are read
 * through a NoteMemoDao on the application context, so the checks see what the fragment wrote.
 * Some tests insert notes directly and call loadData, so they can set fields the editor would not
 * produce.
 */
package app.mine

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.common.AppSettings
import app.storage.NoteMemoDao
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.KNoteMemo
import event.AppLoginEvent
import event.MemoEvent
import event.NotePicsEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The note editor tab (issue 6): list, save, open, clear, counter, coins, events. */
@RunWith(RobolectricTestRunner::class)
class NoteEditorTest : NoteTabTest() {
    /**
     * A new DAO is made on each access. It reads the same store the fragment writes.
     */
    private val dao get() = NoteMemoDao(RuntimeEnvironment.getApplication())


    /**
     * findViewByPosition returns only rows that are laid out. The !! fails the test when the row
     * is missing.
     */
    private fun row(index: Int): View = binding.listRecycler.layoutManager!!.findViewByPosition(index)!!

    @Test
    fun savedNotesAreListedNewestFirst() {
        // With no notes stored, the empty view is shown.
        assertEquals(View.VISIBLE, binding.emptyView.visibility)
        save("A", "first")
        save("B", "second")
        assertEquals(View.GONE, binding.emptyView.visibility)
        assertEquals(2, binding.listRecycler.adapter!!.itemCount)
        // B was saved second yet sits at position 0: the newest note comes first.
        assertEquals("手帐标题：B", row(0).findViewById<TextView>(R.id.item_memo_title_view).text.toString())
        assertEquals("手帐内容：second", row(0).findViewById<TextView>(R.id.item_memo_content_view).text.toString())
        // The time text is compared with queryAll()[0], so the DAO also returns the newest note
        // first.
        assertEquals("手帐时间：" + dao.queryAll()[0].time, row(0).findViewById<TextView>(R.id.item_memo_time_view).text.toString())
    }

    @Test
    fun saveNeedsTitleAndContent() {
        save("", "text")
        assertEquals("手帐标题不能为空~", ShadowToast.getTextOfLatestToast())
        save("title", "")
        assertEquals("手帐内容不能为空~", ShadowToast.getTextOfLatestToast())
        // Neither rejected save stored a row.
        assertEquals(0, dao.queryAll().size)

        save("title", "text")
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast())
        val memo: KNoteMemo = dao.queryAll().single()
        assertEquals("title", memo.memoTitle)
        assertEquals("text", memo.cont)
        // These are the defaults of a note saved from a fresh editor: text content, black text,
        // and the first theme and content backgrounds.
        assertEquals(0, memo.contType)
        assertEquals("#000000", memo.contColor)
        assertEquals("paster_custom_theme_aone", memo.pasterThemeUrl)
        assertEquals("paster_custom_cont_one", memo.pasterContUrl)
        // The date is the first 10 characters of time, for example 2024-05-01 10:00 gives
        // 2024-05-01.
        assertEquals(memo.date, memo.time.substring(0, 10))
        // the sticker placed at start is saved with the note
        assertEquals("paster_food_aone", org.json.JSONArray(memo.pasters).getJSONObject(0).getString("pasterUrl"))
        // the editor starts over
        assertEquals("", binding.noteTitleInput.text.toString())
    }

    @Test
    fun tappingARowOpensTheNoteAndItsCloseControlClearsTheEditor() {
        // This note is inserted straight into the DAO with a blue colour and the second
        // backgrounds. It appears only after loadData and idle.
        val memo = KNoteMemo()
        memo.memoTitle = "Trip"
        memo.cont = "by the sea"
        memo.contColor = "#0000FF"
        memo.pasters = "[]"
        memo.pasterThemeUrl = "paster_custom_theme_atwo"
        memo.pasterContUrl = "paster_custom_cont_two"
        memo.time = "2024-05-01 10:00"
        memo.date = "2024-05-01"
        memo.createTime = 1L
        dao.insert(memo)
        fragment.loadData()
        idle()

        row(0).performClick()
        idle()
        assertEquals("Trip", binding.noteTitleInput.text.toString())
        assertEquals("by the sea", binding.noteContInput.text.toString())
        // The stored #0000FF is applied to the text as Color.BLUE.
        assertEquals(Color.BLUE, binding.noteContInput.currentTextColor)
        // "by the sea" is 10 characters, so the counter reads 10 out of the 400 limit.
        assertEquals("10/400", binding.contLengthText.text.toString())

        // saved again, the opened note keeps its colour and backgrounds
        binding.saveBtn.performClick()
        idle()
        // Saving the opened note must keep the colour and backgrounds it was loaded with, not
        // reset them to the defaults.
        val resaved = dao.queryAll()[0]
        assertEquals("#0000FF", resaved.contColor)
        assertEquals("paster_custom_theme_atwo", resaved.pasterThemeUrl)
        assertEquals("paster_custom_cont_two", resaved.pasterContUrl)

        row(0).performClick()
        idle()
        // The close control inside the row clears the editor and sets the text colour back to
        // black.
        row(0).findViewById<View>(R.id.item_memo_edt_view).performClick()
        idle()
        assertEquals("", binding.noteTitleInput.text.toString())
        assertEquals(Color.BLACK, binding.noteContInput.currentTextColor)
    }

    @Test
    fun picturesShowInTheBannerWhoseCounterFollowsItsPagesAndAreSavedWithTheNote() {
        // Three picture entries, each with an empty notePicUrl, a local path /pics/1.png to
        // /pics/3.png and notePicType 1.
        val pics = (1..3).joinToString(",", "[", "]") { "{\"notePicUrl\":\"\",\"localUrl\":\"/pics/$it.png\",\"notePicType\":1}" }
        EventBus.getDefault().post(NotePicsEvent(pics))
        // The counter shows 1/3 as soon as the event arrives. After 60 ms the banner has moved on,
        // so it advances on its own within that time.
        assertEquals("1/3", binding.picIndexText.text.toString())
        idle(60)
        assertEquals("2/3", binding.picIndexText.text.toString())

        // Tapping valueText2 switches the note to picture content. Saved this way, the note gets
        // contType 1 and all three pictures in contPics.
        binding.valueText2.performClick()
        save("pictures", "three")
        val memo = dao.queryAll()[0]
        assertEquals(1, memo.contType)
        assertEquals(3, org.json.JSONArray(memo.contPics).length())
        assertEquals("/pics/1.png", org.json.JSONArray(memo.contPics).getJSONObject(0).getString("localUrl"))

        row(0).performClick()
        // Reopening a picture note shows the banner in place of the text input, with three pages
        // and the counter back at 1/3.
        idle(10)
        assertEquals(View.VISIBLE, binding.bannerPager.visibility)
        assertEquals(View.GONE, binding.noteContInput.visibility)
        assertEquals(3, binding.bannerPager.getPageCount())
        assertEquals("1/3", binding.picIndexText.text.toString())
    }

    @Test
    fun clearAsksThenEmptiesTheEditor() {
        binding.noteTitleInput.setText("draft")
        binding.noteContInput.setText("some text")
        binding.clearBtn.performClick()
        // Clearing happens only after the confirm dialog is accepted.
        confirmLatestDialog("清空内容")
        assertEquals("", binding.noteTitleInput.text.toString())
        assertEquals("", binding.noteContInput.text.toString())
        assertEquals("0/400", binding.contLengthText.text.toString())
    }

    @Test
    fun counterFollowsTypingAndLongContentIsCut() {
        binding.noteContInput.setText("ab中")
        idle()
        // "ab中" counts as 3 characters in the label, although a CJK character weighs 2 toward the
        // cut limit.
        assertEquals("3/400", binding.contLengthText.text.toString())

        // 401 CJK characters weigh 802 > 800: cut to 400 characters
        binding.noteContInput.setText("中".repeat(401))
        idle()
        // After the cut, the text and the label both stand at exactly 400 characters, and a toast
        // reports the limit.
        assertEquals(400, binding.noteContInput.text.length)
        assertEquals("400/400", binding.contLengthText.text.toString())
        assertEquals("内容不能超过400个字噢~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun coinLabelShowsTheCoinsAndTheCoinAreaOffersToGetMore() {
        // A fresh install shows 80 coins.
        assertEquals("80", binding.coinCountText.text.toString())
        AppSettings.setVideoCoinNum(130)
        // Pausing and resuming the activity makes the label read the coin setting again.
        controller.pause().resume()
        assertEquals("130", binding.coinCountText.text.toString())

        binding.coinLayout.performClick()
        // Tapping the coin area opens a confirm dialog that offers more coins.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("获取金币", dialog.findViewById<TextView>(R.id.confirm_title).text.toString())
    }

    @Test
    fun eventsReloadTheListAndTheCoins() {
        val memo = KNoteMemo()
        memo.memoTitle = "from the calendar"
        memo.cont = "x"
        memo.time = "2024-05-02 09:00"
        memo.date = "2024-05-02"
        memo.createTime = 2L
        dao.insert(memo)
        binding.noteTitleInput.setText("half typed")
        // A MemoEvent reloads the list from the DAO and also clears the half-typed title.
        EventBus.getDefault().post(MemoEvent(0))
        idle()
        assertEquals(View.GONE, binding.emptyView.visibility)
        assertEquals(1, binding.listRecycler.adapter!!.itemCount)
        assertEquals("", binding.noteTitleInput.text.toString())

        // the last note deleted in the calendar: no row is left over the empty text
        dao.delete(memo)
        EventBus.getDefault().post(MemoEvent(0))
        idle()
        assertEquals(View.VISIBLE, binding.emptyView.visibility)
        // After the last note is deleted, the list holds zero items and the empty view is shown.
        assertEquals(0, binding.listRecycler.adapter!!.itemCount)

        AppSettings.setVideoCoinNum(7)
        EventBus.getDefault().post(AppLoginEvent(0))
        // AppLoginEvent updates the coin label without any idle, so the update runs at once on
        // delivery.
        assertEquals("7", binding.coinCountText.text.toString())
    }
}
