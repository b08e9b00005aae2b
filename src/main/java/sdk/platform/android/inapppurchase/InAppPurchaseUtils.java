/*
 * Connects to Play Billing, fetches product prices for IInAppPurchaseActor objects, and consumes
 * completed purchases. init builds the shared BillingClient with a purchase listener and starts
 * the connection. When setup succeeds it queries the fixed product once. Callers use
 * getProductDetails or getProductMoneyPackDetails to fill actors with a product id, a display
 * price and a Runnable that launches the billing flow. Purchase results come back through
 * onPurchasesUpdated and are reported to the current actor field. Each new PURCHASED,
 * unacknowledged purchase is consumed so it can be bought again. onResumeInAppPurchase repeats
 * that consume step for purchases found when the app resumes.
 */
package sdk.platform.android.inapppurchase;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import core.sdk.platform.IInAppPurchaseActor;
import core.sdk.platform.IInAppPurchaseController;

import java.util.ArrayList;
import java.util.List;

import sdk.platform.android.BaseAndroidLauncher;

public class InAppPurchaseUtils implements IInAppPurchaseController {
    /**
     * Static and shared by every method, so init must have built it before any query, launch or
     * consume call.
     */
    private static BillingClient billingClient;
    private static InAppPurchaseUtils inAppPurchaseUtils;
    /**
     * Receives purchase events. It is overwritten by every getProductDetails call, including the
     * null passed after setup, and by a money-pack Runnable when it runs.
     */
    private IInAppPurchaseActor actor;

    public static InAppPurchaseUtils getSharedInstance() {
        if (inAppPurchaseUtils == null) {
            inAppPurchaseUtils = new InAppPurchaseUtils();
        }
        return inAppPurchaseUtils;
    }

    public void init() {
        initInAppPurchase();
    }

    public void initInAppPurchase() {
        try {
            // The client is bound to the launcher activity; enablePendingPurchases lets the
            // library deliver purchases that complete later.
            billingClient = BillingClient.newBuilder(BaseAndroidLauncher.getActivity(BaseAndroidLauncher.instance)).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> list) {
                    if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && list != null) {
                        for (Purchase p : list
                        ) {
                            // Each purchase is reported to the actor first and then consumed.
                            // Purchases that are pending or already acknowledged are skipped.
                            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !p.isAcknowledged()) {
                                actor.eventPurchaseComplete("token");
                                verifyPayment(p);
                            }
                        }
                    } else if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        actor.eventPurchaseUserCancel();
                    } else {
                        actor.eventPurchaseFail();
                    }
                }
            }).build();
            // Connecting after build ensures the listener is in place before any purchase update
            // can arrive.
            connectToGooglePlayBilling();
        } catch (Exception e) {
        }
    }

    public void connectToGooglePlayBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Retries by starting a fresh connection with a new listener, so a repeated
                // disconnect triggers another attempt each time.
                connectToGooglePlayBilling();
            }

            @Override
            public void onBillingSetupFinished(BillingResult responseCode) {
                // Passing null here clears the actor field, and the null guard in the query
                // callback then skips any actor setup.
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //The BillingClient is ready; load the product details.
                    getProductDetails(null);
                }
            }
        });
    }

    /**
     * Consuming a purchase also acknowledges it, which is why the callers only pass purchases that
     * are not yet acknowledged; the item then becomes purchasable again.
     */
    public void verifyPayment(Purchase purchase) {
        Activity activity = BaseAndroidLauncher.getActivity(BaseAndroidLauncher.instance);
        ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                // Only success is surfaced, as a log line and a toast on the launcher activity. A
                // failed consume gives no report, and the purchase stays unacknowledged for the
                // next resume check.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("TestA2d", "Item consumed");
                    Toast.makeText(activity, "Consumed!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Queries the single product id below and, on success, gives the actor its id, its display
     * price and a Runnable that opens the billing flow.
     */
    @Override
    public void getProductDetails(IInAppPurchaseActor actor) {
        this.actor = actor;
        List<String> productIds = new ArrayList<>();
        productIds.add("purchase_no_ads");
        SkuDetailsParams inappproductsList = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(BillingClient.SkuType.INAPP).build();
        Activity activity = BaseAndroidLauncher.getActivity(BaseAndroidLauncher.instance);
        billingClient.querySkuDetailsAsync(inappproductsList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> list) {
                // The null check on actor makes the setup-time call with null a query that changes
                // nothing visible.
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && actor != null) {
                    TextView textView = new TextView(activity);
                    Button button = new Button(activity);
                    // Only the first returned entry is used, matching the one id requested.
                    SkuDetails itemInfo = list.get(0);
                    if (itemInfo.getPriceCurrencyCode().equals("VND")) {
                        actor.init(productIds.get(0), itemInfo.getPrice().toString().replace("\u20ab", "").concat(" \u0111"));
                    } else {
                        actor.init(productIds.get(0), itemInfo.getPrice());
                    }
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(itemInfo).build());
                        }
                    };

                    actor.setRunnableAfterButtonClick(runnable);
                    textView.setText(itemInfo.getTitle());
                    button.setText(itemInfo.getPrice());
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runnable.run();
                        }
                    });
                }
            }
        });
    }

    /**
     * Pairs productIds.get(i), list.get(i) and actors[i] by index. So both the returned list and
     * actors must hold at least productIds.size() entries, and an entry's position must match its
     * id for prices to land on the right actor.
     */
    @Override
    public void getProductMoneyPackDetails(List<String> productIds, IInAppPurchaseActor[] actors) {
        System.out.println("productIds: "+productIds.toString());
        System.out.println("actors: "+actors.length);
        SkuDetailsParams inappproductsList = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(BillingClient.SkuType.INAPP).build();
        Activity activity = BaseAndroidLauncher.getActivity(BaseAndroidLauncher.instance);
        billingClient.querySkuDetailsAsync(inappproductsList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> list) {
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    TextView textView = new TextView(activity);
                    Button button = new Button(activity);
                    // The loop bound comes from productIds, not from the returned list.
                    for (int i = 0; i < productIds.size(); i++) {
                        SkuDetails itemInfo = list.get(i);
                        System.out.println("itemInfo: "+itemInfo);
                        if (itemInfo.getPriceCurrencyCode().equals("VND")) {
                            actors[i].init(productIds.get(i), itemInfo.getPrice().toString().replace("\u20ab", "").concat(" \u0111"));
                        } else {
                            actors[i].init(productIds.get(i), itemInfo.getPrice());
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(itemInfo).build());
                            }
                        };

                        // Copied into an effectively final local so the anonymous Runnable can
                        // capture this iteration's index.
                        int finalI = i;
                        actors[i].setRunnableAfterButtonClick(new Runnable() {
                            @Override
                            public void run() {
                                runnable.run();
                                // launchBillingFlow returns before the purchase finishes, so this
                                // assignment takes effect before onPurchasesUpdated reports the
                                // result. The event therefore goes to the actor whose button was
                                // pressed.
                                actor = actors[finalI];
                            }
                        });
                        textView.setText(itemInfo.getTitle());
                        button.setText(itemInfo.getPrice());
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                runnable.run();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Consumes purchases that are PURCHASED but not yet acknowledged when the app resumes, for
     * example ones finished while it was in the background. No actor event is raised on this path.
     */
    @Override
    public void onResumeInAppPurchase() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // On a non-OK result nothing happens, and the purchases are looked at again on the
                // next resume.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                            verifyPayment(purchase);
                        }
                    }
                }
            }
        });
    }
}
