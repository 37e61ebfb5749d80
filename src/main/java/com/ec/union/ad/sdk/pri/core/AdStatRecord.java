/*
 * Maps an ad statistics row to and from database columns, one field per column, with the time
 * inherited from BaseRecord. Column names are short forms such as adSdkTp and adShowTp, and they
 * must match between toContentValues and fromCursor. The JSON and string conversions return null
 * or an empty string.
 */
package com.ec.union.ad.sdk.pri.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ec.ke.shen.BaseRecord;

import org.json.JSONObject;

public class AdStatRecord extends BaseRecord {
    public String adSdkType;
    public String adSdkVersion;
    public String adSdkPosId;
    public String adSdkConfig;
    public String adPosId;
    public String adShowType;
    public String adPopupId;
    public int adPopupCount;

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        try {
            cv.put("time", time);
            // Null or empty strings are stored as "uk", so rows read back show "uk" rather than
            // null for missing values.
            cv.put("adSdkTp", TextUtils.isEmpty(adSdkType) ? "uk" : adSdkType);
            cv.put("adSdkVer", TextUtils.isEmpty(adSdkVersion) ? "uk" : adSdkVersion);
            cv.put("adSdkPosId", TextUtils.isEmpty(adSdkPosId) ? "uk" : adSdkPosId);
            cv.put("adSdkConfig", TextUtils.isEmpty(adSdkConfig) ? "uk" : adSdkConfig);
            cv.put("adPosId", TextUtils.isEmpty(adPosId) ? "uk" : adPosId);
            cv.put("adShowTp", TextUtils.isEmpty(adShowType) ? "uk" : adShowType);
            cv.put("adPopupId", TextUtils.isEmpty(adPopupId) ? "uk" : adPopupId);
            cv.put("adPopupCount", adPopupCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cv;
    }


    @Override
    public String toString() {
        return "";
    }

    @Override
    public <T> T fromJson(JSONObject json) {
        return null;
    }

    @Override
    public AdStatRecord fromCursor(Cursor cur) {
        this.adSdkType = cur.getString(cur.getColumnIndex("adSdkTp"));
        this.adSdkVersion = cur.getString(cur.getColumnIndex("adSdkVer"));
        this.adSdkPosId = cur.getString(cur.getColumnIndex("adSdkPosId"));
        this.adSdkConfig = cur.getString(cur.getColumnIndex("adSdkConfig"));
        this.adPosId = cur.getString(cur.getColumnIndex("adPosId"));
        this.adShowType = cur.getString(cur.getColumnIndex("adShowTp"));
        this.adPopupId = cur.getString(cur.getColumnIndex("adPopupId"));
        this.adPopupCount = Integer.parseInt(cur.getString(cur.getColumnIndex("adPopupCount")));
        return this;
    }

}
