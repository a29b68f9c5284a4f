/*
 * Stand-in for the Play in-app billing helper, which needs Google Play and no registry
 * serves. It takes no payment: setup succeeds, the inventory owns nothing and a purchase
 * flow ends in failure. Only a test's own call to payNextPurchase makes the next purchase
 * flow succeed. The app's public key is kept as given and never checked.
 */
package com.obnetra.hareramaharekrishnabhajans.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static boolean payNext;
    private boolean debugLogging;
    private int requestCode = -1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Both arguments are dropped; the real helper checks purchase signatures with the key.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the next purchase flow is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Answers at once on this thread; the real setup binds to the billing service first.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
        this.requestCode = requestCode;
        boolean paid = payNext;
        payNext = false;
        if (debugLogging) {
            Log.d("IabHelper", "Purchase flow for " + sku + (paid ? ": paid" : ": not paid"));
        }
        // The listener runs before this returns; the real flow opens Play's purchase screen and
        // answers via handleActivityResult.
        if (paid) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku, payload));
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No payment is taken here"), null);
        }
    }

    /** True when the result belongs to this helper's purchase flow. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == this.requestCode;
    }
}
