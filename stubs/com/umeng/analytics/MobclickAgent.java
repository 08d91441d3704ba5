package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng's MobclickAgent (analytics SDK, not served by the registry here): no-ops. */
public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onKillProcess(Context context) {
    }
}
