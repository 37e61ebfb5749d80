package com.ec.union.ecu.spg.model;

/**
 * What the game asks to pay for: the product's pay code and the game's own order id.
 */
public class PayInfo {

    /**
     * Both fields start null; pay refuses a null or empty value with "payCode or cpOrderId is
     * empty."
     */
    private String payCode;
    private String cpOrderId;

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }
}
