/*
 * Starts NextMemoTimeService and advances the main looper by three simulated seconds. It expects
 * exactly three log lines under LogUtil.TAG, each a yyyy-MM-dd HH:mm:ss stamp. After destroy,
 * three more seconds must add no lines, so destroying the service stops its repeating work.
 */
package com.symevik.youbeier.service

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import util.LogUtil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NextMemoTimeServiceTest {

    @Test
    fun ticksEverySecondUntilDestroyed() {
        val controller = Robolectric.buildService(NextMemoTimeService::class.java, Intent()).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val ticks = ShadowLog.getLogsForTag(LogUtil.TAG)
        assertEquals(3, ticks.size)
        assertTrue(ticks.all { it.msg.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) })

        controller.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(3, ShadowLog.getLogsForTag(LogUtil.TAG).size)
    }
}
