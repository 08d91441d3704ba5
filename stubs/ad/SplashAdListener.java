// Stand-in for the ad SDK's splash-ad callbacks (the ad SDK can't be had here).
package ad;

public interface SplashAdListener {
    void onAdDismiss();

    void onAdSkip();

    void onTimeout();
}
