/*
 * Android activity that wires the platform controllers into PlatformProxy before initialize starts
 * the game, so game code finds them set from its first frame. It keeps itself in a static field
 * and passes resume on to the purchase controller.
 */
package sdk.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.game.Skipbo;

import core.sdk.platform.PlatformProxy;
import sdk.platform.android.inapppurchase.InAppPurchaseUtils;

/**
 * The Android start of the game: hands the platform controllers to PlatformProxy, runs the in-app
 * update check and starts the game.
 */
public class BaseAndroidLauncher extends AndroidApplication {
    public static BaseAndroidLauncher instance;

    /**
     * Unwraps a Context to the Activity behind it, or null if there is none.
     */
    public static Activity getActivity(Context context) {
        // Walks down through base contexts. A themed wrapper around an Activity yields that
        // Activity, while an application context ends the loop and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static reference to the running activity, set before any controller is initialised.
        instance = this;

        PlatformProxy platformProxy = PlatformProxy.getInstance();
        InAppPurchaseUtils inAppPurchaseUtils = InAppPurchaseUtils.getSharedInstance();
        // Each controller is stored in the proxy before its init runs.
        platformProxy.inAppPurchaseController = inAppPurchaseUtils;
        inAppPurchaseUtils.init();
        InAppReviewUtils inAppReviewUtils = InAppReviewUtils.getSharedInstance();
        platformProxy.inAppReviewController = inAppReviewUtils;
        inAppReviewUtils.init(this);
        platformProxy.adsController = new AdsControllerStandIn();
        platformProxy.analyticsController = new AnalyticsControllerStandIn();

        InAppUpdateUtils.getSharedInstance().init(this);

        // Must stay last, because the game starts here and reads the proxy's controllers.
        initialize(new Skipbo(), new AndroidApplicationConfiguration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on onCreate having set the purchase controller; a null field would throw a
        // NullPointerException here.
        PlatformProxy.getInstance().inAppPurchaseController.onResumeInAppPurchase();
    }
}
