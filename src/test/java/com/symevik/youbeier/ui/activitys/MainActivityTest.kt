/*
 * Robolectric tests for MainActivity's two tabs, note editor and mine, and for its full-screen
 * picture preview, which can be saved as a PNG. A tab switch is checked by which fragment is
 * hidden and by the drawable resource each tab view's background was made from. The save path runs
 * a confirm dialog, an optional storage permission request answered through the internal
 * requestPermissions result channel, and a CREATE_DOCUMENT result. A registered output stream
 * backs that result's content Uri, so the written PNG can be decoded and measured.
 */
package com.symevik.youbeier.ui.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.mine.MineFragment
import app.mine.NoteEditFragment2
import com.symevik.youbeier.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** MainActivity (issue 3 jobs 2 and 3): the two tabs and the picture preview. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets a freshly set-up activity
     * with the note tab showing.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Advances the clock by one second, so delayed fragment transactions and other posted work
     * have run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * createdFromResId is the drawable resource the background was inflated from; tests compare
     * these as raw numbers.
     */
    private fun background(id: Int) = shadowOf(main.findViewById<View>(id).background).createdFromResId

    /**
     * Throws NoSuchElementException if no fragment of that type is attached.
     */
    private fun tab(type: Class<*>) = main.supportFragmentManager.fragments.first { type.isInstance(it) }

    @Test
    fun twoTabsNoteEditorFirst() {
        // Both tab fragments carry this one id, so exactly two are expected there, one per tab.
        assertEquals(2, main.supportFragmentManager.fragments.count { it.id == 2131296666 })
        assertFalse(tab(NoteEditFragment2::class.java).isHidden)
        assertTrue(tab(MineFragment::class.java).isHidden)
        // Expected background resources for the add, note and mine tab views while the note tab is
        // selected.
        assertEquals(listOf(2131231219, 2131231222, 2131231224),
            listOf(background(R.id.main_tab_accountadd), background(R.id.main_tab_note), background(R.id.main_tab_mine)))

        main.findViewById<View>(R.id.main_tab_mine).performClick()
        idle()
        assertTrue(tab(NoteEditFragment2::class.java).isHidden)
        assertFalse(tab(MineFragment::class.java).isHidden)
        // Selecting mine changes the add and mine backgrounds but keeps the note one.
        assertEquals(listOf(2131231218, 2131231222, 2131231225),
            listOf(background(R.id.main_tab_accountadd), background(R.id.main_tab_note), background(R.id.main_tab_mine)))

        main.findViewById<View>(R.id.main_tab_note).performClick()
        idle()
        assertFalse(tab(NoteEditFragment2::class.java).isHidden)
        // The note background is now a different resource than at start-up.
        assertEquals(2131231223, background(R.id.main_tab_note))

        // The public selectors must give the same fragment visibility as the clicks.
        main.selectMineTab()
        idle()
        assertFalse(tab(MineFragment::class.java).isHidden)
        main.selectNoteTab()
        idle()
        assertFalse(tab(NoteEditFragment2::class.java).isHidden)
        assertTrue(tab(MineFragment::class.java).isHidden)
        assertEquals(2131231219, background(R.id.main_tab_accountadd))
    }

    @Test
    fun aRecreatedScreenKeepsItsTwoTabsAndSwitchesThem() {
        // Built separately so its controller can recreate the activity; recreation must restore
        // the two tabs rather than add more.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val again = controller.recreate().get()
        idle()
        assertEquals(2, again.supportFragmentManager.fragments.count { it.id == 2131296666 })
        again.findViewById<View>(R.id.main_tab_mine).performClick()
        idle()
        assertFalse(again.supportFragmentManager.fragments.first { it is MineFragment }.isHidden)
        assertTrue(again.supportFragmentManager.fragments.first { it is NoteEditFragment2 }.isHidden)
    }

    @Test
    fun previewShowsClosesAndSavesAsPng() {
        val picture = File(main.filesDir, "preview.png")
        // A 40×30 PNG that showLocalImage can load from app storage.
        FileOutputStream(picture).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val preview = main.findViewById<View>(R.id.note_item_pic_cont)
        main.showLocalImage(picture.absolutePath)
        assertEquals(View.VISIBLE, preview.visibility)
        main.findViewById<View>(R.id.note_item_pic_cont_close).performClick()
        assertEquals(View.GONE, preview.visibility)

        main.showLocalImage(picture.absolutePath)
        // With write permission granted, the save button goes straight to the share confirm dialog
        // rather than the permission flow tested below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.findViewById<View>(R.id.note_item_pic_save).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("分享内容", dialog.findViewById<TextView>(R.id.confirm_title).text.toString())
        dialog.findViewById<View>(R.id.confirm_agree).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        // The activity asks for a new document with request code 20006; the result below is sent
        // back to that same intent.
        assertEquals(20006, request.requestCode)

        // the user picks a file: the preview is written there as a PNG
        val target = File(main.filesDir, "shared.png")
        val uri = Uri.parse("content://test.documents/shared.png")
        // Anything the activity writes to this Uri lands in target, where the test can decode it.
        shadowOf(main.contentResolver).registerOutputStream(uri, FileOutputStream(target))
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        assertEquals("已保存到相册，可以分享给好友噢~", ShadowToast.getTextOfLatestToast())
        val image = main.findViewById<View>(R.id.note_item_pic_image)
        val saved = BitmapFactory.decodeFile(target.absolutePath)
        // The PNG matches the image view's size, not the 40×30 source, so the saved picture is
        // taken from the view.
        assertEquals(image.width, saved.width)
        assertEquals(image.height, saved.height)
    }

    @Test
    fun shareAsksForStorageFirst() {
        // No permission is granted in this test, so the save button first asks for it.
        main.findViewById<View>(R.id.note_item_pic_save).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("设置分享权限", dialog.findViewById<TextView>(R.id.confirm_title).text.toString())
        dialog.findViewById<View>(R.id.confirm_agree).performClick()
        idle()
        val asked = shadowOf(main).lastRequestedPermission
        // Both storage permissions are requested together, in this order; the zeros in the result
        // array below grant both.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // The storage explanation dialog stays shown alongside the request, so it is searched
        // among all shown dialogs.
        assertTrue(ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(R.id.qx_tip_title)?.text == "存储权限说明" })
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(0, 0)))
        idle()
        // Once permission is granted, the flow continues to the same share confirm dialog seen in
        // the save test.
        assertEquals("分享内容", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_title).text.toString())
    }
}
