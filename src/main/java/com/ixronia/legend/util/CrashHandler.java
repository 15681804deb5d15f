/*
 * Installs a process-wide uncaught-exception handler that writes device details and the stack
 * trace as one JSON object to a fixed log file on external storage, then kills the process.
 * Building it through getInstance with a non-null context and a non-empty id first uploads any log
 * left by an earlier crash, then collects device info and replaces the default handler. deviceInfo
 * is filled at start-up and extended with date, network type, run time and trace at crash time.
 * parseCrashLog turns the saved JSON back into form fields for postCrashLog.
 */
package com.ixronia.legend.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  /**
   * Set only when the constructor gets a usable context; CrashToastThread reads it to show its
   * message.
   */
  Context context;
  
  // 用来存储设备信息和异常信息
  private HashMap deviceInfo = new HashMap();

	/**
	 * Fourteen-digit local timestamp pattern, year down to second, stored under the key date.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Set when the handler is installed; saveCrashLogToFile subtracts it to report run time in
	 * seconds.
	 */
	private long startTime = 0; 
	private String appId = "";
	private CrashHandler()
  {
  }

	/**
	 * The upload runs synchronously on the calling thread, network post included, before
	 * startTime, appId and context are set, so it sends only what the old file holds. If either
	 * argument is missing, nothing is installed.
	 */
	private CrashHandler(Context paramContext, String paramString)
  {
		L.i("AdsMOGO SDK", "LegendCrashHandler init");
		if (paramContext != null && !TextUtils.isEmpty(paramString)){
			L.i("AdsMOGO SDK", "init");
			sendCrashLogToServer();
			startTime = System.currentTimeMillis();
			appId = paramString;
			context = paramContext;
			// 获取设备参数信息
			collectDeviceInfo();
			// 获取系统默认的UncaughtException处理器
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			// 设置该CrashHandler为程序的默认处理器
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}
	
	/**
	 * Sends the pairs as a UTF-8 form-encoded POST and returns the HTTP status code, or -1 when
	 * building or executing the request throws. The connection manager is shut down in every case,
	 * so each call uses a fresh client.
	 */
	private static int postCrashLog(String paramString, ArrayList<BasicNameValuePair> paramArrayList)
	  {
			L.i("AdsMOGO SDK", "reUrl:" + paramString);
			int i = -1;
			
			BasicHttpParams localBasicHttpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, timeoutMillis);
		    HttpConnectionParams.setSoTimeout(localBasicHttpParams, timeoutMillis);
			HttpClient httpClient = new DefaultHttpClient(localBasicHttpParams);
			HttpPost localHttpPost = new HttpPost(paramString);
			try{
			    localHttpPost.setEntity(new UrlEncodedFormEntity(paramArrayList, "UTF-8"));
			    i = httpClient.execute(localHttpPost).getStatusLine().getStatusCode();
			}
			catch (Exception localException){
				L.e("AdsMOGO SDK", "sendCrashLog httpRequesGetHtml err:" + localException); 
			}
			finally {
				httpClient.getConnectionManager().shutdown();
			}
			return i;

	  }
	
	/**
	 * Used for both the connect and the socket timeout of the crash upload, 15 seconds each.
	 */
	private static int timeoutMillis = 15000;
	
	/**
	 * Handler that was the default before this one; it is used only when uncaughtException
	 * receives a null throwable.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private static CrashHandler instance = null;

	/**
	 * Lazily creates the single instance; the arguments are ignored once an instance exists. After
	 * resetInstance, the next call constructs and installs a new handler.
	 */
	public static CrashHandler getInstance(Context paramContext, String paramString)
	  {
	    if (instance == null)
	    	instance = new CrashHandler(paramContext, paramString);
	    return instance;
	  }

	/**
	 * Clears the cached instance but leaves the already installed default handler in place.
	 */
	public static void resetInstance()
	  {
		  instance = null;
	  }
	
	// 用户程序异常时保存日志
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// A non-null throwable is handled here: a toast thread starts, the report is written, and
		// after a one-second pause the process is killed. Only a null throwable goes to the
		// previous default handler, and if there is none the process is killed as well.
		boolean isHandle = false;
		if (ex == null)
		{
			isHandle = false;
		}
		else
		{
			// 使用Toast来显示异常信息
			new CrashToastThread(this).start();
			// 保存异常日志到文件中
			saveCrashLogToFile(ex);
			isHandle = true;
		}
		
		if (!isHandle && defaultHandler != null){
			// 如果系统提供了默认的异常处理器，则交给系统去结束我们的程序
			defaultHandler.uncaughtException(thread, ex);
		}
		else{
			// 给 Toast 一点时间显示给用户，否则用户感觉程序死了，没有提示
			try
			{
				// Gives the toast thread time to show its message before the process ends.
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			
			// killProcess ends the process; System.exit runs only if that call returns.
			android.os.Process.killProcess(android.os.Process.myPid()); 
			System.exit(1);
		}
	}
	
	/**
	 * Rebuilds the map from scratch with the id, package, device identifiers, model, OS release
	 * and version fields. An exception from any lookup stops filling at that key and keeps the
	 * keys already added.
	 */
	private void collectDeviceInfo(){
		L.i("AdsMOGO SDK", "LegendCrashHandler getDeviceInfo");
		try{
			if (deviceInfo == null)
				deviceInfo = new HashMap();
			deviceInfo.clear();
			// 应用程序aid
			deviceInfo.put("aid", appId);
			// 应用程序包名
			deviceInfo.put("pk", GetUserInfo.getPackageName(context));
			// 设备UUID值
			deviceInfo.put("uuid", GetUserInfo.getImei(context));
			// 设备MAC值
			deviceInfo.put("mac", GetUserInfo.getIDByMAC(context));
			// handset设备硬件型号
			deviceInfo.put("device", android.os.Build.MODEL);
			// 应用程序操作系统版本
			deviceInfo.put("os", "Android_" + android.os.Build.VERSION.RELEASE);
			// SDK版本
			deviceInfo.put("sdkver", "323");
			// 应用程序版本
			deviceInfo.put("appver", GetUserInfo.getVersionCode(context) + ""); 
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
  
  /**
   * Adds the crash-time fields to the shared map, serializes it as JSON and overwrites one
   * fixed-name file, so only the latest crash is kept. Returns the file name, or null when
   * external storage is not mounted or writing fails.
   */
  private String saveCrashLogToFile(Throwable ex){
	  L.i("AdsMOGO SDK", "LegendCrashHandler saveCrashLogToFile");
	   //崩溃的日期
  		String crashTimeStr = dateFormat.format(new Date());
	  	deviceInfo.put("date", crashTimeStr);
	  	// Network type is remapped: empty becomes 0, 1 and 2 swap, and any other value is kept.
	  	String conntype = GetUserInfo.getNetworkType(context);
		  if(TextUtils.isEmpty(conntype)){
			  conntype = "0";
		  }else if("1".equals(conntype)){
			  conntype = "2";
		  }else if("2".equals(conntype)){
			  conntype = "1";
		  }
		 deviceInfo.put("conntype", conntype);
		 // Whole seconds since installation; for example, 125400 ms elapsed gives 125.
		 int runtime = ((int) ((System.currentTimeMillis() - startTime) / 1000));
		 deviceInfo.put("runtime", runtime+"");
		 StringBuffer sb = new StringBuffer();
		 StringWriter sw = new StringWriter();
		 PrintWriter pw = new PrintWriter(sw);
		 ex.printStackTrace(pw);
		 ex.printStackTrace();
		 // printStackTrace already prints the cause chain, so each cause is written again after
		 // it, separated by CRLF.
		 Throwable cause = ex.getCause();
		 while (cause != null) {
			 cause.printStackTrace(pw);
			 pw.append("\r\n");
			 cause = cause.getCause();
		 }
		 pw.close();
		 String log = sw.toString();
		 sb.append(log);
		 deviceInfo.put("log", sb.toString());
  
	    JSONObject json = new JSONObject(deviceInfo);
	    String fileName = "MogoCrashLog.log";
	    // Environment.MEDIA_MOUNTED has the value mounted; in any other state nothing is written.
	    if (Environment.getExternalStorageState().equals("mounted")) {
	      try
	      {
	    	File dir = new File(Environment.getExternalStorageDirectory() + "/MOGO/CrashInfos");
	 		if (!dir.exists()){
	 			dir.mkdirs();
	 		}
	        FileOutputStream localFileOutputStream = new FileOutputStream(dir + "/" + fileName);
	        localFileOutputStream.write(json.toString().getBytes());
	        localFileOutputStream.close();
	        return fileName;
	      }
	      catch (FileNotFoundException localFileNotFoundException)
	      {
	        localFileNotFoundException.printStackTrace();
	      }
	      catch (IOException localIOException)
	      {
	        localIOException.printStackTrace();
	      }
	    }
	    return null;
	}
  
  /**
   * Reads the saved log, joining its lines without separators, turns it into form pairs and posts
   * it to a randomly chosen host built from LegendRequestDomain's second domain plus one third
   * domain. The file is deleted only on status 200, so a failed upload is tried again at the next
   * start. Every exception is printed and swallowed, and the finally block clears the static
   * instance and closes the reader.
   */
  private void sendCrashLogToServer(){ 
	      L.i("AdsMOGO SDK", "LegendCrashHandler sendCrashLog2PM");
	      String log = Environment.getExternalStorageDirectory() + "/MOGO/CrashInfos/MogoCrashLog.log";
	      File localFile = new File(log);
	      if (localFile.exists()){
		      L.i("AdsMOGO SDK", "sendCrashLog2PM");
		      StringBuffer localStringBuffer = new StringBuffer();
		      FileInputStream localFileInputStream = null;
		      BufferedReader localBufferedReader = null;
		      try {
			      localFileInputStream = new FileInputStream(log);
			      localBufferedReader = new BufferedReader(new InputStreamReader(localFileInputStream, "UTF-8"));
			      String str;
		    	  while ((str = localBufferedReader.readLine()) != null)
		    	  {
		    		  localStringBuffer.append(str);
		    	  }
		    	  ArrayList<BasicNameValuePair> localArrayList = parseCrashLog(localStringBuffer.toString());
		    	  // nextDouble is below 1, so the index stays inside the list; for example, 0.7
		    	  // with three entries gives 2.
		    	  int serverIndex = (int)(new Random().nextDouble() * LegendRequestDomain.getThirdDomains().size());
		    	  String secondDomain = LegendRequestDomain.getSecondDomain() + (String)LegendRequestDomain.getThirdDomains().get(serverIndex);
		    	  String str1 = "http://cfg." + secondDomain + "/crashlog";
		    	  L.i("AdsMOGO SDK", "parseJsonSendLog url:" + str1);
		    	  int code = postCrashLog(str1, localArrayList);
		    	  L.e("AdsMOGO SDK", "CrashLog code:" + code);
		    	  if (code == 200)
		    		  localFile.delete();
		      } catch (FileNotFoundException e) {
		    	e.printStackTrace();
		      } catch (IOException e) {
		    	e.printStackTrace();
		      } catch (Exception e) {
		    	e.printStackTrace();
 		      } finally {
		    	  instance = null;
		    	  try {
		    		  if (localBufferedReader != null)
		    			  localBufferedReader.close();
		    		  if (localFileInputStream != null)
		    			  localFileInputStream.close();
		    	  } catch (IOException e) {
		    		  e.printStackTrace();
				  }
		      }
	      }
	}
 
  /**
   * Returns all twelve fields in a fixed order, or null if the text is not JSON or any key is
   * missing, because getString throws in those cases.
   */
  private static ArrayList<BasicNameValuePair> parseCrashLog(String paramString){
	  ArrayList<BasicNameValuePair> localArrayList = null;
	  try{
		  JSONObject localJSONObject = new JSONObject(paramString);
		  localArrayList = new ArrayList();
		  localArrayList.add(new BasicNameValuePair("aid", localJSONObject.getString("aid")));
		  localArrayList.add(new BasicNameValuePair("pk", localJSONObject.getString("pk")));
		  localArrayList.add(new BasicNameValuePair("uuid", localJSONObject.getString("uuid")));
		  localArrayList.add(new BasicNameValuePair("mac", localJSONObject.getString("mac")));
		  localArrayList.add(new BasicNameValuePair("device", localJSONObject.getString("device")));
		  localArrayList.add(new BasicNameValuePair("os", localJSONObject.getString("os")));
		  localArrayList.add(new BasicNameValuePair("sdkver", localJSONObject.getString("sdkver")));
		  localArrayList.add(new BasicNameValuePair("appver", localJSONObject.getString("appver")));
		  localArrayList.add(new BasicNameValuePair("date", localJSONObject.getString("date")));
		  localArrayList.add(new BasicNameValuePair("conntype", localJSONObject.getString("conntype")));
		  localArrayList.add(new BasicNameValuePair("runtime", localJSONObject.getString("runtime")));
		  localArrayList.add(new BasicNameValuePair("log", localJSONObject.getString("log")));
	  }catch (Exception localException){
      localArrayList = null;
	  }
	  
		return localArrayList;
	}

}
