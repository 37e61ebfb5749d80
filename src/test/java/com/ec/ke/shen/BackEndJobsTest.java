/*
 * Robolectric tests of the back-end-driven calls of ChannelFacade and PayApiClient: product list,
 * subscription queries, ordering a payment, gift codes, key control, user events and analytics.
 * Each test calls TestSupport.start with manifest key/value pairs, and EC_DELEGATE picks the
 * channel. Results are collected in a TestSupport.Rec: next() gives the next result as text and
 * got lists all of them. The fake back end stores reported user events in backEnd.userEvents, and
 * lastEvent waits on that list because reports arrive asynchronously.
 */
package com.ec.ke.shen;

import static com.ec.ke.shen.ChannelJobsTest.CHANNEL;
import static com.ec.ke.shen.ChannelJobsTest.channel;
import static com.ec.ke.shen.TestSupport.backEnd;
import static com.ec.ke.shen.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ec.stub.LocalChannel;
import com.ec.union.ecu.spg.intface.IECQuerySubsResultListener;
import com.ec.union.ecu.spg.model.EPSubscriptionInfo;
import com.ec.union.ecu.spg.model.PayInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackEndJobsTest {

    /**
     * JUnit builds a new test instance per test method, so each test starts with an empty
     * recorder.
     */
    private final TestSupport.Rec rec = new TestSupport.Rec();

    /**
     * Either argument may be null or empty, which lets the pay tests reach each input check.
     */
    private static PayInfo payInfo(String payCode, String cpOrderId) {
        PayInfo info = new PayInfo();
        info.setPayCode(payCode);
        info.setCpOrderId(cpOrderId);
        return info;
    }

    /**
     * Waits until at least count events exist, then returns the newest. Callers pass the size
     * before the call plus one per report; for example, 4 existing events and one report give
     * count 5.
     */
    private static JSONObject lastEvent(int count) throws InterruptedException {
        TestSupport.await(() -> backEnd.userEvents.size() >= count);
        return backEnd.userEvents.get(backEnd.userEvents.size() - 1);
    }

    @Test
    public void productListComesFromTheBackEnd() throws Exception {
        // The fake back end lists coin_100 and vip_month in that order. A null activity is refused
        // with a message naming the failed check.
        ChannelFacade.obtainProductInfoList(start("EC_APP_ID", "app1"), rec);
        assertEquals("products coin_100 vip_month", rec.next());
        ChannelFacade.obtainProductInfoList(null, rec);
        assertEquals("failure obtainProductInfoList null == activity", rec.next());
    }

    @Test
    public void subscriptionsAskTheChannelAfterTheProductList() throws Exception {
        Activity activity = start("EC_DELEGATE", CHANNEL);
        List<String> got = new ArrayList<>();
        IECQuerySubsResultListener listener = new IECQuerySubsResultListener() {
            @Override
            public void onSuccess(List<EPSubscriptionInfo> list) {
                for (EPSubscriptionInfo info : list) got.add(info.getPayCode() + " " + info.isSubscribed());
            }

            @Override
            public void onFailure(String msg) {
                got.add(msg);
            }
        };
        // Only vip_month comes back, so coin_100 from the product list is left out of the
        // subscription answer. LocalChannel reports vip_month as not subscribed.
        ChannelFacade.queryUserSubscriptions(activity, listener);
        // Each query is awaited before the next, so the channel's calls list has a fixed order to
        // compare.
        TestSupport.await(() -> got.size() == 1);
        ChannelFacade.querySubscriptionStatus(activity, listener);
        TestSupport.await(() -> got.size() == 2);
        assertEquals(Arrays.asList("vip_month false", "vip_month false"), got);
        assertEquals(Arrays.asList("querySubscriptionRecords", "querySubscriptionStatus"), channel().calls);

        // BareChannel declares neither query method, so both fail with the unsupported-interface
        // message. With no delegate at all, the message names the method instead.
        activity = start("EC_DELEGATE", ChannelJobsTest.BareChannel.class.getName());
        ChannelFacade.queryUserSubscriptions(activity, listener);
        ChannelFacade.querySubscriptionStatus(activity, listener);
        activity = start();
        ChannelFacade.queryUserSubscriptions(activity, listener);
        ChannelFacade.querySubscriptionStatus(activity, listener);
        // Checked without waiting, so these four refusals must be reported before their calls
        // return.
        assertEquals(Arrays.asList("The channel SDK does not support this interface.",
                "The channel SDK does not support this interface.",
                "querySubscriptionRecords Channel class does not exist.",
                "querySubscriptionStatus Channel class does not exist."), got.subList(2, 6));
    }

    @Test
    public void payOrdersAtTheBackEndThenTheChannelPays() throws Exception {
        // pay orders at the back end first, then calls the channel. LocalChannel fails with
        // "unpaid" until setPaid(true).
        Activity activity = start("EC_APP_ID", "app1", "EC_DELEGATE", CHANNEL);
        ChannelFacade.pay(activity, payInfo("coin_100", "cp-1"), rec);
        assertEquals("failure unpaid", rec.next());
        channel().setPaid(true);
        ChannelFacade.pay(activity, payInfo("vip_month", "cp-2"), rec);
        String paid = rec.next();
        // The order id is "EC", then the app id, then "-" and digits. With EC_APP_ID app1 it reads
        // like ECapp1-123; with no app id, EC-123.
        assertTrue(paid, paid.matches("paid ECapp1-\\d+ vip_month cp-2"));
        // Index 0 is the first, unpaid attempt. The second channel pay call must carry the same
        // order id the success reported.
        assertEquals("pay " + paid.split(" ")[1], channel().calls.get(1));
    }

    @Test
    public void payRefusesBadInputADuplicateAndAnUnknownProduct() throws Exception {
        Activity activity = start("EC_DELEGATE", CHANNEL);
        ChannelFacade.pay(null, payInfo("coin_100", "cp"), rec);
        ChannelFacade.pay(activity, null, rec);
        ChannelFacade.pay(activity, payInfo("", "cp"), rec);
        ChannelFacade.pay(activity, payInfo("coin_100", null), rec);
        // All four refusals are recorded synchronously, in call order. A null cpOrderId counts as
        // empty, just like "".
        assertEquals(Arrays.asList("failure activity is null.", "failure payInfo is null.",
                "failure payCode or cpOrderId is empty.", "failure payCode or cpOrderId is empty."), rec.got);

        TestSupport.Rec later = new TestSupport.Rec();
        ChannelFacade.pay(activity, payInfo("coin_100", "cp-1"), later);
        // This second pay starts while the first is still pending. It is refused at once, so its
        // failure is recorded before the first call's "unpaid".
        ChannelFacade.pay(activity, payInfo("coin_100", "cp-2"), later);
        assertEquals("failure 正在支付中", later.next());
        assertEquals("failure unpaid", later.next());

        ChannelFacade.pay(activity, payInfo("no_such", "cp-3"), later);
        // The failure carries the back end's code and msg. The following coin_100 pay still
        // reaches the channel, so a failed order does not leave a pay marked as running.
        assertEquals("failure 请求商品信息失败。code=1001, msg=unknown payCode no_such", later.next());
        ChannelFacade.pay(activity, payInfo("coin_100", "cp-4"), later);
        assertEquals("failure unpaid", later.next());

        // The old activity is reused, yet the pay fails for lack of a channel. The delegate
        // follows the latest start, not the activity passed in.
        start();
        ChannelFacade.pay(activity, payInfo("coin_100", "cp-5"), later);
        assertEquals("failure Channel class does not exist.", later.next());
    }

    @Test
    public void payRunnablePaysAsPayDoesAndRefusesWhilePaying() throws Exception {
        Activity activity = start("EC_DELEGATE", CHANNEL);
        ((LocalChannel) DelegateLocator.locate(activity)).setPaid(true);
        activity.runOnUiThread(new PayRunnable(activity, rec, payInfo("coin_100", "cp-r")));
        // The flag is already set when runOnUiThread returns, so PayRunnable marks the pay as
        // running before any network answer.
        assertTrue(ChannelFacade.paying);
        String paid = rec.next();
        assertTrue(paid, paid.matches("paid EC-\\d+ coin_100 cp-r"));
        // The flag is cleared once the result has been delivered.
        assertEquals(false, ChannelFacade.paying);

        activity.runOnUiThread(new PayRunnable(activity, rec, payInfo("no_such", "cp-r")));
        assertEquals("failure 请求商品信息失败。code=1001, msg=unknown payCode no_such", rec.next());
        // Forcing the flag makes the next PayRunnable refuse straight away with the same
        // in-progress message that pay gives.
        ChannelFacade.paying = true;
        activity.runOnUiThread(new PayRunnable(activity, rec, payInfo("coin_100", "cp-r")));
        assertEquals("failure 正在支付中", rec.next());
    }

    @Test
    public void giftCodeWorksOnce() throws Exception {
        Activity activity = start();
        ChannelFacade.exchangeReward(activity, "VIPWEEK", rec);
        // Redeeming the code grants two pay codes, listed in this order. A second redemption fails
        // with code 2002.
        assertEquals("codes [vip_month, coin_100]", rec.next());
        ChannelFacade.exchangeReward(activity, "VIPWEEK", rec);
        assertEquals("failure code=2002, msg=code already redeemed VIPWEEK", rec.next());
        ChannelFacade.exchangeReward(null, "WELCOME", rec);
        assertEquals("failure exchangeReward null == activity", rec.next());
    }

    @Test
    public void keyControlAnswersKnownKeys() throws Exception {
        Activity activity = start();
        PayApiClient.queryKeyCtl(activity, new ArrayList<>(Arrays.asList("shopOpen", "adRate")), rec);
        // Known keys come back as one JSON object whose values are all strings.
        assertEquals("values {\"shopOpen\":\"true\",\"adRate\":\"5\"}", rec.next());
        // One unknown key fails the whole query with code 3001, even though shopOpen is known.
        // This overload also carries an extra-params map.
        PayApiClient.queryKeyCtl(activity, new ArrayList<>(Arrays.asList("shopOpen", "nope")),
                Collections.singletonMap("roleId", (Object) "r1"), rec);
        assertEquals("failure code=3001, msg=unknown key nope", rec.next());
    }

    @Test
    public void userEventsArriveWithTheirUserIdType() throws Exception {
        Activity activity = start("EC_APP_ID", "app1");
        PayApiClient.reportUserEvent(activity, new JSONObject(), rec);
        // A user event with no fields at all is refused.
        assertEquals("failure userData为空", rec.next());
        int count = backEnd.userEvents.size();
        // Each row gives the field that carries the user, its value, and the userIdType the back
        // end should record: oaid gives OAID, imei gives IMEI, userId gives OTHER.
        String[][] cases = {{"oaid", "o-1", "OAID"}, {"imei", "i-1", "IMEI"}, {"userId", "u-1", "OTHER"}};
        for (String[] c : cases) {
            JSONObject data = new JSONObject().put(c[0], c[1]).put("cvType", "register").put("dlrSrc", "store")
                    .put("ecExtraParams", new JSONObject().put("roleId", "r1"));
            PayApiClient.reportUserEvent(activity, data, rec);
            assertEquals("ok", rec.next());
            JSONObject event = lastEvent(++count);
            // roleId from ecExtraParams appears at the top level of the recorded event, and
            // appInfo.appId comes from EC_APP_ID.
            assertEquals(c[2] + " " + c[1] + " register store r1 app1", event.getString("userIdType") + " " + event.getString("userId")
                    + " " + event.getString("cvType") + " " + event.getString("dlrSrc") + " " + event.getString("roleId")
                    + " " + event.getJSONObject("appInfo").getString("appId"));
        }
    }

    @Test
    public void analyticsReachUmengAndTheBackEnd() throws Exception {
        Activity activity = start();
        // Debug mode makes the agent write to the Android log, which ShadowLog reads below.
        MobclickAgent.setDebugMode(true);
        UMGameAgent.init(activity);
        int count = backEnd.userEvents.size();
        ChannelFacade.onEvent(activity, "open_shop");
        // Each of these three calls also reaches the back end as a user event whose cvType is the
        // event name.
        assertEquals("open_shop", lastEvent(count + 1).getString("cvType"));
        ChannelFacade.onEventPurchase(activity, "buy", "gem", "Gems", "g1", 3, "local", "CNY", true, 600);
        JSONObject purchase = lastEvent(count + 2);
        // The purchase fields travel under their own keys, with amount and money kept as numbers
        // and success as a boolean.
        assertEquals("buy gem Gems g1 3 local CNY true 600", purchase.getString("cvType") + " " + purchase.getString("productType")
                + " " + purchase.getString("productName") + " " + purchase.getString("productId") + " " + purchase.getInt("productAmount")
                + " " + purchase.getString("payChannel") + " " + purchase.getString("currency") + " " + purchase.getBoolean("success")
                + " " + purchase.getInt("money"));
        ChannelFacade.onEventPoint(activity, "stage_clear", new JSONObject().put("stage", 4));
        JSONObject point = lastEvent(count + 3);
        assertEquals("stage_clear 4", point.getString("cvType") + " " + point.getInt("stage"));

        // Clearing first means only the log lines of the calls below are counted.
        ShadowLog.clear();
        ChannelFacade.onEventObject(activity, "obj", Collections.singletonMap("k", 1));
        ChannelFacade.onEventValue(activity, "val", Collections.singletonMap("k", 1), 5);
        ChannelFacade.startLevel("L1");
        ChannelFacade.finishLevel("L1");
        ChannelFacade.failLevel("L2");
        // Lets queued main-looper work run before the log is read.
        TestSupport.settle();
        List<String> umeng = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) umeng.add(item.msg);
        // Exactly one warning is expected. This fits failLevel("L2") having no startLevel, while
        // L1 was started before it finished.
        assertEquals(umeng.toString(), 1, Collections.frequency(umeng, "finishLevel(or failLevel) called before startLevel"));
        // A lower bound only, because the agent may write more lines than one per call.
        assertTrue(umeng.toString(), umeng.size() >= 4);
    }
}
