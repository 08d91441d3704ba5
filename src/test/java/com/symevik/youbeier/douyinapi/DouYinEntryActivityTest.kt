/*
 * Checks that DouYinEntryActivity passes the intent it was launched with to onIntent. A subclass
 * records what onIntent receives, the activity starts with a callback intent carrying an auth-code
 * extra, and the recorded intent must be that very object.
 */
package com.symevik.youbeier.douyinapi

import android.content.Intent
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DouYinEntryActivityTest {
    class RecordingEntry : DouYinEntryActivity() {
        var handed: Intent? = null

        override fun onIntent(intent: Intent) {
            handed = intent
        }
    }

    @Test
    fun theCallbackIntentIsHandedToTheSdk() {
        val callback = Intent().putExtra("_bytedance_params_authcode", "code1")
        val activity = Robolectric.buildActivity(RecordingEntry::class.java, callback).setup().get()
        assertSame(activity.intent, activity.handed)
    }
}
