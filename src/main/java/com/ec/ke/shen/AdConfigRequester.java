package com.ec.ke.shen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a position's ad config from the back end on a worker thread and answers on the main
 * thread: the response, or null when the back end gave no usable answer.
 */
public class AdConfigRequester {

	private static final int TIMEOUT_MILLIS = 10000;

	public static void request(final Activity activity, final TriggerRequest req, final ResultCallback<AdResponse> cb) {
		// The base URL comes from the ec.base.url system property when it is set; /api/adConfig is
		// always appended.
		final String url = System.getProperty("ec.base.url", "https://service.example") + "/api/adConfig";
		final Gson gson = new Gson();
		final Handler handler = new Handler(Looper.getMainLooper());
		// A new thread per call, since the POST blocks for up to the timeouts and must stay off
		// the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<HttpHeader> headers = new ArrayList<>();
				headers.add(new HttpHeader("Content-Type", "application/json;charset=utf-8"));
				HttpResponse response = HttpRequester.requestPost(activity, url, gson.toJson(req), headers, TIMEOUT_MILLIS, TIMEOUT_MILLIS);
				AdResponse bean = null;
				// Any status but 200, a null body or JSON that fails to parse ends as a null
				// answer.
				if (response.statusCode == 200 && response.body != null) {
					try {
						bean = gson.fromJson(response.body, AdResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				final AdResponse answer = bean;
				// Posted in every case, so the callback always runs on the main thread, once.
				handler.post(new Runnable() {
					@Override
					public void run() {
						cb.onResult(answer);
					}
				});
			}
		}).start();
	}
}
