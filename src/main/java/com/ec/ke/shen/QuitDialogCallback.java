/*
 * Single no-argument callback run when a quit dialog button is clicked.
 */
package com.ec.ke.shen;

public interface QuitDialogCallback {

    void onClick();
}
