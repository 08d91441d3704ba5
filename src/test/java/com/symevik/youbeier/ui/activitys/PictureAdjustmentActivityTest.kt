/*
 * Exercises the picture editor screen and its PasterEditFragment2 against a local HTTP test server
 * that logs image requests in LocalServer.IMAGE_REQUESTS. Pictures enter through a shadowed
 * ACTION_GET_CONTENT result carrying a small PNG written to the cache dir. They pass a server
 * check and are added to fragment.pictures ahead of a trailing "+" tile. Effect tabs and the apply
 * button send requests that tests find by path prefix, then wait on the main looper for a new
 * cover bitmap or a toast. Coins, backup expiry and other counters live in AppSettings and are set
 * by tests before they act; every built controller is kept so tearDown can destroy it.
 */
package com.symevik.youbeier.ui.activitys

import com.symevik.youbeier.awaitMain
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.common.AppSettings
import app.mine.PasterEditFragment2
import cn.bmob.v3.Bmob
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.NotePicBean
import event.NotePicsEvent
import localserver.LocalServer
import localserver.TestServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PictureAdjustmentActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            // Reading TestServer.url is the whole body, so any setup it triggers on first use runs
            // before the first test instead of inside one.
            TestServer.url
        }
    }

    /**
     * Collects NotePicsEvent posts from EventBus while registered, so a test can inspect what the
     * confirm button sends.
     */
    class PicsSubscriber {
        val events = ArrayList<NotePicsEvent>()

        @Subscribe
        fun onPics(event: NotePicsEvent) {
            events.add(event)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller built by open() or by the host test is kept here, so tearDown can pause,
     * stop and destroy it between tests.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        // Bmob is initialised per test with "picture-test", the same segment used in the
        // missing-file URL of the server-error test.
        Bmob.initialize(app, "picture-test")
        // Storage permissions are granted up front so that picking and saving files are not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Requests logged by earlier tests are cleared, so prefix lookups in apply() and the check
        // lookup see only this test's traffic.
        LocalServer.IMAGE_REQUESTS.clear()
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(done: () -> Boolean) = awaitMain(done = done)

    private fun open(): Pair<PictureAdjustmentActivity, PasterEditFragment2> {
        // setup() followed by an idle lets the fragment transaction finish, so fragments[0] is the
        // editor by the time it is read.
        val controller = Robolectric.buildActivity(PictureAdjustmentActivity::class.java).setup()
        controllers.add(controller)
        idle()
        val activity = controller.get()
        return activity to activity.supportFragmentManager.fragments[0] as PasterEditFragment2
    }

    /**
     * Writes a solid-colour RGB PNG of the given size; tests later read that size back from the
     * cover bitmap, e.g. "8x6".
     */
    private fun png(width: Int, height: Int): File {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, 0xD08060)
        // Files are named by size, so two picks of the same size write to the same file.
        val file = File(app.cacheDir, "pick_${width}x$height.png")
        ImageIO.write(image, "png", file)
        return file
    }

    private fun tapTile(fragment: PasterEditFragment2, position: Int) {
        // Idling first lets the RecyclerView bind its holders; findViewHolderForAdapterPosition
        // returns null for an unbound position, and the !! would then throw.
        idle()
        val holder = fragment.binding!!.recyclerList.findViewHolderForAdapterPosition(position)!!
        holder.itemView.findViewById<View>(R.id.add_paster_layout).performClick()
    }

    /** Taps the "+" tile and answers the picker with a new picture. */
    private fun addPicture(activity: Activity, fragment: PasterEditFragment2, width: Int, height: Int) {
        val count = fragment.pictures.size
        // The "+" tile sits at the end of the list, so position size-1 is the one that opens the
        // picker.
        tapTile(fragment, count - 1)
        // nextStartedActivityForResult removes the started intent it returns, so a later call sees
        // only the next one.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png(width, height))))
        // The picture is added only after an asynchronous check, so the list size is polled
        // instead of being read at once.
        await { fragment.pictures.size == count + 1 }
    }

    private fun coverSize(fragment: PasterEditFragment2): String {
        val bitmap = (fragment.binding!!.coverImage.drawable as BitmapDrawable).bitmap
        return "${bitmap.width}x${bitmap.height}"
    }

    private fun click(dialog: Dialog, id: Int) = dialog.findViewById<View>(id).performClick()

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Rows of the popup menu dialog, counted from 0; this fails if the latest dialog is not that
     * menu.
     */
    private fun menuRow(row: Int): View = (latestDialog().findViewById<ViewGroup>(R.id.popup_menu_items)).getChildAt(row)

    /**
     * labelText2 is the apply button. Each log entry is the path, then a space, then the body, so
     * the matched entry returned here includes the JSON body tests search in.
     */
    private fun apply(fragment: PasterEditFragment2, endpoint: String): String {
        fragment.binding!!.labelText2.performClick()
        await { LocalServer.IMAGE_REQUESTS.any { it.startsWith(endpoint) } }
        return LocalServer.IMAGE_REQUESTS.first { it.startsWith(endpoint) }
    }

    @Test
    fun addingAPictureGivesASelectedTileBeforeThePlusTileAndShowsIt() {
        val (activity, fragment) = open()
        assertEquals(1, fragment.pictures.size)
        addPicture(activity, fragment, 8, 6)
        val added = fragment.pictures[0]
        assertTrue(added.isSelected)
        assertEquals(1, added.notePicType)
        assertEquals("", fragment.pictures[1].notePicUrl)
        assertEquals("8x6", coverSize(fragment))
        assertEquals(View.VISIBLE, fragment.binding!!.delParentView.visibility)
    }

    @Test
    fun aPictureThatFailsTheCheckIsRefusedAndItsStoredCopyDeleted() {
        val (activity, fragment) = open()
        val count = fragment.pictures.size
        tapTile(fragment, count - 1)
        val started = shadowOf(activity).nextStartedActivityForResult
        val notAPicture = File(app.cacheDir, "not_a_picture.png").apply { writeText("no picture") }
        // A text file posing as a PNG is handed back as the picked picture, so the server check
        // refuses it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notAPicture)))
        await { ShadowToast.getTextOfLatestToast() == "您上传的图片存在违规内容，请更换图片噢~" }
        // The list is unchanged and no dialog is left open.
        assertEquals(count, fragment.pictures.size)
        assertFalse(latestDialog().isShowing)
        // The body sent to the check endpoint carries the stored copy's url, read here by parsing
        // the text after the first space as JSON.
        val check = LocalServer.IMAGE_REQUESTS.first { it.startsWith("/aliyun/scanImageCheck") }
        val stored = URI(JSONObject(check.substringAfter(' ')).getString("url")).toURL()
        // The test polls until fetching that url returns 404, which shows the stored copy was
        // removed after the refusal.
        await { (stored.openConnection() as HttpURLConnection).responseCode == 404 }
    }

    @Test
    fun selectingATileShowsItAndDeleteRemovesThatTileButKeepsThePlusTile() {
        val (activity, fragment) = open()
        addPicture(activity, fragment, 8, 6)
        addPicture(activity, fragment, 12, 4)
        // New pictures are inserted at the front, so after two picks position 1 holds the 8x6 one
        // and position 0 the 12x4.
        tapTile(fragment, 1)
        assertEquals("8x6", coverSize(fragment))
        assertEquals(1, fragment.curPicPosition)

        fragment.binding!!.delButton.performClick()
        assertEquals("删除图片", (latestDialog().findViewById<android.widget.TextView>(R.id.confirm_title)).text)
        // Once the selected picture is deleted, the cover falls to the remaining 12x4 picture.
        click(latestDialog(), R.id.confirm_agree)
        assertEquals(2, fragment.pictures.size)
        assertEquals("12x4", coverSize(fragment))

        fragment.binding!!.delButton.performClick()
        click(latestDialog(), R.id.confirm_agree)
        assertEquals(1, fragment.pictures.size)
        // With only the "+" tile left, the delete controls are hidden.
        assertEquals("", fragment.pictures[0].notePicUrl)
        assertEquals(View.GONE, fragment.binding!!.delParentView.visibility)
    }

    @Test
    fun effectTabsRefuseAPictureWithoutAPersonOrWithTooMany() {
        val (_, fragment) = open()
        val b = fragment.binding!!
        // picType is written directly to choose the refusal case. Value 0 refuses all four tabs
        // with the no-portrait toast and leaves adjustmentType at 0.
        fragment.picType = 0
        for (tab in listOf(b.labelText7, b.labelText8, b.labelText5, b.labelText9)) {
            tab.performClick()
            assertEquals("当前图片没有人像，不能使用该功能噢~", ShadowToast.getTextOfLatestToast())
            assertEquals(0, fragment.adjustmentType)
        }
        // Value 2 refuses only labelText5 and labelText9, with the too-many toast.
        fragment.picType = 2
        for (tab in listOf(b.labelText5, b.labelText9)) {
            tab.performClick()
            assertEquals("当前图片人像太多，不能使用该功能噢~", ShadowToast.getTextOfLatestToast())
        }
        // labelText6 is accepted even with picType 2: it sets adjustmentType 4 and shows a
        // four-item second list.
        b.labelText6.performClick()
        assertEquals(4, fragment.adjustmentType)
        assertEquals(View.VISIBLE, b.secondRecycler.visibility)
        assertEquals(4, b.secondRecycler.adapter!!.itemCount)
    }

    @Test
    fun whiteningSendsTheStrengthAndTheAnswerReplacesTheCover() {
        val (activity, fragment) = open()
        addPicture(activity, fragment, 8, 6)
        val b = fragment.binding!!
        val before = (b.coverImage.drawable as BitmapDrawable).bitmap
        b.progressSeekBar.progress = 70
        // Setting progress fires the seek listener; 20 ms of looper time lets any posted label
        // update run before the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        assertEquals("70", b.labelText10.text.toString())

        val request = apply(fragment, "/tengxun/faceBeautifyPic")
        // The request body carries the slider value as "whitening":70.
        assertTrue(request, request.contains("\"whitening\":70"))
        // The overlay is visible while the answer is awaited.
        assertEquals(View.VISIBLE, b.frameContainer.visibility)
        // The reference comparison waits for a new bitmap object, not for different pixels; the
        // answer keeps the 8x6 size.
        await { (b.coverImage.drawable as BitmapDrawable).bitmap !== before }
        assertEquals("8x6", coverSize(fragment))
        // localUrl stays empty because the edited picture has not been kept yet.
        assertEquals("", fragment.pictures[0].localUrl)
        // The overlay is hidden again only after 3200 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200))
        assertEquals(View.GONE, b.frameContainer.visibility)
    }

    @Test
    fun lipColourGoesToFaceLipLoadAndFilterToFaceStylePic() {
        val (activity, fragment) = open()
        addPicture(activity, fragment, 8, 6)
        val b = fragment.binding!!
        // labelText5 fills secondRecycler with lip colours; position 1 is the colour sent as 255,
        // 105, 180.
        b.labelText5.performClick()
        idle()
        b.secondRecycler.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<View>(R.id.item_note_pic_filter_list_select_view).performClick()
        val lip = apply(fragment, "/tengxun/faceLipLoad")
        assertTrue(lip, lip.contains("\"faceLipColorR\":255") && lip.contains("\"faceLipColorG\":105") && lip.contains("\"faceLipColorB\":180"))
        // The test waits until the fragment reports editing before switching to the filter tab.
        await { fragment.isEditing }

        b.labelText6.performClick()
        idle()
        b.secondRecycler.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<View>(R.id.item_note_pic_filter_list_select_view).performClick()
        val filter = apply(fragment, "/tengxun/faceStylePic")
        // Position 1 of the labelText6 list is sent as "filterType":2.
        assertTrue(filter, filter.contains("\"filterType\":2"))
    }

    @Test
    fun aServerErrorOrNoServerHidesTheOverlayAndShowsTheErrorToast() {
        val (_, fragment) = open()
        val missing = NotePicBean()
        missing.notePicType = 1
        // The inserted picture points at a file the server lacks, so the apply request fails on
        // the server side.
        missing.notePicUrl = TestServer.url + "files/picture-test/none/missing.png"
        fragment.pictures.add(0, missing)
        val b = fragment.binding!!

        b.labelText2.performClick()
        // The overlay appears at once on click and is hidden when the error toast arrives.
        assertEquals(View.VISIBLE, b.frameContainer.visibility)
        await { ShadowToast.showedToast("服务器异常，请稍候再试~") }
        assertEquals(View.GONE, b.frameContainer.visibility)

        // Stopping the server turns the same request into a connection failure, which has its own
        // toast. The port is saved so the finally block restarts the server at the same URL for
        // later tests.
        val port = URI(TestServer.url).port
        LocalServer.stop()
        try {
            b.labelText2.performClick()
            assertEquals(View.VISIBLE, b.frameContainer.visibility)
            await { ShadowToast.showedToast("网络异常，请稍候再试~") }
            assertEquals(View.GONE, b.frameContainer.visibility)
        } finally {
            LocalServer.start(port)
        }
    }

    @Test
    fun finishTrialKeepsThePictureAndConfirmPostsThePictures() {
        val (activity, fragment) = open()
        val pics = PicsSubscriber()
        EventBus.getDefault().register(pics)
        try {
            addPicture(activity, fragment, 8, 6)
            fragment.binding!!.labelText1.performClick()
            // Confirming while a picture's trial is unfinished is refused with a toast.
            assertEquals("您有图片没有完成试用噢~", ShadowToast.getTextOfLatestToast())

            // With no backup state set, labelText3 keeps the picture at once and points localUrl
            // at a non-empty local file.
            fragment.binding!!.labelText3.performClick()
            val kept = File(fragment.pictures[0].localUrl)
            assertTrue(kept.length() > 0)

            fragment.binding!!.labelText1.performClick()
            assertEquals(1, pics.events.size)
            val sent = pics.events[0].notePics
            // Confirm posts exactly one NotePicsEvent whose notePics text names the kept file and
            // has no entry with notePicType -1, then finishes the activity.
            assertTrue(sent, sent.contains(kept.name) && !sent.contains("\"notePicType\":-1"))
            assertTrue(activity.isFinishing)
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the subscriber on the
            // default bus for later tests.
            EventBus.getDefault().unregister(pics)
        }
    }

    @Test
    fun saveWritesAPngIntoTheChosenFile() {
        val (activity, fragment) = open()
        addPicture(activity, fragment, 8, 6)
        fragment.binding!!.labelText4.performClick()
        // labelText4 asks for confirmation first; agreeing starts an ACTION_CREATE_DOCUMENT picker
        // whose result URI is answered with the target file.
        click(latestDialog(), R.id.confirm_agree)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.action)
        val target = File(app.cacheDir, "saved.png")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        // 20 ms of looper time lets the posted write complete before the file is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val bytes = target.readBytes()
        // The first four bytes must be the PNG signature's start, 0x89 followed by "PNG"; masking
        // with 0xFF turns signed bytes into 0..255.
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), bytes.take(4).map { it.toInt() and 0xFF })
        assertEquals("已保存到相册，可以分享给好友噢~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cloudBackupWithCoinsNeedsEnoughCoinsThenDeductsAndRunsThirtyDays() {
        val (activity, fragment) = open()
        addPicture(activity, fragment, 8, 6)
        // An expiry of 1L lies in the past, so backup counts as inactive and keeping a picture
        // offers the paid menu instead.
        AppSettings.setNoteRemoteBackup(1L)
        AppSettings.setVideoCoinNum(100)
        fragment.binding!!.labelText3.performClick()
        click(latestDialog(), R.id.confirm_agree)
        // Row 0 offers backup for 800 coins; with only 100 coins it is refused and the expiry
        // stays at 1L.
        assertEquals("消耗800金币", (menuRow(0) as android.widget.TextView).text)
        menuRow(0).performClick()
        assertEquals("您当前金币不足噢，请在任务获取~", ShadowToast.getTextOfLatestToast())
        assertEquals(1L, AppSettings.noteRemoteBackup)

        AppSettings.setVideoCoinNum(1000)
        menuRow(0).performClick()
        // With 1000 coins the same row deducts 800, leaving 200.
        assertEquals(200, AppSettings.videoCoinNum)
        // The expiry is set about 30 days ahead; integer division of the remaining time gives 29
        // because some milliseconds have already passed.
        val days = (AppSettings.noteRemoteBackup - System.currentTimeMillis()) / (24 * 60 * 60 * 1000L)
        assertEquals(29L, days)
        assertEquals(0L, AppSettings.txtAuditTokenEin)
        // The kept picture is then uploaded, and its localUrl becomes an http URL.
        await { fragment.pictures[0].localUrl.startsWith("http") }
    }

    /** Leave offer → agree → second row → age check → picture check → sign-in → order → pay. */
    private fun startWeChatPath(activity: PictureAdjustmentActivity, yearsAgo: Int, monthsAgo: Int) {
        // Close shows the leave offer; agree opens the menu, and row 1 leads to a confirm dialog
        // and then the birthday picker.
        activity.findViewById<View>(R.id.adjustment_close).performClick()
        click(latestDialog(), R.id.confirm_agree)
        menuRow(1).performClick()
        click(latestDialog(), R.id.confirm_agree)
        // The birthday is today minus the given years and months, e.g. 17 years 10 months for an
        // under-eighteen case.
        val birthday = Calendar.getInstance()
        birthday.add(Calendar.YEAR, -yearsAgo)
        birthday.add(Calendar.MONTH, -monthsAgo)
        val picker = latestDialog() as com.symevik.youbeier.widget.DateTimePicker
        // The picker takes the date as a "yyyy-MM-dd HH:mm:ss" string; tv_select submits it.
        picker.setCurrentDate(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(birthday.time))
        click(picker, R.id.tv_select)
    }

    @Test
    fun theAgeCheckRefusesUnderEighteen() {
        val (activity, _) = open()
        startWeChatPath(activity, 17, 10)
        // An age under eighteen is refused with a toast, and the picker stays the latest dialog so
        // another date can be picked.
        assertEquals("您选择的年龄不符，请重新选择时间~", ShadowToast.getTextOfLatestToast())
        assertTrue(latestDialog() is com.symevik.youbeier.widget.DateTimePicker)
    }

    @Test
    fun payingByWeChatGrantsNothing() {
        val (activity, _) = open()
        AppSettings.setVideoCoinNum(1000)
        startWeChatPath(activity, 30, 0)
        // At age 30 the flow reaches a confirm and then a picture pick, answered here with a fresh
        // PNG.
        click(latestDialog(), R.id.confirm_agree)
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png(8, 6))))
        // The flow ends in the app-not-installed toast with no dialog left showing, no backup set
        // and the 1000 coins untouched.
        await { ShadowToast.showedToast("您还没有安装微信App~") }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertEquals(0L, AppSettings.noteRemoteBackup)
        assertEquals(1000, AppSettings.videoCoinNum)
    }

    @Test
    fun leavingOffersCloudBackupOnceADayUnlessItIsActive() {
        // An expiry 60 s ahead counts as active backup, so close finishes the screen without an
        // offer.
        AppSettings.setNoteRemoteBackup(System.currentTimeMillis() + 60000)
        val (first, _) = open()
        first.findViewById<View>(R.id.adjustment_close).performClick()
        assertTrue(first.isFinishing)

        AppSettings.setNoteRemoteBackup(0L)
        // With no backup, the first close of the day shows the offer, and dismissing it finishes
        // the screen.
        val (second, _) = open()
        second.findViewById<View>(R.id.adjustment_close).performClick()
        assertFalse(second.isFinishing)
        click(latestDialog(), R.id.confirm_close)
        assertTrue(second.isFinishing)

        val (third, _) = open()
        // A third screen on the same day finishes directly because the offer was already shown.
        third.findViewById<View>(R.id.adjustment_close).performClick()
        assertTrue(third.isFinishing)
    }

    @Test
    fun theBackupOfferChargesThePriceItShows() {
        AppSettings.setVideoCoinNum(1000)
        val (activity, _) = open()
        activity.findViewById<View>(R.id.adjustment_close).performClick()
        click(latestDialog(), R.id.confirm_agree)
        assertEquals("消耗800金币", (menuRow(0) as android.widget.TextView).text)
        // The leave offer charges the same 800 its row shows, and sets the expiry more than 29
        // days ahead.
        menuRow(0).performClick()
        assertEquals(200, AppSettings.videoCoinNum)
        assertTrue(AppSettings.noteRemoteBackup > System.currentTimeMillis() + 29 * 24 * 60 * 60 * 1000L)
    }

    @Test
    fun noteBgCommonActivityHostsThePictureEditorAndBackFinishes() {
        // NoteBGCommonActivity places the editor in adjustment_cont_container.
        val controller = Robolectric.buildActivity(NoteBGCommonActivity::class.java).setup()
        controllers.add(controller)
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments[0] as PasterEditFragment2
        assertEquals(R.id.adjustment_cont_container, (fragment.requireView().parent as View).id)
        // a recreated screen keeps a single editor
        val again = controller.recreate().get()
        assertEquals(1, again.supportFragmentManager.fragments.count { it is PasterEditFragment2 })
        again.findViewById<View>(R.id.note_bg_common_close).performClick()
        assertTrue(again.isFinishing)
    }
}
