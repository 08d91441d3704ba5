/*
 * Runs the invite reward screen against the Bmob SDK initialised with "test", saving User and
 * InviteFriend rows and querying them back. Bmob reports through listeners, so each helper stores
 * the result in a local var and polls with awaitMain until it is set. A test creates an inviter,
 * opens the screen with that objectId as the "inviterId" extra, and optionally signs in. It then
 * claims through red_packet_start and checks coins, the inviter's inviteFriendNum and the dialogs
 * exposed by RedPacketActivity's static getters.
 */
package com.symevik.youbeier.ui.activitys

import com.symevik.youbeier.awaitMain
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.common.AppConfig
import app.common.AppSettings
import cn.bmob.v3.Bmob
import cn.bmob.v3.BmobObject
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.QueryListener
import cn.bmob.v3.listener.SaveListener
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.InviteFriend
import com.symevik.youbeier.bean.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RedPacketActivityTest {
    /**
     * The controller is kept so stop() can destroy the activity after each test; it stays null
     * when a test never opened one.
     */
    private var controller: ActivityController<RedPacketActivity>? = null

    @Before
    fun start() = Bmob.initialize(RuntimeEnvironment.getApplication(), "test")

    @After
    fun stop() {
        controller?.destroy()
    }

    /**
     * Polls the main looper for up to 5000 ms, the waiting budget every Bmob round trip here
     * shares.
     */
    private fun waitUntil(done: () -> Boolean) = awaitMain(5000, done)

    private fun save(row: BmobObject): String {
        // Only a non-null objectId from the save callback ends the wait.
        var id: String? = null
        row.save(object : SaveListener<String>() {
            override fun done(objectId: String?, e: BmobException?) {
                id = objectId
            }
        })
        waitUntil { id != null }
        return id!!
    }

    /** An inviting user, with a count row holding count unless count is null. */
    private fun inviter(count: Int?): String {
        val user = User()
        // The user gets its own id from the save, so the InviteFriend row saved next can point at
        // it.
        user.objectId = save(user)
        if (count != null) {
            val row = InviteFriend()
            row.inviter = user
            row.inviteFriendNum = count
            save(row)
        }
        return user.objectId
    }

    private fun inviteCount(inviterId: String): Int {
        var count: Int? = null
        // A pointer query needs only the objectId, so a bare User carrying the inviter's id is
        // enough to match the row.
        BmobQuery<InviteFriend>().addWhereEqualTo("inviter", User().apply { objectId = inviterId })
            .findObjects(object : FindListener<InviteFriend>() {
                override fun done(rows: List<InviteFriend>?, e: BmobException?) {
                    // Only inviters created with a count row are queried here, so the first row
                    // always exists in these tests.
                    count = rows!![0].inviteFriendNum
                }
            })
        waitUntil { count != null }
        return count!!
    }

    private fun open(inviterId: String): RedPacketActivity {
        controller = Robolectric.buildActivity(RedPacketActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RedPacketActivity::class.java).putExtra("inviterId", inviterId))
        return controller!!.setup().get()
    }

    private fun signIn(activity: RedPacketActivity) {
        // Sign-in also claims, so the reward dialog appears. Dismissing it leaves the screen ready
        // for an explicit claim.
        AppConfig.loginWeixin(activity)
        waitUntil { AppSettings.appUserWxOId.isNotEmpty() }
        // the sign-in event claims at once: let that claim run out
        waitUntil { rewardShown(activity) }
        RedPacketActivity.getAlertDialogOf(activity).dismiss()
    }

    private fun rewardShown(activity: RedPacketActivity): Boolean {
        val alert = RedPacketActivity.getAlertDialogOf(activity)
        // The alert counts as the reward only when it is showing and titled "助力奖励", not when it is
        // some other prompt.
        return alert.isShowing && alert.findViewById<TextView>(R.id.confirm_title).text == "助力奖励"
    }

    /** Taps claim and waits out the loading time. */
    private fun claim(activity: RedPacketActivity) {
        activity.findViewById<TextView>(R.id.red_packet_start).performClick()
        // The loading dialog shows at once, and 1500 ms of looper time lets its delay run out.
        assertTrue(RedPacketActivity.getLoadingDialogOf(activity).isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
    }

    @Test
    fun withoutWeChatIdBindingSignsInThenRewards() {
        val inviterId = inviter(3)
        val activity = open(inviterId)
        activity.findViewById<TextView>(R.id.red_packet_start).performClick()
        // Without a bound id, the start tap asks to bind instead of claiming.
        assertEquals("好友助力需要绑定微信噢~",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_message).text.toString())

        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_agree).performClick()
        // Agreeing signs in, and that sign-in claims, so the reward shows and the count goes from
        // 3 to 4.
        waitUntil { rewardShown(activity) }
        assertTrue(BmobUser.isLogin())
        assertEquals(4, inviteCount(inviterId))
    }

    @Test
    fun withWeChatIdCoinsAreAddedInviterCountedAndTheScreenFinishes() {
        val inviterId = inviter(3)
        val activity = open(inviterId)
        signIn(activity)
        val coins = AppSettings.videoCoinNum
        val counted = inviteCount(inviterId)

        claim(activity)
        waitUntil { rewardShown(activity) }
        assertFalse(RedPacketActivity.getLoadingDialogOf(activity).isShowing)
        val added = AppSettings.videoCoinNum - coins
        // The amount is drawn in 50..400, and the message echoes the exact delta.
        assertTrue(added in 50..400)
        assertEquals("完成好友助力，恭喜您获取金币$added",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_message).text.toString())
        assertEquals(counted + 1, inviteCount(inviterId))
        var user: User? = null
        // The current user is fetched again from the server to check that the claim set isNewUser
        // to 1.
        BmobQuery<User>().getObject(BmobUser.getCurrentUser(User::class.java).objectId, object : QueryListener<User>() {
            override fun done(u: User?, e: BmobException?) {
                user = u
            }
        })
        waitUntil { user != null }
        assertEquals(1, user!!.isNewUser)

        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_agree).performClick()
        // Agreeing on the reward dialog finishes the screen.
        assertTrue(activity.isFinishing)
    }

    /** Signing in claims at once (the sign-in event). */
    @Test
    fun inviterCountStopsAtTwenty() {
        val inviterId = inviter(20)
        val activity = open(inviterId)
        signIn(activity)
        // A count already at 20 is not raised by the sign-in claim.
        assertEquals(20, inviteCount(inviterId))
    }

    @Test
    fun inviterWithoutCountRowStillRewards() {
        // An inviter with no count row still lets the claim show the reward and close the loading
        // dialog.
        val activity = open(inviter(null))
        signIn(activity)
        claim(activity)
        waitUntil { rewardShown(activity) }
        assertFalse(RedPacketActivity.getLoadingDialogOf(activity).isShowing)
    }

    @Test
    fun loadingClosesWhenNotSignedIn() {
        // Storing an id without a Bmob login still lets the claim add 50..400 coins and close the
        // loading dialog.
        AppSettings.setAppUserWxOId("wx1")
        val activity = open(inviter(3))
        val coins = AppSettings.videoCoinNum
        claim(activity)
        assertFalse(RedPacketActivity.getLoadingDialogOf(activity).isShowing)
        assertTrue(AppSettings.videoCoinNum - coins in 50..400)
    }

    @Test
    fun loadingClosesWhenTheUserCannotBeFetched() {
        val activity = open(inviter(3))
        signIn(activity)
        // the signed-in user's row is gone: fetching it fails
        File(activity.filesDir, "bmob/test/_User.json").writeText("[]")
        claim(activity)
        // Loading must close even though the fetch fails.
        waitUntil { !RedPacketActivity.getLoadingDialogOf(activity).isShowing }
    }
}
