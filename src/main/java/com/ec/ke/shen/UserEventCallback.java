/*
 * Callback for a user event report: success with no data, or a failure message.
 */
package com.ec.ke.shen;

public interface UserEventCallback {

    void onSuccess();

    void onFailure(String msg);
}
