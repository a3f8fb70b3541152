// Stand-in for the in-app billing library: a store where nothing was bought.
package com.caldedex.fremdsprachen.util.billing_v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    static final String PRICE = "1,99";

    // Only tests set these: SKUs owned, and whether the next purchase flow succeeds.
    public static final Map<String, Purchase> ownedPurchases = new HashMap<String, Purchase>();
    public static boolean nextPurchaseSucceeds = false;

    private static final String TAG = "IabHelper";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The key and context are ignored here, whereas the real helper keeps the key to check
     * purchase signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Reports success without connecting to any billing service; the real helper binds one and can
     * report failure.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Setup finished.");
        mHandler.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(true, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        queryInventoryAsync(querySkuDetails, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        final Inventory inv = new Inventory();
        for (Purchase p : ownedPurchases.values()) {
            inv.addPurchase(p);
            if (querySkuDetails) inv.addSkuDetails(p.getSku(), new SkuDetails(PRICE));
        }
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) inv.addSkuDetails(sku, new SkuDetails(PRICE));
        }
        logDebug("Inventory query finished.");
        mHandler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
            }
        });
    }

    /**
     * No purchase screen is started: the outcome comes from nextPurchaseSucceeds and is posted to
     * the listener, which the real helper reaches only through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        final IabResult result;
        final Purchase purchase;
        if (nextPurchaseSucceeds) {
            nextPurchaseSucceeds = false;
            purchase = new Purchase(sku, extraData);
            ownedPurchases.put(sku, purchase);
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
        } else {
            purchase = null;
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
        }
        logDebug("Purchase flow of " + sku + ": " + result);
        mHandler.post(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    /**
     * Always false here; the real helper returns true for the request code of a purchase flow it
     * launched.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IabResult result;
        if (purchase != null && ownedPurchases.remove(purchase.getSku()) != null) {
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned.");
        }
        logDebug("Consume: " + result);
        mHandler.post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public void dispose() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
