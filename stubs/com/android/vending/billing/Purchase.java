package com.android.vending.billing;

/** Stand-in for an in-app purchase: the plan bought and its token. */
public class Purchase {
    private final String sku;
    private final String token;

    /**
     * Takes the plan and token directly, where the real Purchase parses Play's purchase JSON.
     */
    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
