/*
 * Rotates interstitial ad sources: it takes a Ration from RationManager, builds an adapter for it,
 * and reacts to that adapter's callbacks to show, close, rotate and report counts. Adapters are
 * held in adapterMap as WeakReferences under their toString() key, and four key fields (request,
 * succeeded, impression, end) mark which adapter has reached which stage; comparing these keys
 * decides whether to show, pause, resume or finish. Rotation runs only after startRotate clears
 * isStop; scheduleNextRation then either arms a Timer or sets isStop again. Count data builds up
 * in interstitialCount and is sent on new threads.
 */
package com.ixronia.legend.itl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.adapter.LegendAdapterFactory;
import com.ixronia.legend.controller.RationManager;
import com.ixronia.legend.controller.listener.LegendCoreListener;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Timer;

/**
 * Implements the core, close and show listener interfaces so one object receives every callback
 * from the adapters it registers in buildAndRequestAdapter.
 */
public class LegendInterstitialCore implements LegendCoreListener, LegendInterstitialCloseedListener,
		LegendInterstitialShowListener {
	private RationManager rationManager;
	LegendInterstitial interstitial;
	/**
	 * Holds at most one pending rotation, because scheduleNextRation cancels the old timer before
	 * it arms a new one.
	 */
	private Timer timer;
	/**
	 * Keys are adapter.toString() and values are WeakReferences, so every lookup must check both
	 * the entry and get() for null; removeCurrentAdapter is the only place that removes entries,
	 * and only the reqAdapterKey entry.
	 */
	LinkedHashMap adapterMap;

	private boolean isWait = false;
	/**
	 * Starts true, so getNextRation does nothing until startRotate runs; scheduleNextRation sets
	 * it back to true in manual-refresh mode.
	 */
	protected boolean isStop = true;
	/**
	 * Value 1 is the rotateState that getNextRation turns into isApirotate = true; the
	 * immediate-retry paths pass 0 instead.
	 */
	private int baseType = 1;
	private int retryCount = 0;
	/**
	 * Set when an adapter is built; requestAdSuccess copies it to succeedAdapterKey, showSucceed
	 * copies that to impAdapterKey, and the close, end and failure callbacks copy reqAdapterKey to
	 * endAdapterKey.
	 */
	String reqAdapterKey;
	private String impAdapterKey;
	private String succeedAdapterKey;
	private String endAdapterKey;
	/**
	 * Reset for each new adapter, so only the first click on that adapter raises
	 * onInterstitialClickAd and sends count 5.
	 */
	boolean clickReported = false;
	/**
	 * Marks an expired ad that must not be shown; tryShow consumes it by ending that adapter and
	 * scheduling the next request.
	 */
	private boolean staleDated = false;

	/**
	 * Collects nid_type keys for the current request cycle; sendRequestSuccessCount sends it and
	 * replaces it with a fresh object.
	 */
	LegendInterstitialCount interstitialCount;

	private LegendInterstitialStateListener stateListener;

	public LegendInterstitialCore(LegendInterstitial interstitial) {
		this.interstitial = interstitial;
		this.rationManager = new RationManager(interstitial.getLegendConfigCenter());
		this.adapterMap = new LinkedHashMap();
		this.interstitialCount = new LegendInterstitialCount(
				(Context) interstitial.getActivityReference().get());
	}

	void getNextRation(int rotateState) {
		if (isStop) {
			L.e("AdsMOGO SDK", "full core is isStop");
			return;
		}

		if (rationManager == null) {
			L.e("AdsMOGO SDK", "full core rationManager is null");
			return;
		}

		if (!rationManager.hasValidRations()) {
			L.e("AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");
			return;
		}

		boolean isApirotate = false;
		if (1 == rotateState) {
			isApirotate = true;
		}

		Ration ration = null;
		try {
			// A failure here leaves ration null, which takes the same retry path as when no ration
			// is available.
			ration = rationManager.getRation(isApirotate);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "full core getNextRation err:" + e);
		}
		L.i("AdsMOGO SDK", "private void core ration -->" + ration);
		if (ration != null) {
			// The previous request adapter is removed before the new ration is posted, so cleanup
			// and the new request both run on the interstitial's handler in that order.
			removeCurrentAdapter();
			this.interstitial.handler.post(new RationShowTask(this, ration));
		} else {
			// No ration counts as a failed request: any collected nid_type keys are reported with
			// urlType 2.
			sendRequestSuccessCount(false);

			int timerInterval = 10;
			removeCurrentAdapter();
			if ((interstitial != null) && (interstitial.configCenter != null)) {
				// Ad type 128 retries after the config's insc seconds, for example insc 15 gives
				// 15000 ms; any other type retries after 10 s. If interstitial or its configCenter
				// is null, nothing is scheduled and rotation halts.
				if (interstitial
						.getLegendConfigCenter().getAdType() == 128) {
					timerInterval = interstitial
							.getLegendConfigCenter().adsMogoConfigDataList.getCurConfigData()
							.getExtra().insc;
				} else {
					timerInterval = 10;
				}
				scheduleNextRation(timerInterval * 1000, baseType);
				return;
			}
		}
	}

	private void scheduleNextRation(int time, int rotateState) {
		if (timer != null) {
			timer.cancel();
		}
		try {
			// A nonzero rotateState stops rotation when there is no config center, or when manual
			// refresh is on and insc is at least 30000; rotateState 0 always arms the timer.
			if ((rotateState != 0) && ((interstitial.configCenter == null)
					|| (interstitial.configCenter.isManualRefresh()
					&& (interstitial.configCenter.adsMogoConfigDataList
							.getCurConfigData().getExtra().insc >= 30000)))) {
				isStop = true;
			} else {
				timer = new Timer();
				timer.schedule(new RotateTimerTask(this, rotateState), time);

			}
		} catch (Exception e) {
			// If reading the config throws, the timer is armed anyway, so a config error never
			// halts rotation.
			L.e("AdsMOGO SDK", "getNextRationWithDelayAndState Exception:" + e.getMessage());
			timer = new Timer();
			timer.schedule(new RotateTimerTask(this, rotateState), time);
		}
	}

	// 创建adapter并发起广告请求
	void buildAndRequestAdapter(Ration ration) {
		LegendAdapter adapter = LegendAdapterFactory.createAdapter(interstitial, ration.clone(), false);
		L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
		if (adapter == null) {
			L.d_developer("AdsMOGO SDK", "Request Adapter is null");
			// A ration with no adapter is skipped at once; rotateState 0 makes sure
			// scheduleNextRation arms the timer.
			scheduleNextRation(0, 0);
			return;
		}

		Ration countRation = ration.clone();
		// When an s2s ration is handled by a non-s2s adapter, a type in [1000, 1500) is counted
		// without the 1000 offset, so 1023 is counted as 23.
		if (!adapter.isS2s() && countRation.isS2s) {
			int type = countRation.type;
			countRation.type = (type >= 1000 && type < 1500) ? type - 1000 : type;
		} else if (adapter.isS2s()) {
			adapter.getRation().thirdDomain = LegendRequestDomain.getThirdDomain();
			countRation.thirdDomain = adapter.getRation().thirdDomain;
		}

		if (interstitialCount == null) {
			interstitialCount = new LegendInterstitialCount(
					(Context) interstitial.activityReference.get());
			// The third domain is set only when the count object is created here, not on the one
			// sendRequestSuccessCount creates.
			interstitialCount.setThirdDomain(countRation.thirdDomain);
		}

		// For these types, and for s2s adapters, the adapter gets the count object and records its
		// own entries; for every other adapter the core adds the entry here, with key and value
		// both "nid_type", for example "n1_23" for nid n1 and s2s type 1023.
		if ((9 != ration.type) && (27 != ration.type) && (45 != ration.type) && (48 != ration.type)
				&& (54 != ration.type) && (ration.type != 2000) && !adapter.isS2s()) {
			if (!adapter.isS2s() && ration.isS2s) {
				int type = ration.type;
				if (type >= 1000 && type < 1500) {
					type -= 1000;
				}
				interstitialCount.getNidAndType().put(ration.nid + "_" + type, ration.nid + "_" + type);
			} else {
				interstitialCount.getNidAndType().put(ration.nid + "_" + ration.type,
						ration.nid + "_" + ration.type);
			}
		} else {
			adapter.setRIBInterstitialCount(interstitialCount);
		}

		L.d_developer("AdsMOGO SDK",
				String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s", ration.key, ration.nid,
						Integer.valueOf(ration.type), ration.name));

		// This key is what all the stage fields hold, and it identifies the adapter in adapterMap.
		reqAdapterKey = adapter.toString();
		WeakReference curReqWeak = new WeakReference(adapter);
		adapterMap.put(reqAdapterKey, curReqWeak);

		adapter.setLegendCoreListener(this);
		adapter.setLegendInterstitialShowListener(this);
		adapter.setLegendCorePlayEndListener(this);
		adapter.setLegendInterstitialCloseedListener(this);
		adapter.setLegendInterstitialCore(this);
		clickReported = false;
		// All listeners are set before handle(), so the adapter's callbacks always reach this
		// core.
		adapter.handle();
	}

	private void reportCount(Ration showRation, int urlType) {
		// Builds a fresh count object on each call; the urlType codes used here are 3 when a show
		// is attempted, 4 when an ad is shown or finishes playing, and 5 on a click. Ad type 128
		// maps to 6, 8 maps to 11, and any other type maps to 0.
		LegendInterstitialCount countReportInfo = new LegendInterstitialCount(
				(Context) interstitial.getActivityReference().get());
		countReportInfo.setShowRation(showRation);
		countReportInfo.setAid(
				interstitial.getLegendConfigCenter().getAppid());
		countReportInfo.setCn(interstitial.getLegendConfigCenter().adsMogoConfigDataList
				.getCurConfigData().getLabel());
		int adType = 0;
		if (interstitial.configCenter.getAdType() == 128) {
			adType = 6;
		} else if (interstitial.configCenter.getAdType() == 8) {
			adType = 11;
		}
		countReportInfo.setAdtype(adType);
		countReportInfo.setUrlType(urlType);
		Context context = null;
		if (interstitial != null) {
			context = (Context) interstitial.getActivityReference().get();
		}

		new Thread(new CountReportTask(this, countReportInfo, context)).start();
	}

	// 上报广告请求结果统计
	private void sendRequestSuccessCount(boolean isSuccess) {
		L.d("AdsMOGO SDK", "sendrequestAdSuccessCount isSuccess：" + isSuccess);
		// Sends only when nid_type entries were collected; here any other ad type maps to 1, and
		// urlType is 1 on success and 2 on failure.
		if ((interstitialCount != null) && (interstitialCount.getNidAndType().size() > 0)) {
			int adType = 1;
			switch (interstitial.configCenter.getAdType()) {
			case 8:
				adType = 11;
				break;
			case 128:
				adType = 6;
				break;
			default:
				adType = 1;
				break;
			}
			if (isSuccess) {
				interstitialCount.setUrlType(1);
			} else {
				interstitialCount.setUrlType(2);
			}

			interstitialCount.setAid(interstitial.configCenter.getAppid());

			interstitialCount.setCn(interstitial.configCenter.adsMogoConfigDataList
					.getCurConfigData().getLabel());

			interstitialCount.setAdtype(adType);
			Context context = null;
			if (interstitial != null) {
				context = (Context) interstitial.activityReference
						.get();
			}
			// A clone is sent, and the field is then replaced regardless, so the next cycle starts
			// with an empty map and the sent clone's map is no longer written to by this core.
			new Thread(new CountReportTask(this, interstitialCount.clone(), context)).start();
		}

		interstitialCount = null;
		interstitialCount = new LegendInterstitialCount(
				(Context) interstitial.activityReference.get());
	}

	private void removeCurrentAdapter() {
		if (interstitial == null) {
			return;
		}
		// The weak reference may be null or cleared; it is passed to AdapterCleanupTask unchanged
		// and the cleanup runs on the handler.
		WeakReference curReqAdapterWeak = (WeakReference) adapterMap.remove(reqAdapterKey);
		Handler handler = interstitial.getHandler();

		if (handler != null) {
			handler.post(new AdapterCleanupTask(this, curReqAdapterWeak));
		}
	}

	private void showInterstitial() {
		L.e("AdsMOGO SDK", "IC showInterstitialAD");
		if (adapterMap != null) {
			L.d("AdsMOGO SDK", "showInterstitialAD adapterMap not is null");
			// Uses the succeeded adapter, not the request adapter, and posts AdShowTask only when
			// that adapter reports its request succeeded.
			WeakReference curReqWeak = (WeakReference) adapterMap.get(succeedAdapterKey);
			if (curReqWeak != null) {
				L.d("AdsMOGO SDK", "showInterstitialAD curReqWeak not is null");
				LegendAdapter curReqAdapter = (LegendAdapter) curReqWeak.get();
				if (curReqAdapter != null) {
					L.d("AdsMOGO SDK",
							"curReqAdapter.isRequestSucceed:" + curReqAdapter.isRequestSucceed());
					if (curReqAdapter.isRequestSucceed()) {
						// Adapters without load support are counted here, at show time, because
						// requestAdSuccess skips their success count.
						if (!curReqAdapter.isSupportLoad()) {
							interstitialCount.getNidAndType().put(
									curReqAdapter.getRation().nid + "_" + curReqAdapter.getRation().type,
									curReqAdapter.getRation().nid + "_" + curReqAdapter.getRation().type);
						}
						interstitial.handler.post(new AdShowTask(this, curReqAdapter));
					}
				}
			}
		}
	}

	@Override
	public void ErrorPlayEnd() {
	}

	public final void setStateListener(LegendInterstitialStateListener listener) {
		stateListener = listener;
	}

	public final void showSucceed(Ration ration) {
		setWaitState(false);
		L.d("AdsMOGO SDK", "core sendInterstitialShowSucceed ration:" + ration);
		// The succeeded adapter becomes the shown one, which pauseVideo, resumeVideo, countClick
		// and playEnd look up.
		impAdapterKey = succeedAdapterKey;

		if (interstitial.getListener() != null) {
			// A fixed fallback name is used when the ration's name is empty.
			String adName = "补余";
			if (!TextUtils.isEmpty(ration.name)) {
				adName = ration.name;
			}
			interstitial.getListener().onShowInterstitialScreen(adName);
		}

		if ((adapterMap != null) && (!TextUtils.isEmpty(succeedAdapterKey))) {
			WeakReference curReqWeak = (WeakReference) adapterMap.get(succeedAdapterKey);

			if (curReqWeak != null) {
				LegendAdapter curReqAdapter = (LegendAdapter) curReqWeak.get();
				// Adapters without load support send their success count here; adapters with load
				// support already sent it in requestAdSuccess.
				if ((curReqAdapter != null) && (!curReqAdapter.isSupportLoad())) {
					sendRequestSuccessCount(true);
				}
			}
		}

		reportCount(ration, 4);
	}

	public final void onStaleDated(String adName) {
		L.e("AdsMOGO SDK", "onInterstitialStaleDated AdName:" + adName);
		boolean isSilentClose = false;
		if (interstitial.getListener() != null) {
			// A true result from the listener means the ad is closed silently: it is only flagged,
			// and the next tryShow drops it.
			isSilentClose = interstitial.getListener().onInterstitialStaleDated(adName);
		}

		if (isSilentClose) {
			staleDated = true;
		} else {
			if (interstitial != null) {
				// In manual-refresh mode with insc at least 30000, the ad is flagged stale instead
				// of ended, and the scheduleNextRation call below sets isStop instead of arming a
				// timer.
				if ((interstitial.configCenter != null) && (interstitial.configCenter.isManualRefresh())
						&& (interstitial.configCenter.adsMogoConfigDataList
								.getCurConfigData()
								.getExtra().insc >= 30000)) {
					staleDated = true;
				} else {
					endAdapterKey = reqAdapterKey;
				}
				scheduleNextRation(0, baseType);
			}
		}
	}

	public final void setWaitState(boolean wait) {
		isWait = wait;
		if (stateListener != null) {
			// The listener hears every call, including those that leave the flag unchanged.
			stateListener.onInterstitialStateChange(isWait);
		}
	}

	public final boolean isWaiting() {
		return isWait;
	}

	public final void pauseVideo() {
		if (adapterMap == null || TextUtils.isEmpty(impAdapterKey)) {
			return;
		}
		// An ad that has already ended is not paused; resumeVideo applies the same rule.
		if (impAdapterKey.equals(endAdapterKey)) {
			return;
		}

		WeakReference curImpWeak = (WeakReference) adapterMap.get(impAdapterKey);
		if (curImpWeak != null) {
			LegendAdapter curImpAdapter = (LegendAdapter) curImpWeak.get();

			if (curImpAdapter != null) {
				curImpAdapter.PauseVideo();
			}
		}
	}

	public final void setStopped(boolean stopped) {
		isStop = stopped;
	}

	public final void resumeVideo() {
		if ((adapterMap == null) || (TextUtils.isEmpty(impAdapterKey))) {
			return;
		}
		if (impAdapterKey.equals(endAdapterKey)) {
			return;
		}
		WeakReference curImpWeak = (WeakReference) adapterMap.get(impAdapterKey);

		if (curImpWeak != null) {
			LegendAdapter curImpAdapter = (LegendAdapter) curImpWeak.get();

			if (curImpAdapter != null) {
				curImpAdapter.ResumeVideo();
			}
		}
	}

	public final void tryShow(boolean isWait) {
		L.d("AdsMOGO SDK", "showInterstitialAD isWait：" + isWait);
		// The field, not the parameter: a show already waiting for an ad blocks another attempt.
		if (this.isWait) {
			L.d("AdsMOGO SDK", "showInterstitialAD coreIsWait is true");
			return;
		}

		if (TextUtils.isEmpty(reqAdapterKey)) {
			L.d("AdsMOGO SDK", "showInterstitialAD curReqAdapterKey is null");
			return;
		}

		boolean notShow = false;

		// The request adapter is already shown: if it has also ended, only the count and wait
		// state are updated below; if it has not ended, it is still on screen and nothing happens.
		if (reqAdapterKey.equals(impAdapterKey)) {
			if (impAdapterKey.equals(endAdapterKey)) {
				notShow = true;
			} else {
				L.d("AdsMOGO SDK",
						"showInterstitialAD curImpAdapterKey = curReqAdapterKey != curEndAdapterKey");
				return;
			}
		} else if (!reqAdapterKey.equals(endAdapterKey) && reqAdapterKey.equals(succeedAdapterKey)
				&& staleDated) {
			staleDated = false;
			endAdapterKey = reqAdapterKey;
			if (interstitial != null) {
				scheduleNextRation(interstitial
						.getLegendConfigCenter().adsMogoConfigDataList.getCurConfigData()
						.getExtra().insc * 1000, baseType);
			}
			notShow = true;
		}

		try {
			if (interstitial.getLegendConfigCenter().adsMogoConfigDataList
					.getCurConfigData().getConfigDataList() == null
					|| interstitial.getLegendConfigCenter().adsMogoConfigDataList
							.getCurConfigData().getConfigDataList().size() <= 0) {
				L.d("AdsMOGO SDK", "showInterstitialAD RationList <= 0");
				return;
			}
		} catch (Exception e) {
			L.d("AdsMOGO SDK", "showInterstitialAD err：" + e);
			return;
		}

		WeakReference curSucWeak;
		LegendAdapter curSucAdapter;
		Ration curSucRation = null;

		// curSucRation stays null when no adapter has succeeded or it has been collected, and
		// count 3 is reported with a null ration.
		if (!TextUtils.isEmpty(succeedAdapterKey)) {
			if ((adapterMap != null) && ((curSucWeak = (WeakReference) adapterMap.get(succeedAdapterKey)) != null)
					&& ((curSucAdapter = (LegendAdapter) curSucWeak.get()) != null)) {
				curSucRation = curSucAdapter.getRation();
			}
		}

		reportCount(curSucRation, 3);

		// Stores the caller's flag, so when no ad is ready yet, requestAdSuccess shows the ad as
		// soon as it arrives.
		setWaitState(isWait);

		L.d("AdsMOGO SDK", "showInterstitialAD notShow:" + notShow);
		if (!notShow) {
			showInterstitial();
		}
	}

	public void countClick(Ration showRation) {
		L.d("AdsMOGO SDK", "core countClick ration:" + showRation);
		// Clicks count only while the shown adapter is still in the map and still reachable.
		if ((TextUtils.isEmpty(impAdapterKey)) || (adapterMap == null) || (adapterMap.isEmpty())) {
			return;
		}

		WeakReference curImpWeak = (WeakReference) adapterMap.get(impAdapterKey);
		if (curImpWeak == null || interstitial == null) {
			return;
		}

		LegendAdapter curImpAdapter = (LegendAdapter) curImpWeak.get();

		if (curImpAdapter == null) {
			return;
		}

		if (interstitial.getListener() != null) {
			// A null ration gives an empty name and an empty ration name gives the fixed fallback
			// name; onInterstitialRealClickAd fires on every click.
			String adName = "";
			if (showRation != null) {
				if (showRation.name.equals("")) {
					adName = "补余";
				} else {
					adName = showRation.name;
				}
			}
			interstitial.getListener().onInterstitialRealClickAd(adName);

			if (!clickReported) {
				clickReported = true;
				interstitial.getListener().onInterstitialClickAd(adName);
				reportCount(showRation, 5);
			}
		} else {
			if (!clickReported) {
				clickReported = true;
				reportCount(showRation, 5);
			}
		}
	}

	public final void closeInterstitial() {
		if (adapterMap == null) {
			return;
		}
		// The request adapter is closed, not the shown one, although after a normal show both keys
		// are the same.
		WeakReference weak = (WeakReference) adapterMap.get(reqAdapterKey);
		if (weak == null) {
			return;
		}
		LegendAdapter adapter = (LegendAdapter) weak.get();
		if (adapter == null) {
			return;
		}
		adapter.closeInterstitialAD();
	}

	public final boolean handleCloseButtonClick() {
		if (interstitial.getListener() != null) {
			// When no listener is set the result is false.
			return interstitial.getListener().onInterstitialClickCloseButton();
		}

		return false;
	}

	// 判断是否需要关闭adapter
	public final void finishCurrentAdapter() {
		if (TextUtils.isEmpty(reqAdapterKey)) {
			return;
		}
		WeakReference curReqWeak;
		LegendAdapter curReqAdapter;
		// The ad that is being shown and has not ended only moves to the current activity and
		// stays alive.
		if ((reqAdapterKey.equals(succeedAdapterKey)) && (reqAdapterKey.equals(impAdapterKey))) {
			if ((!reqAdapterKey.equals(endAdapterKey)) && (adapterMap != null)) {
				curReqWeak = (WeakReference) adapterMap.get(reqAdapterKey);
				if (curReqWeak != null) {
					curReqAdapter = (LegendAdapter) curReqWeak.get();
					if (curReqAdapter != null) {
						curReqAdapter.changeCurrentActivity();
					}
				}
			}
			return;
		}

		// A loaded ad that has not been shown is kept if its adapter has no load support, so it
		// can still be shown later.
		if (reqAdapterKey.equals(succeedAdapterKey) && adapterMap != null) {
			curReqWeak = (WeakReference) adapterMap.get(reqAdapterKey);
			if (curReqWeak != null) {
				curReqAdapter = (LegendAdapter) curReqWeak.get();
				if ((curReqAdapter != null) && (!curReqAdapter.isSupportLoad())) {
					return;
				}
			}
		}

		curReqWeak = (WeakReference) adapterMap.get(reqAdapterKey);
		if (curReqWeak != null) {
			curReqAdapter = (LegendAdapter) curReqWeak.get();
			if (curReqAdapter != null)
				if (reqAdapterKey.equals(succeedAdapterKey)) {
					curReqAdapter.coreSendInterstitialEnd();
				} else {
					curReqAdapter.coreSendInterstitialFailure();
				}
		}
	}

	@Override
	public void onInterstitialAutomaticClosingCloseed() {
		// An automatic close ends the request adapter, tells the listener true, and requests the
		// next ad after 3 s.
		endAdapterKey = reqAdapterKey;

		L.d("AdsMOGO SDK", "onInterstitialAutomaticClosingCloseed");
		if (interstitial.getListener() != null) {
			interstitial.getListener().onInterstitialCloseAd(true);
		}
		if (interstitial != null) {
			scheduleNextRation(3000, baseType);
		}
	}

	@Override
	public void onInterstitialCloseed() {
		L.d("AdsMOGO SDK", "onInterstitialCloseed");
		int rotateState = baseType;

		// The succeeded ad was closed before it was shown or ended; for adapters without load
		// support rotateState 0 makes sure the timer is armed even in manual-refresh mode.
		if ((adapterMap != null) && (!TextUtils.isEmpty(reqAdapterKey))
				&& (succeedAdapterKey.equals(reqAdapterKey))
				&& (!succeedAdapterKey.equals(impAdapterKey))
				&& (!succeedAdapterKey.equals(endAdapterKey))) {
			WeakReference curCloseWeak = (WeakReference) adapterMap.get(succeedAdapterKey);
			if (curCloseWeak != null) {
				LegendAdapter curCloseAdapter = (LegendAdapter) curCloseWeak
						.get();
				if ((curCloseAdapter != null) && (!curCloseAdapter.isSupportLoad())) {
					rotateState = 0;
				}
			}
		}

		endAdapterKey = reqAdapterKey;
		if (interstitial.getListener() != null) {
			interstitial.getListener().onInterstitialCloseAd(false);
		}
		if (interstitial != null) {
			scheduleNextRation(3000, rotateState);
		}
	}

	@Override
	public void onInterstitialEnd() {
		int rotateState = baseType;
		// The default delay is insc seconds, for example insc 10 gives 10000 ms; an unshown ad
		// from an adapter without load support is replaced at once with delay 0 and state 0.
		int timerInterval = interstitial.getLegendConfigCenter().adsMogoConfigDataList
				.getCurConfigData().getExtra().insc * 1000;

		if ((adapterMap != null) && (!TextUtils.isEmpty(reqAdapterKey))
				&& (succeedAdapterKey.equals(reqAdapterKey))
				&& (!succeedAdapterKey.equals(impAdapterKey))
				&& (!succeedAdapterKey.equals(endAdapterKey))) {
			WeakReference curEndWeak = (WeakReference) adapterMap.get(succeedAdapterKey);
			if (curEndWeak != null) {
				LegendAdapter curEndAdapter = (LegendAdapter) curEndWeak
						.get();
				if ((curEndAdapter != null) && (!curEndAdapter.isSupportLoad())) {
					rotateState = 0;
					timerInterval = 0;
				}
			}
		}

		endAdapterKey = reqAdapterKey;
		if (interstitial != null) {
			scheduleNextRation(timerInterval, rotateState);
		}
	}

	public View onInterstitialGetView() {
		if (interstitial.getListener() != null) {
			return interstitial.getListener().onInterstitialGetView();
		}

		return null;
	}

	@Override
	public void onInterstitialShowed() {
	}

	@Override
	public void playEnd() {
		// Sends count 4 for the shown adapter when playback finishes.
		WeakReference weak = (WeakReference) adapterMap.get(impAdapterKey);
		if (weak != null) {
			LegendAdapter adapter = (LegendAdapter) weak.get();

			if (adapter != null) {
				try {
					reportCount(adapter.getRation().clone(), 4);
				} catch (Exception e) {
					reportCount(adapter.getRation().clone(), 4);
				}
			}
		}
	}

	@Override
	public void requestAdFail(ViewGroup adsMOGOView) {
		// A failed request is ended and removed, then retried at once with rotateState 0, which
		// scheduleNextRation never stops.
		endAdapterKey = reqAdapterKey;
		removeCurrentAdapter();

		scheduleNextRation(0, 0);
	}

	@Override
	public void requestAdSuccess(ViewGroup adsMOGOView, int netWorkType) {
		L.d("AdsMOGO SDK", "core requestAdSuccess netWorkType:" + netWorkType);
		succeedAdapterKey = reqAdapterKey;
		L.d("AdsMOGO SDK",
				"requestAdSuccess netWorkType:" + netWorkType + ",isWait:" + isWait);
		// A pending tryShow is served at once with the new ad.
		if (isWait) {
			showInterstitial();
		}
		if (!TextUtils.isEmpty(succeedAdapterKey)) {
			WeakReference curSucWeak = (WeakReference) adapterMap.get(succeedAdapterKey);
			if (curSucWeak != null) {
				LegendAdapter curSucAdapter = (LegendAdapter) curSucWeak.get();
				// Adapters without load support send their success count in showSucceed instead.
				if ((curSucAdapter != null) && (!curSucAdapter.isSupportLoad())) {
					return;
				}
			}
		}
		sendRequestSuccessCount(true);
	}

	@Override
	public void requestAdSuccess(ViewGroup adsMOGOView, int netWorkType, int extra1, int extra2) {
		// The extra values are ignored.
		requestAdSuccess(adsMOGOView, netWorkType);
	}

	public void startRotate() {
		L.d_developer("AdsMOGO SDK", "core startRotate");

		// Only a stopped core starts; a second call while rotating does nothing, so only one
		// rotation runs at a time.
		if (!isStop) {
			L.e("AdsMOGO SDK", "interstitialcore startRotate isStop is false");
			return;
		}

		isStop = false;
		try {
			getNextRation(baseType);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "full Core core err:" + e);
		}
	}
}
