/*
 * Callback with a JSON object of values on success, or a failure message.
 */
package com.ec.ke.shen;

import org.json.JSONObject;

public interface KeyCtlCallback {

    void onSuccess(JSONObject values);

    void onFailure(String msg);
}
