package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

/**
 * Stand-in for the Douyin open SDK's api (DouYinOpenApi; SDK not served by the registry here):
 * handleIntent(intent, handler) hands the callback intent on to the handler.
 */
public class DouYinOpenApi {
    /** @return false when there is no intent to hand on */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null) {
            return false;
        }
        handler.onIntent(intent);
        return true;
    }
}
