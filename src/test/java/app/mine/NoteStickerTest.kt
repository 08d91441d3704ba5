/*
 * Checks the stickers, the text colour and the two backgrounds of the note card. Stickers are
 * added from a picker dialog, and VIP stickers are gated on mineVipTime. A drag and a pinch move,
 * scale and turn a sticker, the result is saved in the note's pasters JSON, and it is rebuilt when
 * the note is opened. A sticker is found as a card child after the card's fixed children and named
 * by the tag on its image view. Touch input is built as raw multi-pointer MotionEvents and sent
 * straight to DelParentView.onTouchEvent, so no dispatch or touch slop comes in between.
 */
package app.mine

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppSettings
import app.storage.NoteMemoDao
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.PasterThemeBean
import com.symevik.youbeier.widget.DelParentView
import event.PasterEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Stickers, text colour and backgrounds on the note card (issue 7). */
@RunWith(RobolectricTestRunner::class)
class NoteStickerTest : NoteTabTest() {
    /**
     * A new DAO is made on each access and reads the notes the fragment saved.
     */
    private val dao get() = NoteMemoDao(RuntimeEnvironment.getApplication())


    private fun latestDialogTitle() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_title).text.toString()

    /** Stickers follow the card's seven fixed children. */
    private fun stickers() = (7 until binding.noteAboveLayout.childCount).map { binding.noteAboveLayout.getChildAt(it) }

    /**
     * The tag holds the sticker's resource name, such as paster_food_aone.
     */
    private fun stickerName(sticker: View) = sticker.findViewById<View>(R.id.pasterImage).tag

    private fun tile(list: RecyclerView, index: Int): View = list.layoutManager!!.findViewByPosition(index)!!

    private fun touch(view: DelParentView, action: Int, vararg xy: Float) {
        // xy holds x, y pairs, one pair per pointer: four floats give two pointers, with ids 0 and
        // 1. An odd trailing value is dropped.
        val count = xy.size / 2
        val props = Array(count) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(count) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
        // Down time and event time are both 0, and pressure and size are 1, so the view sees only
        // the action and the coordinates.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun defaultStickerAndBackgroundsAreThereAtStart() {
        // A new editor holds exactly one sticker, the default one.
        assertEquals(listOf<Any>("paster_food_aone"), stickers().map { stickerName(it) })
        assertTrue(binding.contBgLayout.background is BitmapDrawable)
        assertTrue(binding.themeBgLayout.background is BitmapDrawable)
    }

    @Test
    fun freeStickerIsAddedAndVipStickerNeedsVip() {
        binding.pasterBtn.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val recommend = dialog.findViewById<RecyclerView>(R.id.add_paster_recyclerView)
        // The first recommended tile adds its sticker after the default one.
        tile(recommend, 0).performClick()
        idle()
        assertEquals(listOf<Any>("paster_food_aone", "paster_recommend_aone"), stickers().map { stickerName(it) })

        // paster_recommend_athree is a VIP sticker; VIP has not been bought
        tile(recommend, 2).performClick()
        idle()
        assertEquals("获取VIP", latestDialogTitle())
        // Without VIP the tap opens the VIP dialog and adds no sticker.
        assertEquals(2, stickers().size)

        // A VIP end one minute from now counts as active. The picker dialog is shown again before
        // the same tile is tapped.
        AppSettings.setMineVipTime(System.currentTimeMillis() + 60_000)
        dialog.show()
        tile(recommend, 2).performClick()
        idle()
        assertEquals("paster_recommend_athree", stickerName(stickers().last()))
    }

    @Test
    fun stickersAndThemesWaitWhileThePicturesHideTheText() {
        // While the note shows pictures, the sticker button only shows a toast. After expandText
        // switches back to text, the picker opens.
        binding.valueText2.performClick()
        idle()
        binding.pasterBtn.performClick()
        assertEquals("请切换手帐文字内容噢~", ShadowToast.getTextOfLatestToast())
        binding.expandText.performClick()
        binding.pasterBtn.performClick()
        assertEquals("推荐", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.add_paster_recommend).text.toString())
    }

    @Test
    fun movedScaledAndTurnedStickerIsSavedAndRestored() {
        val pasterView = stickers()[0].findViewById<DelParentView>(R.id.pasterView)
        // The drag from (10,10) to (40,60) moves the sticker by (30,50).
        touch(pasterView, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(pasterView, MotionEvent.ACTION_MOVE, 40f, 60f)
        touch(pasterView, MotionEvent.ACTION_UP, 40f, 60f)
        // two fingers: from 10 px apart along x to 20 px apart along y, twice the same spot
        touch(pasterView, MotionEvent.ACTION_DOWN, 0f, 0f)
        touch(pasterView, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0f, 0f, 10f, 0f)
        // The finger vector goes from (10,0), 10 px long at 0°, to (0,-20), 20 px long at -90°.
        // That gives a scale of 2 and a rotation of -90. The repeated move leaves both unchanged,
        // so they are measured from the spread at pointer down and are not applied again on each
        // move.
        touch(pasterView, MotionEvent.ACTION_MOVE, 0f, 0f, 0f, -20f)
        touch(pasterView, MotionEvent.ACTION_MOVE, 0f, 0f, 0f, -20f)
        assertEquals(30f, pasterView.translationX)
        assertEquals(50f, pasterView.translationY)
        assertEquals(2f, pasterView.scaleX)
        assertEquals(-90f, pasterView.rotation)

        binding.noteTitleInput.setText("sticker")
        binding.noteContInput.setText("moved")
        binding.saveBtn.performClick()
        idle()
        val saved = JSONArray(dao.queryAll()[0].pasters).getJSONObject(0)
        // The pasters JSON stores translationX, translationY, scale and rotation for each sticker.
        assertEquals(30.0, saved.getDouble("translationX"), 0.0)
        assertEquals(50.0, saved.getDouble("translationY"), 0.0)
        assertEquals(2.0, saved.getDouble("scale"), 0.0)
        assertEquals(-90.0, saved.getDouble("rotation"), 0.0)

        binding.listRecycler.layoutManager!!.findViewByPosition(0)!!.performClick()
        idle()
        val restored = stickers().single().findViewById<DelParentView>(R.id.pasterView)
        assertEquals(30f, restored.translationX)
        assertEquals(50f, restored.translationY)
        // On restore the scale is checked through scaleT, not scaleX.
        assertEquals(2f, restored.scaleT)
        assertEquals(-90f, restored.rotation)
    }

    @Test
    fun deleteControlRemovesTheStickerAfterConfirming() {
        stickers()[0].findViewById<View>(R.id.pasterDelete).performClick()
        assertEquals("删除贴纸", latestDialogTitle())
        // The sticker is removed only after the delete dialog is confirmed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_agree).performClick()
        assertEquals(0, stickers().size)
    }

    @Test
    fun textColourThemeAndContentBackgroundAreSavedWithTheNote() {
        binding.themeBtn.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val colours = dialog.findViewById<RecyclerView>(R.id.add_paster_cont_font_color_recyclerView)
        val themes = dialog.findViewById<RecyclerView>(R.id.add_paster_recyclerView)
        val backgrounds = dialog.findViewById<RecyclerView>(R.id.add_paster_contbg_recyclerView)
        // Colour tile 1 is blue, theme tile 1 is paster_custom_theme_atwo and background tile 2 is
        // paster_custom_cont_three. The theme and background tiles take clicks on their inner
        // add_paster_layout view.
        tile(colours, 1).performClick()
        tile(themes, 1).findViewById<View>(R.id.add_paster_layout).performClick()
        tile(backgrounds, 2).findViewById<View>(R.id.add_paster_layout).performClick()
        idle()
        assertEquals(Color.BLUE, binding.noteContInput.currentTextColor)
        assertTrue(binding.themeBgLayout.background is BitmapDrawable)

        binding.noteTitleInput.setText("colours")
        binding.noteContInput.setText("blue text")
        binding.saveBtn.performClick()
        idle()
        val memo = dao.queryAll()[0]
        assertEquals("#0000FF", memo.contColor)
        assertEquals("paster_custom_theme_atwo", memo.pasterThemeUrl)
        assertEquals("paster_custom_cont_three", memo.pasterContUrl)

        // the colour row does not grow with every new note
        binding.themeBtn.performClick()
        // Reopening the dialog still shows 11 colours: the list does not grow with each new note.
        assertEquals(11, colours.adapter!!.itemCount)
    }

    @Test
    fun customBackgroundIsStoredFirstAndUsed() {
        // Only this path is used: it is passed as both the theme and the local url of the bean.
        val file = File(RuntimeEnvironment.getApplication().filesDir, "Paster/custom.png")
        val bean = PasterThemeBean()
        bean.pasterTheme = file.absolutePath
        bean.localUrl = file.absolutePath
        EventBus.getDefault().post(PasterEvent(bean))
        idle()
        // The custom background is put first in mineNotePasterContBg, ahead of the default
        // paster_custom_cont_one.
        val stored = JSONArray(AppSettings.mineNotePasterContBg)
        assertEquals(file.absolutePath, stored.getJSONObject(0).getString("localUrl"))
        assertEquals("paster_custom_cont_one", stored.getJSONObject(1).getString("localUrl"))

        binding.noteTitleInput.setText("custom")
        binding.noteContInput.setText("background")
        binding.saveBtn.performClick()
        idle()
        // The next saved note takes the custom path as its content background.
        assertEquals(file.absolutePath, dao.queryAll()[0].pasterContUrl)
    }
}
