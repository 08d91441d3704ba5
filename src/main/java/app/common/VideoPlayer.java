/*
 * Plays a muted, looping video from a path inside a given FrameLayout, using the PLDroid
 * short-video texture view. prepare removes the earlier view, adds a new full-size one and applies
 * the options and path. It keeps the view invisible until the info listener reports that rendering
 * has started, and playback begins from the prepared callback. pause and stop act on the most
 * recent view and do nothing before the first prepare.
 */
package app.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLShortVideoTextureView;

import java.util.HashMap;

public class VideoPlayer {

    MediaPlayer mediaPlayer;
    AVOptions options;

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {

            mediaPlayer.setDisplay(holder);

        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

        }
    };
    PLShortVideoTextureView textureView;
    PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode, Object extraData) {
            // Only logs the error code under the tag "aa".
            Log.d("aa", String.valueOf(errorCode));
            return false;
        }
    };
    PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra, Object extraData) {
            // Makes the view visible at the first rendered frame, undoing the alpha of 0 set in
            // prepare. It acts on whichever view the field holds at that moment.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (textureView != null) {
                    textureView.getTextureView().setAlpha(1);
                }

            }
        }
    };

    /**
     * Builds a fresh options object for every prepare, with a 200 ms cache buffer and an empty
     * referer header map.
     */
    private static AVOptions buildOptions() {
        AVOptions options = new AVOptions();
        // 连接超时时间设置，单位是 ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("cache-buffer-duration", 200);
        options.setInteger("cache-buffer-duration-speed-adjust", 0);
        HashMap<String, String> headers = new HashMap<>();
        options.setHashMap("http-head-refer", headers);
        // 是否开启直播优化，1 为开启，0 为关闭
        options.setInteger("live-streaming", 0);
        // 1 -> hw codec enable, 0 -> disable
        options.setInteger("mediacodec", 1);
        options.setInteger("prefer-format", 2);
        // 日志级别设置
        options.setInteger("log-level", 5);
        return options;
    }

    public void prepare(FrameLayout layout, Context context, String path) {


        // the previous preview goes with its player, so only one video plays
        if (textureView != null) {
            // Removal is from the layout passed now, so the old view leaves the screen only if it
            // was a child of this same layout.
            textureView.stop();
            layout.removeView(textureView);
        }
        textureView = new PLShortVideoTextureView(context);
        // Starting in the prepared callback makes playback begin on its own once the path set
        // below is ready. The callback reads the textureView field rather than a captured local,
        // so it starts whichever view is current when it fires.
        textureView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                textureView.start();
            }
        });
        options = buildOptions();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // Fills the layout in both directions, centred.
        layout.addView(textureView, lp);

        textureView.setDisplayAspectRatio(2);
        // Plays in a loop with both channels at volume 0.
        textureView.setLooping(true);
        textureView.setVolume(0, 0);
        textureView.setOnInfoListener(infoListener);
        textureView.setOnErrorListener(errorListener);
        textureView.stop();
        textureView.setAVOptions(options);
        textureView.setVideoPath(path);
        // kept hidden until the first frame is rendered
        textureView.getTextureView().setAlpha(0);
    }


    /**
     * Acts only on the latest view and does nothing if prepare has not run.
     */
    public void pause() {
        if (textureView != null) {
            textureView.pause();
        }
    }

    /**
     * Does nothing if prepare has not run; a later prepare still replaces the view.
     */
    public void stop() {
        if (textureView != null) {
            textureView.stop();
        }
    }
}
