package com.ec.ke.shen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ec.stub.LocalBackEnd;
import com.ec.union.ecu.spg.tool.EPTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts a game Activity with the given manifest meta-data, the back-end stand-in answering, and
 * nothing kept from an earlier test.
 */
public class TestSupport {

    public static LocalBackEnd backEnd;

    public static Activity start(Object... metaKeyValues) throws Exception {
        backEnd = LocalBackEnd.start();
        Bundle meta = new Bundle();
        for (int i = 0; i < metaKeyValues.length; i += 2) {
            Object value = metaKeyValues[i + 1];
            if (value instanceof Boolean) meta.putBoolean((String) metaKeyValues[i], (Boolean) value);
            else if (value instanceof Integer) meta.putInt((String) metaKeyValues[i], (Integer) value);
            else meta.putString((String) metaKeyValues[i], (String) value);
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = meta;
        clear(EPTool.class, "metaData");
        clear(DelegateLocator.class, "delegate");
        clear(BlockDialogHelper.class, "dialog");
        ChannelFacade.paying = false;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void clear(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets the main looper and the back end finish what is under way. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
