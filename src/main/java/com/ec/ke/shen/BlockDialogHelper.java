/*
 * Keeps the activity given to setActivity and shows one alert on its UI thread; show does nothing
 * before setActivity.
 */
package com.ec.ke.shen;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A plain dialog over the main activity, shown on the game's request.
 */
class BlockDialogHelper {

    private static Activity activity;
    private static AlertDialog dialog;

    static void setActivity(Activity mainActivity) {
        activity = mainActivity;
    }

    static void show() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // The check runs on the UI thread, so a second show while the alert is up makes no new
            // dialog.
            if (!isShown()) {
                dialog = new AlertDialog.Builder(activity).setMessage("提示").setPositiveButton("确定", null).show();
            }
        });
    }

    static boolean isShown() {
        return dialog != null && dialog.isShowing();
    }
}
