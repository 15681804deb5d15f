/*
 * Stand-in for the admore lite SDK's SZEventListener (third-party, not part of this library).
 * A plain replacement so the adapters built on it compile and run: it bridges the ad page's
 * actions (a JavaScript interface on the ad's WebView) to the overridable action methods.
 * No admore server is reached: sendShowlog only logs.
 */
package android.admore.mobile.lite;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public abstract class SZEventListener {

	/** Name under which the page reaches the bridge. */
	public static final String BRIDGE_NAME = "SZEventListener";

	public SZEventListener(Context context, WebView webView) {
		if (webView != null) {
			webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
		}
	}

	public void downloadApp(String url, String title, String packageName) {
	}

	public void launchApp(String url, String fallbackUrl) {
	}

	public void launchWeiboApp(boolean installed, String fallbackUrl) {
	}

	public void makeCall(String number) {
	}

	public void openExternalBrowser(String url) {
	}

	public void openInnerBrowser(String url) {
	}

	public void sendMail(String mailTo, String subject, String body) {
	}

	public void sendSMS(String number, String body) {
	}

	/** Tells the SDK that the page's current action has been carried out. */
	public void completeAction() {
		Log.d("SZEventListener", "action complete");
	}

	/** Show log of an ad (sid, adid, extra). */
	public void sendShowlog(String sid, String adid, String extra) {
		Log.d("SZEventListener", "showlog sid=" + sid + " adid=" + adid + " " + extra);
	}

	/** The methods the ad page calls. */
	final class Bridge {
		@JavascriptInterface
		public void downloadApp(String url, String title, String packageName) {
			SZEventListener.this.downloadApp(url, title, packageName);
		}

		@JavascriptInterface
		public void launchApp(String url, String fallbackUrl) {
			SZEventListener.this.launchApp(url, fallbackUrl);
		}

		@JavascriptInterface
		public void launchWeiboApp(boolean installed, String fallbackUrl) {
			SZEventListener.this.launchWeiboApp(installed, fallbackUrl);
		}

		@JavascriptInterface
		public void makeCall(String number) {
			SZEventListener.this.makeCall(number);
		}

		@JavascriptInterface
		public void openExternalBrowser(String url) {
			SZEventListener.this.openExternalBrowser(url);
		}

		@JavascriptInterface
		public void openInnerBrowser(String url) {
			SZEventListener.this.openInnerBrowser(url);
		}

		@JavascriptInterface
		public void sendMail(String mailTo, String subject, String body) {
			SZEventListener.this.sendMail(mailTo, subject, body);
		}

		@JavascriptInterface
		public void sendSMS(String number, String body) {
			SZEventListener.this.sendSMS(number, body);
		}
	}
}
