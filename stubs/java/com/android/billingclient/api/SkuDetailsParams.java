// Stand-in for the Play Billing Library's SkuDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    private List<String> skus = new ArrayList<>();
    private String type;

    private SkuDetailsParams() {}

    public static Builder newBuilder() { return new Builder(); }

    public List<String> getSkusList() { return skus; }

    public String getSkuType() { return type; }

    public static final class Builder {
        private final SkuDetailsParams p = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            p.skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type) {
            p.type = type;
            return this;
        }

        /**
         * Builds with no type or list set; the library throws then.
         */
        public SkuDetailsParams build() { return p; }
    }
}
