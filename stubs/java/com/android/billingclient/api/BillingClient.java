// Stand-in for the Play Billing Library's BillingClient: connects at once, answers product details from
// StoreCatalog, and answers every purchase flow with USER_CANCELED (nothing is paid) unless a test called
// letNextPurchaseThrough(). Every callback comes later on the main looper, never inside the call that asked.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static volatile boolean letNextThrough;
    private static final Map<String, Purchase> unconsumed = new LinkedHashMap<>();
    private final PurchasesUpdatedListener listener;

    /** For tests only: the next purchase flow is paid and answered with a PURCHASED purchase. */
    public static void letNextPurchaseThrough() {
        letNextThrough = true;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() { return new BillingClient(listener); }
    }

    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }

    public void startConnection(BillingClientStateListener l) {
        later(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /**
     * The SKU type in params is not checked, unlike the Play library, which matches only products
     * of that type.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        for (String id : params.getSkusList()) {
            SkuDetails d = StoreCatalog.find(id);
            if (d != null) list.add(d);
        }
        later(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        boolean paid = letNextThrough;
        letNextThrough = false;
        later(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            Purchase p = new Purchase(params.getSkuDetails().getSku(), UUID.randomUUID().toString());
            synchronized (unconsumed) { unconsumed.put(p.getPurchaseToken(), p); }
            List<Purchase> list = new ArrayList<>();
            list.add(p);
            listener.onPurchasesUpdated(result(BillingResponseCode.OK), list);
        });
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        String token = params.getPurchaseToken();
        later(() -> {
            boolean known;
            synchronized (unconsumed) { known = unconsumed.remove(token) != null; }
            l.onConsumeResponse(result(known ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token);
        });
    }

    /**
     * skuType is ignored and every unconsumed purchase is listed, unlike the Play library, which
     * lists only purchases of that type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        later(() -> {
            List<Purchase> list;
            synchronized (unconsumed) { list = new ArrayList<>(unconsumed.values()); }
            l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list);
        });
    }
}
