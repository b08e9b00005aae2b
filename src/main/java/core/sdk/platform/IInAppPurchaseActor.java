/*
 * Contract for one purchasable item: it is set up with a product id and price, and is told when a
 * purchase completes, is cancelled or fails.
 */
package core.sdk.platform;

public interface IInAppPurchaseActor {
    void init(String productId, String price);

    void setRunnableAfterButtonClick(Runnable runnable);

    void eventPurchaseComplete(String purchaseToken);

    void eventPurchaseUserCancel();

    void eventPurchaseFail();
}
