// Stand-in for the ad SDK's rewarded-video callbacks (the ad SDK can't be had here).
package ad;

public interface RewardedAdListener {
    void onClose();

    void onShow(String ecpm);

    /** verified: the video was watched to the end and the reward may be given. */
    void onReward(boolean verified);
}
