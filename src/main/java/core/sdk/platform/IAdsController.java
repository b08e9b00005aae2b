/*
 * Contract for showing a rewarded ad, with one callback for success and one for failure.
 */
package core.sdk.platform;

public interface IAdsController {
    void showRewardedAds(Runnable onRewarded, Runnable onFailed);
}
