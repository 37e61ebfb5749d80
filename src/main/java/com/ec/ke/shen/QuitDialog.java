/*
 * Wraps an AlertDialog.Builder holding a fixed exit question that back or an outside touch can't
 * dismiss. Set the listeners before show, because show builds the dialog from the builder's state
 * at that moment.
 */
package com.ec.ke.shen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The built-in exit box: confirm quits, cancel stays.
 */
class QuitDialog {

    private final AlertDialog.Builder builder;

    QuitDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false);
    }

    void setConfirmListener(final QuitDialogCallback callback) {
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No null check: a null callback throws when the button is tapped.
                callback.onClick();
            }
        });
    }

    void setCancelListener(final QuitDialogCallback callback) {
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onClick();
            }
        });
    }

    void show() {
        // Each call builds and shows a new dialog from the builder.
        builder.show();
    }
}
