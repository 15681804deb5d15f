/*
 * Handles calls coming from page JavaScript and turns them into Android actions on the owning
 * LegendWebView. It opens links, video and calendar entries, creates shortcuts, toggles sensors
 * and blow detection, and signals the UI handler with message codes. Bookmark work is passed to
 * the web view, and picture saving runs on a PictureSaver thread. Blow detection keeps its
 * RecordThread in the web view's recordThread field, so startblow and endblow act on the same
 * recorder.
 */
package com.ixronia.legend.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.ixronia.legend.ycm.android.ads.base.RecordThread;
import com.ixronia.legend.ycm.android.ads.listener.AdWebOldSdkListener;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class JsBridgeListener implements AdWebOldSdkListener {

	final LegendWebView webView;
	
	JsBridgeListener(LegendWebView baseView){
		this.webView = baseView;
	}

	// Returns the response body of a GET request, or null if the status is not 200
	InputStream requestStream(String url) throws IOException {
		// A new client is created for each call. The finally block shuts down its connection
		// manager, so the body is copied into memory before returning instead of being streamed.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			get.addHeader("Connection", "close");
			HttpResponse response = client.execute(get);
			return response.getStatusLine().getStatusCode() == 200
					? new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity())) : null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}


	@Override
	public final void actevt(String json) {
		
	}

	@Override
	public final void adClick(String json) {

	}

	@Override
	public final void addbookmark(String json) {

		// Shortcut creation is handed to the web view rather than done on this callback's thread.
		webView.startLoadThread(json);

	}

	@Override
	public final void addcalendar(String json) {
		  try {
			  // Reads summary, description, location, start, end and allday, converts the optional
			  // recurrence into an RRULE string, and opens the system calendar editor prefilled
			  // with these values.
			  JSONObject event  = new JSONObject(json);
			  String summary = Utils.getJsonValue(event, "summary");
			  String  description  = Utils.getJsonValue(event, "description");
			  String location  = Utils.getJsonValue(event, "location");
			  String  start   = Utils.getJsonValue(event, "start");
			  String  end   = Utils.getJsonValue(event, "end");
			  String allday  = Utils.getJsonValue(event, "allday");
			  StringBuffer  recurrenceSb = new StringBuffer();
			  // Recurrence is optional: a missing recurrence object throws JSONException here,
			  // which is caught, leaves the rule empty, and still lets the event be created.
			  try {

				  JSONObject recurrence = event.getJSONObject("recurrence");
				  String frequency  = Utils.getJsonValue(recurrence, "frequency");
				  String daysInWeek  = Utils.getJsonValue(recurrence, "daysInWeek");
				  String daysInMonth  = Utils.getJsonValue(recurrence, "daysInMonth");
				  String monthsInYear  = Utils.getJsonValue(recurrence, "monthsInYear");
				  String  interval  = Utils.getJsonValue(recurrence, "interval");
				  String expires  = Utils.getJsonValue(recurrence, "expires");
				  // Converts the "yyyy-MM-dd HH:mm:ss" shape into "yyyyMMddTHHmmssZ" by putting T
				  // in place of the space, dropping colons and dashes, and appending Z.
				  expires = expires.replaceAll(" ", "T").replaceAll(":", "").replaceAll("-", "")+"Z";
				  // A frequency other than daily, weekly, monthly or yearly appends nothing and
				  // leaves the rule empty.
				  if(frequency.toLowerCase().equalsIgnoreCase("daily")){
					  recurrenceSb.append("FREQ=DAILY;INTERVAL="+interval+";UNTIL="+expires);

				  }else if(frequency.toLowerCase().equalsIgnoreCase("weekly")){
					  recurrenceSb.append("FREQ=WEEKLY;");
					  String temp = ("BYDAY="+daysInWeek+";");
					  // Weekday numbers 1 to 7 become MO to SU; for example, daysInWeek "1,3"
					  // yields "BYDAY=MO,WE;".
					  temp = temp.replace("1", "MO");
					  temp = temp.replace("2", "TU");
					  temp = temp.replace("3", "WE");
					  temp = temp.replace("4", "TH");
					  temp = temp.replace("5", "FR");
					  temp = temp.replace("6", "SA");
					  temp = temp.replace("7", "SU");
					  recurrenceSb.append(temp);
					  recurrenceSb.append("INTERVAL="+interval+";UNTIL="+expires);
					  
				  }else if(frequency.toLowerCase().equalsIgnoreCase("monthly")){
					  recurrenceSb.append("FREQ=MONTHLY;");
					  recurrenceSb.append("BYMONTHDAY="+daysInMonth+";");
					  recurrenceSb.append("INTERVAL="+interval+";UNTIL="+expires);
				  }else if(frequency.toLowerCase().equalsIgnoreCase("yearly")){
					  recurrenceSb.append("FREQ=YEARLY;");
					  recurrenceSb.append("BYMONTH="+monthsInYear+";");
					  recurrenceSb.append("INTERVAL="+interval+";UNTIL="+expires);
				  }
			  } catch (JSONException e) {
				e.printStackTrace();
			  }
			  // Both times default to now. If start fails to parse, neither time changes; if only
			  // end fails, the event ends at the current time.
			  long beginTime = new Date().getTime();
			  long endTime = new Date().getTime();
			try {
				  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				  Date startDate = simpleDateFormat.parse(start);
				  Date endDate = simpleDateFormat.parse(end);
				  GregorianCalendar calendar = new GregorianCalendar();
				  calendar.setTime(startDate);
				  beginTime =  calendar.getTimeInMillis();
				
					 GregorianCalendar calendar2 = new GregorianCalendar();
					 calendar2.setTime(endDate);
					 endTime = calendar2.getTimeInMillis();
			  } catch (Exception e) {
				  e.printStackTrace();
			   }
			// parseBoolean is true only for "true", ignoring case; any other value, including
			// null, gives false.
			boolean allDay = Boolean.parseBoolean(allday);
		    Intent intent;
		    // API 14 and above open the event editor with ACTION_INSERT; older releases use
		    // ACTION_EDIT with the same type and extras.
		    if(android.os.Build.VERSION.SDK_INT>=14){
		     intent = new Intent(
		            Intent.ACTION_INSERT  ).setType(
		        "vnd.android.cursor.item/event");
		    }else{
			     intent = new Intent(
			            Intent.ACTION_EDIT   ).setType(
			        "vnd.android.cursor.item/event");
		    }
		    intent.putExtra("beginTime",beginTime);
		    intent.putExtra("endTime",endTime);    
		    intent.putExtra("allDay",allDay); 
		    intent.putExtra("title", summary);
		    intent.putExtra("description", description);    
		    intent.putExtra("eventLocation", location);
		    intent.putExtra("rrule", recurrenceSb.toString());
		    webView.startActivity(intent);
		  } catch (JSONException e) {
			 e.printStackTrace();
		  }  
	}

	@Override
	public final void addpicture(String json) {
		// Saving runs on a named background thread; the lock only serialises thread creation
		// between concurrent calls.
		synchronized (this) {
			Thread saver = new PictureSaver(this,json);
			saver.setName("[JavascriptInterface] storePicture");
			saver.start();
		}
	}

	@Override
	public final void closesensor() {
		LogUtil
				.addLog("browserView closeSensor");
		webView.adWebView.closeSensor();
	}

	@Override
	public final void closeweb(String json) {
		
	}

	@Override
	public final void endblow() {

		LogUtil.addLog("browserView endblow");
		// Stops the shared recorder and forgets it, so the next startblow builds a new one.
		if (webView.recordThread != null) {
			webView.recordThread.stopBlow();
			webView.recordThread = null;
		}

	}

	@Override
	public final void loadsdkinfo(String json) {
		LogUtil
				.addLog("browserView loadsdkinfo");
		if (webView.adWebView != null) {
			// Hands the static ad entity to the ad web view before signalling the UI handler with
			// message 2.
			webView.adWebView.setmData(LegendWebView.adEntity);
		}
		if (webView.uiHandler != null) {
			webView.uiHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public final void openbysystem(String json) {
		try {
	    	 // "url" is required. A missing key, or no activity able to view the link, is caught
	    	 // and logged, and nothing opens.
	    	 JSONObject jsonObject = new JSONObject(json);
	         String url = jsonObject.getString("url");
	         Intent  intent  = new  Intent();  
			 intent.setAction(Intent.ACTION_VIEW);  
			 intent.setData(Uri.parse(url)); 
			 webView.startActivity(intent); 
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void opensensor() {
		LogUtil
				.addLog("browserView openSensor");
		webView.adWebView.openSensor();
	}

	@Override
	public final void openvideo(String json) {
		// An empty string is ignored. Otherwise the URL-decoded value is opened as mp4 video in an
		// external player, with any failure logged.
		if(json.length() > 0)
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.parse(URLDecoder.decode(json, "utf-8"));
					intent.setDataAndType(uri, "video/mp4");
					webView.startActivity(intent);
				} catch (Exception e) {
					LogUtil.addErrorLog("播放video错误");
				}
	}

	@Override
	public final void openweb(String json) {
		
	}

	@Override
	public final void setShareContent(String json) {
		// Both share callbacks ignore their JSON and defer to the ad web view's share handling.
		webView.adWebView.onShareInit();
	}

	@Override
	public final void share(String json) {
		webView.adWebView.onShareClicked();
	}

	@Override
	public final void startblow() {
		LogUtil.addLog("browserView startblow");
		// An existing recorder is reused, so repeated startblow calls reach the same RecordThread.
		if (webView.recordThread == null) {
			webView.recordThread = new RecordThread(new RecordHandler(this));
		}
		webView.recordThread.startBlow();
	}

	@Override
	public final void supports() {
		LogUtil.addLog("browserView support");
		// supports signals the UI handler with message 1.
		if (webView.uiHandler != null) {
			webView.uiHandler.sendEmptyMessage(1);
		}

	}

}
