/*
 * Answers the order lookup for a PayRunnable. On success it passes the order to the channel
 * delegate's pay and relays success, cancel and failure to the runnable's listener. On failure it
 * logs and reports the message to that listener.
 */
package com.ec.ke.shen;

import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.ITargetDelegate;
import com.ec.union.ecu.spg.model.DetailedPayInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;
import com.ec.union.ecu.spg.tool.LogTool;

/**
 * Takes the back end's order for a PayRunnable and has the channel pay it, as ChannelFacade.pay
 * does.
 */
class ChannelPayCallback implements PayInfoCallback {

    private final PayRunnable runnable;
    private final ITargetDelegate channel;

    ChannelPayCallback(PayRunnable runnable, ITargetDelegate channel) {
        this.runnable = runnable;
        this.channel = channel;
    }

    @Override
    public void onSuccess(DetailedPayInfo payInfo) {
        // The paying flag is reset on both outcomes, before the channel is called.
        ChannelFacade.paying = false;
        // The listener is read once here, so the wrapper below relays to this listener even if the
        // runnable's field changes later.
        final IECEPayResultListener listener = runnable.listener;
        channel.pay(runnable.activity, payInfo, new IECEPayResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo resultInfo) {
                if (listener != null) listener.onSuccess(resultInfo);
            }

            @Override
            public void onCancel() {
                if (listener != null) listener.onCancel();
            }

            @Override
            public void onFailure(String msg) {
                if (listener != null) listener.onFailure(msg);
            }
        });
    }

    @Override
    public void onFailure(String msg) {
        ChannelFacade.paying = false;
        LogTool.i(msg);
        if (runnable.listener != null) runnable.listener.onFailure(msg);
    }
}
