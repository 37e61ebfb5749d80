/*
 * Relays the channel's quit answer to the caller held in a QuitRunnable. Cancel goes straight
 * through. Quit either opens the built-in exit dialog, when EPTool.isUseExitBox says so, or
 * forwards onQuit directly.
 */
package com.ec.ke.shen;

import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.tool.EPTool;
import com.ec.union.ecu.spg.tool.LogTool;

class QuitListener implements IECQuitResultListener {

    final QuitRunnable runnable;

    QuitListener(QuitRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onCancel() {
        LogTool.i("渠道取消...");
        if (runnable.listener != null) {
            runnable.listener.onCancel();
        }
    }

    @Override
    public void onQuit() {
        LogTool.i("渠道退出...");
        if (EPTool.isUseExitBox(runnable.activity)) {
            LogTool.i("弹自己的退出框1...");
            ChannelFacade.showExitDialog(runnable.activity, runnable.listener);
        } else {
            LogTool.i("不弹自己的退出框1 quit");
            if (runnable.listener != null) {
                runnable.listener.onQuit();
            }
        }
    }
}
