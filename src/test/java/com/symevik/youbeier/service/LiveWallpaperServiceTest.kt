/*
 * Drives the live wallpaper engine through surface creation, visibility changes and surface
 * destruction, and checks the MediaPlayer it makes. The path stored in AppSettings is registered
 * with ShadowMediaPlayer, and a create listener catches each player the engine builds. The player
 * must be started, looping and muted once the surface exists, paused when hidden, started again
 * when shown, and ended when the surface goes.
 */
package com.symevik.youbeier.service

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import app.common.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class LiveWallpaperServiceTest {

    /** The wallpaper surface the system hands to the engine. */
    private class Holder : SurfaceHolder {
        /**
         * A real Surface over a texture gives the engine something to hand to the player; every
         * other holder call does nothing, and lockCanvas returns null.
         */
        private val surface = Surface(SurfaceTexture(0))
        override fun getSurface() = surface
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun lockCanvas(): Canvas? = null
        override fun lockCanvas(dirty: Rect?): Canvas? = null
        override fun unlockCanvasAndPost(canvas: Canvas?) {}
        override fun getSurfaceFrame() = Rect()
    }

    @Test
    fun playsTheStoredVideoSilentlyAndPausesWhenHidden() {
        val path = "/sdcard/DCIM/Camera/a.mp4"
        AppSettings.liveWallpaperUrl = path
        val app = RuntimeEnvironment.getApplication()
        // MediaInfo(1500, 0) is Robolectric's duration in ms and preparation delay, so this clip
        // prepares with no wait.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), ShadowMediaPlayer.MediaInfo(1500, 0))
        val players = ArrayList<MediaPlayer>()
        // Registered before the service is built so the player made in onSurfaceCreated is caught;
        // single() later fails if the engine made none or several.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        val engine = Robolectric.setupService(LiveWallpaperService::class.java).onCreateEngine()
        val holder = Holder()

        engine.onSurfaceCreated(holder)
        val player = shadowOf(players.single())
        assertEquals(DataSource.toDataSource(app, Uri.parse(path)), player.dataSource)
        assertEquals(State.STARTED, player.state)
        assertTrue(players[0].isLooping)
        assertEquals(0f, player.leftVolume)
        assertEquals(0f, player.rightVolume)

        engine.onVisibilityChanged(false)
        assertEquals(State.PAUSED, player.state)
        engine.onVisibilityChanged(true)
        assertEquals(State.STARTED, player.state)

        engine.onSurfaceDestroyed(holder)
        assertEquals(State.END, player.state)
        // Hiding the wallpaper after the player has ended must not throw; reaching the end of the
        // test is the check.
        engine.onVisibilityChanged(false)
    }
}
