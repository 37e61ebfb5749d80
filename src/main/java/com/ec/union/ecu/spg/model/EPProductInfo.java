package com.ec.union.ecu.spg.model;

import org.json.JSONObject;

/**
 * One product of the back end's list; type "subs" marks a subscription.
 */
public class EPProductInfo {

    private final String payCode;
    private final String productName;
    private final int price;
    private final String type;

    public EPProductInfo(JSONObject json) {
        payCode = json.optString("payCode");
        productName = json.optString("productName");
        price = json.optInt("price");
        type = json.optString("type");
    }

    public String getPayCode() {
        return payCode;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }
}
