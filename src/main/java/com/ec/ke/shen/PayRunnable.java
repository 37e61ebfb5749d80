package com.ec.ke.shen;

import android.app.Activity;

import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.ITargetDelegate;
import com.ec.union.ecu.spg.model.PayInfo;
import com.ec.union.ecu.spg.tool.LogTool;

final class PayRunnable implements Runnable {
    final Activity activity;
    final IECEPayResultListener listener;
    final PayInfo payInfo;

    PayRunnable(Activity activity, IECEPayResultListener listener, PayInfo payInfo) {
        this.activity = activity;
        this.listener = listener;
        this.payInfo = payInfo;

    }

    @Override
    public void run() {

        ITargetDelegate channel = DelegateLocator.locate(activity);

        if (channel != null) {
            if (ChannelFacade.paying) {
                LogTool.i("正在支付中");
                if (listener != null) {
                    listener.onFailure("正在支付中");
                }
                return;
            }

            ChannelFacade.paying = true;

            PayApiClient.payOrder(activity, payInfo.getPayCode(),
                    payInfo.getCpOrderId(),
                    new ChannelPayCallback(this, channel));
        } else {
            LogTool.i("Channel class does not exist.");

            if (listener != null) {
                listener.onFailure("Channel class does not exist.");
            }
        }


    }
}
