package com.ec.stub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.IECQuerySubsResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.intface.IJumpComment;
import com.ec.union.ecu.spg.intface.IMissingRewardResultListener;
import com.ec.union.ecu.spg.intface.ITargetDelegate;
import com.ec.union.ecu.spg.model.DetailedPayInfo;
import com.ec.union.ecu.spg.model.EPProductInfo;
import com.ec.union.ecu.spg.model.EPSubscriptionInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;
import com.ec.union.ecu.spg.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a channel's sign-in and billing adapter (no channel service can be had here). It
 * records each call it gets; login answers a user, pay answers unpaid unless setPaid(true) was
 * called, quit answers onQuit, subscriptions answer the subscription products as not subscribed,
 * and there are never missing orders. It declares every optional method.
 */
public class LocalChannel implements ITargetDelegate, IJumpComment {

    public final List<String> calls = new ArrayList<>();
    private boolean paid;

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public String getType(Context context) {
        return "local";
    }

    @Override
    public String getVersion(Context context) {
        return "1.0";
    }

    @Override
    public void attachBaseContext(Application application) {
        calls.add("attachBaseContext");
    }

    @Override
    public void onApplicationCreate(Application application) {
        calls.add("onApplicationCreate");
    }

    @Override
    public void onMainActivityCreate(Activity activity) {
        calls.add("onMainActivityCreate");
    }

    @Override
    public void login(Activity activity, IECELoginResultListener listener) {
        calls.add("login");
        listener.onSuccess(new UserInfo("local-" + activity.getPackageName()));
    }

    @Override
    public void pay(Activity activity, DetailedPayInfo payInfo, IECEPayResultListener listener) {
        calls.add("pay " + payInfo.getOrderId());
        if (paid) {
            listener.onSuccess(new PaymentResultInfo(payInfo.getOrderId(), payInfo.getPayCode(), payInfo.getCpOrderId()));
        } else {
            listener.onFailure("unpaid");
        }
    }

    @Override
    public void checkMissingOrders(Activity activity, IMissingRewardResultListener listener) {
        calls.add("checkMissingOrders");
        listener.onFailure("no missing orders");
    }

    @Override
    public void quit(Activity activity, IECQuitResultListener listener) {
        calls.add("quit");
        listener.onQuit();
    }

    @Override
    public void jumpSpecialArea(Activity activity) {
        calls.add("jumpSpecialArea");
    }

    @Override
    public void jumpToComment(Activity activity) {
        calls.add("jumpToComment");
    }

    @Override
    public void reportUserGameInfoData(Activity activity, Map data) {
        calls.add("reportUserGameInfoData " + data);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult " + requestCode);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        calls.add("onNewIntent");
    }

    @Override
    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    @Override
    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        calls.add("onConfigurationChanged");
    }

    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration newConfig) {
        calls.add("onApplicationConfigurationChanged");
    }

    @Override
    public void onApplicationLowMemory(Context context) {
        calls.add("onApplicationLowMemory");
    }

    @Override
    public void onApplicationTerminate(Context context) {
        calls.add("onApplicationTerminate");
    }

    @Override
    public void querySubscriptionRecords(Activity activity, List<EPProductInfo> productInfoList, IECQuerySubsResultListener listener) {
        calls.add("querySubscriptionRecords");
        listener.onSuccess(subscriptions(productInfoList));
    }

    @Override
    public void querySubscriptionStatus(Activity activity, List<EPProductInfo> productInfoList, IECQuerySubsResultListener listener) {
        calls.add("querySubscriptionStatus");
        listener.onSuccess(subscriptions(productInfoList));
    }

    private static List<EPSubscriptionInfo> subscriptions(List<EPProductInfo> products) {
        List<EPSubscriptionInfo> list = new ArrayList<>();
        for (EPProductInfo product : products) {
            if ("subs".equals(product.getType())) {
                list.add(new EPSubscriptionInfo(product.getPayCode(), false));
            }
        }
        return list;
    }
}
