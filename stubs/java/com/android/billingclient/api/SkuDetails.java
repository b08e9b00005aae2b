// Stand-in for the Play Billing Library's SkuDetails: one product of StoreCatalog.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku, title, price, currency;

    /**
     * Built from fields, not from the library's JSON string.
     */
    SkuDetails(String sku, String title, String price, String currency) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.currency = currency;
    }

    public String getSku() { return sku; }

    public String getTitle() { return title; }

    public String getPrice() { return price; }

    public String getPriceCurrencyCode() { return currency; }

    @Override
    public String toString() { return "SkuDetails{" + sku + ", " + title + ", " + price + " " + currency + "}"; }
}
