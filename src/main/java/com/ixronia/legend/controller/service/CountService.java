package com.ixronia.legend.controller.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;
import com.ixronia.legend.util.LegendUtilTool;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 监视下载应用的安装与打开，并向服务器汇报
 * */
public class CountService extends Service {

	private static final String EVENT_URL = "http://api.adcome.cn/v1/evt";

	ActivityManager activityManager;

	PackageManager packageManager;

	/**
	 * 未结束的监视线程数
	 * */
	int startCount;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = getPackageManager();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		long time = intent.getLongExtra("package_time", System.currentTimeMillis());
		String packageName = intent.getStringExtra("package_name");
		if (!TextUtils.isEmpty(packageName)) {
			startCount++;
			new Thread(new ActivityWatcher(this, intent, packageName, time)).start();
			return START_NOT_STICKY;
		}
		String pkg = intent.getStringExtra("pkg");
		String iurl = intent.getStringExtra("iurl");
		if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(iurl)) {
			startCount++;
			new Thread(new InstallWatcher(this, iurl, pkg, time)).start();
		}
		String rurl = intent.getStringExtra("rurl");
		if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(rurl)) {
			startCount++;
			new Thread(new ReportWatcher(this, rurl, pkg, time)).start();
		}
		// nothing left to watch
		if (startCount == 0)
			stopSelf();
		return START_NOT_STICKY;
	}

	/**
	 * 应用被打开：向广告平台发送事件
	 * */
	void doTrack(Intent intent) {
		String eventTime = "" + System.currentTimeMillis();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sourceid", "mogo_ban_android"));
		params.add(new BasicNameValuePair("token",
				LegendUtilTool.encrypt("mogo_ban_androidYOUR_APP_SECRET" + eventTime)));
		params.add(new BasicNameValuePair("uuid", GetUserInfo.getDeviceID(this).replace(":", "") + "00"));
		params.add(new BasicNameValuePair("evttime", eventTime));
		params.add(new BasicNameValuePair("reqid", intent.getStringExtra("reqid")));
		params.add(new BasicNameValuePair("evttype", "3"));
		params.add(new BasicNameValuePair("nettype", GetUserInfo.getaXdXuXuNetworkType(this)));
		params.add(new BasicNameValuePair("appid", intent.getStringExtra("uuid")));
		params.add(new BasicNameValuePair("adid", intent.getStringExtra("adid")));
		try {
			HttpPost post = new HttpPost(EVENT_URL);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new LegendNetWorkHelper().executePostType(post);
			L.i("Legend SDK", "track ResponseCode is "
					+ (response == null ? -1 : response.getStatusLine().getStatusCode()));
		} catch (Exception e) {
			L.e("Legend SDK", "track err:" + e);
		}
	}

	/**
	 * 应用被打开：向服务器发送动作汇报
	 * */
	void doReport(Intent intent) {
		String url = "http://cus." + intent.getStringExtra("secondDomain")
				+ LegendRequestDomain.getThirdDomain()
				+ String.format(LegendRequestDomain.urlAction, intent.getStringExtra("package_name"),
						intent.getStringExtra("appid"), intent.getStringExtra("cid"),
						intent.getStringExtra("country"), intent.getStringExtra("adtype"),
						intent.getStringExtra("type"), intent.getStringExtra("actype"),
						intent.getStringExtra("uuid"));
		L.i("Legend SDK", "report ResponseCode is " + new LegendNetWorkHelper().getStatusCodeByGetType(url));
	}
}
