/*
 * Callback with the back end's detailed pay info, or a failure message.
 */
package com.ec.ke.shen;

import com.ec.union.ecu.spg.model.DetailedPayInfo;

public interface PayInfoCallback {

    void onSuccess(DetailedPayInfo payInfo);

    void onFailure(String msg);
}
