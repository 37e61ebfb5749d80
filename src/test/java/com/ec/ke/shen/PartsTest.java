/*
 * Robolectric tests of smaller helpers. HttpRequester runs against a local HttpServer.
 * AdStatRecord is mapped to ContentValues and read from a Cursor through an in-memory SQLite
 * table. The tests also check the short JSON keys Gson uses for AdInfo and DeviceInfo, DebugLog's
 * flag file, and PrefsCache together with Ut's parameter helpers. serve echoes each request's
 * method, X-Game header and body, and varies the answer by path to give gzip, a forward page, a
 * forward loop and a 404. The HTTP assertions read statusCode, body or exception from each
 * HttpResponse.
 */
package com.ec.ke.shen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.pri.core.AdStatRecord;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Scanner;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A server that answers each path as the HttpRequester cases below need. */
    private static String serve() throws Exception {
        // Port 0 lets the system choose a free port; the backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // findInLine gives null for an empty body. So a POST of "level=3" with header g1
            // echoes "POST g1 level=3", and a GET with g1 echoes "GET g1 null".
            String body = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Game") + " "
                    + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").findInLine(".*");
            byte[] bytes = body.getBytes("UTF-8");
            int status = 200;
            // "/gzip" sends compressed bytes with Content-Encoding. "/gzip-unmarked" sends the
            // same bytes without the header, and the test still expects plain text, so gzip must
            // be recognised from the content.
            if (path.startsWith("/gzip")) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(buf)) {
                    gzip.write(bytes);
                }
                bytes = buf.toByteArray();
                if (path.equals("/gzip")) exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            } else if (path.equals("/forward")) {
                // The page's link has &amp; in its query. The target must answer "target a=1&b=2",
                // so the link is followed with the entity decoded.
                bytes = ("<wml><card onenterforward\"><go href=\"" + base + "/target?a=1&amp;b=2\"></card></wml>").getBytes("UTF-8");
            } else if (path.equals("/loop")) {
                // The page forwards to itself; the test expects an exception, not an endless chain
                // of requests.
                bytes = ("<card onenterforward\"><go href=\"" + base + "/loop\"></card>").getBytes("UTF-8");
            } else if (path.equals("/target")) {
                bytes = ("target " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
            } else if (path.equals("/missing")) {
                // A 404 still carries the echo bytes, but the requester is expected to return a
                // null body.
                status = 404;
            }
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return base;
    }

    @Test
    public void httpRequesterPostsAndGets() throws Exception {
        String base = serve();
        // A header with an empty name is sent alongside. The request still succeeds, and only
        // X-Game appears in the echo.
        HttpResponse post = HttpRequester.requestPost(context, base + "/echo", "level=3",
                Arrays.asList(new HttpHeader("", "skipped"), new HttpHeader("X-Game", "g1")), 5000, 5000);
        assertEquals("200 POST g1 level=3", post.statusCode + " " + post.body);
        assertEquals("POST g1 level=3", HttpRequester.requestPost(context, base + "/gzip", "level=3", Arrays.asList(new HttpHeader("X-Game", "g1")), 5000, 5000).body);
        assertEquals("POST null level=3", HttpRequester.requestPost(context, base + "/gzip-unmarked", "level=3", null, 5000, 5000).body);
        // A GET to the forward page ends at the target's text, not the page itself.
        assertEquals("target a=1&b=2", HttpRequester.requestGet(context, base + "/forward", null, 5000, 5000).body);
        assertEquals("GET g1 null", HttpRequester.requestGet(context, base + "/echo", Arrays.asList(new HttpHeader("X-Game", "g1")), 5000, 5000).body);
    }

    @Test
    public void httpRequesterReportsFailures() throws Exception {
        String base = serve();
        HttpResponse missing = HttpRequester.requestPost(context, base + "/missing", "x", null, 5000, 5000);
        assertEquals(404, missing.statusCode);
        assertNull(missing.body);
        assertEquals(404, HttpRequester.requestGet(context, base + "/missing", null, 5000, 5000).statusCode);
        // A forward loop ends with an exception in the response rather than a status.
        assertTrue(HttpRequester.requestGet(context, base + "/loop", null, 5000, 5000).exception != null);
        HttpResponse bad = HttpRequester.requestPost(context, "ftp://127.0.0.1/x", "x", null, 5000, 5000);
        // A scheme other than http or https is refused with a message starting "url is invalid".
        assertTrue(bad.exception.getMessage().startsWith("url is invalid"));
        assertTrue(HttpRequester.requestGet(context, "127.0.0.1/x", null, 5000, 5000).exception != null);
        HttpResponse noContext = HttpRequester.requestPost(null, base + "/echo", "x", null, 5000, 5000);
        // A null context gives status 0 with no body and no exception.
        assertEquals("0 null null", noContext.statusCode + " " + noContext.body + " " + noContext.exception);
        // Port 1 refuses the connection, and that failure is returned as the exception.
        assertTrue(HttpRequester.requestPost(context, "http://127.0.0.1:1/x", "x", null, 5000, 5000).exception != null);
    }

    @Test
    public void adStatRecordsGoThroughSqlite() {
        // create(null) opens an in-memory database. Its columns carry the keys that
        // toContentValues writes and fromCursor reads.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE adStat (time INTEGER, adSdkTp TEXT, adSdkVer TEXT, adSdkPosId TEXT, adSdkConfig TEXT,"
                + " adPosId TEXT, adShowTp TEXT, adPopupId TEXT, adPopupCount INTEGER)");
        AdStatRecord full = new AdStatRecord();
        full.time = 1700000000000L;
        full.adSdkType = "local";
        full.adSdkVersion = "1.0";
        full.adSdkPosId = "bn-1";
        full.adSdkConfig = "{}";
        full.adPosId = "banner1";
        full.adShowType = "Banner";
        full.adPopupId = "p1";
        full.adPopupCount = 3;
        db.insert("adStat", null, full.toContentValues());
        // A blank record is stored too, to check what unset fields turn into on the way back.
        ContentValues empty = new AdStatRecord().toContentValues();
        db.insert("adStat", null, empty);
        // Ordering by rowid returns the rows in insert order, so the full record comes first.
        Cursor cur = db.query("adStat", null, null, null, null, null, "rowid");
        cur.moveToFirst();
        AdStatRecord read = new AdStatRecord().fromCursor(cur);
        assertEquals("local 1.0 bn-1 {} banner1 Banner p1 3", read.adSdkType + " " + read.adSdkVersion + " " + read.adSdkPosId
                + " " + read.adSdkConfig + " " + read.adPosId + " " + read.adShowType + " " + read.adPopupId + " " + read.adPopupCount);
        cur.moveToNext();
        read = new AdStatRecord().fromCursor(cur);
        // Every unset text field reads back as "uk" and the popup count as 0.
        assertEquals("uk uk uk uk uk uk uk 0", read.adSdkType + " " + read.adSdkVersion + " " + read.adSdkPosId
                + " " + read.adSdkConfig + " " + read.adPosId + " " + read.adShowType + " " + read.adPopupId + " " + read.adPopupCount);
        cur.close();
    }

    @Test
    public void adInfoAndDeviceInfoUseTheirWireKeys() {
        Gson gson = new Gson();
        AdInfo ad = new AdInfo();
        ad.setAdTitle("Title");
        ad.setPackageName("desc");
        ad.setVersionCode("12");
        // Only fields that were set appear, because Gson omits nulls by default. adTitle maps to
        // m1, packageName to m2 and versionCode to m15.
        assertEquals("{\"m1\":\"Title\",\"m2\":\"desc\",\"m15\":\"12\"}", gson.toJson(ad));
        AdInfo read = gson.fromJson("{\"m6\":\"com.game\",\"m8\":\"20MB\",\"m12\":\"Studio\"}", AdInfo.class);
        // Reading maps m6 to getDeveloper, m12 to getAppSize and m8 to getDescription, as the
        // expected text fixes.
        assertEquals("com.game Studio 20MB", read.getDeveloper() + " " + read.getAppSize() + " " + read.getDescription());

        DeviceInfo device = new DeviceInfo();
        device.setChannel("local");
        device.setLanguage("zh");
        // channel maps to p1 and language to p13, and p4 is read as the model.
        assertEquals("{\"p1\":\"local\",\"p13\":\"zh\"}", gson.toJson(device));
        assertEquals("Pixel", gson.fromJson("{\"p4\":\"Pixel\"}", DeviceInfo.class).getModel());
    }

    @Test
    public void debugLogOnlyWithTheFlagFile() throws Exception {
        // resFlagState is private, so it is reached by reflection and set to -1 after each change
        // to the flag file.
        Field state = DebugLog.class.getDeclaredField("resFlagState");
        state.setAccessible(true);
        File flag = new File(Environment.getExternalStorageDirectory(), "android.res");
        flag.delete();
        state.setInt(null, -1);
        ShadowLog.clear();
        DebugLog.logInfo("hidden");
        // Without the android.res file under external storage, logInfo writes nothing under the
        // v_log_tg tag.
        assertTrue(ShadowLog.getLogsForTag("v_log_tg").isEmpty());
        flag.getParentFile().mkdirs();
        assertTrue(flag.createNewFile());
        state.setInt(null, -1);
        DebugLog.logInfo("shown");
        assertEquals("shown", ShadowLog.getLogsForTag("v_log_tg").get(0).msg);
    }

    @Test
    public void prefsCacheKeepsValuesUnderTheirId() {
        PrefsCache.saveCachedValue(context, "adCache", "shown", "4", "1");
        // The id given as the text "1" matches reads with the number 1; reading with 2 finds
        // nothing.
        assertEquals("4", PrefsCache.readCachedValue(context, "adCache", "shown", 1));
        assertNull(PrefsCache.readCachedValue(context, "adCache", "shown", 2));
        // Ut reads the same store as PrefsCache and returns its default only when no value is
        // found.
        assertEquals("4", Ut.getStringParam(context, "adCache", "shown", "none", 1));
        Ut.setStringParam(context, "adCache", "shown", "5", 2);
        assertEquals("5", PrefsCache.readCachedValue(context, "adCache", "shown", 2));
        Ut.remove(context, "adCache", "shown");
        assertEquals("none", Ut.getStringParam(context, "adCache", "shown", "none", 2));
        Ut.setStringParam(context, "adCache", "", "6", 2);
        // A value set under an empty key cannot be read back, so the default comes back instead.
        assertEquals("none", Ut.getStringParam(context, "adCache", "", "none", 2));
    }
}
