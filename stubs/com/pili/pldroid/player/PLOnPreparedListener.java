package com.pili.pldroid.player;

/** Stand-in for PLDroidPlayer's PLOnPreparedListener (not served by the registry here). */
public interface PLOnPreparedListener {
    /** @param preparedTime milliseconds from setVideoPath to prepared */
    void onPrepared(int preparedTime);
}
