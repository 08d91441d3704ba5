package com.symevik.youbeier;

/**
 * Mipmap resource ids with type byte 0x0f; entries 0 and 1 only.
 */
public final class R$mipmap {
    private R$mipmap() {
    }

    public static final int ic_launcher = 0x7f0f0000;
    public static final int ic_launcher_round = 0x7f0f0001;
}
