/*
 * Runs one ad request from start to finish: it checks the preconditions, fetches the slot
 * configuration, and then loads and/or shows the ad through a platform-specific IECAd instance. A
 * public entry (showAd, requestAndLoad, requestAndLoadAndShow) first asks for permissions through
 * ECAdEntry. It then goes through showAdInternal, preloadAd or loadAndShowAd, then
 * AdConfigRequester, then dispatchResult, and finally performAction, which picks or creates
 * adInstance and calls it with an EventHook. adInstance, adMap, adCache and fromCache are shared
 * state across these calls. Activity lifecycle calls are forwarded to the current adInstance.
 * Splash ads also start a countdown that dismisses the splash if nothing has shown in time.
 */
package com.ec.union.ad.sdk.pri.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ec.ke.shen.AdFactory;
import com.ec.ke.shen.PermissionHelper;
import com.ec.ke.shen.AdConfigRequester;
import com.ec.ke.shen.AdSlotManager;
import com.ec.ke.shen.SdkConfig;
import com.ec.ke.shen.PosIds;
import com.ec.ke.shen.AdSlot;
import com.ec.ke.shen.AdResult;
import com.ec.ke.shen.TriggerRequest;
import com.ec.ke.shen.ResultCallback;
import com.ec.ke.shen.AdResponse;
import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.api.ECAdEntry;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdFeedAdDataListener;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ad.sdk.platform.IECAdSync;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AdController {
    public IECAd adInstance;
    public Map<String, IECAd> adMap = new HashMap<>();
    public Set<String> adKeySet = new HashSet<>();
    public Map<String, AdResponse> adCache = new HashMap<>();
    IECAdListener listener;
    ECAdType adType;
    public boolean fromCache;
    private Activity activity;
    private ViewGroup adContainer;
    private IECAdFeedAdDataListener feedAdDataListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int elapsedTime;
    private int timeoutMillis = 5000;
    /**
     * Polls every 500 ms while counting elapsed time. Trace with a 1200 ms timeout: the runs at 0,
     * 500 and 1000 ms repost themselves, and elapsed reaches 1500, so the timeout fires at about
     * 1500 ms. The effective timeout is therefore rounded up to a multiple of 500.
     */
    private Runnable timeCounterRunnable = new Runnable() {
        @Override
        public void run() {
            if (elapsedTime >= timeoutMillis) {
                Ut.logI("开屏超时");
                if (adType == ECAdType.SPLASH) {
                    // Splash controllers are expected to be built with an ECSplashListener,
                    // because its hasShownAd and hasJumped flags decide whether dismissal is still
                    // needed.
                    ECSplashAd.ECSplashListener listener = (ECSplashAd.ECSplashListener) AdController.this.listener;
                    if (listener != null) {
                        if (listener.hasShownAd) {
                            Ut.logI("已经展示开屏广告了，不用处理");
                        } else if (listener.hasJumped) {
                            Ut.logI("已经跳转了，不用处理");
                        } else {
                            Ut.logI("走关闭回调，开始跳转，关闭开屏");
                            listener.onAdDismissed();
                        }
                    } else {
                        Ut.logI("ECSplashListener is null");
                    }
                }
                handler.removeCallbacks(this);
                elapsedTime = 0;
                // Clearing handler and runnable makes the countdown one-shot. Later requestAndShow
                // calls see the nulls and do not restart it.
                handler = null;
                timeCounterRunnable = null;
            } else {
                handler.postDelayed(this, 500);
                elapsedTime += 500;
            }
        }
    };
    private static final int TYPE_SHOW = 1;
    private static final int TYPE_LOAD = 2;
    private static final int TYPE_LOAD_AND_SHOW = 3;
    /**
     * Static, so a name set through any controller applies to every controller in the process.
     */
    private static String entryClassName;

    public AdController(Activity activity, ViewGroup adContainer, IECAdListener listener, ECAdType adType) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.listener = listener;
        this.adType = adType;
        if (adType == ECAdType.SPLASH) {
            int splashTimeoutMillis = SdkConfig.getInstance().getSplashTimeout(activity);
            // Only a positive configured value replaces the 5000 ms default. A value of zero or a
            // negative one keeps the default.
            if (splashTimeoutMillis > 0) timeoutMillis = splashTimeoutMillis;
            Ut.logI("使用的开屏超时时间（毫秒）是：" + timeoutMillis);
        }

    }

    /**
     * Resolves the class through the activity's class loader, and returns null when no entry class
     * name has been set.
     */
    public Class<?> getEntryClass() {
        String className = getEntryClassName();
        if (!Ut.isStringEmpty(className)) {
            return Ut.getCls(activity.getClassLoader(), className);
        } else {
            return null;
        }
    }

    /**
     * The lifecycle forwarders from here on reach only the current adInstance, and they do nothing
     * before the first performAction has created one.
     */
    public void onNewIntent(Intent intent) {
        if (null != adInstance) {
            adInstance.onNewIntent(activity, intent);
        }
    }

    public void onConfigurationChanged(Configuration cfg) {
        if (null != adInstance) {
            adInstance.onConfigurationChanged(activity, cfg);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (null != adInstance) {
            adInstance.onSaveInstanceState(activity, outState);
        }
    }

    public void performAction(AdResult resultBean, String posId, String adId, int type, Map<String, String> extra) {
        performAction(resultBean, posId, adId, type, extra, null);
    }

    /**
     * Here adId is the position id the caller requested and posId is the one echoed in the
     * response. Every failure is reported through listener.onAdFailed, and an exception thrown
     * anywhere in the body becomes error 109 carrying its message.
     */
    public void performAction(AdResult resultBean, String posId, String adId, int type, Map<String, String> extra, String sceneID) {
        try {
            if (resultBean != null) {
                // fromCache is set for every ad type, and once it is true isReady reports true
                // without asking adInstance.
                fromCache = resultBean.getStrategy().isRewardDirectly();
                // Reward-directly path for reward video. For SHOW and LOAD_AND_SHOW the listener
                // gets onAdDismissed followed by onAdReward. For LOAD it gets only onAdReady. Any
                // other type gets nothing.
                if (ECAdType.REWARDVIDEO.getAdType().equals(adType.getAdType()) && fromCache) {
                    Ut.logI("不展示广告，直接发奖励。");
                    if (type == TYPE_SHOW) {
                        if (null == listener) {
                            return;
                        }
                        listener.onAdDismissed();
                    } else if (type == TYPE_LOAD) {
                        if (null != listener) {
                            listener.onAdReady();
                        }
                        return;
                    } else if (type == TYPE_LOAD_AND_SHOW) {
                        if (null == listener) {
                            return;
                        }
                        listener.onAdDismissed();
                    } else {
                        return;
                    }
                    listener.onAdReward();
                    return;
                }
                AdSlot cfg = AdSlotManager.getSlot(adType.getAdType());
                // A missing slot, or a slot with an empty platform name, ends the request with
                // error 109.
                if (cfg == null || Ut.isStringEmpty(cfg.getPlatform())) {
                    if (null == listener) {
                        return;
                    }
                    listener.onAdFailed(new ECAdError(109,
                            Ut.deCode("gNzagPTvFgEOgdrEg+TKgd3fgszfSQ==") + posId));
                    return;
                }
                if (!ECAdEntryMgr.isPlatformAvailable(cfg.getPlatform())) {
                    if (null != listener) {
                        listener.onAdFailed(new ECAdError(102,
                                cfg.getPlatform() + Ut.deCode("RTYhLoDt+IDC7oDp84DB1I3RwEtLSw==")));
                    }
                    return;
                }
                String platform = cfg.getPlatform();
                String sdkPosID = cfg.getSdkPosId();
                JSONObject ext = new JSONObject();
                // Reward and full-screen video reuse an instance stored under "adId_sdkPosId". For
                // example, adId "1001" with sdk position "abc" gives the key "1001_abc". Other
                // types keep whatever adInstance already exists.
                if (adType == ECAdType.REWARDVIDEO || adType == ECAdType.FULLVIDEO) {

                    adInstance = adMap.get(adId + "_" + sdkPosID);
                }

                // The instance is replaced when the platform or ad type now maps to a different
                // implementation class, so a slot that switches platform gets a fresh adapter.
                if (null == adInstance || !adInstance.getClass().getName().equals(AdFactory.getClassName(platform, adType))) {
                    adInstance = AdFactory.create(activity, platform, adType);
                }
                try {
                    // If the slot config is not valid JSON, ext stays an empty object and the
                    // request continues without platform extras.
                    ext = new JSONObject(cfg.getConfig());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String entryName = getEntryClassName();
                if (!Ut.isStringEmpty(entryName)) {
                    ext.put("entry_class_name", entryName);
                }

                if (!TextUtils.isEmpty(sceneID)) ext.put("ec_pul_scene_id", sceneID);
                // A replaced adInstance would otherwise lose the feed listener registered earlier,
                // so it is applied again here.
                if (null != feedAdDataListener && adType == ECAdType.FEED) {
                    setFeedListener(feedAdDataListener);
                }
                // EventHook receives the listener, this controller and the call type, so platform
                // callbacks are routed back through it.
                EventHook eventHook = new EventHook(activity, adType, adId, resultBean, this.listener, this, type, extra, sdkPosID);

                if (type == TYPE_SHOW) {
                    Ut.logI(Ut.deCode("gOLjgMHigNTwgsHf") + platform + Ut.deCode("NiEugv/h") + adType.getAdType()
                            + Ut.deCode("gNzagPTvSRUKFiwBXw==") + sdkPosID);
                    adInstance.show(activity, adContainer, sdkPosID, ext, eventHook);
                } else if (type == TYPE_LOAD) {
                    Ut.logI(Ut.deCode("gOLjgMHigO/FjdjY") + platform + Ut.deCode("NiEugv/h") + adType.getAdType()
                            + Ut.deCode("gNzagPTvSRUKFiwBXw==") + sdkPosID);
                    adInstance.load(activity, adContainer, sdkPosID, ext, eventHook);
                } else if (type == TYPE_LOAD_AND_SHOW) {
                    Ut.logI("zb pd....");
                    // Load-and-show needs an adapter that implements IECAdSync. Any other adapter
                    // fails with error 109.
                    if (adInstance instanceof IECAdSync) {
                        Ut.logI("zb loadAndShow " + platform + Ut.deCode("NiEugv/h") + adType.getAdType()
                                + Ut.deCode("gNzagPTvSRUKFiwBXw==") + sdkPosID);
                        ((IECAdSync) adInstance).loadAndShow(activity, adContainer, sdkPosID, ext, eventHook, extra);
                    } else {
                        if (null == this.listener) {
                            return;
                        }
                        this.listener.onAdFailed(new ECAdError(109,
                                Ut.deCode("07G2w9yG3YOm3ra1r9Cqs6jJ19jS2NLNxsmkz6rQ2YnXjEtLSw==")));
                    }
                } else {
                    Ut.logI("call Type error.");
                }
            } else {
                if (null == this.listener) {
                    return;
                }
                this.listener.onAdFailed(new ECAdError(109,
                        Ut.deCode("jcLDgOr0gNzagPTvgd3ujcTpgPbogN/xAQQRBIHaxIPkyoHd34LM30k=") + posId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != this.listener) {
                this.listener.onAdFailed(new ECAdError(109,
                        Ut.deCode("gNzagPTvgNTwgsHfgMHUjdHAXw==") + e.getMessage()));
            }
        }
    }

    /**
     * Keeps the listener so performAction can re-apply it. getDeclaredMethod only finds a method
     * declared on the concrete adapter class itself, so an adapter without it, or one that only
     * inherits it, logs the exception and is skipped.
     */
    public void setFeedListener(IECAdFeedAdDataListener feedAdDataListener) {
        this.feedAdDataListener = feedAdDataListener;
        if (null != adInstance) {
            try {
                Method method = adInstance.getClass().getDeclaredMethod("setFeedAdDataListener",
                        IECAdFeedAdDataListener.class);
                if (null != method) {
                    method.invoke(adInstance, feedAdDataListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls entryAdScenario only when the concrete adapter class declares it itself. Otherwise the
     * lookup throws, the exception is printed, and the scenario is dropped.
     */
    public void setAdScenario(String scenario) {
        if (null != adInstance) {
            try {
                Method method = adInstance.getClass().getDeclaredMethod("entryAdScenario",
                        String.class);
                if (null != method) {
                    adInstance.entryAdScenario(scenario);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing proceeds until permissions are granted, and a denial is reported as error 103. When
     * the helper Config class is present, the passed posId is ignored and an orientation-based id
     * is used instead.
     */
    public void requestAndShow(final String posId, final String sceneID) {
        ECAdEntry.requestPermission(activity, new PermissionHelper.Callback() {
            @Override
            public void onPermissionReqSuccess() {
                String realId = hasConfigClass() ? resolvePosId(adType) : posId;
                showAdInternal(realId, sceneID);

                // The splash countdown starts right after the request is issued, so the time spent
                // waiting for configuration counts toward the timeout.
                if (adType == ECAdType.SPLASH) {
                    if (null == handler || null == timeCounterRunnable) {
                        Ut.logI("开屏超时处理时，null == mHandler || null == mTimeCounterRunnable"
                        );
                        return;
                    }
                    Ut.logI("开屏倒计时开始");
                    handler.post(timeCounterRunnable);
                }
            }

            @Override
            public void onPermissionReqFail() {
                if (null != listener) {
                    listener.onAdFailed(new ECAdError(103,
                            Ut.deCode("NiEuRYP45oz89Y3r0oDq84DZ54Dd3UmNytKNy9uC2MuA3/GC8c2C/+GD+OaM /PVEREQ=")));
                }
            }
        });
    }

    public void requestAndLoadAndShow(final String posId, final Map<String, String> extra) {
        ECAdEntry.requestPermission(activity, new PermissionHelper.Callback() {
            @Override
            public void onPermissionReqSuccess() {
                String realId = hasConfigClass() ? resolvePosId(adType) : posId;
                loadAndShowAd(realId, extra);
            }

            @Override
            public void onPermissionReqFail() {
                if (null != listener) {
                    listener.onAdFailed(new ECAdError(103,
                            Ut.deCode("NiEuRYP45oz89Y3r0oDq84DZ54Dd3UmNytKNy9uC2MuA3/GC8c2C/+GD+OaM /PVEREQ=")));
                }
            }
        });
    }

    /**
     * Picks the landscape or portrait id according to the activity's current orientation. Any type
     * not listed falls back to "000000".
     */
    private String resolvePosId(ECAdType adType) {
        switch (adType) {
            case FEED:
                return Ut.isScreenOriatationLandscape(activity) ? PosIds.feedLandscape : PosIds.feedPortrait;
            case BANNER:
                return Ut.isScreenOriatationLandscape(activity) ? PosIds.bannerLandscape : PosIds.bannerPortrait;
            case INTERSTITIAL:
                return Ut.isScreenOriatationLandscape(activity) ? PosIds.interstitialLandscape : PosIds.interstitialPortrait;
            case REWARDVIDEO:
                return Ut.isScreenOriatationLandscape(activity) ? PosIds.rewardVideoLandscape : PosIds.rewardVideoPortrait;
            case SPLASH:
                return Ut.isScreenOriatationLandscape(activity) ? PosIds.splashLandscape : PosIds.splashPortrait;
            case FULLVIDEO:
                return Ut.isScreenOriatationLandscape(activity) ? PosIds.fullVideoLandscape : PosIds.fullVideoPortrait;
            default:
                return "000000";
        }
    }

    public void setAdVisibility(boolean visible) {
        if (null != adInstance) {
            try {
                adInstance.setVisibility(visible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getEntryClassName() {
        return entryClassName;
    }

    /**
     * Probes the classpath with Class.forName on every call, and any failure to load counts as
     * absent.
     */
    private boolean hasConfigClass() {
        boolean isConfigClassExist = true;
        try {
            Class.forName("com.ec.union.ecadhelper.Config");
        } catch (Exception e) {
            isConfigClassExist = false;
        }
        return isConfigClassExist;
    }

    public void requestAndLoad(final String posId) {
        ECAdEntry.requestPermission(activity, new PermissionHelper.Callback() {
            @Override
            public void onPermissionReqSuccess() {
                String realId = hasConfigClass() ? resolvePosId(adType) : posId;
                preloadAd(realId);
            }

            @Override
            public void onPermissionReqFail() {
                if (null != listener) {
                    listener.onAdFailed(new ECAdError(103,
                            Ut.deCode("NiEuRYP45oz89Y3r0oDq84DZ54Dd3UmNytKNy9uC2MuA3/GC8c2C/+GD+OaM /PVEREQ=")));
                }
            }
        });
    }

    public void showAdInternal(final String posId, final String scene) {
        if (!checkRequest(posId)) {
            return;
        }
        // If a matching instance is already stored, the response cached for this posId is replayed
        // with no network request. If the cache has no entry, dispatchResult reports error 108.
        if (adType == ECAdType.REWARDVIDEO || adType == ECAdType.FULLVIDEO) { // 激励和全屏视频复用已有的广告实例
            adInstance = findAdByKey(posId);
            if (null != adInstance) {
                AdResponse result = adCache.get(posId);
                dispatchResult(result, posId, TYPE_SHOW, null, scene);
                return;
            }
        }
        AdConfigRequester.request(activity, createRequest(posId), new ResultCallback<AdResponse>() {
            @Override
            public void onResult(AdResponse bean) {
                dispatchResult(bean, posId, TYPE_SHOW, null, scene);
            }
        });
    }

    public void loadAndShowAd(final String posId, final Map<String, String> extra) {
        if (!checkRequest(posId)) {
            return;
        }
        AdConfigRequester.request(activity, createRequest(posId), new ResultCallback<AdResponse>() {

            @Override
            public void onResult(AdResponse bean) {
                dispatchResult(bean, posId, TYPE_LOAD_AND_SHOW, extra);
            }

        });
    }

    /**
     * Matches by substring, not by equality. For example, posId "12" matches both "12_a" and
     * "112_b". Keys are copied out of a HashSet, so when several keys match, which one is returned
     * depends on hash order. Keys whose instance is null are skipped.
     */
    private IECAd findAdByKey(String posId) {
        List<String> keys = new ArrayList<>();
        keys.addAll(adKeySet);
        int size = keys.size();
        for (int index = 0; index < size; index++) {
            if (keys.get(index).contains(posId)) {
                if (adMap.get(keys.get(index)) != null) {
                    return adMap.get(keys.get(index));
                }
            }

        }

        return null;
    }

    public void preloadAd(final String posId) {
        if (!checkRequest(posId)) {
            return;
        }
        AdConfigRequester.request(activity, createRequest(posId), new ResultCallback<AdResponse>() {
            @Override
            public void onResult(AdResponse bean) {
                dispatchResult(bean, posId, TYPE_LOAD, null);
            }
        });
    }

    /**
     * The reward-directly shortcut counts as ready even when no adapter was created.
     */
    public boolean isReady() {
        if (fromCache) {
            return true;
        }
        return null != adInstance && adInstance.isReady();
    }

    private void dispatchResult(AdResponse resp, String posId, int type, Map<String, String> extra) {
        dispatchResult(resp, posId, type, extra, null);
    }

    /**
     * The response is cached under the requested posId, which is what showAdInternal looks up. The
     * result is stored under the ad type before performAction reads the slot back through
     * AdSlotManager by that same type key. A null response becomes error 108.
     */
    private void dispatchResult(AdResponse resp, String posId, int type, Map<String, String> extra, String sceneID) {
        if (null != resp) {
            adCache.put(posId, resp);// 缓存
            AdResult result = resp.getResult();
            AdSlotManager.putResult(adType.getAdType(), result);
            performAction(result, resp.getPosId(), posId, type, extra, sceneID);
        } else {
            if (null != listener) {
                listener.onAdFailed(new ECAdError(108,
                        Ut.deCode("jcLDgOr0gNzagPTvgd3ujcTpgPbogN/xgd3fgszfS0tL")));
            }
        }
    }

    private TriggerRequest createRequest(String adid) {
        TriggerRequest req = new TriggerRequest();
        req.setAdType(adType.getAdType());
        req.setPosId(adid);
        req.setEntryInfo(ECAdEntryMgr.getEntryInfo());
        return req;
    }

    /**
     * Checks run in this order: network (error 114), empty posId (105), null adType (105). The
     * first failure notifies the listener and returns false.
     */
    private boolean checkRequest(String posId) {
        if (!Ut.isNetConnect(activity)) {
            if (null != listener) {
                listener.onAdFailed(new ECAdError(114,
                        Ut.deCode("gtj0gt75gNnngN3dSY3K0oPG5YP6wILY9ILe+URERA==")));
            }
            return false;
        }
        if (Ut.isStringEmpty(posId)) {
            if (null != listener) {
                listener.onAdFailed(new ECAdError(105,
                        Ut.deCode("g+30g/PcgNzagPTvgdjoLCGB3d+CzN8=")));
            }
            return false;
        }
        if (null == adType) {
            if (null != listener) {
                listener.onAdFailed(new ECAdError(105,
                        Ut.deCode("LQckAYHZxYDgwIL/4YDc2oD074LU3oD77oHd34LM3w==")));
            }
            return false;
        }
        return true;
    }

    public void onResume() {
        if (null != adInstance) {
            adInstance.onResume(activity);
        }
    }

    public void onPause() {
        if (null != adInstance) {
            adInstance.onPause(activity);
        }
    }

    public void onStop() {
        if (null != adInstance) {
            adInstance.onStop(activity);
        }
    }

    public void onDestroy() {
        // Stops a pending splash countdown so that it cannot dismiss after the activity is
        // destroyed.
        if (null != handler && null != timeCounterRunnable) {
            handler.removeCallbacks(timeCounterRunnable);
        }
        if (null != adInstance) {
            adInstance.onDestroy(activity);
        }
    }

    public void showAd(String posId) {
        requestAndShow(posId, null);
    }

    /**
     * Unlike showAd, this skips the permission request, posId resolution and the splash countdown.
     */
    public void showAdDirect(String posId) {
        showAdInternal(posId, null);
    }

    public void onRestart() {
        if (null != adInstance) {
            adInstance.onRestart(activity);
        }
    }

    public void onStart() {
        if (null != adInstance) {
            adInstance.onStart(activity);
        }
    }

    public void setEntryClassName(String className) {
        // Empty names are ignored, so once set the shared name can be replaced but never cleared.
        if (!Ut.isStringEmpty(className)) {
            AdController.entryClassName = className;
        }
    }
}
