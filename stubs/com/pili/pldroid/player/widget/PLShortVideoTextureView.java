/*
 * setVideoPath releases any earlier MediaPlayer and builds a new one, copying the looping flag,
 * the volume and the current Surface from fields; the surface callbacks pass later surfaces to
 * whichever player exists. fitVideo scales the texture about its centre: a 1920x1080 video in a
 * 1080x1920 view gets scales 0.5625 and 1.778, so ratio 2 uses 1.778 and crops the sides.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

import java.io.IOException;

/**
 * Stand-in for PLDroidPlayer's PLShortVideoTextureView (not served by the registry here): a FrameLayout
 * holding a TextureView; android.media.MediaPlayer plays the video onto the TextureView's surface.
 * Aspect ratio 2 (paved parent) fills the view and crops the video; any other shows the whole video.
 * Info and error codes are MediaPlayer's (info 3: first frame rendered).
 */
public class PLShortVideoTextureView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private final TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    /**
     * Kept but never handed to the player, so values set through AVOptions have no effect here,
     * unlike the library, which applies them.
     */
    private AVOptions options;
    private boolean prepared;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int aspectRatio;
    private int videoWidth;
    private int videoHeight;
    private PLOnPreparedListener preparedListener;
    private PLOnInfoListener infoListener;
    private PLOnErrorListener errorListener;

    public PLShortVideoTextureView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setDisplayAspectRatio(int ratio) {
        // Only 2 changes scaling here; the library's other ratios, such as 3 (16:9) and 4 (4:3),
        // all fit the whole video instead.
        aspectRatio = ratio;
        fitVideo();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    /** Opens a file path, file:// / content:// Uri or http(s) URL and prepares it; start() once prepared. */
    public void setVideoPath(String path) {
        stop();
        long openedAt = SystemClock.elapsedRealtime();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setVolume(leftVolume, rightVolume);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - openedAt));
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (infoListener != null) {
                infoListener.onInfo(what, extra, null);
            }
            return true;
        });
        player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(what, null));
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            fitVideo();
        });
        try {
            player.setDataSource(getContext(), Uri.parse(path));
            player.prepareAsync();
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(MediaPlayer.MEDIA_ERROR_IO, e);
            }
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /** Stops playback and releases the player. */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
        fitVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        fitVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    private void fitVideo() {
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        if (videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0) {
            return;
        }
        float scaleX = width / (float) videoWidth;
        float scaleY = height / (float) videoHeight;
        float scale = aspectRatio == ASPECT_RATIO_PAVED_PARENT ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        Matrix matrix = new Matrix();
        matrix.setScale(scale * videoWidth / width, scale * videoHeight / height, width / 2f, height / 2f);
        textureView.setTransform(matrix);
    }
}
