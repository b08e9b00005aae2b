// Stand-in for the Play Console's product list: the products the stand-in store sells, with prices.
package com.android.billingclient.api;

final class StoreCatalog {
    // id | title | price | currency
    private static final String CATALOG = """
            purchase_no_ads|Remove Ads|$1.99|USD
            diamond_pack_1|Diamond Pack 1|$0.99|USD
            diamond_pack_2|Diamond Pack 2|$4.99|USD
            diamond_pack_3|Diamond Pack 3|$9.99|USD
            diamond_pack_4|Diamond Pack 4|$19.99|USD
            """;

    private StoreCatalog() {}

    static SkuDetails find(String id) {
        for (String line : CATALOG.split("\n")) {
            String[] f = line.split("\\|");
            if (f[0].equals(id)) return new SkuDetails(f[0], f[1], f[2], f[3]);
        }
        return null;
    }
}
