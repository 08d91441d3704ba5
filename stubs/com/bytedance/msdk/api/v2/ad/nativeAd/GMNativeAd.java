package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

/** Stand-in for GroMore's native ad (ad SDK, not served by the registry here): the ad's view. */
public interface GMNativeAd {
    View getExpressView();
}
