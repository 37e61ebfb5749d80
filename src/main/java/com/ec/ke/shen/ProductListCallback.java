/*
 * Callback with a list of product infos, or a failure message.
 */
package com.ec.ke.shen;

import com.ec.union.ecu.spg.model.EPProductInfo;

import java.util.List;

public interface ProductListCallback {

    void onSuccess(List<EPProductInfo> productInfoList);

    void onFailure(String msg);
}
