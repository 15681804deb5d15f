package com.ixronia.legend.controller;

import com.ixronia.legend.util.L;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Tool class for net connection
 */
public class LegendNetWorkHelper{

	/**
	 * Holds only the client created by the latest execute call. The getContent and getStatusCode
	 * methods shut it down and set it to null after each request, so overlapping calls on one
	 * helper share this field.
	 */
	private HttpClient httpClient;
	/**
	 * Used as both the connect timeout and the socket read timeout; the default of 30000 ms is 30
	 * s.
	 */
	private int timeoutMillis = 30000;
	
	public LegendNetWorkHelper(){
		
	}
	public LegendNetWorkHelper(int timeoutMillis){
		this.timeoutMillis = timeoutMillis;
	}
	
	/**
	 * request by get type
	 * @param httpGet
	 * @return
	 */
    public HttpResponse executeGetType(HttpGet httpGet) {  
    	// Returns null when execute throws; the exception is logged and not rethrown.
    	HttpResponse httpResponse = null;
    	L.i("AdsMOGO SDK", "HttpResponse time out:"+timeoutMillis);
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutMillis);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutMillis);
		// A new client per call, so a timeout given to the constructor applies to every request.
		httpClient  = new DefaultHttpClient(httpParameters); 
        try{  
        	httpResponse = httpClient.execute(httpGet);  
        }catch (Exception e) {  
        	L.e("AdsMOGO SDK", "Exception in ExecuteGetType",e);  
        }  
        return httpResponse;
    }
    
    /**
     * request by post type
     * @param httpPost
     * @return
     */
    public HttpResponse executePostType(HttpPost httpPost) {  
    	// Same contract as the GET variant: null on any exception, and the client is left in the
    	// field for the caller to shut down.
    	HttpResponse httpResponse = null;
    	BasicHttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutMillis);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutMillis);
		httpClient  = new DefaultHttpClient(httpParameters); 
        try{  
        	httpResponse = httpClient.execute(httpPost);
        }catch (Exception e) {  
        	L.e("AdsMOGO SDK", "Exception in ExecuteGetType",e);  
        }  
        return httpResponse;
    }  
    
	/**
	 * Http Get operation,for get the content of url by get type
	 * @param url for visit
	 * @return String content of page
	 */
	public String getContentByGetType(String url) {
		return getContentByGetType(new HttpGet(url));  
	}
	
	/**
	 * Http Get operation,for get the content of url by get type with addition HttpHeader properties
	 * @param url for visit
	 * @param httpHeadersMap items to add into httpGet object
	 * @return String content of page
	 */
	@SuppressWarnings("unchecked")
	public String getContentByGetType(String url, HashMap httpHeadersMap) {
		HttpGet httpGet = new HttpGet(url);
		// Keys and values must be Strings, or the cast throws before any request is sent. A null
		// or empty map adds no headers, and addHeader appends rather than replaces.
		if(httpHeadersMap != null&&httpHeadersMap.size() >0){
			Set<String> items = httpHeadersMap.keySet();
			for(String item : items){
				httpGet.addHeader(item, (String) httpHeadersMap.get(item));
			}
		}
		return getContentByGetType(httpGet);
	}
	
	/**
	 * Http Get operation,for get the content of HttpGet object by get type
	 * @param httpGet
	 * @return String content of page
	 */
	@SuppressWarnings("deprecation")
	public String getContentByGetType(HttpGet httpGet) {
		// Null for a missing response, any status other than 200, or a read failure. UTF-8 is used
		// only when the entity declares no charset.
		String resultString = null;
		try {
			HttpResponse httpResponse = executeGetType(httpGet);
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
				L.i("AdsMOGO SDK", "HttpGet StatusCode is  200 ");
				HttpEntity entity = httpResponse.getEntity();
				resultString = EntityUtils.toString(entity, HTTP.UTF_8);
			} else {
				L.i("AdsMOGO SDK", "HttpGet StatusCode is not 200 ");
			}
		} catch (Exception e) {
			L.i("AdsMOGO SDK", "Exception in getContentByGetType " + e);
		}
		
		// Shutdown comes after the body is read, because reading needs the open connection. A
		// shutdown failure is only logged.
		try {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
				httpClient = null;
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "httpClient shutdown :" + e);
		}

		return resultString;
	}
    
    /**
     * request by post type
     * @param url to post
     * @return web content
     */
    public String getContentByPostType(String url) {
    	return getContentByPostType(url, null, null);
    }
    
    /**
     * request by post type
     * @param url to post
     * @param bodyString request body
     * @param httpHeadersMap items to add into httpPost object
     * @return web content
     */
    @SuppressWarnings("unchecked")
    public String getContentByPostType(String url, String bodyString, HashMap httpHeadersMap) {
    	HttpPost httpPost = new HttpPost(url);
		if(httpHeadersMap != null&&httpHeadersMap.size() >0){
			Set<String> items = httpHeadersMap.keySet();
			for(String item : items){
				httpPost.addHeader(item, (String) httpHeadersMap.get(item));
			}
		}
		// A null body is sent as an empty entity rather than omitted.
		RequestBodyProducer requestBodyProducer = new RequestBodyProducer(this, bodyString);
		httpPost.setEntity(new EntityTemplate(requestBodyProducer));
		return getContentByPostType(httpPost);
    }
    
    /**
     * request by post type
     * @param httpPost
     * @return web content
     */
	@SuppressWarnings("deprecation")
	public String getContentByPostType(HttpPost httpPost) {  
		HttpResponse httpResponse = null;
		String resultString = null;
		try {  
			
		    httpResponse = executePostType(httpPost);
			if (httpResponse != null&& httpResponse.getStatusLine().getStatusCode() == 200) {
				L.i("AdsMOGO SDK", "HttpPost StatusCode is  200 ");
				// response
				// entity, from which we can retrieve content.
				resultString = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			} else {
				L.i("AdsMOGO SDK", "HttpPost StatusCode is not 200 ");
			}
		} catch (Exception e) {
			L.i("AdsMOGO SDK", "Exception in getContentByPostType(HttpPost httpPost) " + e);
		}

		// This shutdown is outside any try, so an exception from it reaches the caller.
		if(httpClient != null) {
			// close connections
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
		return resultString;
	} 
	
	/**
	 * Http Get operation,for get the status code of url by get type
	 * @param url for visit
	 * @return status code
	 */
	public int getStatusCodeByGetType(String url) {
		return getStatusCodeByGetType(new HttpGet(url));  
	}
	
	/**
	 * Http Get operation,for get the status code of url by get type with addition HttpHeader properties
	 * @param url for visit
	 * @param httpHeadersMap items to add into httpGet object
	 * @return status code
	 */
	@SuppressWarnings("unchecked")
	public int getStatusCodeByGetType(String url, java.util.Map httpHeadersMap) {
		HttpGet httpGet = new HttpGet(url);
		if(httpHeadersMap != null&&httpHeadersMap.size() >0){
			Set<String> items = httpHeadersMap.keySet();
			for(String item : items){
				httpGet.addHeader(item, (String) httpHeadersMap.get(item));
			}
		}
		return getStatusCodeByGetType(httpGet);
	}
	
	/**
	 * Http Get operation,for get the status code of HttpGet object by get type
	 * @param httpGet
	 * @return status code
	 */
	@SuppressWarnings("deprecation")
	public int getStatusCodeByGetType(HttpGet httpGet) {
		// -1 means no response was obtained. Any other status, 200 or not, is returned as is.
		int statusCode = -1;
		HttpResponse httpResponse = executeGetType(httpGet);
		if (httpResponse != null) {
			statusCode = httpResponse.getStatusLine().getStatusCode();
		}
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}

		return statusCode;
	}

}
