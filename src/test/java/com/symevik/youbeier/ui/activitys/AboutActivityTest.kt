/*
 * Exercises AboutActivity with Bmob set up for a test key and an EventBus subscriber that records
 * AppLoginEvent types. Each test gets its own activity from setup. stop destroys it and sets the
 * AppConfig values that test mode changes back to fixed numbers, so one test's grant does not leak
 * into the next. The tests cover the version line's triple tap, link rows and close, login and
 * logout, account unbinding, and feedback, with waitUntil pumping the main looper for up to five
 * seconds.
 */
package com.symevik.youbeier.ui.activitys

import com.symevik.youbeier.awaitMain
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.common.AppConfig
import app.common.AppSettings
import cn.bmob.v3.Bmob
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.LogInListener
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.FeedbackYBB
import com.symevik.youbeier.bean.User
import event.AppLoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import paster.dialog.FeedbackDialog
import paster.dialog.LoginDialog

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    /**
     * The tests expect type 0 after a login, and type 1 after a logout or an unbind.
     */
    class LoginEvents {
        val types = ArrayList<Int>()

        @Subscribe
        fun on(event: AppLoginEvent) {
            types.add(event.type)
        }
    }

    private val events = LoginEvents()
    /**
     * A field initialiser, so JUnit's fresh instance per test gives each test its own controller.
     */
    private val controller = Robolectric.buildActivity(AboutActivity::class.java)
    private lateinit var activity: AboutActivity

    @Before
    fun start() {
        // The key "test" also fixes where the local Bmob tables live, bmob/test under filesDir,
        // which the failing-feedback test relies on.
        Bmob.initialize(RuntimeEnvironment.getApplication(), "test")
        EventBus.getDefault().register(events)
        activity = controller.setup().get()
    }

    @After
    fun stop() {
        controller.destroy()
        EventBus.getDefault().unregister(events)
        AppConfig.debugMode = false
        AppConfig.coinCost = 800
        AppConfig.pasterPriceFen = 80
        AppConfig.timeoutMs = 3000
        AppConfig.minCoinBalance = 80
    }

    /**
     * Five seconds, shorter than awaitMain's twenty-second default.
     */
    private fun waitUntil(done: () -> Boolean) = awaitMain(5000, done)

    private fun tap(id: Int) = activity.findViewById<android.view.View>(id).performClick()

    /**
     * Presses agree in the newest dialog; the caller must have just opened a confirm dialog.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_agree).performClick()

    @Test
    fun versionLineAndTripleTapGrantsTestModeWhileOffered() {
        val version = activity.findViewById<TextView>(R.id.app_version)
        assertEquals("友贝贝手帐:1.0.0", version.text.toString())

        // Three clicks grant test mode: the toast appears, debugMode turns on, coinCost drops from
        // 800 to 50 and pasterPriceFen from 80 to 1.
        repeat(3) { version.performClick() }
        assertEquals("恭喜您获取测试资格噢~", ShadowToast.getTextOfLatestToast())
        assertTrue(AppConfig.debugMode)
        assertEquals(50, AppConfig.coinCost)
        assertEquals(1, AppConfig.pasterPriceFen)

        AppSettings.appTestFlag = false // a cloud-backup purchase ends the test offer
        // With appTestFlag false the same taps only show the other toast.
        repeat(3) { version.performClick() }
        assertEquals("您已经获取过测试资格噢~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun linksOpenTheBrowserAndBackFinishes() {
        val opened = ArrayList<Uri?>()
        // Each row must fire ACTION_VIEW; nextStartedActivity consumes the launch, so each pass of
        // the loop reads the intent its own tap started.
        for (id in intArrayOf(R.id.about_bottom_beian_layout, R.id.about_protocol_privacy, R.id.about_protocol_user)) {
            tap(id)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            opened.add(intent.data)
        }
        assertEquals(listOf("https://beian.miit.gov.cn/", AppConfig.privacyPolicyUrl, AppConfig.userAgreementUrl),
            opened.map { it.toString() })

        tap(R.id.about_close)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginThroughTheDialogThenLogoutClearsTheUser() {
        tap(R.id.about_logout)
        val login = ShadowDialog.getLatestDialog()
        assertTrue(login is LoginDialog)
        // The wx row signs in through Bmob; the type 0 event marks the end, after which the stored
        // wx id must not be empty.
        login.findViewById<TextView>(R.id.login_wx_layout).performClick()
        waitUntil { events.types == listOf(0) }
        assertTrue(BmobUser.isLogin())
        assertTrue(AppSettings.appUserWxOId.isNotEmpty())

        // Once logged in, the same button asks to confirm logout instead of opening the login
        // dialog.
        tap(R.id.about_logout)
        assertEquals("是否要退出登录？", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_message).text)
        confirm()
        // No wait comes before these checks: the type 1 event, the cleared user, the cleared wx id
        // and the finish are all in place when confirm returns.
        assertEquals(listOf(0, 1), events.types)
        assertNull(BmobUser.getCurrentUser(User::class.java))
        assertEquals("", AppSettings.appUserWxOId)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unbindRemovesTheWeixinAccount() {
        // Logs in straight through AppConfig instead of the dialog, then waits for Bmob to report
        // a session.
        AppConfig.loginWeixin(activity)
        waitUntil { BmobUser.isLogin() }

        tap(R.id.about_protocol_zx)
        confirm()
        // Unbinding finishes off the main thread, so the test waits for the type 1 event before
        // checking the user is gone.
        waitUntil { events.types.contains(1) }
        assertNull(BmobUser.getCurrentUser(User::class.java))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unbindWithoutWeixinAuthToasts() {
        var user: User? = null
        // A user logged in with qq auth data only, so there is no wx account for unbind to remove.
        BmobUser.loginWithAuthData("qq", "q1", User::class.java, object : LogInListener<User>() {
            override fun done(u: User?, e: BmobException?) {
                user = u
            }
        })
        waitUntil { user != null }

        tap(R.id.about_protocol_zx)
        confirm()
        // The refusal shows only as a toast; no type 1 event is posted.
        waitUntil { ShadowToast.getTextOfLatestToast() == "您还没有账号，请进行注册登录" }
        assertFalse(events.types.contains(1))
    }

    /**
     * Opens the feedback dialog, types the text and presses send, then returns the dialog so a
     * test can check whether it closed.
     */
    private fun sendFeedback(text: String): FeedbackDialog {
        tap(R.id.about_protocol_feedback)
        val dialog = ShadowDialog.getLatestDialog() as FeedbackDialog
        dialog.findViewById<TextView>(R.id.feedback_cont).text = text
        dialog.findViewById<TextView>(R.id.feedback_agree).performClick()
        return dialog
    }

    @Test
    fun feedbackIsSavedThenThanked() {
        val dialog = sendFeedback("希望增加夜间模式")
        waitUntil { ShadowToast.getTextOfLatestToast() == "反馈提交成功~" }
        // A successful save closes the dialog.
        assertFalse(dialog.isShowing)

        var rows: List<FeedbackYBB>? = null
        // Reads the FeedbackYBB rows back through BmobQuery, confirming exactly this one text was
        // stored.
        BmobQuery<FeedbackYBB>().findObjects(object : FindListener<FeedbackYBB>() {
            override fun done(found: List<FeedbackYBB>?, e: BmobException?) {
                rows = found
            }
        })
        waitUntil { rows != null }
        assertEquals(listOf("希望增加夜间模式"), rows!!.map { it.feedbackCont })
    }

    @Test
    fun feedbackThatFailsToSaveIsNotThanked() {
        // A folder where the table file belongs makes the save fail.
        File(activity.filesDir, "bmob/test/FeedbackYBB.json").mkdirs()
        val dialog = sendFeedback("希望增加夜间模式")
        waitUntil { ShadowToast.getTextOfLatestToast() == "反馈提交失败，请稍候再试~" }
        // On failure the dialog stays open.
        assertTrue(dialog.isShowing)
    }
}
