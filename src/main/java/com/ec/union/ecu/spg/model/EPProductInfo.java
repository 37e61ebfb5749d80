package com.ec.union.ecu.spg.model;

import org.json.JSONObject;

/**
 * One product of the back end's list; type "subs" marks a subscription.
 */
public class EPProductInfo {

    private final String payCode;
    private final String type;

    /**
     * Absent keys become "" through optString, so payCode and type are never null.
     */
    public EPProductInfo(JSONObject json) {
        payCode = json.optString("payCode");
        type = json.optString("type");
    }

    public String getPayCode() {
        return payCode;
    }

    public String getType() {
        return type;
    }
}
