package com.ec.ke.shen;

import android.content.Context;
import android.text.TextUtils;

import com.ec.union.ecu.spg.model.DetailedPayInfo;
import com.ec.union.ecu.spg.model.EPProductInfo;
import com.ec.union.ecu.spg.tool.EPTool;
import com.ec.union.ecu.spg.tool.LogTool;
import com.ec.union.ecu.spg.tool.NetTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayApiClient {

    private static String baseUrl = System.getProperty("ec.base.url", "https://service.example");

    private static String payOrderUrl = baseUrl + "/api/payOrder";
    private static String redeemGiftUrl = baseUrl + "/api/redeemGifts";
    private static String productListUrl = baseUrl + "/api/productList";
    private static String keyCtlUrl = baseUrl + "/api/keyCtl";
    private static String userEventUrl = baseUrl + "/api/userevent";

    private static String jsonContentType = "application/json;charset=utf-8";
    private static String encryptedContentType = "html/text";

    private static String platform = "android";
    //apiver:使用SDK接口版本号
    private static String apiVersion = "1";
    private static String encryptEnabled = "true";
    private static String acceptType = "application/json";


    public static JSONObject buildCommonParams(Context activity) {

        JSONObject json = new JSONObject();
        try {
            // 应用标识
            json.putOpt("appId", EPTool.getAppId(activity));

            // SDK标识
            json.putOpt("sdkId", EPTool.getSdkId(activity));

            // APP包名
            json.putOpt("packageName", activity.getPackageName());

            // 渠道标识
            json.putOpt("channelId", EPTool.getChannelId(activity));

            json.putOpt("androidId", EPTool.getAndroidID(activity));


            json.putOpt("versionName", EPTool.getVersionName(activity));
            json.putOpt("versionCode", EPTool.getVersionCode(activity));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;

    }

    public static void getProductList(Context activity, final ProductListCallback callback) {
        LogTool.i("apiver=" + apiVersion);

        try {

            JSONObject data = buildCommonParams(activity);

            postEncrypted(productListUrl, data.toString(), new NetTool.PostCallback() {

                @Override
                public void callback(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject json = new JSONObject(response);

                            JSONObject statusJson = json.optJSONObject("status");
                            String code = statusJson.optString("code", "");
                            String msg = statusJson.optString("msg", "");

                            if (!TextUtils.isEmpty(code) && code.equals("0")) {

                                JSONArray productInfos = json.optJSONArray("data");

                                if (productInfos != null && productInfos.length() > 0) {
                                    List<EPProductInfo> list = new ArrayList<>();

                                    for (int i = 0; i < productInfos.length(); i++) {

                                        JSONObject productJson = (JSONObject) productInfos.get(i);

                                        EPProductInfo productInfo = new EPProductInfo(productJson);
                                        list.add(productInfo);


                                    }

                                    if (callback != null) {
                                        callback.onSuccess(list);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure("商品信息列表为空。code=" + code + ", msg=" + msg);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure("请求商品信息列表失败。code=" + code + ", msg=" + msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            if (callback != null) {
                                callback.onFailure("解析商品信息列表失败。" + e.getMessage());
                            }
                        }

                    } else {
                        if (callback != null) {
                            callback.onFailure("获取商品信息列表失败。");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure("请求商品信息列表出错。" + e.getMessage());
            }
        }

    }


    /**
     * 兑换礼物
     *
     * @param activity
     * @param exchangeCode
     * @param callback
     */
    public static void redeemGift(Context activity, String exchangeCode, final ExchangeCallback callback) {

        try {

            JSONObject data = buildCommonParams(activity);

            // 兑换码
            data.putOpt("exchangeCode", exchangeCode);

            postEncrypted(redeemGiftUrl, data.toString(), new NetTool.PostCallback() {
                @Override
                public void callback(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject json = new JSONObject(response);

                            JSONObject statusJson = json.optJSONObject("status");
                            String code = statusJson.optString("code", "");
                            String msg = statusJson.optString("msg", "");

                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                JSONArray array = json.optJSONArray("data");

                                ArrayList<String> list = new ArrayList<>();
                                if(array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        String item = array.optString(i);
                                        if(!TextUtils.isEmpty(item)) {
                                            list.add(item);
                                        }
                                    }
                                }

                                if (list.size() > 0) {
                                    if (callback != null) callback.onSuccess(list);
                                } else {
                                    if (callback != null) callback.onFailure("礼物列表为空。code=" + code + ", msg=" + msg);
                                }
                            } else {
                                if (callback != null) callback.onFailure("code=" + code + ", msg=" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) callback.onFailure("解析兑换码信息失败。" + e.getMessage());
                        }

                    } else {
                        if (callback != null) callback.onFailure("获取兑换码信息失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onFailure("兑换礼物出错。" + e.getMessage());
        }
    }


    /**
     * 根据商品代码获取支付信息
     *
     * @param activity
     * @param productCode
     * @param cpOrderId
     * @param callback
     */
    public static void payOrder(Context activity, String productCode, String cpOrderId, final PayInfoCallback callback) {
        LogTool.i("apiver=" + apiVersion);

        try {

            JSONObject data = buildCommonParams(activity);

            // 商品代码
            data.putOpt("payCode", productCode);

            // 订单号
            data.putOpt("cpOrderId", cpOrderId);

            postEncrypted(payOrderUrl, data.toString(), new NetTool.PostCallback() {


                @Override
                public void callback(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {

                            JSONObject json = new JSONObject(response);

                            JSONObject statusJson = json.optJSONObject("status");
                            String code = statusJson.optString("code", "");
                            String msg = statusJson.optString("msg", "");

                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                // 商品信息
                                JSONObject productInfo = json.optJSONObject("data");

                                if (productInfo != null) {

                                    DetailedPayInfo detailedPayInfo = new DetailedPayInfo(productInfo);
                                    if (callback != null) callback.onSuccess(detailedPayInfo);

                                } else {
                                    if (callback != null) {
                                        callback.onFailure("商品信息为空。code=" + code + ", msg=" + msg);
                                    }
                                }
                            } else {
                                if (callback != null) callback.onFailure("请求商品信息失败。code=" + code + ", msg=" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) callback.onFailure("解析商品信息失败。" + e.getMessage());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure("获取商品信息失败。");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure("请求商品信息出错。" + e.getMessage());
            }
        }
    }

    public static void queryKeyCtl(Context activity, ArrayList<String> keys, final KeyCtlCallback callback) {

        queryKeyCtl(activity, keys, null, callback);

    }

    public static void queryKeyCtl(Context activity, ArrayList<String> keys, Map<String, Object> customParams, final KeyCtlCallback callback) {
        try {
            JSONObject data = buildCommonParams(activity);

            // 查询的键
            data.putOpt("key", new JSONArray(keys));

            if (customParams != null && customParams.size() > 0) {
                for (Map.Entry<String, Object> entry : customParams.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }

            }

            postEncrypted(keyCtlUrl, data.toString(), new NetTool.PostCallback() {
                @Override
                public void callback(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject json = new JSONObject(response);

                            JSONObject statusJson = json.optJSONObject("status");
                            String code = statusJson.optString("code", "");
                            String msg = statusJson.optString("msg", "");

                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                JSONObject dataJson = json.optJSONObject("data");

                                if (dataJson != null && dataJson.length() > 0) {

                                    if (callback != null) callback.onSuccess(dataJson);
                                } else {
                                    if (callback != null) callback.onFailure("操作参数为空。code=" + code + ", msg=" + msg);
                                }
                            } else {
                                if (callback != null) callback.onFailure("code=" + code + ", msg=" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) callback.onFailure("解析操作参数失败。" + e.getMessage());
                        }

                    } else {
                        if (callback != null) callback.onFailure("获取操作参数失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onFailure("获取操作参数出错。" + e.getMessage());
        }
    }

    public static void reportUserEvent(Context activity, JSONObject userData, final UserEventCallback callback) {
        try {
            if (userData == null || userData.length() == 0) {
                if (callback != null) {
                    callback.onFailure("userData为空");
                }
                return;
            }

            JSONObject data = new JSONObject();

            JSONObject appInfo = buildCommonParams(activity);

            String imei = userData.optString("imei");
            String oaid = userData.optString("oaid");
            String userId = userData.optString("userId");

            appInfo.putOpt("imei", imei);

            data.putOpt("appInfo", appInfo);

            if (!TextUtils.isEmpty(oaid)) {

                data.putOpt("userIdType", "OAID");
                data.putOpt("userId", oaid);
            } else if (!TextUtils.isEmpty(imei)) {
                data.putOpt("userIdType", "IMEI");
                data.putOpt("userId", imei);
            } else {
                data.putOpt("userIdType", "OTHER");
                data.putOpt("userId", userId);
            }

            data.putOpt("cvType", userData.opt("cvType"));
            data.putOpt("dlrSrc", userData.opt("dlrSrc"));

            JSONObject extraParams = userData.optJSONObject("ecExtraParams");

            if (extraParams != null && extraParams.length() > 0) {

                Iterator<String> keys = extraParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();

                    data.putOpt(key, extraParams.opt(key));
                }

            }


            postEncrypted(userEventUrl, data.toString(), new NetTool.PostCallback() {

                @Override
                public void callback(String response) {

                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject json = new JSONObject(response);

                            JSONObject statusJson = json.optJSONObject("status");
                            String code = statusJson.optString("code", "");
                            String msg = statusJson.optString("msg", "");

                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                if (callback != null) callback.onSuccess();
                            } else {
                                if (callback != null) callback.onFailure("code=" + code + ", msg=" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) callback.onFailure("解析操作参数失败。" + e.getMessage());
                        }

                    } else {
                        if (callback != null) callback.onFailure("获取操作参数失败");
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            if (callback != null) {
                callback.onFailure("获取操作参数出错。" + e.getMessage());
            }
        }
    }

    public static void postEncrypted(String url, String json, final NetTool.PostCallback callback) {

        LogTool.d("url=" + url);
        LogTool.d("requestData=" + json);


        String jsonString = json;
        if (encryptEnabled.equals("true") && !TextUtils.isEmpty(json)) {
            jsonString = CryptoTool.encrypt(json);
        }

        NetTool.post(url, jsonString, buildHeaders(), new NetTool.PostCallback() {
            @Override
            public void callback(String response) {

                String responseData = response;

                if (encryptEnabled.equals("true")) {
                    responseData = CryptoTool.decrypt(response);
                }

                LogTool.d("response=" + responseData);

                if (callback != null) callback.callback(responseData);

            }
        });
    }

    public static ArrayList<NetTool.Header> buildHeaders() {
        ArrayList<NetTool.Header> list = new ArrayList<>();

        list.add(new NetTool.Header("Content-Type", encryptEnabled.equals("true") ? encryptedContentType : jsonContentType));
        list.add(new NetTool.Header("platform", platform));
        list.add(new NetTool.Header("apiver", apiVersion));
        list.add(new NetTool.Header("ec", encryptEnabled));
        list.add(new NetTool.Header("Accept", acceptType));

        return list;
    }
}
