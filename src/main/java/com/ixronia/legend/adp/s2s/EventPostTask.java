/*
 * Posts one event report for the AXdXuXu ad to adapter.eventUrl on a worker thread. The form
 * fields come from buildEventParams(eventType), URL-encoded as UTF-8, with connect and read
 * timeouts of AXdXuXuAdapter.TIMEOUT_TIME milliseconds. LandingWebViewClient schedules it with "1"
 * when the page finishes and with "2" on a click. The outcome is only logged and never retried: a
 * 200 reply whose JSON result is "0" counts as accepted.
 */
package com.ixronia.legend.adp.s2s;

import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.ixronia.legend.util.L;

final class EventPostTask implements Runnable{

	private AXdXuXuAdapter adapter;
	private String eventType;
	
	public EventPostTask(AXdXuXuAdapter adapter,String eventType) {
		this.adapter = adapter;
		this.eventType = eventType;
	}

	@Override
	public final void run() {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, AXdXuXuAdapter.TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(params, AXdXuXuAdapter.TIMEOUT_TIME);
		HttpClient client = new DefaultHttpClient(params);
		// The client already exists at this point, so the shutdown after this if/else is still
		// needed when the URL is empty.
		if(TextUtils.isEmpty(adapter.eventUrl))
		{
			L.w( "AdsMOGO SDK", " request Fail at URl err:"+ adapter.eventUrl );
			
		}else {
			HttpPost post = new HttpPost(adapter.eventUrl);
			ArrayList<BasicNameValuePair> postParams = adapter.buildEventParams(eventType);
			try {
				post.setEntity(new UrlEncodedFormEntity(postParams,"UTF-8"));

				HttpResponse response = client.execute(post);
				// Any status other than 200, such as a 204 or a redirect, is logged as a failure
				// without reading the body.
				if (response.getStatusLine().getStatusCode() == 200) {
					L.v( "AdsMOGO SDK", "aXdXuXu send evttype："+eventType+" ,StatusCode: 200");
					HttpEntity responseEntity = response.getEntity();
					String returnStr = EntityUtils.toString(responseEntity);
					if (TextUtils.isEmpty(returnStr)) {
						L.e("AdsMOGO SDK", "aXdXuXu send  evttype："+eventType+",return null");
					}else {
						JSONObject json = new JSONObject(returnStr);
	                    // A reply with no result field, or a null one, logs nothing further.
	                    if(!json.isNull("result")) {
	                        String resultStr = json.getString("result");
	                        // getString coerces numbers, so both {"result":"0"} and {"result":0}
	                        // count as accepted, while {"result":1} logs "return no".
	                        if (resultStr.equals("0"))
	                        {
	                        	L.v("AdsMOGO SDK", "aXdXuXu send  evttype："+eventType+", return ok");
	                        }
	                        else
	                        {
	                        	L.e("AdsMOGO SDK", "aXdXuXu send  evttype："+eventType+", return no");
	                        }
	                    }
					}
				}else {
					L.e("AdsMOGO SDK", "aXdXuXu send  evttype："+eventType+", not 200");
				}
			} catch (Exception e) {
				L.e( "AdsMOGO SDK", "aXdXuXu send  evttype："+eventType+", err:"+e);
			}
		}
		// Runs after success, failure or a caught exception, releasing the client's connections in
		// every case.
		client.getConnectionManager().shutdown();
	
	}

}
