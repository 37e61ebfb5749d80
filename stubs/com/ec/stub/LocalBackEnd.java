package com.ec.stub;

import com.ec.ke.shen.CryptoTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the SDK's back end, which can't be had here: an HTTP server on 127.0.0.1 at a free
 * port, set as the ec.base.url property. The pay endpoints take and answer CryptoTool text in the
 * {status:{code,msg}, data} shape; /api/adConfig answers an AdResponse as plain JSON. Answers are
 * computed from the request against the small tables below; unknown codes get a non-zero status.
 */
public class LocalBackEnd {

    // payCode, productName, price, type
    private static final String[][] PRODUCTS = {
            {"coin_100", "100 Coins", "600", "inapp"},
            {"vip_month", "VIP Month", "3000", "subs"},
    };
    // gift code, the pay codes it gives
    private static final String[][] GIFTS = {
            {"WELCOME", "coin_100"},
            {"VIPWEEK", "vip_month", "coin_100"},
    };
    // key, value
    private static final String[][] KEYS = {
            {"shopOpen", "true"},
            {"adRate", "5"},
    };
    // posId, platform, sdkPosId, rewardDirectly
    private static final String[][] AD_SLOTS = {
            {"splash1", "local", "sp-1", "false"},
            {"banner1", "local", "bn-1", "false"},
            {"inter1", "local", "in-1", "false"},
            {"reward1", "local", "rv-1", "false"},
            {"full1", "local", "fv-1", "false"},
            {"feed1", "local", "fd-1", "false"},
            {"reward-direct", "local", "rv-2", "true"},
            {"absent1", "absent", "ab-1", "false"},
            {"empty-sdk", "local", "", "false"},
    };

    private static LocalBackEnd instance;

    /** Every user event received, as the SDK sent it. */
    public final List<JSONObject> userEvents = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final Set<String> redeemed = Collections.synchronizedSet(new HashSet<String>());
    private int orderSeq;

    public static synchronized LocalBackEnd start() throws Exception {
        if (instance == null) {
            LocalBackEnd backEnd = new LocalBackEnd();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", backEnd::handle);
            server.start();
            System.setProperty("ec.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
            instance = backEnd;
        }
        return instance;
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            String answer;
            if (path.equals("/api/adConfig")) {
                answer = adConfig(new JSONObject(body)).toString();
            } else {
                String plain = CryptoTool.decrypt(body);
                JSONObject reply = plain == null ? status("400", "not readable") : answer(path, new JSONObject(plain));
                answer = reply == null ? null : CryptoTool.encrypt(reply.toString());
            }
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes("UTF-8");
            exchange.getResponseHeaders().add("charset", "utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private JSONObject answer(String path, JSONObject req) throws Exception {
        switch (path) {
            case "/api/productList": {
                JSONArray list = new JSONArray();
                for (String[] p : PRODUCTS) list.put(product(p));
                return status("0", "ok").put("data", list);
            }
            case "/api/payOrder": {
                String[] p = find(PRODUCTS, req.optString("payCode"));
                if (p == null) return status("1001", "unknown payCode " + req.optString("payCode"));
                JSONObject order = product(p).put("cpOrderId", req.optString("cpOrderId"))
                        .put("orderId", "EC" + req.optString("appId") + "-" + nextOrder());
                return status("0", "ok").put("data", order);
            }
            case "/api/redeemGifts": {
                String code = req.optString("exchangeCode");
                String[] gift = find(GIFTS, code);
                if (gift == null) return status("2001", "unknown code " + code);
                if (!redeemed.add(code)) return status("2002", "code already redeemed " + code);
                JSONArray items = new JSONArray();
                for (int i = 1; i < gift.length; i++) items.put(gift[i]);
                return status("0", "ok").put("data", items);
            }
            case "/api/keyCtl": {
                JSONArray keys = req.optJSONArray("key");
                JSONObject values = new JSONObject();
                for (int i = 0; keys != null && i < keys.length(); i++) {
                    String[] kv = find(KEYS, keys.optString(i));
                    if (kv == null) return status("3001", "unknown key " + keys.optString(i));
                    values.put(kv[0], kv[1]);
                }
                return status("0", "ok").put("data", values);
            }
            case "/api/userevent":
                userEvents.add(req);
                return status("0", "ok");
            default:
                return null;
        }
    }

    private JSONObject adConfig(JSONObject req) throws Exception {
        String posId = req.optString("posId");
        String[] s = find(AD_SLOTS, posId);
        JSONObject result = new JSONObject().put("strategy", new JSONObject().put("rewardDirectly", s != null && Boolean.parseBoolean(s[3])));
        if (s == null) {
            result.put("code", "404").put("message", "unknown posId " + posId);
        } else {
            result.put("code", "0").put("message", "ok").put("slot", new JSONObject().put("id", posId).put("platform", s[1])
                    .put("sdkPosId", s[2]).put("config", new JSONObject().put("adType", req.optString("adType")).toString()));
        }
        return new JSONObject().put("posId", posId).put("result", result);
    }

    private synchronized int nextOrder() {
        return ++orderSeq;
    }

    private static JSONObject product(String[] p) throws Exception {
        return new JSONObject().put("payCode", p[0]).put("productName", p[1]).put("price", Integer.parseInt(p[2])).put("type", p[3]);
    }

    private static String[] find(String[][] table, String key) {
        for (String[] row : table) {
            if (row[0].equals(key)) return row;
        }
        return null;
    }

    private static JSONObject status(String code, String msg) throws Exception {
        return new JSONObject().put("status", new JSONObject().put("code", code).put("msg", msg));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) buf.write(chunk, 0, n);
        return buf.toString("UTF-8");
    }
}
