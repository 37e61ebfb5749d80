/*
 * Callback giving a list of string codes on success, or a failure message.
 */
package com.ec.ke.shen;

import java.util.ArrayList;

public interface ExchangeCallback {

    void onSuccess(ArrayList<String> codes);

    void onFailure(String msg);
}
