/*
 * Tests CustomPasterActivity, which places stickers on a board, saves the board as a PNG and then
 * offers cloud backup and sharing. It runs against the local test server and Bmob under the key
 * custombg-test. A test opens the composer either with a PasterChooseBean built from four sticker
 * asset files, or through MainActivity's theme chooser so the result can be followed back into the
 * note editor. Every activity started is kept in controllers and torn down after the test, and a
 * subscriber records each PasterEvent posted. Clicks are followed by short looper idles, and steps
 * that wait on worker threads use await.
 */
package com.symevik.youbeier.ui.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PasterThirdAdapter
import app.common.AppSettings
import app.mine.fragment
import cn.bmob.v3.Bmob
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.PasterChooseBean
import com.symevik.youbeier.bean.PasterThemeBean
import com.symevik.youbeier.widget.DateTimePicker
import com.symevik.youbeier.widget.DelParentView
import event.PasterEvent
import localserver.TestServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import javax.imageio.ImageIO

/** The background composer (issue 11): sticker grids, board, save, cloud backup and sharing. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomPasterActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            // Reading the url once per class settles the server address that uploads use and that
            // the failing-upload test restores.
            TestServer.url
        }
    }

    /**
     * Keeps each posted background; tests expect either none or exactly one.
     */
    class BackgroundSubscriber {
        val events = ArrayList<PasterEvent>()

        @Subscribe
        fun onBackground(event: PasterEvent) {
            events.add(event)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val controllers = ArrayList<ActivityController<*>>()
    private val backgrounds = BackgroundSubscriber()

    @Before
    fun setUp() {
        Bmob.initialize(app, "custombg-test")
        // Grants storage permissions before any activity starts, so permission checks in these
        // flows pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        EventBus.getDefault().register(backgrounds)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(backgrounds)
        // Each activity is paused, stopped and destroyed in that order, and @After runs this even
        // when a test fails partway through.
        controllers.forEach { it.pause().stop().destroy() }
    }

    /**
     * Only advances simulated time on the main looper; anything a worker thread must answer needs
     * await.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the Bmob, server and compressor threads answer and runs what they posted to the main looper. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle(10)
        }
        assertTrue(done())
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
        // setup brings the activity to resumed; the 500 ms idle then runs delayed work it posted
        // while starting.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        idle(500)
        return controller.get()
    }

    /**
     * Parses a sticker list straight from the app's asset file, so the grids show the shipped
     * entries.
     */
    private fun stickers(name: String): ArrayList<PasterThemeBean> =
        Gson().fromJson(app.assets.open(name).reader().readText(), object : TypeToken<ArrayList<PasterThemeBean>>() {}.type)

    /** The composer as the custom tile opens it, without the note editor. */
    private fun open(): CustomPasterActivity {
        // All four tab lists are filled and passed under the extra name pasterChooseBean.
        val bean = PasterChooseBean()
        bean.recommendPasters = stickers("pasterContRecommend.json")
        bean.expressionPasters = stickers("pasterContExpression.json")
        bean.weatherPasters = stickers("pasterContWeather.json")
        bean.foodPasters = stickers("pasterContFood.json")
        return start(CustomPasterActivity::class.java, Intent(app, CustomPasterActivity::class.java).putExtra("pasterChooseBean", bean))
    }

    /** The note editor's theme chooser → the custom tile of row 3 → the composer it starts. */
    private fun openFromEditor(): Pair<MainActivity, CustomPasterActivity> {
        val main = start(MainActivity::class.java)
        // The theme button opens the chooser dialog; the custom tile sits in the item at position
        // 3, which must be laid out for findViewByPosition to find it.
        main.fragment.binding!!.themeBtn.performClick()
        idle()
        val row3 = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.add_paster_contbg_recyclerView)
        row3.layoutManager!!.findViewByPosition(3)!!.findViewById<View>(R.id.add_paster_custom).performClick()
        val started = shadowOf(main).nextStartedActivity
        // The editor must have started the composer; the composer is then built from that very
        // intent so it gets the editor's extras.
        assertEquals(CustomPasterActivity::class.java.name, started.component!!.className)
        return main to start(CustomPasterActivity::class.java, started)
    }

    /**
     * Finds the laid-out item at an adapter position; !! fails if that item is not on screen.
     */
    private fun tile(list: RecyclerView, index: Int): View = list.layoutManager!!.findViewByPosition(index)!!

    private fun board(activity: CustomPasterActivity) = activity.binding.pasterBoard

    private fun addSticker(activity: CustomPasterActivity, index: Int) {
        tile(activity.binding.recommendList, index).performClick()
        idle()
    }

    /**
     * Clicks save and returns the path the activity records; whether the file exists is left to
     * each test.
     */
    private fun save(activity: CustomPasterActivity): File {
        activity.binding.saveButton.performClick()
        idle()
        return File(activity.picturePath)
    }

    private fun dialogTitle() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_title).text.toString()

    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * An 8×6 black image written to the cache dir, used as the picked photo in the age check.
     */
    private fun png(): File {
        val image = BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB)
        val file = File(app.cacheDir, "face.png")
        ImageIO.write(image, "png", file)
        return file
    }

    @Test
    fun theCustomTileOpensTheComposerWithRecommendActiveAndTheTabsSwitchGrids() {
        val (_, activity) = openFromEditor()
        val b = activity.binding
        assertEquals(View.VISIBLE, b.recommendList.visibility)
        assertEquals(3, b.recommendList.adapter!!.itemCount)
        assertEquals(View.GONE, b.weatherList.visibility)

        // Each tab makes its own grid visible and hides the one shown before.
        b.weatherTab.performClick()
        assertEquals(View.VISIBLE, b.weatherList.visibility)
        assertEquals(View.GONE, b.recommendList.visibility)
        assertEquals(2, b.weatherList.adapter!!.itemCount)
        b.expressionTab.performClick()
        assertEquals(View.VISIBLE, b.expressionList.visibility)
        b.foodTab.performClick()
        assertEquals(View.VISIBLE, b.foodList.visibility)
        assertEquals(View.GONE, b.expressionList.visibility)
    }

    @Test
    fun aFreeStickerGoesOnTheBoardMovesAndGoesAwayAVipStickerNeedsVip() {
        val activity = open()
        addSticker(activity, 0)
        assertEquals(1, board(activity).childCount)
        val sticker = board(activity).getChildAt(0)
        assertEquals("paster_recommend_aone", sticker.findViewById<View>(R.id.pasterImage).tag)

        val pasterView = sticker.findViewById<DelParentView>(R.id.pasterView)
        // A drag from (10,10) to (40,60) moves the sticker by the difference: 30 in x and 50 in y.
        pasterView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pasterView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40f, 60f, 0))
        assertEquals(30f, pasterView.translationX)
        assertEquals(50f, pasterView.translationY)

        // paster_recommend_athree is a VIP sticker
        addSticker(activity, 2)
        // Without VIP time the sticker is refused with a toast, and the board keeps one child.
        assertEquals("连续签到可以获取VIP噢，去任务签到试试吧~", ShadowToast.getTextOfLatestToast())
        assertEquals(1, board(activity).childCount)
        // VIP time a minute ahead lets the same tile add a second sticker.
        AppSettings.setMineVipTime(System.currentTimeMillis() + 60_000)
        addSticker(activity, 2)
        assertEquals(2, board(activity).childCount)

        // The first sticker's delete button removes only that one, leaving the VIP sticker on the
        // board.
        sticker.findViewById<View>(R.id.pasterDelete).performClick()
        assertEquals(1, board(activity).childCount)
    }

    @Test
    fun saveWritesThePngAndCloseHandsTheBackgroundToTheNoteEditorFirstInRowThree() {
        val (main, activity) = openFromEditor()
        addSticker(activity, 0)
        // a child that is not a sticker has no chrome to hide
        board(activity).addView(View(activity))
        val file = save(activity)
        assertEquals(File(app.filesDir, "Paster"), file.parentFile)
        // The name is 32 lowercase hex characters plus .png, and the file sits in filesDir/Paster.
        assertTrue(file.name.matches(Regex("[0-9a-f]{32}\\.png")))
        val picture = BitmapFactory.decodeFile(file.absolutePath)
        // The picture is half the board's width, give or take one pixel of rounding: a 1001 px
        // board gives a 500 px image.
        assertTrue(Math.abs(board(activity).width / 2 - picture.width) <= 1)
        // After the capture the sticker's delete button is visible again, so the controls hidden
        // for saving are brought back.
        assertEquals(View.VISIBLE, board(activity).getChildAt(0).findViewById<View>(R.id.pasterDelete).visibility)

        // With no backup deadline, the dialog offers to turn backup on. Closing it still saves
        // locally, posts the file's path once and finishes.
        assertEquals("开启背景云备份", dialogTitle())
        click(R.id.confirm_close)
        idle()
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals(file.absolutePath, backgrounds.events.single().pasterThemeBean.localUrl)

        // Reopening the chooser shows the new background first in row three's adapter.
        main.fragment.binding!!.themeBtn.performClick()
        val row3 = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.add_paster_contbg_recyclerView)
        assertEquals(file.absolutePath, (row3.adapter as PasterThirdAdapter).pasters[0].localUrl)
    }

    @Test
    fun agreeWithBackupRunningUploadsSharesARowAndPostsTheBackground() {
        // A deadline one day ahead means backup is active, so the first dialog offers to back up
        // instead of offering to turn backup on.
        val deadline = System.currentTimeMillis() + 24 * 60 * 60 * 1000L
        AppSettings.setNoteRemoteBackup(deadline)
        val activity = open()
        addSticker(activity, 0)
        val file = save(activity)
        assertEquals("背景云备份", dialogTitle())
        click(R.id.confirm_agree)
        // The upload runs on worker threads; the sharing prompt appears only after it finishes.
        await { ShadowDialog.getLatestDialog().isShowing && dialogTitle() == "背景共享资源" }
        click(R.id.confirm_agree)
        await { backgrounds.events.isNotEmpty() }

        val url = backgrounds.events.single().pasterThemeBean.pasterTheme
        assertTrue(url.startsWith(TestServer.url + "files/"))
        // Sharing writes a row to the local Bmob table file under the test key, with the uploaded
        // url and grade 1.
        val rows = JSONArray(File(app.filesDir, "bmob/custombg-test/PasterBgCommon.json").readText())
        assertEquals(url, rows.getJSONObject(0).getString("pasterBgUrl"))
        assertEquals(1, rows.getJSONObject(0).getInt("pasterBgGrade"))
        assertEquals(2L, AppSettings.noteCommonLimitTimes)
        // The deadline must come back unchanged: uploading while backup is active does not move
        // it.
        assertEquals(deadline, AppSettings.noteRemoteBackup)
        // Once uploaded, the local PNG is deleted.
        assertFalse(file.exists())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedUploadSaysSoAndSharesNothing() {
        AppSettings.setNoteRemoteBackup(System.currentTimeMillis() + 60_000)
        val activity = open()
        addSticker(activity, 0)
        save(activity)
        // Port 1 on loopback makes the upload fail to connect; the test depends on the upload
        // reading this property when it runs, and finally puts the server back even if the wait
        // times out.
        System.setProperty("youbeier.server", "http://127.0.0.1:1/")
        try {
            click(R.id.confirm_agree)
            await { ShadowToast.getTextOfLatestToast() == "上传失败，请稍候再试~" }
        } finally {
            System.setProperty("youbeier.server", TestServer.url)
        }
        // After the failure the backup dialog is still the latest one, the composer stays open and
        // no background is posted.
        assertEquals("背景云备份", dialogTitle())
        assertFalse(activity.isFinishing)
        assertTrue(backgrounds.events.isEmpty())
    }

    @Test
    fun withoutBackupTheAgeCheckLeadsToPayingWhichGrantsNothing() {
        val activity = open()
        addSticker(activity, 0)
        save(activity)
        assertEquals("开启背景云备份", dialogTitle())
        click(R.id.confirm_agree)
        assertEquals("年龄检测", dialogTitle())
        click(R.id.confirm_agree)
        // A birthday thirty years back, formatted as the picker's date-time text, moves the flow
        // on to the picture check.
        val birthday = Calendar.getInstance()
        birthday.add(Calendar.YEAR, -30)
        val picker = ShadowDialog.getLatestDialog() as DateTimePicker
        picker.setCurrentDate(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(birthday.time))
        picker.findViewById<View>(R.id.tv_select).performClick()
        assertEquals("图片年龄检测", dialogTitle())
        click(R.id.confirm_agree)
        val started = shadowOf(activity).nextStartedActivityForResult
        // The photo request is answered with a file Uri for the generated PNG, as if it had been
        // picked.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png())))
        await { ShadowToast.showedToast("您还没有安装微信App~") }

        // Paying cannot complete here, so backup stays at 0, no shared row is written and the
        // composer stays open.
        assertEquals(0L, AppSettings.noteRemoteBackup)
        assertFalse(File(app.filesDir, "bmob/custombg-test/PasterBgCommon.json").exists())
        assertTrue(backgrounds.events.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backDeletesTheSavedPngAndFinishes() {
        val activity = open()
        addSticker(activity, 0)
        val file = save(activity)
        assertTrue(file.exists())
        // Back deletes the saved file before finishing, so an unused picture does not stay in
        // filesDir/Paster.
        activity.binding.backButton.performClick()
        assertFalse(file.exists())
        assertTrue(activity.isFinishing)
    }
}
