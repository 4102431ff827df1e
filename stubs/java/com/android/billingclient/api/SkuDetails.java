// Stand-in for Google Play Billing's SkuDetails: a product read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String jsonSkuDetails) {
        String id;
        try {
            id = new JSONObject(jsonSkuDetails).optString("productId");
        } catch (JSONException e) {
            id = "";
        }
        this.sku = id;
    }

    public String getSku() {
        return sku;
    }
}
