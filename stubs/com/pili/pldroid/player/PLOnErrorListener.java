package com.pili.pldroid.player;

/** Stand-in for PLDroidPlayer's PLOnErrorListener (not served by the registry here); codes are MediaPlayer's. */
public interface PLOnErrorListener {
    boolean onError(int errorCode, Object extraData);
}
