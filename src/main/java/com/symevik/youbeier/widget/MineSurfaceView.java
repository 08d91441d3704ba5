/*
 * A SurfaceView that ties a MediaPlayer to its surface's lifecycle through its own SurfaceHolder
 * callback. Every constructor creates the player and registers the callback. surfaceCreated
 * prepares the player asynchronously on the new surface, starts it once prepared and restarts it
 * on completion, and surfaceDestroyed releases it and clears the field.
 */
package com.symevik.youbeier.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

public class MineSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Created in the constructors and made again after a release; null only between
     * surfaceDestroyed and the next surfaceCreated.
     */
    MediaPlayer player;
    Context context;
    SurfaceHolder holder;

    public MineSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        player=new MediaPlayer();
        holder=this.getHolder();
        holder.addCallback(this);
    }

    public MineSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        player = new MediaPlayer();
        holder=this.getHolder();
        holder.addCallback(this);
    }

    public MineSurfaceView(Context context) {
        super(context);
        this.context=context;
        player = new MediaPlayer();
        holder=this.getHolder();
        holder.addCallback(this);
    }


    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // A player released with the last surface is made again for the new one.
        if (player == null) {
            player = new MediaPlayer();
        }
        // 开始播放视频
        player.prepareAsync();
        // The display is attached to the holder passed in, which is this view's own holder.
        player.setDisplay(holder);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion replays the media, and any exception from start is
                // ignored.
                try{
                    player.start();
                }catch(Exception ex){

                }
            }
        });
        Log.i("acorrect-findSnapView", "----------：");
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        player.release();
        player = null;
    }
}
