/*
 * Sends HTTP POST requests off the main thread and delivers the response text back on the main
 * thread. post builds a Handler on the main looper and starts a new thread that runs postSync. It
 * then hands the result to the callback through that Handler, so the callback may touch UI.
 * postSync writes the UTF-8 body and reads the whole reply as UTF-8. It returns null on any
 * exception or any status other than 200. Each call uses its own thread and connection, and no
 * state is shared between calls.
 */
package com.ec.union.ecu.spg.tool;

import android.os.Handler;
import android.os.Looper;

import com.ec.union.ad.sdk.common.CloseUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class NetTool {

    /**
     * Applies separately to the connect and the read, so a stalled request can take about 30
     * seconds before the callback gets null.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * With a non-null callback, it is called once per post, with the text or null.
     */
    public interface PostCallback {
        void callback(String response);
    }

    /**
     * Each Header is applied with setRequestProperty, so when a name repeats only its last value
     * is sent.
     */
    public static class Header {
        final String name;
        final String value;

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Posts the body on a worker thread and hands the response text, or null when the request
     * failed or was not answered with 200, to the callback on the main thread.
     */
    public static void post(final String url, final String body, final List<Header> headers, final PostCallback callback) {
        // Bound to the main looper whichever thread calls post, so the result is always delivered
        // on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = postSync(url, body, headers);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the request is still sent; only the result is
                        // dropped.
                        if (callback != null) callback.callback(response);
                    }
                });
            }
        }).start();
    }

    private static String postSync(String url, String body, List<Header> headers) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod("POST");
            // setDoOutput must be set before getOutputStream can supply a writable request body.
            conn.setDoOutput(true);
            if (headers != null) {
                for (Header header : headers) {
                    conn.setRequestProperty(header.name, header.value);
                }
            }
            OutputStream out = conn.getOutputStream();
            // A null body sends zero bytes rather than failing.
            out.write(body != null ? body.getBytes("UTF-8") : new byte[0]);
            out.close();
            // Any status other than 200, including 201 or 204, is treated as failure, and the
            // error body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogTool.i("post " + url + " answered " + conn.getResponseCode());
                return null;
            }
            in = conn.getInputStream();
            // All chunks are gathered before decoding. This keeps a multi-byte UTF-8 character
            // that is split across two 4096-byte reads intact.
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return buf.toString("UTF-8");
        } catch (Exception e) {
            LogTool.i("post " + url + " failed: " + e);
            return null;
        } finally {
            // The finally block runs on every path, including the early non-200 return and
            // failures, so the stream is closed and the connection released.
            CloseUtil.closeQuietly(in);
            if (conn != null) conn.disconnect();
        }
    }
}
