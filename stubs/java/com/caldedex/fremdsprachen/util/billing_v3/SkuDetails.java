// Stand-in for the in-app billing library: the store's details of a SKU.
package com.caldedex.fremdsprachen.util.billing_v3;

public class SkuDetails {
    private final String mPrice;

    public SkuDetails(String price) {
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }
}
