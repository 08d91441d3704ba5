/*
 * Robolectric tests for KWallpaperActivity. When it opens, it plays a default video from the local
 * TestServer. Its local button picks a video through a content picker, gated by storage
 * permission, a free-pick counter and an ad-free period. Its set button stores the chosen video's
 * path in AppSettings and opens the live wallpaper chooser. Each test launches the activity,
 * clicks views, then feeds picker, permission and chooser results back through Robolectric
 * shadows. setUp collects every MediaPlayer in creation order, so tests can check the old and new
 * preview players by index.
 */
package com.symevik.youbeier.ui.activitys

import com.symevik.youbeier.awaitMain
import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.AppSettings
import com.symevik.youbeier.R
import com.symevik.youbeier.service.LiveWallpaperService
import localserver.TestServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import paster.dialog.ConfirmDialog
import paster.dialog.StoragePermissionDialog
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KWallpaperActivityTest {
    companion object {
        /**
         * File name of the default video on the server; the set test also expects the downloaded
         * copy in DCIM/Camera under this same name.
         */
        const val NAME = "c9323ddc40740341802adc1eeae6952b.mp4"

        /**
         * Reads TestServer.url once before any test runs, so whatever its getter does happens
         * before any instance builds defaultUrl from it.
         */
        @BeforeClass @JvmStatic
        fun startServer() {
            TestServer.url
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Server root plus a fixed sub-path plus NAME; the opening test checks the server returns the
     * same bytes as the classpath resource under localserver/files with that sub-path.
     */
    private val defaultUrl = TestServer.url + "2023/05/23/" + NAME
    /**
     * Filled by the create listener in setUp, so players[0] is the first preview player and
     * players[1] the one made after a pick.
     */
    private val players = ArrayList<MediaPlayer>()
    /**
     * A getter, so the directory is resolved against the external storage root each time it is
     * read.
     */
    private val camera get() = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera")

    @Before
    fun setUp() {
        // Registered before launch, so the player the activity makes on open is already captured.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        // Reports the draw-over-other-apps permission as granted in every test.
        ShadowSettings.setCanDrawOverlays(true)
        playable(defaultUrl)
    }

    /**
     * ShadowMediaPlayer needs media info registered for a data source before a player can use it;
     * 1500 ms duration and a preparation delay of 0 let preparing finish at once.
     */
    private fun playable(path: String) = ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource(app, Uri.parse(path)), ShadowMediaPlayer.MediaInfo(1500, 0))

    /**
     * Runs every task queued on the main looper, so posted UI and player work is done before the
     * next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun grantStorage() = shadowOf(app).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * setup() takes the activity through create, start and resume; idle then drains work those
     * steps posted, such as starting the preview.
     */
    private fun launch(): KWallpaperActivity =
        Robolectric.buildActivity(KWallpaperActivity::class.java).setup().get().also { idle() }

    /**
     * The local button's text carries the free-pick state, for example "选择本地(免广告10个)" with ten
     * free picks left.
     */
    private fun label(activity: Activity) = activity.findViewById<TextView>(R.id.kwallpaper_local).text.toString()

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** A video in Movies/ on shared storage: fewer path segments than a server URL. */
    private fun movie(): File = File(Environment.getExternalStorageDirectory(), "Movies/a.mp4").apply {
        // The Movies directory may not exist on the emulated storage, and writeBytes fails without
        // a parent.
        parentFile!!.mkdirs()
        writeBytes(byteArrayOf(1, 2, 3))
        // Registers the plain path string, the same form the pick test expects as the second
        // player's data source.
        playable(path)
    }

    /** Answers the open picker (request 3001) with file and asserts it was opened exactly once. */
    private fun answerPicker(activity: Activity, file: File) {
        // Taking the next started activity removes it from the shadow's queue, so the null check
        // below proves exactly one picker was started.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(3001, picker.requestCode)
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals("video/*", picker.intent.type)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        // Returns RESULT_OK to the picker's own intent with a file Uri as data, as a document
        // picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    /**
     * Checks request code 1001, the live wallpaper change action, and that the component extra
     * names LiveWallpaperService; returns the intent so a test can answer it.
     */
    private fun assertChooserOpened(activity: Activity): Intent {
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1001, chooser.requestCode)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.action)
        assertEquals(ComponentName(app, LiveWallpaperService::class.java),
            chooser.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        return chooser.intent
    }

    // ---- open

    @Test
    fun opensWithTheDefaultVideoFromTheLocalServerMutedAndLooping() {
        // Only setUp runs first here, so the label and players list show the activity's state
        // straight after opening.
        val activity = launch()

        assertEquals("选择本地(免广告10个)", label(activity))
        assertEquals(defaultUrl, activity.videoUrl)
        // Checks that the served file matches the bundled resource, so the URL the activity plays
        // really serves that video.
        assertArrayEquals(javaClass.classLoader!!.getResourceAsStream("localserver/files/2023/05/23/$NAME")!!.readBytes(),
            URL(defaultUrl).readBytes())
        // single() fails if the activity made more than one player on open; volumes of 0 on both
        // sides show the preview is muted.
        val player = players.single()
        assertEquals(DataSource.toDataSource(app, Uri.parse(defaultUrl)), shadowOf(player).dataSource)
        assertEquals(State.STARTED, shadowOf(player).state)
        assertTrue(player.isLooping)
        assertEquals(0f, shadowOf(player).leftVolume)
        assertEquals(0f, shadowOf(player).rightVolume)
    }

    // ---- pick a local video

    @Test
    fun freePickOpensThePickerSwitchesThePreviewAndCountsDown() {
        // With storage already granted, the tap goes straight to the picker without the consent
        // and permission dialogs.
        grantStorage()
        val activity = launch()
        val container = activity.findViewById<FrameLayout>(R.id.kwallpaper_cont)
        // Kept so the identity check below can tell the preview view was replaced rather than
        // reused.
        val firstView = container.getChildAt(0)
        val file = movie()

        tap(activity, R.id.kwallpaper_local)
        answerPicker(activity, file)

        assertEquals(file.path, activity.videoUrl)
        // One free pick is spent: 10 becomes 9 and the label follows.
        assertEquals(9, AppSettings.videoAdNum)
        assertEquals("选择本地(免广告9个)", label(activity))
        assertEquals(1, container.childCount)
        assertNotSame(firstView, container.getChildAt(0))
        // The first player ends up in END and the second plays the picked file, so only one
        // preview plays at a time.
        assertEquals(State.END, shadowOf(players[0]).state)
        assertEquals(DataSource.toDataSource(app, Uri.parse(file.path)), shadowOf(players[1]).dataSource)
        assertEquals(State.STARTED, shadowOf(players[1]).state)
    }

    @Test
    fun withoutStoragePermissionAsksExplainsThenPicks() {
        // No grantStorage here, so tapping the local button first shows ConfirmDialog.
        val activity = launch()

        tap(activity, R.id.kwallpaper_local)
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        confirm.findViewById<View>(R.id.confirm_agree).performClick()
        // Advances the clock by 20 ms so delayed work posted by the agree click runs before the
        // explanation dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val explanation = ShadowDialog.getLatestDialog() as StoragePermissionDialog
        assertTrue(explanation.isShowing)
        val request = shadowOf(activity).lastRequestedPermission
        // Robolectric records the runtime permission request as a started activity with the system
        // REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivityForResult.intent.action)
        // Returns the permission result through the same internal path the system uses; an
        // IntArray of zeros is PERMISSION_GRANTED for each requested permission.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
            Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size)))
        idle()

        // The explanation dialog closes once the result arrives, and the picker then opens exactly
        // once.
        assertTrue(!explanation.isShowing)
        answerPicker(activity, movie())
        assertEquals("选择本地(免广告9个)", label(activity))
    }

    @Test
    fun activeAdFreePeriodPicksWithoutSpendingAFreePick() {
        // No free picks are left, but the ad-free period ends an hour from now, so the label has
        // no count and picking spends nothing.
        AppSettings.videoAdNum = 0
        AppSettings.setSpeedADCountTime(System.currentTimeMillis() + 3_600_000)
        grantStorage()
        val activity = launch()
        assertEquals("选择本地", label(activity))

        tap(activity, R.id.kwallpaper_local)
        answerPicker(activity, movie())

        assertEquals(0, AppSettings.videoAdNum)
        assertEquals("选择本地", label(activity))
    }

    @Test
    fun noFreePickShowsTheRewardedAdWhichOpensThePickerOnce() {
        // With no free picks and no ad-free period, the label asks the user to watch an ad.
        AppSettings.videoAdNum = 0
        grantStorage()
        val activity = launch()
        assertEquals("选择本地(看广告)", label(activity))

        tap(activity, R.id.kwallpaper_local)
        val file = movie()
        // After the ad, exactly one picker is open, and the picked file becomes the video while
        // the counter stays at 0.
        answerPicker(activity, file)

        assertEquals(file.path, activity.videoUrl)
        assertEquals("选择本地(看广告)", label(activity))
    }

    // ---- set as wallpaper

    @Test
    fun setsAPickedLocalFileAndOpensTheChooser() {
        grantStorage()
        val activity = launch()
        val file = movie()
        tap(activity, R.id.kwallpaper_local)
        answerPicker(activity, file)

        // A local file needs no download, so the chooser is already open after a single idle.
        tap(activity, R.id.kwallpaper_set)

        assertEquals(file.path, AppSettings.liveWallpaperUrl)
        assertChooserOpened(activity)
    }

    @Test
    fun remoteDefaultIsDownloadedIntoDcimCameraFirstThenReused() {
        grantStorage()
        val downloaded = File(camera, NAME)
        val activity = launch()

        // The default is a remote URL, so the file is downloaded before the chooser opens.
        tap(activity, R.id.kwallpaper_set)
        // Waits via awaitMain with the 10_000 argument until the stored wallpaper URL is
        // non-empty; idle then drains the main looper before the checks.
        awaitMain(10_000) { AppSettings.liveWallpaperUrl.isNotEmpty() }
        idle()

        assertEquals(downloaded.absolutePath, AppSettings.liveWallpaperUrl)
        assertArrayEquals(URL(defaultUrl).readBytes(), downloaded.readBytes())
        assertChooserOpened(activity)

        // a copy already in DCIM/Camera is used as it is
        downloaded.writeBytes(byteArrayOf(7))
        // Cleared so the next assertion shows a value written by the second launch.
        AppSettings.liveWallpaperUrl = ""
        val again = launch()
        tap(again, R.id.kwallpaper_set)

        assertEquals(downloaded.absolutePath, AppSettings.liveWallpaperUrl)
        assertArrayEquals(byteArrayOf(7), downloaded.readBytes())
        assertChooserOpened(again)
    }

    @Test
    fun chooserResultToastsSuccessOrFailureAndFinishes() {
        grantStorage()
        // With NAME already in DCIM/Camera, set reuses that copy and the chooser opens with no
        // network wait.
        File(camera, NAME).apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(7)) }

        val cancelled = launch()
        tap(cancelled, R.id.kwallpaper_set)
        // A cancelled chooser gives the "no wallpaper set" toast and closes the activity.
        shadowOf(cancelled).receiveResult(assertChooserOpened(cancelled), Activity.RESULT_CANCELED, null)
        assertEquals("没有设置壁纸哦~", ShadowToast.getTextOfLatestToast())
        assertTrue(cancelled.isFinishing)

        val chosen = launch()
        tap(chosen, R.id.kwallpaper_set)
        val chooser = assertChooserOpened(chosen)
        // Setting the wallpaper component needs this permission, even under Robolectric.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        // Installs the service as the current live wallpaper before RESULT_OK is returned; with
        // that in place, the success toast is expected.
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, LiveWallpaperService::class.java))
        shadowOf(chosen).receiveResult(chooser, Activity.RESULT_OK, null)
        assertEquals("壁纸设置成功~", ShadowToast.getTextOfLatestToast())
        assertTrue(chosen.isFinishing)
    }
}
