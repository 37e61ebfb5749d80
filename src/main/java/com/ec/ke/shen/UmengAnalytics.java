/*
 * Forwards events, and level start, finish and fail, to Umeng's MobclickAgent and UMGameAgent,
 * turning raw maps into string maps first.
 */
package com.ec.ke.shen;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands events and levels to Umeng.
 */
class UmengAnalytics {

    static void reportEvent(Context context, String eventID) {
        MobclickAgent.onEvent(context, eventID);
    }

    static void reportEventObject(Context context, String eventID, Map map) {
        MobclickAgent.onEvent(context, eventID, toStrings(map));
    }

    static void reportEventValue(Context context, String eventID, Map map, int du) {
        // du is passed on unchanged as the event's numeric value.
        MobclickAgent.onEventValue(context, eventID, toStrings(map), du);
    }

    static void reportLevelStart(String level) {
        UMGameAgent.startLevel(level);
    }

    static void reportLevelFinish(String level) {
        UMGameAgent.finishLevel(level);
    }

    static void reportLevelFail(String level) {
        UMGameAgent.failLevel(level);
    }

    /**
     * Each key and value goes through String.valueOf, so a null becomes "null", and a null map
     * gives an empty map; for example {1: true} becomes {"1": "true"}.
     */
    private static Map<String, String> toStrings(Map map) {
        Map<String, String> strings = new HashMap<>();
        if (map != null) {
            for (Object key : map.keySet()) {
                strings.put(String.valueOf(key), String.valueOf(map.get(key)));
            }
        }
        return strings;
    }
}
