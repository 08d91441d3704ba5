// Stand-in for the ad SDK's native (feed) ad callbacks (the ad SDK can't be had here).
package ad;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;

public interface NativeAdListener {
    void onAdRemoved();

    void onAdShown(GMNativeAd ad);

    void onAdLoaded(GMNativeAd ad);
}
