/*
 * A lazily created singleton whose public controller fields are filled in by the Android launcher
 * and read by game code through getInstance.
 */
package core.sdk.platform;

/**
 * Holds the platform controllers. The Android launcher hands them in before the game starts.
 */
public class PlatformProxy {
    private static PlatformProxy instance;

    public IAdsController adsController;
    public IAnalyticsController analyticsController;
    public IInAppPurchaseController inAppPurchaseController;
    public IInAppReviewController inAppReviewController;

    public static PlatformProxy getInstance() {
        // The check has no locking, so whichever caller comes first creates the single instance;
        // in the launcher shown, that caller is onCreate.
        if (instance == null) {
            instance = new PlatformProxy();
        }
        return instance;
    }

    public void initData() {
    }
}
