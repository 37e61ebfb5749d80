/*
 * Run on the UI thread by ChannelFacade.quit, it decides how a quit request ends. With an adapter,
 * the channel's quit flow runs and QuitListener handles its answer. Without one, the same
 * EPTool.isUseExitBox test picks between the built-in exit dialog and an immediate onQuit.
 */
package com.ec.ke.shen;

import android.app.Activity;

import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.intface.ITargetDelegate;
import com.ec.union.ecu.spg.tool.EPTool;
import com.ec.union.ecu.spg.tool.LogTool;

class QuitRunnable implements Runnable {
    /**
     * Package-visible so QuitListener can read both fields.
     */
    final Activity activity;
    final IECQuitResultListener listener;

    QuitRunnable(Activity activity, IECQuitResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            LogTool.i("渠道 quit");
            delegator.quit(activity, new QuitListener(this));
        } else {
            LogTool.i("delegate为空 quit");

            if (EPTool.isUseExitBox(activity)) {
                LogTool.i("弹自己的退出框2...");
                ChannelFacade.showExitDialog(activity, listener);
            } else {
                LogTool.i("不弹自己的退出框2 quit");
                if (listener != null) {
                    listener.onQuit();
                }
            }
        }
    }
}
