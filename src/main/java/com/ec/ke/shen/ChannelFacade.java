/*
 * Routes a game's SDK calls either to the channel adapter found by DelegateLocator or to server,
 * analytics and dialog helpers that work without one. Methods that need the adapter look it up
 * again on every call. When no adapter is found, lifecycle forwards do nothing, getters return an
 * empty string, and calls that take a result listener report failure through it. Login, payment,
 * quit and similar calls move onto the activity's UI thread first, while lifecycle forwards run on
 * the caller's thread. Payment has two steps: PayApiClient creates an order, then the adapter's
 * pay runs, with the static paying flag as a guard. Subscription queries likewise fetch the
 * product list before handing it to the adapter.
 */
package com.ec.ke.shen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.IECExchangeResultListener;
import com.ec.union.ecu.spg.intface.IECProductListResultListener;
import com.ec.union.ecu.spg.intface.IECQuerySubsResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.intface.IJumpComment;
import com.ec.union.ecu.spg.intface.IMissingRewardResultListener;
import com.ec.union.ecu.spg.intface.ITargetDelegate;
import com.ec.union.ecu.spg.model.DetailedPayInfo;
import com.ec.union.ecu.spg.model.EPProductInfo;
import com.ec.union.ecu.spg.model.EPSubscriptionInfo;
import com.ec.union.ecu.spg.model.PayInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;
import com.ec.union.ecu.spg.model.UserInfo;
import com.ec.union.ecu.spg.tool.EPTool;
import com.ec.union.ecu.spg.tool.LogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道sdk面板类
 */
public class ChannelFacade {

    /**
     * True from the moment pay() asks PayApiClient for an order until that request answers,
     * whether it succeeds or fails. A second pay() in that window fails with "正在支付中". The flag is
     * read and written only inside runOnUiThread blocks. It is cleared before the adapter's own
     * payment starts, so the channel's payment screen itself is not covered by it.
     */
    static boolean paying = false;  //判断是否正在支付  true表示正在支付中


    /**
     * 获取渠道标识类型
     */
    public static String getChannelType(Context context) {
        // Returns an empty string rather than null when no adapter is found, so callers such as
        // onMainActivityCreate can concatenate the result directly.
        ITargetDelegate delegator = DelegateLocator.locate(context);
        if (delegator != null) {
            return delegator.getType(context);
        }
        return "";
    }


    /**
     * 设置游戏阶段
     *
     * @param viewLevel 游戏阶段
     */
    public static void setViewLevel(int viewLevel) {

        LogTool.i("ep viewLevel:" + viewLevel);
        ViewLevelTracker.set(viewLevel);
    }

    /**
     * 跳到官方活动
     *
     * @param activity 主界面activity
     */
    public static void jumpSpecialArea(Activity activity) {

        LogTool.i("ep jumpSpecialArea");
        // The delegate is located inside the posted runnable, so both the lookup and the call run
        // on the UI thread; activity is dereferenced without a null check and must not be null.
        activity.runOnUiThread(() -> {
            ITargetDelegate delegator = DelegateLocator.locate(activity);
            if (delegator != null) {
                delegator.jumpSpecialArea(activity);
            }
        });
    }


    /**
     * 转发Activity的onActivityResult方法
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public static void forwardActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogTool.i("ep onActivityResult");
        // Lifecycle forwards like this one run synchronously on the calling thread and silently do
        // nothing when no adapter is found.
        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            delegator.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 转发Activity的onRequestPermissionsResult方法
     *
     * @param activity     activity
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    public static void forwardRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogTool.i("ep onRequestPermissionsResult.requestCode=" + requestCode + ", permissions=" + Arrays.toString(permissions) + ", grantResults=" + Arrays.toString(grantResults));
        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            delegator.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }

    }

    /**
     * 转发onNewIntent方法
     *
     * @param activity Activity
     */
    public static void forwardNewIntent(Activity activity, Intent intent) {

        LogTool.i("ep onNewIntent");
        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            delegator.onNewIntent(activity, intent);
        }
    }

    /**
     * 转发Activity的onConfigurationChanged方法
     *
     * @param activity Activity
     */
    public static void forwardConfigurationChanged(Activity activity, Configuration newConfig) {
        LogTool.i("ep onConfigurationChanged");
        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            try {
                // getDeclaredMethod never returns null; it throws NoSuchMethodException when the
                // adapter's own class does not declare the method, and inherited methods don't
                // count. The catch below logs that and skips the call, so the hook only runs when
                // the concrete adapter class declares it itself.
                if (delegator.getClass().getDeclaredMethod("onConfigurationChanged", Activity.class, Configuration.class) != null) {
                    delegator.onConfigurationChanged(activity, newConfig);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户登录
     *
     * @param activity 上下文
     * @param listener 登录回调
     */
    public static void login(Activity activity, IECELoginResultListener listener) {
        LogTool.i("ep login activity=" + activity);

        // Both the lookup and the login run on the UI thread; the wrapping listener lets callers
        // pass a null listener, in which case results are dropped.
        activity.runOnUiThread(() -> {
            ITargetDelegate delegator = DelegateLocator.locate(activity);
            if (delegator != null) {
                delegator.login(activity, new IECELoginResultListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (listener != null) {
                            listener.onSuccess(userInfo);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    // With no adapter the caller still gets exactly one callback, a failure, so a
                    // login flow waiting on the result is not left without an answer.
                    listener.onFailure("Channel SDK adapter does not exist.");
                }
            }
        });
    }

    /**
     * 获取商品列表
     *
     * @param activity 上下文
     * @param listener 列表回调
     */
    public static void obtainProductInfoList(Activity activity, IECProductListResultListener listener) {
        LogTool.i("ep obtainProductInfoList");

        // The product list comes from PayApiClient, not the channel adapter, so this works with no
        // delegate; a null activity fails synchronously through the listener instead of throwing.
        if (null != activity) {
            activity.runOnUiThread(() -> PayApiClient.getProductList(activity, new ProductListCallback() {
                @Override
                public void onSuccess(List<EPProductInfo> productInfoList) {
                    if (listener != null) {
                        listener.onSuccess(productInfoList);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (listener != null) {
                        listener.onFailure(msg);
                    }
                }
            }));
        } else {
            if (listener != null) {
                listener.onFailure("obtainProductInfoList null == activity");
            }
            LogTool.i("ep obtainProductInfoList: null == activity");
        }
    }

    /**
     * 查询订阅详情
     * 先获取商品列表，再交给渠道查询订阅记录
     *
     * @param activity 上下文
     * @param listener 列表回调
     */
    public static void queryUserSubscriptions(Activity activity, IECQuerySubsResultListener listener) {
        LogTool.i("ep querySubscriptionRecords");

        // Both guards run synchronously before any network work. Either case ends in a single
        // failure callback and no product request: no adapter, or an adapter for which
        // EPTool.isMethodExist reports no querySubscriptionRecords(Activity, List,
        // IECQuerySubsResultListener).
        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            if (!EPTool.isMethodExist(delegator.getClass(), "querySubscriptionRecords", Activity.class, List.class, IECQuerySubsResultListener.class)) {
                LogTool.i("The channel SDK does not support this interface.");
                if (listener != null) {
                    listener.onFailure("The channel SDK does not support this interface.");
                }
                return;
            }
        } else {
            LogTool.i("querySubscriptionRecords Channel class does not exist.");
            if (listener != null) {
                listener.onFailure("querySubscriptionRecords Channel class does not exist.");
            }

            return;
        }

        // Two-step chain: products are fetched first, on the UI thread via obtainProductInfoList,
        // and only on success handed to the adapter; a product-list failure message reaches the
        // caller unchanged.
        ChannelFacade.obtainProductInfoList(activity, new IECProductListResultListener() {
            @Override
            public void onSuccess(List<EPProductInfo> productInfoList) {
                // delegator is the instance located and checked above, captured by this callback,
                // not a fresh lookup.
                delegator.querySubscriptionRecords(activity, productInfoList, new IECQuerySubsResultListener() {
                    @Override
                    public void onSuccess(List<EPSubscriptionInfo> subscriptionInfoList) {
                        if (listener != null) {
                            listener.onSuccess(subscriptionInfoList);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }
        });
    }

    /**
     * 漏单检测
     *
     * @param activity 上下文
     * @param listener 漏单回调
     */
    public static void checkMissingOrders(Activity activity, IMissingRewardResultListener listener) {
        LogTool.i("ep checkMissingOrders");

        // Unlike pay, missing-order checks go straight to the adapter with no server step;
        // activity must be non-null because runOnUiThread is called on it before any check.
        activity.runOnUiThread(() -> {
            ITargetDelegate delegator = DelegateLocator.locate(activity);
            if (delegator != null) {
                delegator.checkMissingOrders(activity, new IMissingRewardResultListener() {
                    @Override
                    public void onSuccess(PaymentResultInfo resultInfo) {
                        if (listener != null) {
                            listener.onSuccess(resultInfo);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onFailure("checkMissingOrders: Channel SDK adapter does not exist.");
                }
            }
        });
    }

    /**
     * 支付
     *
     * @param activity 上下文
     * @param payInfo  支付信息
     * @param listener 支付回调
     */
    public static void pay(Activity activity, PayInfo payInfo, IECEPayResultListener listener) {
        LogTool.i("ep pay activity=" + activity);

        // The three input checks run on the caller's thread, each ending with one failure callback
        // and no UI-thread work; their order decides which message the caller sees when several
        // inputs are bad.
        if (null == activity) {
            LogTool.i("activity is null.");
            if (listener != null) {
                listener.onFailure("activity is null.");
            }
            return;
        }

        if (null == payInfo) {
            LogTool.i("payInfo is null.");
            if (listener != null) {
                listener.onFailure("payInfo is null.");
            }
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so a PayInfo with a null pay code or order
        // id fails here too.
        if (TextUtils.isEmpty(payInfo.getPayCode()) || TextUtils.isEmpty(payInfo.getCpOrderId())) {
            LogTool.i("payCode or cpOrderId is empty.");
            if (listener != null) {
                listener.onFailure("payCode or cpOrderId is empty.");
            }
            return;
        }

        activity.runOnUiThread(() -> {
            ITargetDelegate delegator = DelegateLocator.locate(activity);
            if (delegator != null) {

                // Checked only after an adapter is found; with no adapter the call fails with
                // "Channel class does not exist." even while another order request is pending.
                if (paying) {
                    LogTool.i("正在支付中");
                    if (listener != null) {
                        listener.onFailure("正在支付中");
                    }
                    return;
                }

                // Set before the order request is sent, so a second pay() posted to the UI thread
                // meanwhile sees it and is rejected.
                paying = true;
                PayApiClient.payOrder(activity, payInfo.getPayCode(), payInfo.getCpOrderId(), new PayInfoCallback() {
                    @Override
                    public void onSuccess(DetailedPayInfo payInfo) {
                        LogTool.i(payInfo.toString());
                        // Cleared before handing off, so the flag covers only the order request;
                        // the adapter's onSuccess, onCancel and onFailure are then relayed
                        // one-to-one to the caller.
                        paying = false;
                        LogTool.i("ep pay");
                        delegator.pay(activity, payInfo, new IECEPayResultListener() {
                            @Override
                            public void onSuccess(PaymentResultInfo resultInfo) {
                                if (listener != null) {
                                    listener.onSuccess(resultInfo);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (listener != null) {
                                    listener.onCancel();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                if (listener != null) {
                                    listener.onFailure(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Cleared on failure as well, so a failed order request does not block
                        // later payments.
                        paying = false;
                        LogTool.i(msg);
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }
                });
            } else {
                // Reached only when no adapter exists; paying is never touched on this path.
                LogTool.i("Channel class does not exist.");
                if (listener != null) {
                    listener.onFailure("Channel class does not exist.");
                }
            }
        });
    }

    /**
     * 兑换码兑换
     *
     * @param activity 上下文
     * @param code     兑换码
     * @param listener 兑换回调
     */
    public static void exchangeReward(Activity activity, String code, IECExchangeResultListener listener) {
        LogTool.i("ep exchangeReward: " + code);
        // Gift-code redemption goes to PayApiClient only and needs no adapter; the code string is
        // logged and passed on as given, with no emptiness check here.
        if (null != activity) {
            activity.runOnUiThread(() -> {
                PayApiClient.redeemGift(activity, code, new ExchangeCallback() {
                    @Override
                    public void onSuccess(ArrayList<String> codes) {
                        if (listener != null) {
                            listener.onSuccess(codes);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }
                });
            });
        } else {
            LogTool.i("ep exchangeReward: null == activity");
            if (listener != null) {
                listener.onFailure("exchangeReward null == activity");
            }
        }
    }

    /**
     * 上报用户游戏信息数据
     *
     * @param activity activity
     * @param data     上报数据 key:vale
     */
    public static void reportUserGameInfoData(Activity activity, Map data) {
        LogTool.i("ep reportUserGameInfoData");

        // Nothing reports back, and with no adapter the data is dropped; activity must be non-null
        // for runOnUiThread.
        activity.runOnUiThread(() -> {
            ITargetDelegate delegator = DelegateLocator.locate(activity);
            if (delegator != null) {
                delegator.reportUserGameInfoData(activity, data);
            }
        });
    }

    /**
     * 转发Application的attachBaseContext方法
     *
     * @param application application
     */
    public static void attachBaseContext(Application application) {
        LogTool.i("ep attachBaseContext");
        // Uses the Application as the lookup context; like the other forwards it does nothing when
        // no adapter is found.
        ITargetDelegate delegator = DelegateLocator.locate(application);
        if (delegator != null) {
            delegator.attachBaseContext(application);
        }
    }

    /**
     * 转发Application的onConfigurationChanged方法
     *
     * @param context   context
     * @param newConfig newConfig
     */
    public static void forwardApplicationConfigurationChanged(Context context, Configuration newConfig) {
        LogTool.i("ep onApplicationConfigurationChanged");
        ITargetDelegate delegator = DelegateLocator.locate(context);
        if (delegator != null) {
            try {
                // Same reflective guard as forwardConfigurationChanged: only adapters whose own
                // class declares onApplicationConfigurationChanged(Context, Configuration) get the
                // call.
                if (delegator.getClass().getDeclaredMethod("onApplicationConfigurationChanged", Context.class, Configuration.class) != null) {
                    delegator.onApplicationConfigurationChanged(context, newConfig);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 记录事件
     *
     * @param context 上下文
     * @param eventID 事件id
     */
    public static void onEvent(Context context, String eventID) {
        LogTool.i("ep onEvent: context=" + context + ", eventID=" + eventID);
        // Plain events go to two sinks, Umeng and EventTracker, whereas the attribute and value
        // variants below go to Umeng only.
        UmengAnalytics.reportEvent(context, eventID);
        EventTracker.track(context, eventID);
    }

    /**
     * 付费事件统计
     *
     * @param context       上下文
     * @param eventID       事件id
     * @param productType   购买的商品类型
     * @param productName   商品名称
     * @param productId     商品ID
     * @param productAmount 商品数量
     * @param payChannel    商品购买渠道
     * @param currency      货币单位
     * @param success       是否购买成功
     * @param money         付款金额
     */
    public static void onEventPurchase(Context context, String eventID, String productType, String productName, String productId, int productAmount, String payChannel, String currency, boolean success, int money) {
        LogTool.i("ep onEventPurchase: context=" + context + ", eventID=" + eventID + ", productType=" + productType + ", productName=" + productName + ", productId=" + productId + ", productAmount=" + productAmount + ", payChannel=" + payChannel + ", currency=" + currency + ", success=" + success + ", money=" + money);
        // Purchase data goes only to PurchaseEventTracker, unchanged; money and productAmount are
        // passed as ints without conversion.
        PurchaseEventTracker.track(context, eventID, productType, productName, productId, productAmount, payChannel, currency, success, money);
    }


    /**
     * 带事件属性的统计
     *
     * @param context 上下文
     * @param eventID 事件id
     * @param map     事件所带的参数
     */
    public static void onEventObject(Context context, String eventID, Map map) {
        LogTool.i("ep onEventObject: context=" + context + ", eventID=" + eventID + ", map=" + map);

        // Only Umeng receives events with attributes; EventTracker is not told about them.
        UmengAnalytics.reportEventObject(context, eventID, map);
    }


    /**
     * 带有value的统计方式
     *
     * @param context 上下文
     * @param eventID 事件id
     * @param map     事件所带的参数
     * @param du      事件的统计值
     */
    public static void onEventValue(Context context, String eventID, Map map, int du) {
        LogTool.i("ep onEventValue: context=" + context + ", eventID=" + eventID + ", map=" + map + ", du=" + du);
        UmengAnalytics.reportEventValue(context, eventID, map, du);
    }


    /**
     * 记录打点事件
     *
     * @param context    上下文
     * @param eventPoint 事件id
     * @param arg        事件参数
     */
    public static void onEventPoint(Context context, String eventPoint, JSONObject arg) {
        LogTool.i("ep onEventPoint: context=" + context + ", eventID=" + eventPoint + ", jsonObject=" + arg);
        // Shares PurchaseEventTracker with onEventPurchase but uses its JSONObject overload;
        // eventPoint is logged under the label eventID.
        PurchaseEventTracker.track(context, eventPoint, arg);
    }


    /**
     * 关卡失败记录
     *
     * @param level 关卡名称
     */
    public static void failLevel(String level) {
        LogTool.i("ep failLevel:level=" + level);
        UmengAnalytics.reportLevelFail(level);
    }

    /**
     * 获取SDK版本
     *
     * @param context 上下文
     * @return 版本号
     */
    public static String getChannelVersion(Context context) {
        ITargetDelegate delegator = DelegateLocator.locate(context);
        if (delegator != null) {
            return delegator.getVersion(context);
        }
        return "";
    }


    /**
     * 获取自定义参数
     *
     * @return 自定义参数键值对
     */
    public static JSONObject getCustomParams() {
        // Returns whatever CustomParamsProvider gives, after logging it.
        JSONObject ret = CustomParamsProvider.get();
        LogTool.i("ep getCustomParams:" + ret);
        return ret;
    }


    /**
     * 跳转应用评论
     *
     * @param activity 上下文
     */
    public static void jumpToComment(Activity activity) {
        LogTool.i("ep jumpToComment activity=" + activity);

        activity.runOnUiThread(() -> {
            // The located delegate is cast to IJumpComment rather than held as ITargetDelegate, so
            // the adapter must implement that interface for this call.
            IJumpComment delegator = (IJumpComment) DelegateLocator.locate(activity);
            if (delegator != null) {
                try {
                    // getMethod, unlike the getDeclaredMethod checks elsewhere, also finds public
                    // inherited methods; a missing method throws NoSuchMethodException, which is
                    // caught and logged.
                    if (delegator.getClass().getMethod("jumpToComment", Activity.class) != null) {
                        delegator.jumpToComment(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询订阅状态
     * 先获取商品列表，再交给渠道查询订阅状态
     *
     * @param activity 上下文
     * @param listener 回调函数
     */
    public static void querySubscriptionStatus(Activity activity, IECQuerySubsResultListener listener) {
        LogTool.i("ep querySubscriptionStatus");

        // Mirrors queryUserSubscriptions step for step, but checks for and calls
        // querySubscriptionStatus on the adapter.
        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            if (!EPTool.isMethodExist(delegator.getClass(), "querySubscriptionStatus", Activity.class, List.class, IECQuerySubsResultListener.class)) {
                LogTool.i("The channel SDK does not support this interface.");
                if (listener != null) {
                    listener.onFailure("The channel SDK does not support this interface.");
                }
                return;
            }
        } else {
            LogTool.i("querySubscriptionStatus Channel class does not exist.");
            if (listener != null) {
                listener.onFailure("querySubscriptionStatus Channel class does not exist.");
            }

            return;
        }

        ChannelFacade.obtainProductInfoList(activity, new IECProductListResultListener() {
            @Override
            public void onSuccess(List<EPProductInfo> productInfoList) {
                delegator.querySubscriptionStatus(activity, productInfoList, new IECQuerySubsResultListener() {
                    @Override
                    public void onSuccess(List<EPSubscriptionInfo> subscriptionInfoList) {
                        if (listener != null) {
                            listener.onSuccess(subscriptionInfoList);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }
        });
    }


    /**
     * 退出游戏
     *
     * @param activity 上下文
     */
    public static void quit(Activity activity, IECQuitResultListener listener) {
        LogTool.i("ep quit activity=" + activity);

        // QuitRunnable performs the adapter lookup on the UI thread and chooses between the
        // channel's quit flow, the built-in QuitDialog and an immediate onQuit.
        activity.runOnUiThread(new QuitRunnable(activity, listener));
    }

    /**
     * 转发Application的onCreate方法
     */
    public static void onApplicationCreate(Application application) {
        LogTool.i("ep onApplicationCreate");

        ITargetDelegate delegator = DelegateLocator.locate(application);
        if (delegator != null) {
            delegator.onApplicationCreate(application);
        }
    }

    /**
     * 完成关卡
     *
     * @param level 关卡名称
     */
    public static void finishLevel(String level) {
        LogTool.i("ep finishLevel:level=" + level);

        UmengAnalytics.reportLevelFinish(level);
    }

    /**
     * 获取当前渠道代理类
     *
     * @return 当前代理类
     */
    public static ITargetDelegate getDelegate() {
        // Uses the no-argument locate overload, so unlike the other methods it needs no Context.
        return DelegateLocator.locate();
    }


    /**
     * 转发Activity的onDestroy方法
     *
     * @param activity activity
     */
    public static void onDestroy(Activity activity) {
        LogTool.i("ep onDestroy");

        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            delegator.onDestroy(activity);
        }
    }

    /**
     * Package-private so QuitRunnable and QuitListener can fall back to it. A null activity shows
     * nothing and never calls the listener; otherwise confirm maps to onQuit and cancel to
     * onCancel.
     */
    static void showExitDialog(Activity activity, IECQuitResultListener listener) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                // Built inside the runnable so the dialog is created and shown on the UI thread;
                // runOnUiThread runs it at once when already there, as when QuitRunnable calls it.
                QuitDialog dialog = new QuitDialog(activity);
                dialog.setConfirmListener(new QuitDialogCallback() {
                    @Override
                    public void onClick() {
                        LogTool.i("退出框退出...");
                        if (listener != null) {
                            listener.onQuit();
                        }
                    }
                });
                dialog.setCancelListener(new QuitDialogCallback() {
                    @Override
                    public void onClick() {
                        LogTool.i("退出框取消...");
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });

                // Neither button path closes the dialog here; only the listener callbacks are
                // fired.
                dialog.show();
            });
        }
    }

    /**
     * 转发Application的onLowMemory方法
     *
     * @param context Application上下文
     */
    public static void onApplicationLowMemory(Context context) {
        LogTool.i("ep onApplicationLowMemory");

        ITargetDelegate delegator = DelegateLocator.locate(context);
        if (delegator != null) {
            try {
                // Only called when the adapter's own class declares
                // onApplicationLowMemory(Context); otherwise the NoSuchMethodException is caught
                // and logged.
                if (delegator.getClass().getDeclaredMethod("onApplicationLowMemory", Context.class) != null) {
                    delegator.onApplicationLowMemory(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始关卡
     *
     * @param level 关卡名称
     */
    public static void startLevel(String level) {
        LogTool.i("ep startLevel:level=" + level);
        UmengAnalytics.reportLevelStart(level);
    }

    /**
     * 主Activity创建时调用
     *
     * @param activity activity
     */
    public static void onMainActivityCreate(Activity activity) {
        LogTool.i("ep onMainActivityCreate");

        // Logs channel type and version first; both fall back to an empty string when no adapter
        // exists.
        LogTool.i(ChannelFacade.getChannelType(activity) + " sdk version:" + ChannelFacade.getChannelVersion(activity));
        // BlockDialogHelper gets the activity before the adapter's hook runs; isBlockShown and
        // showClDialog later go through the same helper.
        BlockDialogHelper.setActivity(activity);
        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            delegator.onMainActivityCreate(activity);
        }
    }

    /**
     * 转发Application的onTerminate方法
     *
     * @param context Application上下文
     */
    public static void onApplicationTerminate(Context context) {
        LogTool.i("ep onApplicationTerminate");

        ITargetDelegate delegator = DelegateLocator.locate(context);
        if (delegator != null) {
            try {
                // Same declared-method guard as onApplicationLowMemory: the hook runs only if the
                // adapter's own class declares it.
                if (delegator.getClass().getDeclaredMethod("onApplicationTerminate", Context.class) != null) {
                    delegator.onApplicationTerminate(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否显示block
     *
     * @return true:显示   false:不显示
     */
    public static boolean isBlockShown() {
        LogTool.i("ep isShowBlock");
        // Result comes straight from BlockDialogHelper; no adapter is consulted.
        return BlockDialogHelper.isShown();
    }

    /**
     * 手动触发Cl对话框弹出
     */
    public static void showClDialog() {
        LogTool.i("ep showClDialog");
        BlockDialogHelper.show();
    }

    /**
     * 转发Activity的onPause方法
     */
    public static void onPause(Activity activity) {
        LogTool.i("ep onPause");

        // onPause, onRestart, onResume, onStart and onStop all follow the same pattern: locate by
        // activity, forward synchronously, and do nothing without an adapter.
        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            delegator.onPause(activity);
        }
    }

    /**
     * 转发Activity的onRestart方法
     */
    public static void onRestart(Activity activity) {
        LogTool.i("ep onRestart");

        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            delegator.onRestart(activity);
        }
    }

    /**
     * 转发Activity的onResume方法
     */
    public static void onResume(Activity activity) {
        LogTool.i("ep onResume");

        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            delegator.onResume(activity);
        }
    }

    /**
     * 转发Activity的onStart方法
     */
    public static void onStart(Activity activity) {
        LogTool.i("ep onStart");

        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            delegator.onStart(activity);
        }
    }

    /**
     * 转发Activity的onStop方法
     */
    public static void onStop(Activity activity) {
        LogTool.i("ep onStop");

        ITargetDelegate delegator = DelegateLocator.locate(activity);
        if (delegator != null) {
            delegator.onStop(activity);
        }
    }
}
