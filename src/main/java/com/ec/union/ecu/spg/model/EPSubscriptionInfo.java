package com.ec.union.ecu.spg.model;

/**
 * A subscription product and whether the user holds it.
 */
public class EPSubscriptionInfo {

    private final String payCode;
    private final boolean subscribed;

    /**
     * Both fields are fixed here and kept as passed, with no null check on payCode.
     */
    public EPSubscriptionInfo(String payCode, boolean subscribed) {
        this.payCode = payCode;
        this.subscribed = subscribed;
    }

    public String getPayCode() {
        return payCode;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
