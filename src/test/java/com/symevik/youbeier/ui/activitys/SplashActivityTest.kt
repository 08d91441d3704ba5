/*
 * Drives the app's first launch under Robolectric, where each test resolves the launcher intent,
 * checks that it names SplashActivity, and builds that activity with it. The first test grants
 * storage and reads the agreement dialog's text and two links. It then taps agree and checks the
 * stored settings, the backend app id and the move to MainActivity. The second taps cancel and
 * expects the splash to finish with nothing agreed, and the third presets the agreement and
 * expects no dialog and a direct move on.
 */
package com.symevik.youbeier.ui.activitys

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.common.AppConfig
import app.common.AppSettings
import cn.bmob.v3.Bmob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The start (issue 3 job 1): launcher intent → SplashActivity → agreement → MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * A getter, so each use reads the application Robolectric made for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Fails the test if the manifest's launcher entry is not SplashActivity, then runs the
     * activity through create, start and resume with that same intent.
     */
    private fun launch(): SplashActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    }

    /**
     * Advances the main looper's clock by one second and runs every post that falls due in it; the
     * steps after agreeing and the move on are awaited this way.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun firstRunAgreementThenMain() {
        // Granted before launch, so after agreeing isWriteStorageGranted reads true while record
        // audio, never granted, reads false.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // the agreement text with its two links, which open the user agreement and the privacy policy
        val tip = dialog.findViewById<TextView>(2131296400)
        assertEquals(splash.getString(2131820590), tip.text.toString())
        // Spans are sorted by their start so the two links are compared in text order, at offsets
        // 16 and 23 of the agreement string.
        val links = (tip.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).sortedBy(it::getSpanStart) }
        assertEquals(listOf(16, 23), links.map { (tip.text as Spanned).getSpanStart(it) })
        links.forEach { it.onClick(tip) }
        // Each click started one activity, and nextStartedActivity removes the one it returns, so
        // two calls read both; a set ignores which link opened which URL.
        val opened = setOf(shadowOf(splash).nextStartedActivity.data, shadowOf(splash).nextStartedActivity.data)
        assertEquals(setOf(Uri.parse(AppConfig.userAgreementUrl), Uri.parse(AppConfig.privacyPolicyUrl)), opened)

        dialog.findViewById<TextView>(2131296396).performClick()
        // Runs what the agree click posted before the stored settings are read.
        idle()
        assertEquals("agree", AppSettings.agreeProtocol)
        assertTrue(AppConfig.isWriteStorageGranted)
        assertFalse(AppConfig.isRecordAudioGranted)
        // The generated nickname must be exactly ten lowercase hex characters.
        assertTrue(AppSettings.appUserNickname.matches(Regex("[0-9a-f]{10}")))
        // The token expiry is compared as epoch milliseconds and must lie in the future.
        assertTrue(AppSettings.txtAuditTokenEin > System.currentTimeMillis())
        // Agreeing must have initialized Bmob, which keeps the id it was given.
        assertEquals("YOUR_BMOB_APP_ID", Bmob.getAppId())
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun cancelFinishes() {
        val splash = launch()
        // Cancel finishes the splash at once, with no idling, and leaves agreeProtocol as the
        // empty string.
        ShadowDialog.getLatestDialog().findViewById<TextView>(2131296397).performClick()
        assertTrue(splash.isFinishing)
        assertEquals("", AppSettings.agreeProtocol)
    }

    @Test
    fun secondRunSkipsTheAgreement() {
        // Set before launch, since the agreement check runs while the splash is created.
        AppSettings.agreeProtocol = "agree"
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
