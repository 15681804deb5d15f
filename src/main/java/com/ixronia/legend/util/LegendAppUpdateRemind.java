/*
 * Checks a remote endpoint for a newer version of the host app and passes the outcome to a
 * Handler. A background Runnable fetches JSON with fetchUpdateJson and turns it into an UpdateInfo
 * with parseUpdateInfo. It then posts a message whose what code says whether parsing succeeded and
 * whose obj is the UpdateInfo or null. checkUpdate and manualCheckUpdate differ only in the
 * manualCheck value they set before starting a thread. The time of the last check can be saved to
 * and read from the SharedPreferences file named by prefsName.
 */
package com.ixronia.legend.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixronia.legend.controller.listener.LegendUpdateListener;
import com.ixronia.legend.model.obj.UpdateInfo;

import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LegendAppUpdateRemind{

	String url;
	Activity activity;
	String prefsName;
	LegendUpdateListener updateListener;
	Handler handler = new UpdateHandler(this);
	boolean manualCheck;
	String updateUrl;

	public LegendAppUpdateRemind(Activity activity, String prefsName,
			LegendUpdateListener updateListener) {
		// Delegates activity and prefs name to the two-argument constructor, then adds the
		// listener.
		this(activity,prefsName);
		this.updateListener = updateListener;
	}
	public LegendAppUpdateRemind(Activity a,String prefsName) {
		this.activity = a;
		this.prefsName = prefsName;
	}

	/**
	 * The result is the IMEI part, or nothing without phone-state permission, then the MAC without
	 * colons. Example: with no permission and MAC AA:BB:CC:DD:EE:FF, the result is fifteen zeros
	 * followed by AABBCCDDEEFF.
	 */
	static String getDeviceId(Context context) {
		String imei = null;// 手机的IMEI号
		String mac = null;// 手机的MAC地址

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer deviceIdBuffer = new StringBuffer();
		try {
			if (GetUserInfo.isPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				imei = tm.getDeviceId();
				// A null IMEI still contributes "0", which the padding below then extends to
				// fifteen zeros.
				if (imei == null) {
					imei = "0";
				}
				deviceIdBuffer.append(imei);

			}
			
			// Padding starts from the current length, so an IMEI part of at most 15 characters
			// always puts the MAC part at position 15. A longer IMEI is not trimmed.
			for(int i = deviceIdBuffer.length();i < 15;i ++){
				deviceIdBuffer.append("0");
			}
			mac = GetUserInfo.getIDByMAC(context);
			if (!TextUtils.isEmpty(mac)) {
				deviceIdBuffer.append(mac.replace(":", ""));
			}
			else{
				deviceIdBuffer.append("000000000000");
			}
			
		} catch (Exception e) {
			// On an exception, the partly built buffer is still returned below.
			e.printStackTrace();
			L.w("AdsMOGO SDK", "Failed to take mac as IMEI");
		}

		// Every occurrence of the text "null" in the built id becomes "0000" before returning.
		return deviceIdBuffer.toString().replace("null", "0000");
	}

	private String getNetworkType(Context context) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Mobile maps to "2g/3g" and Wi-Fi to "wifi". No active network, and any other connection
		// type, also yield "wifi".
		if (activeNetworkInfo != null) {
			int type = activeNetworkInfo.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				return "2g/3g";
			}
			if (type == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
		}
		return "wifi";
	}

	/** 随机选取第三级域名拼出更新请求地址（未填充参数） */
	String getUpdateUrl() {
		// nextDouble lies in [0,1), so the index stays within 0..size-1. With the four production
		// suffixes, a draw of 0.6 gives 2.4, truncated to index 2.
		int index = (int) (new Random().nextDouble() * LegendRequestDomain.getThirdDomains().size());
		// Joins the scheme prefix, the second-level name for the current mode, the chosen suffix
		// and the update path template, in that order.
		return LegendRequestDomain.firstCfgDomain + LegendRequestDomain.getSecondDomain()
				+ (String) LegendRequestDomain.getThirdDomains().get(index) + LegendRequestDomain.urlUpdate;
	}

	long getLastUpdateTime() {
		// Returns 0 when activity or prefsName is missing, or when no time was saved yet, so all
		// these cases read as never checked.
		if (activity != null && prefsName != null) {
			return activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong("mogo_update_time", 0L);
		}
		return 0L;
	}

	void saveUpdateTime() {
		if (activity != null && prefsName != null) {
			SharedPreferences.Editor editor = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
			// Stores wall-clock milliseconds. commit writes synchronously, so the calling thread
			// waits until the value is on disk.
			editor.putLong("mogo_update_time", System.currentTimeMillis());
			editor.commit();
		}
	}
	
	/**
	 * Returns null for null input, and also when any of pk, vnu, des, url, vna or dt is missing or
	 * has the wrong type. ut is optional: failing to read it only logs and leaves the field at its
	 * default.
	 */
	final UpdateInfo parseUpdateInfo(String jsonString) {  
        JSONObject jsonObject;  
        UpdateInfo mUpdateInfo = null;
        if(jsonString==null){
        	L.e("AdsMOGO SDK", "LegendAppUpdateRemind jsonString is null");
        	return null;
        }
        try {  
            jsonObject = new JSONObject(jsonString);  
            L.v("AdsMOGO SDK", "parseUpdateJsonString");  
            mUpdateInfo = new UpdateInfo();    
            mUpdateInfo.packageName = jsonObject.getString("pk");
        	mUpdateInfo.versionCode = jsonObject.getInt("vnu");
        	mUpdateInfo.description = jsonObject.getString("des");
        	mUpdateInfo.download_url = jsonObject.getString("url");
        	mUpdateInfo.version = jsonObject.getString("vna");
        	mUpdateInfo.date = jsonObject.getString("dt");
        	try{
        		mUpdateInfo.ut = jsonObject.getInt("ut");
        	}catch(Exception e){
        		L.e("AdsMOGO SDK","update err>"+e);
        	}
        	
        	// appName comes from the host app's own label, not from the JSON. If the package
        	// lookup fails, the rest of the info is still returned. A null activity instead
        	// reaches the outer catch, which makes the whole result null.
        	try {
        		PackageInfo packageinfo = null;
        		packageinfo = 
        			activity.getPackageManager().getPackageInfo(
        				activity.getPackageName(), 0);
        		mUpdateInfo.appName = packageinfo.applicationInfo.loadLabel(
        				activity.getPackageManager()).toString(); 
			} catch (PackageManager.NameNotFoundException e) {
				L.e("AdsMOGO SDK","update err>"+e);
			}
        	
        } catch (Exception e) {  
            L.e("AdsMOGO SDK", "Caught JSONException in parseUpdateJsonString()", e);  
            mUpdateInfo = null;
        }  
        return mUpdateInfo;  
    }  
  
	/**
	 * Runs on its own thread: the network fetch and the parsing happen here, and only the outcome
	 * crosses to the handler as a Message. When the fetch yields null, no message is sent at all.
	 */
	private class UpdateCheckTask implements Runnable{
		@Override
		public void run() {
			L.d("AdsMOGO SDK","UpdateCheckTask Runnable");
			String newJson = fetchUpdateJson(url);
			if(newJson!=null){
				UpdateInfo mUpdateInfo = parseUpdateInfo(newJson);
				 Message msg = handler.obtainMessage();
				if(mUpdateInfo!=null){
					if(mUpdateInfo.versionCode>0&&mUpdateInfo.versionCode > GetUserInfo.getAppVersionCode(activity)){
				 		msg.what = LegendKeys.UPDATE_CHECK_TASK_SHOW_UPDATE_DIALOG;
				 	} else {
				 		msg.what = LegendKeys.UPDATE_CHECK_TASK_SHOW_UPDATE_DIALOG;
				 	}
				}else{
					msg.what = LegendKeys.UPDATE_CHECK_TASK_JSON_ERR;
				}
				// obj is null on the JSON-error path, so a receiver has to check what before using
				// obj.
				msg.obj = mUpdateInfo;
				handler.sendMessage(msg);
			}
		}
	} 
	
	/**
	 * Returns the body only when the status is 200 and an entity is present. Any other status, a
	 * missing entity or an exception all yield null.
	 */
	static String fetchUpdateJson(String strGetURL) {  
		  
		String strResponse = null; 
        HttpClient client = new DefaultHttpClient();  
        try {  
            L.i("AdsMOGO SDK","update get url:"+strGetURL);
            HttpGet get = new HttpGet(strGetURL);  
            HttpResponse response = client.execute(get);  
            L.d("AdsMOGO SDK",response.getStatusLine().toString());  
  
            HttpEntity entity = response.getEntity();  
  
            if (entity != null) {  
                if (response.getStatusLine().getStatusCode() == 200) 
                {  
                	L.v("AdsMOGO SDK", "updata StatusCode 200");  
                	strResponse = EntityUtils.toString(entity);
                    L.i("AdsMOGO SDK", "update Json:"+strResponse);                  
                }   
                else{
                	L.e("AdsMOGO SDK", "updata StatusCode not 200");  
                }
            } 
        } catch (Exception e) {  
        	e.printStackTrace();
            L.e("AdsMOGO SDK", "httpGet Exception msg is "+e.getMessage()); 
        } finally {
            // Runs in every case, so the client's connections are released even after an
            // exception.
            client.getConnectionManager().shutdown();
        }  
		// A body equal to ["empty"] once newlines are removed is turned into null, so callers see
		// "nothing to report" the same way as a failed request.
		if(strResponse!=null&&strResponse.replace("\n", "").equals("[\"empty\"]")){
			L.e("AdsMOGO SDK", "updata return null"); 
			strResponse = null;
		} 
        return strResponse;  
    } 

	public void checkUpdate() {
		this.manualCheck = false;
		// Each call starts a fresh thread, so two quick calls run two checks at the same time.
		new Thread(new com.ixronia.legend.util.UpdateCheckTask(this)).start();
	}
	
	public void manualCheckUpdate() {
		this.manualCheck = true;
		new Thread(new com.ixronia.legend.util.UpdateCheckTask(this)).start();
	}
	
	public void setUpdateListener(LegendUpdateListener updateListener) {
		this.updateListener = updateListener;
	}
}
