/*
 * Reads the app's manifest meta-data and package details, and checks by reflection whether a class
 * declares a method. getMetaData fetches the meta-data Bundle from PackageManager and keeps it in
 * a static field. The id getters and isUseExitBox all read that shared cached Bundle, so the first
 * successful read decides their answers. getVersionName and getVersionCode query PackageManager
 * again on every call, returning null or 0 when it fails.
 */
package com.ec.union.ecu.spg.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Reads the game's manifest meta-data (EC_APP_ID, EC_SDK_ID, EC_CHANNEL_ID, EC_DELEGATE,
 * EC_USE_EXIT_BOX, EC_CUSTOM_PARAMS, EC_SPLASH_TIMEOUT) and facts about the app and device.
 */
public class EPTool {

    /**
     * Stays null until a read returns a non-null Bundle; after that it is never replaced.
     */
    private static Bundle metaData;

    /**
     * The meta-data, read once and then kept; an empty Bundle when there is none.
     */
    public static Bundle getMetaData(Context context) {
        // With a null context and nothing cached, no read is tried. A failed or empty read leaves
        // the field null, so the next call tries again.
        if (metaData == null && context != null) {
            try {
                metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (Exception e) {
                // The exception stops here; the caller gets the empty fallback Bundle instead.
                e.printStackTrace();
            }
        }
        // The fallback is a new Bundle on each call and is never stored, so it does not block a
        // later retry.
        return metaData != null ? metaData : new Bundle();
    }

    public static String getMetaString(Context context, String key) {
        // Manifest meta-data can hold typed values, and String.valueOf turns them into text. For
        // example, a numeric EC_APP_ID of 123 comes back as "123", and a missing key gives null.
        Object value = getMetaData(context).get(key);
        return value != null ? String.valueOf(value) : null;
    }

    public static String getAppId(Context context) {
        return getMetaString(context, "EC_APP_ID");
    }

    public static String getSdkId(Context context) {
        return getMetaString(context, "EC_SDK_ID");
    }

    public static String getChannelId(Context context) {
        return getMetaString(context, "EC_CHANNEL_ID");
    }

    public static boolean isUseExitBox(Context context) {
        // Bundle.getBoolean falls back to false when the key is absent or holds a non-boolean
        // value such as the text "true".
        return getMetaData(context).getBoolean("EC_USE_EXIT_BOX", false);
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : null;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        // Any lookup failure, including a null context, is caught, so callers get null rather than
        // an exception.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether the class itself declares the method; inherited and default methods do not count.
     */
    public static boolean isMethodExist(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            // The parameter types must match the declaration exactly. NoSuchMethodException lands
            // in the catch and gives false.
            return cls.getDeclaredMethod(name, parameterTypes) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
