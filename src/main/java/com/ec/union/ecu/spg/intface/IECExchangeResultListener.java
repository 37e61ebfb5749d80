/*
 * Receives a list of string codes on success, or a failure message.
 */
package com.ec.union.ecu.spg.intface;

import java.util.ArrayList;

public interface IECExchangeResultListener {

    void onSuccess(ArrayList<String> codes);

    void onFailure(String msg);
}
