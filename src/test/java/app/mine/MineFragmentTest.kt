/*
 * Checks the Mine tab's coin, VIP and backup labels, its rewarded video, the daily sign-in streak,
 * the task list, the buttons that open other screens, the task backup export and import, and the
 * invite row that is created on login. Each test calls start, which builds MainActivity, switches
 * to the Mine tab and drains the main looper before it hands back the fragment. Tests read and
 * write AppSettings directly to set up a state and to check what the fragment changed. Tasks are
 * read through the fragment's taskDao and matched to list rows by position. The Bmob test waits on
 * network callbacks with await, which keeps the main looper running while it polls.
 */
package app.mine

import com.symevik.youbeier.ui.activitys.MainActivity
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.AppSettings
import app.util.DateUtils
import cn.bmob.v3.Bmob
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.LogInListener
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.InviteFriend
import com.symevik.youbeier.bean.User
import com.symevik.youbeier.ui.activitys.AboutActivity
import com.symevik.youbeier.ui.activitys.KWallpaperActivity
import com.symevik.youbeier.ui.activitys.NumbersPKActivity
import com.symevik.youbeier.ui.activitys.RedPacketActivity
import com.symevik.youbeier.ui.activitys.WordSerchResultActivity
import event.AppLoginEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    /**
     * Stays null until start runs, so tearDown destroys only an activity that was built.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Added to and subtracted from System.currentTimeMillis values, so it is in milliseconds. It
     * moves stored sign-in and task times back by whole days.
     */
    private val day = MineFragment.DAY

    private fun start(): MineFragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The tab must be selected and the looper drained before mineFragment can find the
        // fragment with its view created.
        controller!!.get().selectMineTab()
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!.get().mineFragment
    }

    @After
    fun tearDown() {
        controller?.destroy()
    }

    /**
     * Takes the list child at the same index as the task's position in queryAll, so it relies on
     * the rows being laid out in DAO order. A missing tag gives -1, getChildAt returns null for
     * it, and the non-null View return then throws.
     */
    private fun MineFragment.row(tagV: String): View =
        binding!!.taskList.getChildAt(taskDao.queryAll().indexOfFirst { it.tagV == tagV })

    private fun View.button(): String = findViewById<TextView>(R.id.mine_task_stag).text.toString()

    @Test
    fun labelsShowCoinsVipAndBackup() {
        AppSettings.setVideoCoinNum(120)
        // A far-off VIP end date, so the label shows only the date part of the stored time.
        AppSettings.setMineVipTime(DateUtils.getDateTime("2099-03-04 10:00:00"))
        val binding = start().binding!!
        assertEquals("金币：120", binding.coinText.text.toString())
        assertEquals("VIP至2099-03-04", binding.vipText.text.toString())
        assertEquals("云备份未开启", binding.backupText.text.toString())
    }

    @Test
    fun rewardedVideoAddsCoinsOnceAndClosesTheLoadingDialog() {
        val fragment = start()
        fragment.binding!!.videoAdButton.performClick()
        assertEquals(80 + 50, AppSettings.videoCoinNum)
        assertFalse(fragment.loadingDialog.isShowing)
        assertEquals("金币：130", fragment.binding!!.coinText.text.toString())
        // The video task's counter moves from 0 to 1 of 3 after one watched video.
        assertEquals("看视频(1/3)", fragment.row("V").button())
    }

    @Test
    fun signInOncePerDayCountsTheStreakAndEarnsVipOnTheSeventhDay() {
        val sign = start().binding!!.signButton
        sign.performClick()
        assertEquals(1, AppSettings.mineSignCount)
        assertTrue(DateUtils.isToday(AppSettings.mineSignTodayTime))
        // A second tap on the same day only shows a toast: the count stays at 1 and no VIP is
        // granted.
        sign.performClick()
        assertEquals("今天已经签到过了噢~", ShadowToast.getTextOfLatestToast())
        assertEquals(1, AppSettings.mineSignCount)
        assertEquals(0L, AppSettings.mineVipTime)

        // yesterday was the 6th day in a row: today is the 7th and adds 7 days of VIP
        AppSettings.mineSignTodayTime = System.currentTimeMillis() - day
        // Worked case: yesterday's sign-in with a streak of 6 makes this tap the 7th day, which
        // pushes mineVipTime past now plus 6 days.
        AppSettings.mineSignCount = 6
        sign.performClick()
        assertEquals(7, AppSettings.mineSignCount)
        assertTrue(AppSettings.mineVipTime > System.currentTimeMillis() + 6 * day)
        assertEquals("已连续签到7天", sign.text.toString())

        // a day left out starts the streak again
        AppSettings.mineSignTodayTime = System.currentTimeMillis() - 2 * day
        // The last sign-in was two days ago, so the streak restarts at 1 and does not continue to
        // 8.
        sign.performClick()
        assertEquals(1, AppSettings.mineSignCount)
    }

    @Test
    fun tasksAreSeededOnceAndClaimedWhenComplete() {
        val fragment = start()
        // A second loadData must not seed the tasks again. The size check and the single() calls
        // fail on duplicates.
        fragment.loadData()
        val tasks = fragment.taskDao.queryAll()
        assertEquals(2, tasks.size)
        val pk = fragment.taskDao.queryByTagV("N").single()
        assertEquals("数字PK(0/3)", pk.btn)
        assertEquals(0, pk.currentTimes)
        assertEquals(3, pk.totalTimes)
        assertEquals(0L, pk.updateTime)
        assertEquals("数字PK(0/3)", fragment.row("N").button())

        // not complete: nothing to claim
        fragment.row("V").performClick()
        // The video task stands at 0/3, so tapping its row pays nothing.
        assertEquals(80, AppSettings.videoCoinNum)

        val video = fragment.taskDao.queryByTagV("V").single()
        video.currentTimes = 3
        fragment.taskDao.update(video)
        fragment.loadData()
        // Once currentTimes reaches the total of 3 and the list reloads, the row's button turns to
        // the claim state.
        assertEquals("领取", fragment.row("V").button())
        fragment.row("V").performClick()
        // Claiming pays 100 coins, taking 80 to 180. A second tap on the claimed row leaves 180.
        assertEquals(80 + 100, AppSettings.videoCoinNum)
        assertEquals("已领取", fragment.row("V").button())
        fragment.row("V").performClick()
        assertEquals(180, AppSettings.videoCoinNum)

        // the duel task finished (and paid by its screen) yesterday starts again at 0
        pk.currentTimes = 3
        pk.btn = "数字PK(3/3)"
        // Moving updateTime back one day makes the next loadData reset the task to 0 and rebuild
        // its button text.
        pk.updateTime = System.currentTimeMillis() - day
        fragment.taskDao.update(pk)
        fragment.loadData()
        assertEquals(0, fragment.taskDao.queryByTagV("N").single().currentTimes)
        assertEquals("数字PK(0/3)", fragment.row("N").button())
    }

    @Test
    fun entriesStartTheirScreens() {
        val binding = start().binding!!
        val host = shadowOf(controller!!.get())
        // nextStartedActivity removes the intent from Robolectric's queue, so each call returns
        // the intent from its own click.
        fun started(button: View): Intent {
            button.performClick()
            return host.nextStartedActivity
        }
        val pk = started(binding.numbersPkButton)
        assertEquals(NumbersPKActivity::class.java.name, pk.component!!.className)
        // The numbers duel screen is opened with the extra type set to sys.
        assertEquals("sys", pk.getStringExtra("type"))
        assertEquals(WordSerchResultActivity::class.java.name, started(binding.wordSearchButton).component!!.className)
        assertEquals(KWallpaperActivity::class.java.name, started(binding.wallpaperButton).component!!.className)
        assertEquals(RedPacketActivity::class.java.name, started(binding.redPacketButton).component!!.className)
        assertEquals(AboutActivity::class.java.name, started(binding.aboutButton).component!!.className)
    }

    @Test
    fun taskBackupExportThenImportRestoresTheSettings() {
        val fragment = start()
        // Each setting gets its own distinct value, so after the import every restored field can
        // be told apart from the others.
        AppSettings.setVideoCoinNum(321)
        AppSettings.setMineVipTime(1_900_000_000_000L)
        AppSettings.setNoteRemoteBackup(1_800_000_000_000L)
        AppSettings.mineSignCreateTime = 1_700_000_000_000L
        AppSettings.mineSignTodayTime = 1_700_100_000_000L
        val file = File(controller!!.get().cacheDir, "tasks.xlsx")
        val host = shadowOf(controller!!.get())
        fragment.binding!!.taskExport.performClick()
        // Plays the document picker: the request the export started is answered with a file uri in
        // the cache directory.
        host.receiveResult(host.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(file.length() > 0)

        // Changes the task progress after the export. The import must then bring the video task
        // back to its exported 0/3.
        fragment.binding!!.videoAdButton.performClick()
        assertEquals("看视频(1/3)", fragment.row("V").button())
        AppSettings.setVideoCoinNum(0)
        AppSettings.setMineVipTime(0)
        AppSettings.setNoteRemoteBackup(0)
        AppSettings.mineSignCreateTime = 0
        AppSettings.mineSignTodayTime = 0
        // The import is answered with the same file in the same way as the export.
        fragment.binding!!.taskImport.performClick()
        host.receiveResult(host.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast())
        assertEquals(321, AppSettings.videoCoinNum)
        assertEquals(1_900_000_000_000L, AppSettings.mineVipTime)
        assertEquals(1_800_000_000_000L, AppSettings.noteRemoteBackup)
        assertEquals(1_700_000_000_000L, AppSettings.mineSignCreateTime)
        assertEquals(1_700_100_000_000L, AppSettings.mineSignTodayTime)
        assertEquals("金币：321", fragment.binding!!.coinText.text.toString())
        assertEquals(0, fragment.taskDao.queryByTagV("V").single().currentTimes)
        assertEquals("看视频(0/3)", fragment.row("V").button())
    }

    /**
     * Hands call a callback that stores the result and sets done. It then sleeps 10 ms at a time
     * and drains the main looper between sleeps, so callbacks posted to that looper can run. It
     * returns only after the callback has fired.
     */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        var result: Any? = null
        var done = false
        call { result = it; done = true }
        while (!done) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Finds the InviteFriend rows whose inviter is the given user and waits for the answer.
     */
    private fun inviteRows(user: User): List<InviteFriend> = await { done ->
        BmobQuery<InviteFriend>().addWhereEqualTo("inviter", user).findObjects(object : FindListener<InviteFriend>() {
            override fun done(list: List<InviteFriend>?, e: BmobException?) = done(list!!)
        })
    }

    @Test
    fun signInCreatesTheInviteFriendRowOnce() {
        start()
        // The test initialises Bmob with its own application id only after the activity is built.
        Bmob.initialize(controller!!.get().application, "mine-test")
        val user = await<User?> { done ->
            BmobUser.loginWithAuthData("weixin", "wx-mine", User::class.java, object : LogInListener<User>() {
                override fun done(user: User?, e: BmobException?) = done(user)
            })
        }!!
        // Logging in makes the fragment create the invite row. Creation is asynchronous, so the
        // test polls until the row appears.
        EventBus.getDefault().post(AppLoginEvent(0))
        while (inviteRows(user).isEmpty()) Thread.sleep(10)
        // A second login event must not add a second row. The counted query runs only after one
        // more full query round trip.
        EventBus.getDefault().post(AppLoginEvent(0))
        inviteRows(user)
        val rows = inviteRows(user)
        assertEquals(1, rows.size)
        // A newly created invite row starts with a count of zero friends.
        assertEquals(0, rows[0].inviteFriendNum)
    }
}
