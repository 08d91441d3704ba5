/*
 * Drives the number duel screen under Robolectric. It is launched in system mode ("type" = "sys")
 * unless a test builds it in friend mode. Tests click views by id, then read back screen texts,
 * background drawables and the activity's public digit fields: digitOne..digitFive for the system
 * side and pkDigitOne..pkDigitFive for the player. The start button cycles through start, claim
 * and reset, so tests click it a fixed number of times in a set order. AppSettings counters and
 * the MineTaskDao row tagged "N" are shared state: tests seed them before launching and compare
 * them afterwards.
 */
package com.symevik.youbeier.ui.activitys

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.common.AppSettings
import app.storage.MineTaskDao
import app.util.BitmapDecoder
import com.symevik.youbeier.R
import com.symevik.youbeier.bean.MineTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NumbersPKActivityTest {
    /**
     * setup() runs create, start and resume, so the returned activity already has its views laid
     * out and its click listeners attached.
     */
    private fun launch(): NumbersPKActivity = Robolectric.buildActivity(
        NumbersPKActivity::class.java, Intent().putExtra("type", "sys")).setup().get()

    private fun NumbersPKActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun NumbersPKActivity.click(id: Int) = findViewById<View>(id).performClick()

    /** Taps the player card and confirms the RewardDialog ("观看视频"). */
    private fun NumbersPKActivity.openDigit() {
        click(R.id.number_pk_mine_value)
        // getLatestDialog returns whichever dialog was shown last, so this must follow the card
        // tap directly, with no other dialog shown in between.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_reward_ad).performClick()
    }

    /**
     * Reads the drawable resource the background was created from, so card images can be compared
     * by R.drawable id instead of by pixels.
     */
    private fun View.resId() = shadowOf(background).createdFromResId

    /**
     * Seeds one task row tagged "N" whose text starts at 0/3; its first argument, 350, is the same
     * amount taskNAdvancesPerDuelAndPaysAtThree expects to be paid on the third duel.
     */
    private fun seedTaskN() = MineTaskDao(RuntimeEnvironment.getApplication())
        .insertAll(arrayListOf(MineTask(350, "", "数字PK(0/3)", 1, "N", 3, 0, 1, 1L, 0L)))

    /**
     * Index 0 assumes seedTaskN already ran in the same test, because nothing else here creates an
     * "N" row.
     */
    private fun taskN() = MineTaskDao(RuntimeEnvironment.getApplication()).queryByTagV("N")[0]

    @Test
    fun startDrawsFiveSystemDigitsAndShowsTheFirst() {
        val a = launch()
        a.click(R.id.num_pk_start)
        val digits = listOf(a.digitOne, a.digitTwo, a.digitThree, a.digitFour, a.digitFive)
        assertTrue(digits.all { it in 1..9 })
        assertEquals(a.digitOne.toString(), a.text(R.id.pk_type_one))
        assertEquals("等待", a.text(R.id.pk_type_two))
        // Right after start, the current-group card shows the first group's image.
        assertEquals(R.drawable.pk_group_one, a.findViewById<View>(R.id.number_pk_cur_group).resId())
        assertEquals("系统数字", a.text(R.id.pk_type_name))
        assertEquals("获取奖励", a.text(R.id.num_pk_start))
    }

    @Test
    fun friendModeStartsOnlyWithTheInvitedFriendsRegisterId() {
        // Friend mode without a jpushRegisterId extra is refused with a toast, and the button
        // stays on "开始"; adding the extra is enough for start to go through.
        val alone = Robolectric.buildActivity(NumbersPKActivity::class.java, Intent().putExtra("type", "friend")).setup().get()
        alone.click(R.id.num_pk_start)
        assertEquals("还未邀请好友噢~", ShadowToast.getTextOfLatestToast())
        assertEquals("开始", alone.text(R.id.num_pk_start))

        val invited = Robolectric.buildActivity(NumbersPKActivity::class.java,
            Intent().putExtra("type", "friend").putExtra("jpushRegisterId", "friend-reg-id")).setup().get()
        invited.click(R.id.num_pk_start)
        assertEquals("获取奖励", invited.text(R.id.num_pk_start))
    }

    @Test
    fun openingBeforeStartIsRefused() {
        val a = launch()
        // The player card refuses to open before start, and the first player slot keeps its
        // waiting text.
        a.click(R.id.number_pk_mine_value)
        assertEquals("请点击开始，再进行开数字~", ShadowToast.getTextOfLatestToast())
        assertEquals("等待", a.text(R.id.pk_mine_one))
    }

    @Test
    fun aFreeVideoOpensTheNextDigitAndRevealsTheNextSystemDigit() {
        // With videoAdNum above zero, opening spends one free video from that counter: 10 becomes
        // 9 after a single open.
        AppSettings.videoAdNum = 10
        val a = launch()
        a.click(R.id.num_pk_start)
        a.openDigit()
        assertEquals(9, AppSettings.videoAdNum)
        assertTrue(a.pkDigitOne in 1..9)
        assertEquals(a.pkDigitOne.toString(), a.text(R.id.pk_mine_one))
        // A player digit wins only when it is strictly greater, so an equal digit is shown as a
        // loss.
        assertEquals(if (a.pkDigitOne > a.digitOne) "胜" else "败", a.text(R.id.pk_result_one))
        // Opening player digit one reveals system digit two, keeping the system side one slot
        // ahead of the player.
        assertEquals(a.digitTwo.toString(), a.text(R.id.pk_type_two))
        assertEquals("等待", a.text(R.id.pk_mine_two))
    }

    @Test
    fun theRewardedAdPaysEachDigitOnce() {
        // Starting from 0, the counter is not spent further: it still reads 0 after five opens.
        AppSettings.videoAdNum = 0
        seedTaskN()
        val a = launch()
        a.click(R.id.num_pk_start)
        // Five opens fill every player slot, and each slot's text must equal the digit stored in
        // the matching field.
        repeat(5) { a.openDigit() }
        val mine = listOf(a.pkDigitOne, a.pkDigitTwo, a.pkDigitThree, a.pkDigitFour, a.pkDigitFive)
        assertEquals(mine.map { it.toString() }, listOf(R.id.pk_mine_one, R.id.pk_mine_two, R.id.pk_mine_three,
            R.id.pk_mine_four, R.id.pk_mine_five).map { a.text(it) })
        assertEquals(0, AppSettings.videoAdNum)
        // The fifth digit advances task N once per duel: one payment, not two.
        assertEquals(1, taskN().currentTimes)
        // After the last open, the player card shows the image for the fifth digit, looked up
        // through resIdOfMine.
        assertEquals(a.pkDigitFive.resIdOfMine(), a.findViewById<View>(R.id.number_pk_mine_value).resId())
        // A sixth tap is refused with a toast because all five groups are already open.
        a.click(R.id.number_pk_mine_value)
        assertEquals("您已经获取五组数值了", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Maps a digit to its card drawable by list index. Index 0 is a placeholder so that digit n
     * lands at position n; any value outside 0..9 throws.
     */
    private fun Int.resIdOfMine() = listOf(0, R.drawable.pk_mine_one, R.drawable.pk_mine_two, R.drawable.pk_mine_three,
        R.drawable.pk_mine_four, R.drawable.pk_mine_five, R.drawable.pk_mine_six, R.drawable.pk_mine_seven,
        R.drawable.pk_mine_eight, R.drawable.pk_mine_nine)[this]

    @Test
    fun claimPaysByWinsWithATipAndOffersReset() {
        // The tip shown in the dialog must appear, wrapped in quotes, somewhere in this asset's
        // raw text, so the check is a plain substring test.
        val tips = BitmapDecoder.readAsset("rewardTips.json")
        // Expected coins by number of wins: gold[w] is paid for w wins, so 3 wins pays 38 and all
        // five pays 180.
        val gold = listOf(0, 8, 18, 38, 80, 180)
        val a = launch()
        // A single activity plays six rounds; the reset click at the end of each round returns the
        // button to start for the next one.
        for (wins in 0..5) {
            // The first click starts the round; the second tries to claim while digits are still
            // closed and is refused with a toast.
            a.click(R.id.num_pk_start)
            a.click(R.id.num_pk_start)
            assertEquals("还有数字未开启噢", ShadowToast.getTextOfLatestToast())
            // A tie is a loss: the first `wins` player digits beat 9, the rest equal their system digit.
            a.pkDigitOne = if (wins > 0) 10 else a.digitOne
            a.pkDigitTwo = if (wins > 1) 10 else a.digitTwo
            a.pkDigitThree = if (wins > 2) 10 else a.digitThree
            a.pkDigitFour = if (wins > 3) 10 else a.digitFour
            a.pkDigitFive = if (wins > 4) 10 else a.digitFive
            val before = AppSettings.videoCoinNum
            a.click(R.id.num_pk_start)
            assertEquals(gold[wins], AppSettings.videoCoinNum - before)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // The dialog text begins with the win count, e.g. "您当前PK获胜3组" after three wins.
            assertTrue(dialog.findViewById<TextView>(R.id.dialog_reward_toast).text.startsWith("您当前PK获胜${wins}组"))
            assertTrue(tips.contains("\"" + dialog.findViewById<TextView>(R.id.reward_tip).text + "\""))
            assertEquals("重置", a.text(R.id.num_pk_start))
            // The reward dialog is dismissed through its ad button, and the following click resets
            // the round.
            dialog.findViewById<View>(R.id.dialog_reward_ad).performClick()
            a.click(R.id.num_pk_start)
        }
    }

    @Test
    fun resetClearsEverySlot() {
        AppSettings.videoAdNum = 10
        val a = launch()
        a.click(R.id.num_pk_start)
        repeat(5) { a.openDigit() }
        // Claim, then reset: the first click turns the button to "重置" and the second clears the
        // round.
        a.click(R.id.num_pk_start)
        a.click(R.id.num_pk_start)
        assertEquals("开始", a.text(R.id.num_pk_start))
        // All ten digit fields return to 0, a value outside the drawn range 1..9.
        assertEquals(listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0), listOf(a.pkDigitOne, a.pkDigitTwo, a.pkDigitThree,
            a.pkDigitFour, a.pkDigitFive, a.digitOne, a.digitTwo, a.digitThree, a.digitFour, a.digitFive))
        val slots = listOf(R.id.pk_mine_one, R.id.pk_mine_two, R.id.pk_mine_three, R.id.pk_mine_four, R.id.pk_mine_five,
            R.id.pk_type_one, R.id.pk_type_two, R.id.pk_type_three, R.id.pk_type_four, R.id.pk_type_five,
            R.id.pk_result_one, R.id.pk_result_two, R.id.pk_result_three, R.id.pk_result_four, R.id.pk_result_five)
        assertTrue(slots.all { a.text(it) == "等待" })
        // Both cards fall back to the waiting drawable.
        assertEquals(R.drawable.pk_waiting, a.findViewById<View>(R.id.number_pk_mine_value).resId())
        assertEquals(R.drawable.pk_waiting, a.findViewById<View>(R.id.number_pk_sys_value).resId())
    }

    @Test
    fun leavingWithoutProgressFinishes() {
        val a = launch()
        // Without a started round, close finishes the activity directly, with no dialog.
        a.click(R.id.num_pk_close)
        assertTrue(a.isFinishing)
    }

    @Test
    fun leavingWithProgressAsksFirstByButtonAndByBack() {
        val a = launch()
        a.click(R.id.num_pk_start)
        a.click(R.id.num_pk_close)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's close button dismisses it without leaving the screen.
        dialog.findViewById<View>(R.id.pk_exit_close).performClick()
        assertFalse(a.isFinishing)

        // onKeyDown returns true so the back key is consumed, and the same dialog instance is
        // showing again.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(dialog.isShowing)
        assertFalse(a.isFinishing)
        dialog.findViewById<View>(R.id.pk_exit_agree).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun taskNAdvancesPerDuelAndPaysAtThree() {
        // A large free-video count keeps every open on the free path; the asserted zero delta on
        // duels one and two shows that opens alone add no coins.
        AppSettings.videoAdNum = 100
        seedTaskN()
        for (duel in 1..3) {
            val before = AppSettings.videoCoinNum
            val a = launch()
            a.click(R.id.num_pk_start)
            repeat(5) { a.openDigit() }
            assertEquals(duel, taskN().currentTimes)
            assertEquals("数字PK($duel/3)", taskN().btn)
            assertEquals(if (duel == 3) 350 else 0, AppSettings.videoCoinNum - before)
        }
        // Completing the task stamps its updateTime with today's date.
        assertTrue(app.util.DateUtils.isToday(taskN().updateTime))
    }
}
