// Stand-in for the Play Billing Library's ConsumeParams.
package com.android.billingclient.api;

public final class ConsumeParams {
    private String token;

    private ConsumeParams() {}

    public static Builder newBuilder() { return new Builder(); }

    public String getPurchaseToken() { return token; }

    public static final class Builder {
        private final ConsumeParams p = new ConsumeParams();

        public Builder setPurchaseToken(String token) {
            p.token = token;
            return this;
        }

        /**
         * Builds without checking the token; the library throws when unset.
         */
        public ConsumeParams build() { return p; }
    }
}
