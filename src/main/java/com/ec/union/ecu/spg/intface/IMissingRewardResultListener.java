package com.ec.union.ecu.spg.intface;

import com.ec.union.ecu.spg.model.PaymentResultInfo;

/**
 * Receives a payment result on success, or a failure message, for checkMissingOrders.
 */
public interface IMissingRewardResultListener {

    void onSuccess(PaymentResultInfo resultInfo);

    void onFailure(String msg);
}
