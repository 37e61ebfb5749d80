package com.ec.union.ecu.spg.model;

import org.json.JSONObject;

/**
 * The back end's order for one payment, handed to the channel to pay.
 */
public class DetailedPayInfo {

    private final JSONObject json;

    public DetailedPayInfo(JSONObject json) {
        this.json = json;
    }

    /**
     * optString gives "" rather than null for an absent key, so these getters never return null.
     */
    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPayCode() {
        return json.optString("payCode");
    }

    public String getCpOrderId() {
        return json.optString("cpOrderId");
    }

    @Override
    public String toString() {
        return "DetailedPayInfo" + json;
    }
}
