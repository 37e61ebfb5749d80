package com.ec.ke.shen;

import com.ec.union.ecu.spg.tool.EPTool;

import org.json.JSONObject;

/**
 * The EC_CUSTOM_PARAMS meta-data as a JSON object, empty when it is not set or not JSON.
 */
class CustomParamsProvider {

    static JSONObject get() {
        try {
            // Any exception, a missing or malformed value included, gives an empty object, never
            // null.
            return new JSONObject(EPTool.getMetaString(null, "EC_CUSTOM_PARAMS"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
