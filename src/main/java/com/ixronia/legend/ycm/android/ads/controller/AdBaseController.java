package com.ixronia.legend.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.ixronia.legend.ycm.android.ads.base.AdEntity;
import com.ixronia.legend.ycm.android.ads.base.AdHandlerThread;
import com.ixronia.legend.ycm.android.ads.base.AdInitData;
import com.ixronia.legend.ycm.android.ads.base.AdMaterial;
import com.ixronia.legend.ycm.android.ads.base.RunContent;
import com.ixronia.legend.ycm.android.ads.common.AdManager;
import com.ixronia.legend.ycm.android.ads.util.HttpUtil;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base of the banner, interstitial, full-screen and video controllers: the worker thread that
 * requests the ad, the track thread and the request/track protocol of the ad server.
 */
public abstract class AdBaseController {
	/** Ad server endpoints; the config may replace them. */
	static final AdInitData initData = new AdInitData(AdManager.SERVER + "ad",
			AdManager.SERVER + "track", null, "1", null);

	/** The open landing page (LegendWebView), for the page's closeweb. */
	public static Activity browserView;

	protected Context mContext;
	protected String mAdspaceId;
	protected AdEntity mData;
	protected String mDownloadTrack;
	protected RunContent mRunContent;
	protected AdHandlerThread mRunThread;
	protected Handler mConHandler;
	private TrackHandlerThread mTrackThread;
	private Handler mTrackHandler;

	protected boolean isRun = false;
	protected boolean isLandingPageParse = false;
	protected boolean isExpandParse = false;
	protected boolean isResizeParse = false;
	protected boolean isPalyVideoParse = false;
	protected boolean isHiddenParse = false;

	protected long beginShowTime;
	protected String pst = "";
	protected String dts = "";
	/** Seconds between banner requests; the ad's "refresh" replaces it. */
	protected int refreshTime = 30;
	protected int requestScreenOrientation;
	protected int requestScreenWidth;
	protected int requestScreenHeight;
	private int refWidth;
	private int refHeight;

	public AdBaseController(Context context, String adspaceId) {
		mContext = context;
		mAdspaceId = adspaceId;
		mRunThread = new AdHandlerThread();
		AdManager.loadConfig(context);
	}

	public static void setEndpoints(String requestUrl, String trackUrl) {
		if (requestUrl != null) {
			initData.setRequestUrl(requestUrl);
		}
		if (trackUrl != null) {
			initData.setTrackUrl(trackUrl);
		}
	}

	/** Starts the worker thread, which requests at once; on a running controller it does nothing. */
	public void start() {
		isRun = true;
		if (mRunThread.getState() == Thread.State.NEW) {
			mRunThread.start();
		}
	}

	/** Stops requesting and tracking; a later start() begins on a fresh worker thread. */
	public void stop() {
		isRun = false;
		synchronized (this) {
			if (mTrackThread != null) {
				mTrackThread.quitSafely();
				mTrackThread = null;
				mTrackHandler = null;
			}
		}
		if (mRunThread.getState() != Thread.State.NEW) {
			mRunThread.quit();
			mRunThread = new AdHandlerThread();
			mRunThread.setRunContent(mRunContent);
		}
	}

	protected void parse() {
	}

	protected void resume() {
	}

	public void setAdReferenceSize(int width, int height) {
		refWidth = width;
		refHeight = height;
	}

	/** Hands the event to the track thread (started on the first event). */
	public void SendTrack(int type) {
		synchronized (this) {
			if (mTrackHandler == null) {
				mTrackThread = new TrackHandlerThread(this, "TrackHandlerThread");
				mTrackThread.setDaemon(true);
				mTrackThread.start();
				mTrackHandler = new Handler(mTrackThread.getLooper(), mTrackThread);
			}
			mTrackHandler.sendEmptyMessage(type);
		}
	}

	void addbaseBookmark(String json) {
		new ShortcutThread(this, json).start();
	}

	/** The type code of the ad the controller asks for: 101 banner, 102 full screen, 103 interstitial, 104 video. */
	private int adType() {
		if (this instanceof AdBannerController) {
			return 101;
		} else if (this instanceof AdFsController) {
			return 102;
		} else if (this instanceof AdItstController) {
			return 103;
		}
		return 104;
	}

	/**
	 * GETs the ad on the worker thread and hands it to mConHandler: what 1 with "ad_type" and
	 * "ad_material", or what 2 for no ad.
	 */
	protected void request() {
		try {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			int ori = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
			StringBuilder url = new StringBuilder(initData.getRequestUrl());
			url.append(initData.getRequestUrl().contains("?") ? "&" : "?");
			url.append("adspace_id=").append(enc(mAdspaceId)).append("&adtype=").append(adType())
					.append("&pk=").append(enc(mContext.getPackageName())).append("&sdkv=")
					.append(AdManager.SDK_VERSION).append("&sw=").append(dm.widthPixels).append("&sh=")
					.append(dm.heightPixels).append("&ori=").append(ori).append("&refw=").append(refWidth)
					.append("&refh=").append(refHeight);
			Location location = lastLocation();
			if (location != null) {
				url.append("&lat=").append(location.getLatitude()).append("&lng=").append(location.getLongitude());
			}
			if (AdManager.isDebugMode()) {
				url.append("&debug=1");
			}
			String body = Utils.convertStreamToString(HttpUtil.requestGet(url.toString()));
			JSONObject obj = new JSONObject(body);
			String type = obj.optString("type", "");
			JSONArray materials = obj.optJSONArray("materials");
			if (type.length() == 0 || materials == null || materials.length() == 0) {
				mConHandler.sendEmptyMessage(2);
				return;
			}
			AdEntity data = parseEntity(obj);
			AdMaterial material = (AdMaterial) data.getMaterialList().get(0);
			if ("prvd".equalsIgnoreCase(type)) {
				material.setcPath(download(material.getcUrl()));
			}
			mData = data;
			mDownloadTrack = obj.optString("downloadTrack", null);
			if (obj.optInt("refresh", 0) > 0) {
				refreshTime = obj.optInt("refresh");
			}
			requestScreenOrientation = obj.optInt("orientation", ori);
			requestScreenWidth = dm.widthPixels;
			requestScreenHeight = dm.heightPixels;
			Message msg = mConHandler.obtainMessage(1);
			Bundle bundle = new Bundle();
			bundle.putString("ad_type", type);
			bundle.putSerializable("ad_material", material);
			msg.setData(bundle);
			mConHandler.sendMessage(msg);
		} catch (Exception e) {
			LogUtil.addErrorLog("request error " + e);
			mConHandler.sendEmptyMessage(2);
		}
	}

	private static AdEntity parseEntity(JSONObject obj) throws Exception {
		AdEntity data = new AdEntity();
		data.setType(obj.optString("type"));
		data.setAid(obj.optString("aid", null));
		data.setAdCid(obj.optString("adCid", null));
		data.setAdMid(obj.optString("adMid", null));
		data.setGuid(obj.optString("guid", null));
		data.setClickUrl(obj.optString("clickUrl", ""));
		data.setOpenSys(obj.optBoolean("openSys", false));
		data.setConfirmX(obj.optString("confirmX", null));
		data.setConfirmY(obj.optString("confirmY", null));
		data.setConfirmWidth(obj.optString("confirmWidth", null));
		data.setConfirmHeight(obj.optString("confirmHeight", null));
		data.setRt(obj.optString("rt", null));
		data.setDst(obj.optString("dst", null));
		data.setMpp(obj.optString("mpp", null));
		data.setNeedReset(obj.optString("needReset", null));
		data.setLat(obj.optString("lat", null));
		data.setLng(obj.optString("lng", null));
		data.setIspad(obj.optString("ispad", ""));
		HashMap<String, ArrayList<String>> tracks = new HashMap<String, ArrayList<String>>();
		JSONObject track = obj.optJSONObject("track");
		if (track != null) {
			Iterator<String> keys = track.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				JSONArray urls = track.getJSONArray(key);
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < urls.length(); i++) {
					list.add(urls.getString(i));
				}
				tracks.put(key, list);
			}
		}
		data.setTrackList(tracks);
		ArrayList<AdMaterial> list = new ArrayList<AdMaterial>();
		JSONArray materials = obj.getJSONArray("materials");
		for (int i = 0; i < materials.length(); i++) {
			JSONObject m = materials.getJSONObject(i);
			AdMaterial material = new AdMaterial();
			material.setcType(m.optString("cType", ""));
			material.setcUrl(m.optString("cUrl", null));
			material.setcWidth(m.optString("cWidth", null));
			material.setcHeight(m.optString("cHeight", null));
			material.setcHtmlData(m.optString("cHtmlData", null));
			material.setcLayout(m.optString("cLayout", null));
			material.setcTargetUrl(m.optString("cTargetUrl", null));
			material.setIsMraid(m.optBoolean("isMraid", false));
			material.setTrans(m.optBoolean("isTrans", true));
			list.add(material);
		}
		data.setMaterialList(list);
		return data;
	}

	/** Saves the video of a "prvd" ad in the cache and returns its path. */
	private String download(String url) throws Exception {
		File file = new File(mContext.getCacheDir(), "ad_video_" + Math.abs(url.hashCode()) + ".mp4");
		InputStream in = HttpUtil.requestGet(url);
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			Utils.closeStream(in);
		}
		return file.getPath();
	}

	private Location lastLocation() {
		LocationManager lm = AdManager.getLocationManager();
		if (lm == null) {
			return null;
		}
		try {
			return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			return null;
		}
	}

	private static String enc(String value) throws Exception {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	/** GET {trackUrl}?evt=code&... to the ad server. */
	void sendServerTrack(int type) {
		try {
			AdEntity data = mData;
			StringBuilder url = new StringBuilder(initData.getTrackUrl());
			url.append(initData.getTrackUrl().contains("?") ? "&" : "?");
			url.append("evt=").append(type).append("&adspace_id=").append(enc(mAdspaceId));
			if (data != null) {
				url.append("&aid=").append(enc(data.getAid())).append("&adCid=").append(enc(data.getAdCid()))
						.append("&adMid=").append(enc(data.getAdMid())).append("&guid=").append(enc(data.getGuid()));
			}
			url.append("&pst=").append(enc(pst)).append("&dts=").append(enc(dts));
			Utils.closeStream(HttpUtil.requestGet(url.toString()));
		} catch (Exception e) {
			LogUtil.addErrorLog("sendServerTrack " + type + " " + e);
		}
	}

	/** GETs the ad's own track urls of this event. */
	void sendThdTrack(int type) {
		AdEntity data = mData;
		if (data == null || data.getTrackList() == null) {
			return;
		}
		Object urls = data.getTrackList().get(String.valueOf(type));
		if (urls == null) {
			return;
		}
		for (Object url : (ArrayList<?>) urls) {
			try {
				Utils.closeStream(HttpUtil.requestGet(url.toString()));
			} catch (Exception e) {
				LogUtil.addErrorLog("sendThdTrack " + type + " " + e);
			}
		}
	}
}
