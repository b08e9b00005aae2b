/*
 * Contract for loading product details into one actor or a list of actors, and for handling
 * purchases when the app resumes.
 */
package core.sdk.platform;

import java.util.List;

public interface IInAppPurchaseController {
    void getProductDetails(IInAppPurchaseActor actor);

    void getProductMoneyPackDetails(List<String> productIds, IInAppPurchaseActor[] actors);

    void onResumeInAppPurchase();
}
