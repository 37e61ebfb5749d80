/*
 * Passes info and debug messages straight to DebugLog's matching calls.
 */
package com.ec.union.ecu.spg.tool;

import com.ec.ke.shen.DebugLog;

public class LogTool {

    public static void i(String msg) {
        DebugLog.logInfo(msg);
    }

    public static void d(String msg) {
        DebugLog.logDebug(msg);
    }
}
