/*
 * One method, jumpToComment, called with the current activity.
 */
package com.ec.union.ecu.spg.intface;

import android.app.Activity;

public interface IJumpComment {

    void jumpToComment(Activity activity);
}
