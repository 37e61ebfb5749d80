package com.ec.ke.shen;

import android.content.Context;

/**
 * Reports a plain event to the back end's user events.
 */
class EventTracker {

    static void track(Context context, String eventID) {
        // With null extras, putOpt leaves ecExtraParams out of the event.
        PurchaseEventTracker.track(context, eventID, null);
    }
}
