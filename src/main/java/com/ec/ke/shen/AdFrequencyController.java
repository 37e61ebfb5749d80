package com.ec.ke.shen;

import android.content.Context;
import android.text.TextUtils;

import com.ec.union.ad.sdk.Ut;

import org.json.JSONObject;

public class AdFrequencyController {

	private static final String KEY_RESET_TIME = Ut.deCode("");
	private static final String KEY_SLOT_COUNTS = Ut.deCode("");
	private static final String KEY_TOTAL_COUNT = Ut.deCode("");

	private static final String CODE_DISABLED = "102";
	private static final String CODE_INTERVAL = "103";
	private static final String CODE_SLOT_LIMIT = "104";
	private static final String CODE_TOTAL_LIMIT = "105";


	private Context context;
	private AdRule rule;
	private AdSlot slot;
	private ResultCallback callback;
	private AdResult result = new AdResult();

	public interface ResultCallback {

		void onResult(AdResult result);
	}

	public AdFrequencyController(Context context, AdSlot slot, AdRule rule, ResultCallback callback) {
		this.context = context;
		this.slot = slot;
		this.rule = rule;
		this.callback = callback;
	}

	private void resetIfNewDay() {
		if(!isSameDayAsReset()) {

			Ut.logD(Ut.deCode(""));

			Ut.setStringParam(context, "adCache", KEY_RESET_TIME, String.valueOf(System.currentTimeMillis()), 1);
			Ut.remove(context, "adCache", KEY_SLOT_COUNTS);
			Ut.remove(context, "adCache", KEY_TOTAL_COUNT);
		}
	}

	public void loadAd() {
		resetIfNewDay();

		if(checkAllowed()) {
			requestAd();
		} else {
			if(callback != null) callback.onResult(result);
		}
	}

	private AdLoader loader;

	public void cancel() {
		if(loader != null) loader.cancel();
	}

	private void requestAd() {
		loader = new AdLoader(slot, rule, new ResultCallback() {

			@Override
			public void onResult(AdResult adResult) {
				if(adResult != null && "100".equals(adResult.getCode()) ) {

					// 记录展示时间
					Ut.setStringParam(context, "adCache", KEY_LAST_SHOW_TIME, String.valueOf(System.currentTimeMillis()), 1);

					// 记录广告位展示次数
					int slotCount = getSlotCount(slot.getId()) + 1;

					JSONObject json = getSlotCounts();
					try {
						json.put(slot.getId(), String.valueOf(slotCount));
					} catch (Exception e) {
						e.printStackTrace();
					}
					Ut.setStringParam(context, "adCache", KEY_SLOT_COUNTS, json.toString(), 1);

					// 记录展示总数
					int totalCount = getTotalCount() + 1;
					Ut.setStringParam(context, "adCache", KEY_TOTAL_COUNT, String.valueOf(totalCount), 1);
				}
				if(callback != null) callback.onResult(adResult);
			}
		});

		loader.start();
	}

	private int getTotalCount() {
		String totalCountStr = Ut.getStringParam(context, "adCache", KEY_TOTAL_COUNT, Ut.deCode(""), 1);
		int totalCount = 0;
		try {
			if(!Ut.isStringEmpty(totalCountStr)) totalCount = Integer.parseInt(totalCountStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Ut.logD(Ut.deCode("") + totalCount);

		return totalCount;
	}

	private static final String KEY_LAST_SHOW_TIME = Ut.deCode("");

	private JSONObject getSlotCounts() {
		String slotCountJson = Ut.getStringParam(context, "adCache", KEY_SLOT_COUNTS, Ut.deCode(""), 1);
		JSONObject json = new JSONObject();
		try {
			if(!Ut.isStringEmpty(slotCountJson)) json = new JSONObject(slotCountJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	private boolean isTotalLimitReached() {
		int maxTotal = rule != null ? rule.getMaxTotalCount() : Integer.MAX_VALUE;
		Ut.logD(Ut.deCode("") + maxTotal);
		return getTotalCount() >= maxTotal;
	}

	private boolean isIntervalElapsed() {
		long lastShowTime = 0L;
		String lastShowTimeStr = Ut.getStringParam(context, "adCache", KEY_LAST_SHOW_TIME, Ut.deCode(""), 1);
		try {
			lastShowTime =  TextUtils.isEmpty(lastShowTimeStr) ? 0 : Long.parseLong(lastShowTimeStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int interval = rule != null ? rule.getFrequency().getInterval() : 0;

		Ut.logD(Ut.deCode("") + (System.currentTimeMillis() - lastShowTime) + Ut.deCode("") + interval);

		return System.currentTimeMillis()-lastShowTime > interval;
	}

	public int getSlotCount(String slotId) {
		int count = 0;
		try {
			String countStr = getSlotCounts().optString(slotId);
			if(!TextUtils.isEmpty(countStr)) count = Integer.parseInt(countStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Ut.logD(slotId + Ut.deCode("") + count);

		return count;
	}

	private boolean isSlotLimitReached() {
		int maxSlot = rule != null ? rule.getMaxSlotCount() : Integer.MAX_VALUE;

		Ut.logD(Ut.deCode("") + maxSlot);

		return getSlotCount(this.slot.getId()) >= maxSlot;
	}

	private boolean checkAllowed() {

		if(rule != null && !rule.isEnabled()) {
			this.result.setCode(CODE_DISABLED);
			this.result.setMessage(Ut.deCode(""));

			Ut.logD(Ut.deCode(""));

			return false;
		}

		if(!this.isIntervalElapsed()) {
			this.result.setCode(CODE_INTERVAL);
			this.result.setMessage(Ut.deCode(""));

			Ut.logD(Ut.deCode(""));

			return false;
		}

		if(this.isTotalLimitReached()) {
			this.result.setCode(CODE_TOTAL_LIMIT);
			this.result.setMessage(Ut.deCode(""));

			Ut.logD(Ut.deCode(""));

			return false;
		}

		if(this.isSlotLimitReached()) {
			this.result.setCode(CODE_SLOT_LIMIT);
			this.result.setMessage(Ut.deCode(""));

			Ut.logD(Ut.deCode(""));

			return false;
		}

		return true;
	}

	private boolean isSameDayAsReset() {
		String resetTimeStr = Ut.getStringParam(context, "adCache", KEY_RESET_TIME, Ut.deCode(""), 1);
		long resetTime = 0;
		try {
			if(!TextUtils.isEmpty(resetTimeStr)) resetTime = Long.parseLong(resetTimeStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Ut.inSameDay(resetTime, System.currentTimeMillis());
	}	

}
