/*
 * Tests drive AdController under Robolectric against the local back end, which maps each posId to
 * a slot: splash1 through feed1 go to the local platform, absent1 to an unknown platform, and
 * empty-sdk to an empty sdkPosId. Each test builds a controller for one ad type, with a container
 * or null. It then reads the listener's answers in order through Rec.next and inspects the
 * controller's adInstance, adMap and adKeySet and the call log of the LocalAd adapter. The last
 * test feeds AdFrequencyController rules and slots parsed by Gson and collects the result codes it
 * reports.
 */
package com.ec.union.ad.sdk.pri.core;

import static com.ec.ke.shen.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ec.ke.shen.AdFrequencyController;
import com.ec.ke.shen.AdResult;
import com.ec.ke.shen.AdRule;
import com.ec.ke.shen.AdSlot;
import com.ec.ke.shen.TestSupport;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.IECAdFeedAdDataListener;
import com.ec.union.ad.sdk.platform.local.FeedAdapter;
import com.ec.union.ad.sdk.platform.local.LocalAd;
import com.ec.union.ad.sdk.platform.local.RewardVideoAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * JUnit 4 creates a new instance of the test class for each test method, so every test starts
     * with an empty recorder.
     */
    private final TestSupport.Rec rec = new TestSupport.Rec();

    /**
     * Reads exactly count answers, each waited for up to ten seconds, so an answer that never
     * comes fails the test.
     */
    private static List<String> answers(TestSupport.Rec rec, int count) throws InterruptedException {
        List<String> got = new ArrayList<>();
        for (int i = 0; i < count; i++) got.add(rec.next());
        return got;
    }

    @Test
    public void showAdShowsEveryType() throws Exception {
        Activity activity = start();
        // Each row holds an ad type, a posId the back end knows, and the answers expected in
        // order.
        Object[][] cases = {
                {ECAdType.BANNER, "banner1", "show"},
                {ECAdType.FEED, "feed1", "show"},
                {ECAdType.INTERSTITIAL, "inter1", "show dismissed"},
                {ECAdType.FULLVIDEO, "full1", "show dismissed"},
                {ECAdType.REWARDVIDEO, "reward1", "show reward dismissed"},
                {ECAdType.SPLASH, "splash1", "show dismissed"},
        };
        for (Object[] c : cases) {
            TestSupport.Rec rec = new TestSupport.Rec();
            FrameLayout container = new FrameLayout(activity);
            ECAdType type = (ECAdType) c[0];
            AdController controller = new AdController(activity, container,
                    type == ECAdType.SPLASH ? new ECSplashAd.ECSplashListener(rec) : rec, type);
            controller.showAd((String) c[1]);
            String expected = (String) c[2];
            // The number of answers to read comes from the word count of the expectation. For
            // example, "show reward dismissed" splits into 3.
            assertEquals(type.name(), expected, String.join(" ", answers(rec, expected.split(" ").length)));
            // The adapter's simple name must equal getAdType() followed by "Adapter". For example,
            // the reward video case yields RewardVideoAdapter, as cast below.
            assertEquals(type.getAdType() + "Adapter", controller.adInstance.getClass().getSimpleName());
            // Types that answer dismissed must have taken their view out of the container. Banner
            // and feed stay, leaving one child.
            assertEquals(type.name(), expected.contains("dismissed") ? 0 : 1, container.getChildCount());
        }
    }

    @Test
    public void loadThenLoadAndShow() throws Exception {
        Activity activity = start();
        AdController banner = new AdController(activity, new FrameLayout(activity), rec, ECAdType.BANNER);
        // requestAndLoad only loads, so the single answer is ready and nothing is shown.
        banner.requestAndLoad("banner1");
        assertEquals("ready", rec.next());
        assertTrue(banner.isReady());

        // An interstitial needs no container, so null is passed.
        AdController inter = new AdController(activity, null, rec, ECAdType.INTERSTITIAL);
        inter.requestAndLoadAndShow("inter1", Collections.singletonMap("level", "3"));
        assertEquals(Arrays.asList("ready", "show", "dismissed"), answers(rec, 3));
        // The adapter logs loadAndShow with the caller's extra map first. It then logs load with
        // sdkPosId in-1 and the config JSON the back end built from the requested adType.
        assertEquals("loadAndShow {level=3}", ((LocalAd) inter.adInstance).calls.get(0));
        assertEquals("load in-1 {\"adType\":\"Interstitial\"}", ((LocalAd) inter.adInstance).calls.get(1));
    }

    @Test
    public void preloadedRewardVideoIsReusedAndRewards() throws Exception {
        Activity activity = start();
        AdController controller = new AdController(activity, null, rec, ECAdType.REWARDVIDEO);
        controller.requestAndLoad("reward1");
        assertEquals("ready", rec.next());
        RewardVideoAdapter loaded = (RewardVideoAdapter) controller.adInstance;
        // Preloaded adapters are kept under posId, an underscore and sdkPosId, here
        // "reward1_rv-1".
        assertSame(loaded, controller.adMap.get("reward1_rv-1"));
        controller.showAd("reward1");
        assertEquals(Arrays.asList("show", "reward", "dismissed"), answers(rec, 3));
        // showAd reuses the preloaded adapter instead of creating a new one, and the key set is
        // empty once it has been shown.
        assertSame(loaded, controller.adInstance);
        assertTrue(controller.adKeySet.isEmpty());
    }

    @Test
    public void rewardDirectlyGrantsWithoutAnAd() throws Exception {
        Activity activity = start();
        AdController controller = new AdController(activity, null, rec, ECAdType.REWARDVIDEO);
        // The back end gives reward-direct the strategy rewardDirectly true.
        controller.requestAndLoad("reward-direct");
        assertEquals("ready", rec.next());
        assertTrue(controller.isReady());
        controller.showAd("reward-direct");
        // With rewardDirectly, dismissed comes before reward and no adapter is ever created, so
        // adInstance stays null.
        assertEquals(Arrays.asList("dismissed", "reward"), answers(rec, 2));
        assertNull(controller.adInstance);
    }

    @Test
    public void splashTimeoutDismissesOnceWhenNothingShowed() throws Exception {
        // The meta-data sets a splash timeout of 1000 ms. absent1 points at a platform that has no
        // adapter, so the show fails at once with 102.
        Activity activity = start("EC_SPLASH_TIMEOUT", 1000);
        AdController controller = new AdController(activity, null, new ECSplashAd.ECSplashListener(rec), ECAdType.SPLASH);
        controller.showAd("absent1");
        assertEquals("failed 102", rec.next());
        // 900 ms into the timeout only the failure has arrived. After another 200 ms (1100 ms in
        // total) the timeout sends dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(1, rec.got.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("failed 102", "dismissed"), rec.got);
        // Six more seconds bring nothing, so the timeout dismisses only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(2, rec.got.size());
    }

    @Test
    public void errorsAreReportedWithTheirCodes() throws Exception {
        Activity activity = start();
        AdController controller = new AdController(activity, new FrameLayout(activity), rec, ECAdType.BANNER);
        // absent1 gives 102 for a platform with no adapter. An empty posId gives 105. nowhere is
        // unknown to the back end, which answers code 404, and that surfaces as 109. An empty
        // sdkPosId gives 1.
        controller.showAd("absent1");
        assertEquals("failed 102", rec.next());
        controller.showAd("");
        assertEquals("failed 105", rec.next());
        controller.showAd("nowhere");
        assertEquals("failed 109", rec.next());
        controller.showAd("empty-sdk");
        assertEquals("failed 1", rec.next());
        // start has already set this property, so base is not null. Restoring it in finally keeps
        // later requests in the JVM pointed at the running server even if the assertion fails.
        String base = System.getProperty("ec.base.url");
        try {
            // Port 1 on the loopback address has no listener, so the config request fails and the
            // controller reports 108.
            System.setProperty("ec.base.url", "http://127.0.0.1:1");
            controller.showAd("banner1");
            assertEquals("failed 108", rec.next());
        } finally {
            System.setProperty("ec.base.url", base);
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the controller reports 114 before it requests anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.showAd("banner1");
        assertEquals("failed 114", rec.next());
    }

    @Test
    public void refusedPermissionFailsWith103() throws Exception {
        Activity activity = start();
        // CAMERA is registered as a dangerous permission and listed as requested, so the
        // controller sees a requested dangerous permission that has not been granted.
        PermissionInfo camera = new PermissionInfo();
        camera.name = "android.permission.CAMERA";
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(activity.getPackageManager()).addPermissionInfo(camera);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .requestedPermissions = new String[]{camera.name};
        new AdController(activity, null, rec, ECAdType.INTERSTITIAL).showAd("inter1");
        assertEquals("failed 103", rec.next());
        // The controller asked the Activity for exactly that permission.
        assertEquals(camera.name, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Once the permission is granted, the same posId shows normally.
        shadowOf(activity.getApplication()).grantPermissions(camera.name);
        new AdController(activity, null, rec, ECAdType.INTERSTITIAL).showAd("inter1");
        assertEquals("show", rec.next());
    }

    @Test
    public void lifecycleVisibilityScenarioAndFeedListenerReachTheAd() throws Exception {
        Activity activity = start();
        FrameLayout container = new FrameLayout(activity);
        AdController controller = new AdController(activity, container, rec, ECAdType.FEED);
        // The empty body compiles only because the interface has no abstract methods. The object
        // serves just as an identity for assertSame.
        IECAdFeedAdDataListener feedListener = new IECAdFeedAdDataListener() {
        };
        controller.setFeedListener(feedListener);
        controller.showAd("feed1");
        assertEquals("show", rec.next());
        FeedAdapter feed = (FeedAdapter) controller.adInstance;
        assertSame(feedListener, feed.feedAdDataListener);
        // The log is cleared after showing, so the list below holds only what the forwarding calls
        // add.
        feed.calls.clear();
        controller.onStart();
        controller.onRestart();
        controller.onResume();
        controller.onPause();
        controller.onStop();
        controller.onDestroy();
        controller.onNewIntent(new Intent());
        controller.onConfigurationChanged(new Configuration());
        controller.onSaveInstanceState(new Bundle());
        controller.setAdVisibility(false);
        controller.setAdScenario("shop");
        // Each lifecycle call reaches the feed adapter once and in call order.
        // setAdVisibility(false) arrives as "setVisibility false" and the scenario arrives as
        // entryAdScenario.
        assertEquals(Arrays.asList("onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy", "onNewIntent",
                "onConfigurationChanged", "onSaveInstanceState", "setVisibility false", "entryAdScenario shop"), feed.calls);
        // Visibility is also applied to the ad's view in the container.
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());

        AdController banner = new AdController(activity, container, rec, ECAdType.BANNER);
        banner.showAd("banner1");
        assertEquals("show", rec.next());
        banner.setAdScenario("shop");
        // The banner's adapter does not receive the scenario, unlike the feed's.
        assertFalse(((LocalAd) banner.adInstance).calls.contains("entryAdScenario shop"));
    }

    /**
     * Builds the controller from lenient Gson JSON (single quotes, unquoted names) and records
     * each result as its code, followed by the slot's sdkPosId when a slot is present. With cancel
     * set, cancel runs right after loadAd. Results are read after settle, so one that comes later
     * than about 200 ms is not seen.
     */
    private static List<String> gate(Activity activity, String rule, String slot, boolean cancel) throws Exception {
        Gson gson = new Gson();
        List<String> got = new ArrayList<>();
        AdFrequencyController gate = new AdFrequencyController(activity, gson.fromJson(slot, AdSlot.class),
                gson.fromJson(rule, AdRule.class), (AdResult result) -> got.add(result.getCode()
                + (result.getSlot() != null ? " " + result.getSlot().getSdkPosId() : "")));
        gate.loadAd();
        if (cancel) gate.cancel();
        TestSupport.settle();
        return got;
    }

    @Test
    public void frequencyControllerGatesAds() throws Exception {
        Activity activity = start();
        // open allows five in total and five per slot, with no interval.
        String slot = "{id:'s1',platform:'local',sdkPosId:'bn-1'}";
        String open = "{enabled:true,maxTotalCount:5,maxSlotCount:5,frequency:{interval:0}}";
        assertEquals(Collections.singletonList("100 bn-1"), gate(activity, open, slot, false));
        // The JSON "null" parses to a null rule, which lets the ad through just as the open rule
        // does.
        assertEquals(Collections.singletonList("100 bn-1"), gate(activity, "null", slot, false));
        // A disabled rule yields 102, and so does a slot on an unknown platform further down.
        assertEquals(Collections.singletonList("102"), gate(activity, "{enabled:false}", slot, false));
        // A total cap of 0 yields 105, while a per-slot cap of 0 on the next line yields 104.
        assertEquals(Collections.singletonList("105"), gate(activity, "{enabled:true,maxTotalCount:0,maxSlotCount:5,frequency:{interval:0}}", slot, false));
        assertEquals(Collections.singletonList("104"), gate(activity, "{enabled:true,maxTotalCount:5,maxSlotCount:0,frequency:{interval:0}}", slot, false));
        assertEquals(Collections.singletonList("102"), gate(activity, open, "{id:'s2',platform:'absent',sdkPosId:'x'}", false));
        // Cancelling right after loadAd means no result is reported.
        assertEquals(Collections.emptyList(), gate(activity, open, slot, true));
    }
}
