/*
 * Plays a video from the URL held in AppSettings as a live wallpaper, muted and looping. Each
 * engine creates its MediaPlayer when its surface appears, pauses or resumes it as the wallpaper
 * is hidden or shown, and releases it when the surface is destroyed, so the player exists only
 * between those two surface callbacks.
 */
package com.symevik.youbeier.service;

import android.app.WallpaperManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.common.AppSettings;

public class LiveWallpaperService extends WallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        // Drops the WallpaperManager's cached wallpaper image before a new engine is handed out.
        WallpaperManager.getInstance(this).forgetLoadedWallpaper();
        return new WallpaperEngine();
    }

    public class WallpaperEngine extends Engine{

        private MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            try {
                // Setup runs in a fixed order: surface, source, looping, mute, a blocking prepare,
                // then start. If any step throws, the trace is printed and the player is left
                // unstarted.
                player = new MediaPlayer();
                player.setSurface(holder.getSurface());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                player.setDataSource(LiveWallpaperService.this, Uri.parse(AppSettings.INSTANCE.getLiveWallpaperUrl()));
                player.setLooping(true);
                player.setVolume(0f, 0f);
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            player.release();
            player = null;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // the player is gone between surface destroy and the next surface
            if (player == null) return;
            if (visible)
                player.start();
            else
                player.pause();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
