package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLOnInfoListener (not served by the registry here). The codes are
 * android.media.MediaPlayer's: 3 = the first video frame was rendered.
 */
public interface PLOnInfoListener {
    void onInfo(int what, int extra, Object extraData);
}
