/*
 * Each test calls start first to get a fresh Activity whose application meta-data holds only the
 * given pairs. The back-end server is running and its address is in the ec.base.url property, and
 * static state left by an earlier test is cleared. await and settle pump the Robolectric main
 * looper so that posted callbacks and answers from the back-end threads are delivered on the test
 * thread. Rec implements the SDK listener interfaces and turns each callback into a short string.
 * next() hands these strings back in arrival order.
 */
package com.ec.ke.shen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ec.stub.LocalBackEnd;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.IECExchangeResultListener;
import com.ec.union.ecu.spg.intface.IECProductListResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.intface.IMissingRewardResultListener;
import com.ec.union.ecu.spg.model.EPProductInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;
import com.ec.union.ecu.spg.model.UserInfo;
import com.ec.union.ecu.spg.tool.EPTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts a game Activity with the given manifest meta-data, the back-end stand-in answering, and
 * nothing kept from an earlier test.
 */
public class TestSupport {

    /**
     * Set by every start call. LocalBackEnd.start builds its server only once per JVM, so this is
     * the same object in every test, and anything it records (order numbers, redeemed gift codes,
     * user events) carries over from earlier tests.
     */
    public static LocalBackEnd backEnd;

    /**
     * metaKeyValues alternates String key and value. Boolean and Integer values are stored with
     * their own type and any other value is cast to String. For example,
     * start("EC_SPLASH_TIMEOUT", 1000) stores the int 1000. An odd count throws
     * ArrayIndexOutOfBoundsException, and a value of any other type throws ClassCastException.
     */
    public static Activity start(Object... metaKeyValues) throws Exception {
        backEnd = LocalBackEnd.start();
        Bundle meta = new Bundle();
        for (int i = 0; i < metaKeyValues.length; i += 2) {
            Object value = metaKeyValues[i + 1];
            if (value instanceof Boolean) meta.putBoolean((String) metaKeyValues[i], (Boolean) value);
            else if (value instanceof Integer) meta.putInt((String) metaKeyValues[i], (Integer) value);
            else meta.putString((String) metaKeyValues[i], (String) value);
        }
        // Replaces the whole bundle, so keys set by an earlier test are gone rather than merged.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = meta;
        // These static fields outlive a single test within the JVM. Nulling them, and resetting
        // the paying flag, keeps one test's values from reaching the next.
        clear(EPTool.class, "metaData");
        clear(DelegateLocator.class, "delegate");
        clear(BlockDialogHelper.class, "dialog");
        clear(BlockDialogHelper.class, "activity");
        ChannelFacade.paying = false;
        // setup() drives the new Activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Works only on static fields, because the receiver passed to set is null. A primitive field
     * would throw IllegalArgumentException on the null value. getDeclaredField sees only fields
     * declared by cls itself, so an inherited or misspelled name throws NoSuchFieldException.
     */
    public static void clear(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, not the looper's clock, because answers from the HTTP
        // server arrive on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs what is due on the main looper now. The short sleep gives the back end's
            // threads time to answer and post the next callback.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The condition is checked again after the loop, so running out of time fails the test
        // instead of returning quietly.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets the main looper and the back end finish what is under way. */
    public static void settle() throws InterruptedException {
        // Takes a fixed twenty rounds of about 10 ms each and waits on no condition. It suits
        // checks that expect nothing more to arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Writes down, in order, each answer the SDK gives to a game's listener. */
    public static class Rec implements IECELoginResultListener, IECEPayResultListener, IECQuitResultListener,
            IMissingRewardResultListener, IECProductListResultListener, IECExchangeResultListener,
            KeyCtlCallback, UserEventCallback, IECAdListener {

        /**
         * Only appended to and never trimmed, so a test can mix next() with assertions on the
         * whole list. An example entry is "failed 102".
         */
        public final List<String> got = new ArrayList<>();
        /**
         * Index of the first entry that next() has not yet returned.
         */
        private int read;

        /** The next answer not yet read, waited for. */
        public String next() throws InterruptedException {
            // Fails the test if no new entry appears within ten seconds.
            await(() -> got.size() > read);
            return got.get(read++);
        }

        /**
         * The onSuccess overloads are told apart only by parameter type. The no-argument onSuccess
         * and onFailure serve every interface that declares them, so the entry alone does not show
         * which call produced it.
         */
        public void onSuccess(UserInfo userInfo) {
            got.add("user " + userInfo.getUserId());
        }

        public void onSuccess(PaymentResultInfo info) {
            got.add("paid " + info.getOrderId() + " " + info.getPayCode() + " " + info.getCpOrderId());
        }

        public void onSuccess(List<EPProductInfo> products) {
            StringBuilder codes = new StringBuilder("products");
            // For example, a list with coin_100 and vip_month becomes "products coin_100
            // vip_month".
            for (EPProductInfo product : products) codes.append(' ').append(product.getPayCode());
            got.add(codes.toString());
        }

        public void onSuccess(ArrayList<String> codes) {
            // ArrayList.toString gives entries such as "codes [coin_100]".
            got.add("codes " + codes);
        }

        public void onSuccess(JSONObject values) {
            got.add("values " + values);
        }

        public void onSuccess() {
            got.add("ok");
        }

        public void onFailure(String msg) {
            got.add("failure " + msg);
        }

        public void onCancel() {
            got.add("cancel");
        }

        public void onQuit() {
            got.add("quit");
        }

        public void onAdReady() {
            got.add("ready");
        }

        public void onAdShow() {
            got.add("show");
        }

        public void onAdDismissed() {
            got.add("dismissed");
        }

        public void onAdReward() {
            got.add("reward");
        }

        public void onAdFailed(ECAdError error) {
            // Only the error code is kept, so tests compare strings like "failed 102".
            got.add("failed " + error.getCode());
        }
    }
}
