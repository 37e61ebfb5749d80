/*
 * Lazily builds the channel delegate from the class named in the EC_DELEGATE meta-data and caches
 * it in a static field. The no-argument locate returns only that cache, so it is null until a
 * context call succeeds.
 */
package com.ec.ke.shen;

import android.content.Context;

import com.ec.union.ecu.spg.intface.ITargetDelegate;
import com.ec.union.ecu.spg.tool.EPTool;
import com.ec.union.ecu.spg.tool.LogTool;

/**
 * Finds the channel's delegate: an instance of the class named by EC_DELEGATE, made once.
 */
class DelegateLocator {

    private static ITargetDelegate delegate;

    static ITargetDelegate locate(Context context) {
        if (delegate == null) {
            String className = EPTool.getMetaString(context, "EC_DELEGATE");
            if (className != null) {
                try {
                    delegate = (ITargetDelegate) Class.forName(className).newInstance();
                } catch (Exception e) {
                    // A failure leaves the field null, so the next call with a context tries
                    // again.
                    LogTool.i("EC_DELEGATE " + className + " can't be made: " + e);
                }
            }
        }
        return delegate;
    }

    static ITargetDelegate locate() {
        return delegate;
    }
}
