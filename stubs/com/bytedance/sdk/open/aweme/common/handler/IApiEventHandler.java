package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

/**
 * Stand-in for the Douyin open SDK's event-handler interface (IApiEventHandler; SDK not served by the
 * registry here): receives the callback intent; the default does nothing with it.
 */
public interface IApiEventHandler {
    default void onIntent(Intent intent) {
    }
}
