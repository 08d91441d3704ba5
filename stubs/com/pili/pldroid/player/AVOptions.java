package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for PLDroidPlayer's AVOptions (not served by the registry here): stores the player options. */
public class AVOptions {
    private final Map<String, Object> options = new HashMap<>();

    public void setInteger(String name, int value) {
        options.put(name, value);
    }

    public void setHashMap(String name, HashMap<String, String> value) {
        options.put(name, value);
    }
}
