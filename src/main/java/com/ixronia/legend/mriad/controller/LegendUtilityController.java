/*
 * Acts as the JavaScript-facing hub for an ad web view. The constructor builds five
 * sub-controllers on the same view and context and registers each as its own JavaScript bridge.
 * The annotated methods turn page calls into Android intents for calendar events, dialing, mail,
 * SMS, app downloads and picture saving. init must run after construction: it reads network, size,
 * orientation and location state from the sub-controllers and injects one fireChangeEvent call
 * that gives the page its starting state and supported features. Non-annotated methods such as
 * deleteOldAds, setMaxSize, onShowFull and stopAllListeners are for the hosting Java code and
 * mostly delegate to the sub-controllers.
 */
package com.ixronia.legend.mriad.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.mriad.view.LegendRMWebView;
import com.ixronia.legend.util.L;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class creates the other controllers
 * @see LegendAssetController
 * @see LegendDisplayController
 * @see LegendNetworkController
 * @see LegendSensorController
 * @see LegendLocationController
 */
public class LegendUtilityController extends LegendController {
	/**
	 * The sub-controllers are created once in the constructor and never reassigned, so they are
	 * non-null for init and for every delegating method.
	 */
	private LegendDisplayController displayController;
	private LegendLocationController locationController;
	private LegendAssetController assetController;
	private LegendNetworkController networkController;
	private LegendSensorController sensorController;
	
	
	public LegendUtilityController(LegendRMWebView view,Context context) {
		super(view,context);
		
		// All five sub-controllers share this controller's view and context.
		assetController = new LegendAssetController(view,context);
		displayController = new LegendDisplayController(view,context);
		locationController = new LegendLocationController(view,context);
		networkController = new LegendNetworkController(view,context);
		sensorController = new LegendSensorController(view,context);
		
		// Each registration exposes a sub-controller's annotated methods to page scripts under the
		// given global name, so renaming one breaks any script that calls it by that name.
		view.addJavascriptInterface(assetController, "ADSMOGOAssetsControllerBridge");
		view.addJavascriptInterface(displayController, "ADSMOGODisplayControllerBridge");
		view.addJavascriptInterface(locationController, "ADSMOGOLocationControllerBridge");
		view.addJavascriptInterface(networkController, "ADSMOGONetworkControllerBridge");
		view.addJavascriptInterface(sensorController, "ADSMOGOSensorControllerBridge");
	}
	
	/**
	 * Logs the URL and forwards false to the view; the url argument is otherwise unused.
	 */
	@JavascriptInterface
	public void activate(String url)
	{
		 L.d("AdsMOGO SDK" , "LegendUtilityController activate: "+ url);
		 view.onRmAndAdRead(false);
	}
	
	/**
	 * Delegates to the asset controller and returns its result to the calling script unchanged.
	 */
	@JavascriptInterface
	public String copyTextFromJarIntoAssetDir(String source, String localFolderName)
	{
		return assetController.copyTextFromJarIntoAssetDir(source, localFolderName);
	}
	
	/**
	 * Opens the system calendar editor prefilled with an event; it does not write the event
	 * itself. startingLine and endingLine are parsed as twelve-digit yyyyMMddHHmm strings in the
	 * device's default time zone. note becomes the event location and country becomes the
	 * description.
	 */
	@JavascriptInterface
	public void createEvent(String startingLine, String endingLine, String title, String country, String note)
	{
		L.d("AdsMOGO SDK" , "LegendUtilityController createEvent: start: "
				+ startingLine + " end: " + endingLine
				+ " title: " + title + " body: " + country + " location: " + note);
		
		try {
			Intent calIntent;
			
			// API level 14 and up use ACTION_INSERT, and older releases fall back to ACTION_EDIT
			// with the same event item type.
			if (Build.VERSION.SDK_INT >= 14)
			{
				calIntent = new Intent(Intent.ACTION_INSERT);  
			}
			else
			{
				calIntent = new Intent(Intent.ACTION_EDIT);
			}

			// Both times default to now. Both strings are parsed before either value is assigned,
			// so any parse failure leaves both at the current time and gives a zero-length event.
			Date startDate = new Date();
			Date endDate = new Date();
			
			long lStartMills = startDate.getTime();
			long lEndMills = endDate.getTime();
			
			try {
				SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmm");  
				Date  date = s.parse(startingLine);
				Date  dateEnd =  s.parse(endingLine);

				L.e("AdsMOGO SDK" , ">>>>>>>>>>>>>>startDate:" + date);

				GregorianCalendar calDateStart = new GregorianCalendar();;
				calDateStart.setTime(date);
				lStartMills = calDateStart.getTimeInMillis();
				
				GregorianCalendar calDateEnd = new GregorianCalendar();;
				calDateEnd.setTime(dateEnd);
				lEndMills = calDateEnd.getTimeInMillis();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			L.e("AdsMOGO SDK" , ">>>>>>>>>>>>>>startMillis:" + lStartMills);
			
			// dtstart and dtend carry epoch milliseconds; these keys are the calendar event column
			// names the calendar app reads to prefill its form.
			calIntent.setType("vnd.android.cursor.item/event");
			calIntent.putExtra("dtstart", lStartMills);
			calIntent.putExtra("dtend", lEndMills);
			calIntent.putExtra("title", title);
			calIntent.putExtra("eventLocation", note);
			calIntent.putExtra("description", country);
			context.startActivity(calIntent); 
		} catch (Exception e) {
			// Failures such as no installed app handling the intent are only logged, and nothing
			// is reported back to the script.
			String err = "Error creating calendar: " + e.getMessage(); 
			L.e("AdsMOGO SDK" , "MOGORM createEvent err:" + err);
		}
	}

	@JavascriptInterface
	public void deactivate(String url)
	{
		L.d("AdsMOGO SDK" , "LegendUtilityController deactivate: "+ url);
	}
	
	/**
	 * Has no JavaScript annotation, so only Java callers can reach it; it delegates to the asset
	 * controller.
	 */
	public void deleteOldAds()
	{
		assetController.deleteOldAds();
	}
	
	/**
	 * View position and size are divided by zoomScale and truncated to int. For example, a left
	 * edge of 300 at zoomScale 1.5 gives x:200, and a width of 481 gives 320. A zoomScale of 0
	 * turns each division infinite or NaN, which the cast maps to Integer.MAX_VALUE or 0. The
	 * network value is quoted, but size, maxSize, screenSize and orientation are inserted as raw
	 * JavaScript, so those getters must return valid script expressions. window.mogoview must
	 * exist in the page when the injected call runs.
	 */
	public void init(float zoomScale, String placementType, boolean viewable)
	{
		String strIsViewable;
		if(viewable)
		{ strIsViewable = "true"; }
		else
		{ strIsViewable = "false"; }
		
		// state, network
		String injection = "window.mogoview.fireChangeEvent({ state: 'default', "
									+ "network: '" + networkController.getNetwork() + "', "
									+ "size: " + displayController.getSize() + ", "
									+ "maxSize: " + displayController.getMaxSize() + ", "
									+ "screenSize: " + displayController.getScreenSize() + ", "
									+ "defaultPosition: { x:" + (int) (view.getLeft()/zoomScale) + ", y: " +  (int) (view.getTop()/zoomScale) + ", "
																		+ "width: " + (int) (view.getWidth()/zoomScale) + ", "
																		+ "height: " + (int) (view.getHeight()/zoomScale) + " "
																		+ "},"
																+ " orientation:" + displayController.getOrientation() + ","  
				                                     + "viewable: " + strIsViewable
				                                     + ",placementType: '"+placementType+"',";
		
		// The supports array is left open here and is closed with " ]" only after the optional
		// location and telephony entries. The last five entries are always added.
		String supports = "supports: [ 'level-1', 'level-2', 'screen', 'orientation', 'network'";
		
		boolean hasPerm = false;
		
		// Check for location services support.
		if (locationController.allowLocationServices()) {
			// Location is advertised only when the location controller allows it and either the
			// coarse or the fine location permission is granted to this process or its caller.
			hasPerm =
				(context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") 
				== PackageManager.PERMISSION_GRANTED) || 
				(context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") 
				== PackageManager.PERMISSION_GRANTED);
		}
		if (hasPerm) {
			supports += ", 'location'";
		}
		
		// Telephony support (sms, phone) is assumed when a mail intent can be handled.
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "111" });
		intent.putExtra(Intent.EXTRA_SUBJECT, "222");
		intent.putExtra(Intent.EXTRA_TEXT, "333");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		PackageManager packageManager = context.getPackageManager();
		
		// resolveActivity returns null when no installed activity can handle the send intent, and
		// in that case sms, phone and tel stay out of the list.
		boolean canHandleIntent = packageManager.resolveActivity(intent, 0) != null;
		if (canHandleIntent)
		{
			supports += ", 'sms', 'phone','tel'";
		}
		
		supports += ", 'storePicture'";
		supports += ", 'video'";
		supports += ", 'audio'";
		supports += ", 'map'";
		supports += ", 'email' ]";
		
		L.d("AdsMOGO SDK" , "LegendUtilityController getSupports: "+ supports);
		
		// The object literal ends with placementType and a trailing comma, so appending supports
		// and the closing brace completes a single fireChangeEvent call.
		injection += supports;
		injection += " });";
		
		L.d("AdsMOGO SDK" , "LegendUtilityController init: injection: " + injection);
		
		view.injectJavaScript(injection);
	}
	
	/**
	 * A null or empty number leaves url null, so the page receives a Bad Phone Number error
	 * instead of an activity being started. ACTION_VIEW on a tel: URI opens the dialer with the
	 * number filled in rather than placing the call.
	 */
	@JavascriptInterface
	public void makeCall(String number)
	{
		L.d("AdsMOGO SDK" , "LegendUtilityController makeCall: number: "+ number);
		String url = null;
		
		if (!TextUtils.isEmpty(number))
		{
			url = "tel:" + number;
		}
		
		if (url == null) {
			view.raiseError("Bad Phone Number", "makeCall");
		} else {	
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
			// NEW_TASK is needed because context may not be an Activity, and starting an activity
			// from a non-Activity context without this flag throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * Starts UpdateService only when title and clickUrl are non-empty and at least one of the
	 * three confirm URLs is set; otherwise it does nothing. For example, a title and clickUrl with
	 * only runConfirmUrl set still start the service, and the empty durl and iurl are passed along
	 * unchanged.
	 */
	@JavascriptInterface
	public void monitorDownloadInstallRun(
			String title,
			String clickUrl,
			String downloadConfirmUrl,
			String installConfirmUrl,
			String runConfirmUrl)
	{
		if ((TextUtils.isEmpty(title) == false) &&
				(TextUtils.isEmpty(clickUrl) == false) &&
				((TextUtils.isEmpty(downloadConfirmUrl) == false) ||
				(TextUtils.isEmpty(installConfirmUrl) == false) ||
				(TextUtils.isEmpty(runConfirmUrl) == false)))
		{
			try {
				Intent intent = new Intent(context, UpdateService.class);
				// mogo_title is always the fixed text APK, and the script's title goes into the
				// pkg extra instead.
				intent.putExtra("mogo_title", "APK");
				intent.putExtra("mogo_link", clickUrl);
				
				intent.putExtra("durl", downloadConfirmUrl);
				intent.putExtra("iurl", installConfirmUrl);
				intent.putExtra("rurl", runConfirmUrl);
				intent.putExtra("pkg", title);
				
				// Any exception from starting the service is swallowed, so the script gets no
				// signal that it failed.
				context.startService(intent);
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Called from Java, not from the page. It tells the page the ad has become viewable through a
	 * change event that carries only viewable: true.
	 */
	public void onShowFull()
	{
		String injection = "window.mogoview.fireChangeEvent({ viewable: true});";
		
		L.d("AdsMOGO SDK" , "LegendUtilityController onShowFull: injection: " + injection);
		view.injectJavaScript(injection);
	}	
	
	/**
	 * Starts a send intent with a single recipient. It has no try/catch here, so an
	 * ActivityNotFoundException raised when nothing handles text/plain reaches the caller.
	 */
	@JavascriptInterface
	public void sendMail(String email, String subject, String body)
	{
		L.d("AdsMOGO SDK" , "LegendUtilityController sendMail: recipient: "
				+ email + " subject: " + subject + " body: " + body);
		
		final Intent intent = new Intent(Intent.ACTION_SEND);
		
		intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
	    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    intent.putExtra(Intent.EXTRA_TEXT, body);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    
	    context.startActivity(intent);
	}
	
	/**
	 * Opens the messaging app's compose screen with the address and body prefilled through the
	 * address and sms_body extras, rather than sending from code.
	 */
	@JavascriptInterface
	public void sendSMS(String phone, String body)
	{
		L.d("AdsMOGO SDK" , "LegendUtilityController sendSMS: recipient: "
				+ phone + " body: " + body);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", phone);
		intent.putExtra("sms_body", body);
		
		intent.setType("vnd.android-dir/mms-sms");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    context.startActivity(intent);
	}
	
	/**
	 * Java-only; it forwards the size to the display controller.
	 */
	public void setMaxSize(int width, int height)
	{
		displayController.setMaxSize(width, height);
	}
	
	/**
	 * Only logs the message; no dialog is shown.
	 */
	@JavascriptInterface
	public void showAlert(String message)
	{
		L.e("AdsMOGO SDK" , "LegendUtilityController showAlert"+message);
	}
	
	/**
	 * Stops the sub-controllers in the listed order inside one try block, so an exception from one
	 * skips the ones after it and is discarded.
	 */
	@Override
	public void stopAllListeners()
	{
		try{
		
		assetController.stopAllListeners();
		displayController.stopAllListeners();
		locationController.stopAllListeners();
		networkController.stopAllListeners();
		sensorController.stopAllListeners();
		}
		catch(Exception ex)
		{
		}
		
	}
	
	/**
	 * Returns to the script at once, and a new thread does the download and save for each call.
	 * The lock covers only creating and starting the thread, not its work, so concurrent calls can
	 * save pictures in parallel.
	 */
	@JavascriptInterface
	public void storePicture(final String url)
	{
		synchronized(this) {
			Thread t = new StorePictureThread(this, url);
			t.setName("[JavascriptInterface] storePicture");
			t.start();
		}
	}
}
