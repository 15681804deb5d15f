/*
 * Builds a splash ad from values cached in a named SharedPreferences file and an image file in the
 * app's data directory, then drives it through SplashHandler messages. The constructor reads the
 * cached end date, decides whether the ad has expired, loads the bitmap, and sends message 1
 * (success and impression), 3 (add the image view) or 2 (failure) to the handler. Every path that
 * gets past the missing-date check schedules SplashTimeoutTask on the shared Timer, which later
 * sends message 5 to end the splash. SplashClickListener cancels that Timer when the image is
 * tapped.
 */
package com.ixronia.legend.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ixronia.legend.controller.listener.LegendCoreListener;
import com.ixronia.legend.splash.LegendSplashCore;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.LegendUtilTool;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * # 开屏幕
 *
 * 
 */
public final class AdViewLoader {
	Context context;
	ViewGroup container;
	LegendCoreListener listener;
	LegendSplashCore splash;
	/**
	 * Impression report URLs from the "iurl" JSON array; null when the value is missing or does
	 * not parse.
	 */
	public ArrayList imageUrls;
	/**
	 * Click report URLs from the "curl" JSON array; null when the value is missing or does not
	 * parse.
	 */
	public ArrayList clickUrls;

	private String sharedPrefsName;

	String nid;
	String type;
	String link;
	private String adTime;
	ImageView imageView;
	/**
	 * Milliseconds before SplashTimeoutTask fires: 2000 when expired, otherwise the "adt" seconds
	 * value with "000" appended.
	 */
	private long duration;
	Timer timer = new Timer();
	/**
	 * Set only by scheduleClose; the handler and click listener check it is non-null before
	 * cancelling the Timer.
	 */
	TimerTask timerTask = null;
	private boolean expired = false;

	/**
	 * 图像地址解析
	 * @param value 地址解析
	 * @return
	 */
	private static ArrayList parseUrlList(String value) {
		// Returns null for an empty string or any JSON error, otherwise every array entry as a
		// string in order, so callers must check for null as well as size.
		try {
			if (!TextUtils.isEmpty(value)) {
				JSONArray array = new JSONArray(value);
				int length = array.length();
				ArrayList urlList = new ArrayList();
				for (int index = 0; index < length; index++){
					urlList.add(array.getString(index));
				}
				return urlList;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 图像加载
	 * @param sharedPrefsName
	 * @return
	 */
	private Bitmap loadBitmap(String sharedPrefsName) {
		Bitmap bitmap = null;
		// The file name is the MD5 of the preferences name inside the app's private data
		// directory; any failure to open or decode is printed and yields null.
		String imagePath = "/data/data/" + GetUserInfo.getPackageName(context)
				+ "/" + LegendUtilTool.md5(sharedPrefsName);
		try {
			FileInputStream in = new FileInputStream(imagePath);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Created during field initialization, before the constructor body runs, so the messages the
	 * constructor sends go to this handler on the constructing thread's looper.
	 */
	public Handler handler = new SplashHandler(this);

	/**
	 * 开屏
	 * @param container 容器
	 * @param splashAd 开屏广告
	 * @param context 上下文
	 * @param listener 监听
	 */
	public AdViewLoader(ViewGroup container, String splashAd, Context context,
			LegendCoreListener listener, LegendSplashCore splash) {
		this.container = container;
		this.context = context;
		this.sharedPrefsName = splashAd;
		this.listener = listener;
		this.splash = splash;
		SharedPreferences sharedPrefs;
		sharedPrefs = this.context.getSharedPreferences(this.sharedPrefsName,
				Context.MODE_PRIVATE);
		adTime = sharedPrefs.getString("ade", "000000");
		// A missing or "000000" end date means nothing is cached, so failure (message 2) is
		// reported and no timer is scheduled.
		if (adTime.equals("") || adTime.equals("000000")) {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
			return;
		}
		link = sharedPrefs.getString("link", "");
		nid = sharedPrefs.getString("nid", "");
		type = String.valueOf(sharedPrefs.getInt("type", 0));
		sharedPrefs.getString("country", "");
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
		// Both values compare as yyMMdd integers, so the ad counts as expired from the stored day
		// onward, that day included; a non-numeric stored value makes parseInt throw out of the
		// constructor.
		int currentTime = Integer.parseInt(format.format(date));
		int lastTime = Integer.parseInt(adTime);
		if (currentTime >= lastTime) {
			expired = true;
		}
		imageUrls = parseUrlList(sharedPrefs.getString("iurl", ""));
		clickUrls = parseUrlList(sharedPrefs.getString("curl", ""));
		if (expired) {
			duration = Long.parseLong("2000");
		} else {
			// An "adt" of "5" becomes "5000", five seconds; the default "2" gives 2000.
			duration = Long.parseLong((new StringBuilder(sharedPrefs.getString(
					"adt", "2"))).append("000").toString());
		}
		if(!expired){
			imageView = new ImageView(this.context);
			// Only a non-empty link makes the image clickable.
			if (!TextUtils.isEmpty(link)) {
				imageView.setOnClickListener(new SplashClickListener(this));
			}
			Bitmap bitmap = loadBitmap(this.sharedPrefsName);
			if (bitmap != null) {
				// Messages are handled in the order sent, so the impression (1) is counted before
				// the view is added (3).
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageBitmap(bitmap);
				Animation animation = new AlphaAnimation(0.0F, 1.0F);
				animation.setDuration(500L);
				imageView.startAnimation(animation);
				Message msg2 = new Message();
				msg2.what = 3;
				handler.sendMessage(msg2);
				scheduleClose();
			} else {
				L.i("AdsMOGO SDK", "getBitmapFromFile is null");
				// Without a bitmap no view is added and neither success nor failure is reported;
				// only the timer ends the splash.
				scheduleClose();
			}
		}else{
			Bitmap bitmap = loadBitmap(this.sharedPrefsName);
			if(bitmap!=null){
				// An expired ad whose image is still present is reported as a failure, and the
				// close timer is still scheduled.
				L.e("AdsMOGO SDK", "MOGO Splash ad expired.");
				Message message = new Message();
				message.what = 2;
				message.obj = "MOGO Splash ad expired.";
				handler.sendMessage(message);
				scheduleClose();
			}else{
				L.i("AdsMOGO SDK", " getBitmapFromFile is null");
				scheduleClose();
			}
		}
	}

	/***
	 * 关闭广告
	 */
	private void scheduleClose() {
		// One-shot task: after duration it sends message 5 through the handler.
		timerTask = new SplashTimeoutTask(this);
		timer.schedule(timerTask, duration);
	}
}
