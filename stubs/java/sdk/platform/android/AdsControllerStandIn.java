// Stand-in for the ads network: no ads here, so every rewarded ad is reported as watched to its end.
package sdk.platform.android;

import com.badlogic.gdx.Gdx;

import core.sdk.platform.IAdsController;

/**
 * Posts onRewarded to run on a later frame; onFailed never runs.
 */
public class AdsControllerStandIn implements IAdsController {
    @Override
    public void showRewardedAds(Runnable onRewarded, Runnable onFailed) {
        Gdx.app.log("Ads", "rewarded ad watched (stand-in)");
        Gdx.app.postRunnable(onRewarded);
    }
}
