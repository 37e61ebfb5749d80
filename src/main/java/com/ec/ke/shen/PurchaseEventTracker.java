/*
 * Sends a JSON user event through PayApiClient.reportUserEvent, with cvType as the event id and
 * optional ecExtraParams, and only logs the outcome. The long overload first packs the purchase
 * details into those extra params.
 */
package com.ec.ke.shen;

import android.content.Context;

import com.ec.union.ecu.spg.tool.LogTool;

import org.json.JSONObject;

/**
 * Reports purchase and point events to the back end's user events, the event id as cvType.
 */
class PurchaseEventTracker {

    static void track(Context context, String eventID, String productType, String productName, String productId, int productAmount, String payChannel, String currency, boolean success, int money) {
        JSONObject params = new JSONObject();
        try {
            params.put("productType", productType);
            params.put("productName", productName);
            params.put("productId", productId);
            params.put("productAmount", productAmount);
            params.put("payChannel", payChannel);
            params.put("currency", currency);
            params.put("success", success);
            params.put("money", money);
        } catch (Exception e) {
            // The exception is printed and the params built so far are still reported.
            e.printStackTrace();
        }
        track(context, eventID, params);
    }

    static void track(Context context, String eventID, JSONObject arg) {
        JSONObject userData = new JSONObject();
        try {
            userData.put("cvType", eventID);
            // putOpt skips a null arg, so EventTracker's plain events carry no ecExtraParams key.
            userData.putOpt("ecExtraParams", arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PayApiClient.reportUserEvent(context, userData, new UserEventCallback() {
            @Override
            public void onSuccess() {
                LogTool.i("event " + eventID + " reported");
            }

            @Override
            public void onFailure(String msg) {
                LogTool.i("event " + eventID + " not reported: " + msg);
            }
        });
    }
}
