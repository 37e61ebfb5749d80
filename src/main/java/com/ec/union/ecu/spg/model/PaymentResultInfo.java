/*
 * Holds the three ids of one completed payment, fixed at construction; the getters return them
 * unchanged and nothing can alter them afterwards.
 */
package com.ec.union.ecu.spg.model;

/**
 * A payment the channel completed.
 */
public class PaymentResultInfo {

    private final String orderId;
    private final String payCode;
    private final String cpOrderId;

    public PaymentResultInfo(String orderId, String payCode, String cpOrderId) {
        this.orderId = orderId;
        this.payCode = payCode;
        this.cpOrderId = cpOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }
}
