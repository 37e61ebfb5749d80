/*
 * Channel pay outcome: result info on success, a cancel, or a failure message.
 */
package com.ec.union.ecu.spg.intface;

import com.ec.union.ecu.spg.model.PaymentResultInfo;

public interface IECEPayResultListener {

    void onSuccess(PaymentResultInfo resultInfo);

    void onCancel();

    void onFailure(String msg);
}
