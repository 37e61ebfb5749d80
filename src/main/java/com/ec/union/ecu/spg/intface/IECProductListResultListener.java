/*
 * Receives the product info list on success, or a failure message.
 */
package com.ec.union.ecu.spg.intface;

import com.ec.union.ecu.spg.model.EPProductInfo;

import java.util.List;

public interface IECProductListResultListener {

    void onSuccess(List<EPProductInfo> productInfoList);

    void onFailure(String msg);
}
