/*
 * Receives subscription infos from the delegate's subscription queries, or a failure message.
 */
package com.ec.union.ecu.spg.intface;

import com.ec.union.ecu.spg.model.EPSubscriptionInfo;

import java.util.List;

public interface IECQuerySubsResultListener {

    void onSuccess(List<EPSubscriptionInfo> subscriptionInfoList);

    void onFailure(String msg);
}
