/*
 * DelegateLocator builds the implementing class from EC_DELEGATE. The SDK routes sign-in, billing,
 * quit and missing-order checks through it, each answering through its listener, and passes on
 * application and activity lifecycle events.
 */
package com.ec.union.ecu.spg.intface;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ec.union.ecu.spg.model.DetailedPayInfo;
import com.ec.union.ecu.spg.model.EPProductInfo;

import java.util.List;
import java.util.Map;

/**
 * A channel's sign-in and billing adapter, named by the EC_DELEGATE meta-data. The methods with a
 * default body are optional: the SDK calls them only when the channel's class declares them.
 */
public interface ITargetDelegate {

    String getType(Context context);

    String getVersion(Context context);

    void attachBaseContext(Application application);

    void onApplicationCreate(Application application);

    void onMainActivityCreate(Activity activity);

    /**
     * Reports the signed-in UserInfo or a failure message.
     */
    void login(Activity activity, IECELoginResultListener listener);

    /**
     * ChannelPayCallback calls this with the back end's order after resetting
     * ChannelFacade.paying, passing a listener that relays to the game's.
     */
    void pay(Activity activity, DetailedPayInfo payInfo, IECEPayResultListener listener);

    /**
     * Reports through IMissingRewardResultListener with a payment result or a failure message.
     */
    void checkMissingOrders(Activity activity, IMissingRewardResultListener listener);

    /**
     * Answers through IECQuitResultListener with either onCancel or onQuit.
     */
    void quit(Activity activity, IECQuitResultListener listener);

    void jumpSpecialArea(Activity activity);

    void reportUserGameInfoData(Activity activity, Map data);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    default void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    default void onApplicationConfigurationChanged(Context context, Configuration newConfig) {
    }

    default void onApplicationLowMemory(Context context) {
    }

    default void onApplicationTerminate(Context context) {
    }

    /**
     * Unless overridden, these queries never call the listener, so a caller waiting on it gets no
     * answer.
     */
    default void querySubscriptionRecords(Activity activity, List<EPProductInfo> productInfoList, IECQuerySubsResultListener listener) {
    }

    default void querySubscriptionStatus(Activity activity, List<EPProductInfo> productInfoList, IECQuerySubsResultListener listener) {
    }
}
