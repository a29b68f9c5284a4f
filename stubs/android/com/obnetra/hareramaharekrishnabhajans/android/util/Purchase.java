/*
 * Part of the Play in-app billing stand-in (see IabHelper): one purchase of an item.
 */
package com.obnetra.hareramaharekrishnabhajans.android.util;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /** 0: purchased. */
    public int getPurchaseState() {
        // Fixed here; the real one reads it from the purchase JSON.
        return 0;
    }

    @Override
    public String toString() {
        return "Purchase(" + sku + ")";
    }
}
