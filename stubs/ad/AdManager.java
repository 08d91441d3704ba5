// Stand-in for the ad SDK behind App.getAdManager() (the ad SDK and its ad server can't be had here):
// no ad is ever shown; each call reports at once what lets the caller go on.
package ad;

import android.app.Activity;
import android.view.ViewGroup;

public class AdManager {
    public void init(Activity activity) {
    }

    /** No splash ad: reported dismissed at once. */
    public void showSplashAd(ViewGroup container, Activity activity, SplashAdListener listener) {
        listener.onAdDismiss();
    }

    /** No feed ad is ever loaded: the listener is never called and the container stays empty. */
    public void loadNativeAd(Activity activity, int width, NativeAdListener listener) {
    }

    /** No video: reported shown, watched to the end (rewarded) and closed. */
    public void showRewardedAd(Activity activity, RewardedAdListener listener) {
        listener.onShow("0");
        listener.onReward(true);
        listener.onClose();
    }
}
