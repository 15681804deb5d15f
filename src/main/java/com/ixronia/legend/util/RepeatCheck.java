/*
 * Tracks package names as a pipe-delimited list under the key "pks" in a private SharedPreferences
 * file, and reports the names that have since been installed. isAppRepeated adds a name to the
 * list and returns whether that app is installed. getInstalledApps splits the list and writes back
 * only the names still not installed. It then sends the installed ones in one GET request with a
 * "mogostat" header. Installed names leave the list whether or not that request succeeds.
 */
package com.ixronia.legend.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RepeatCheck {

	/** 上报本次安装的app信息*/
	public static void getInstalledApps(Context context){
		SharedPreferences sp=context.getSharedPreferences("Q8tFVImbNuvsmBwWwdqsPE6jsRQsSPkQ", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		String pks=sp.getString("pks", "");
		// Splitting "|a|b|" on a literal pipe gives "", "a" and "b" (trailing empties are
		// dropped), and the empty entry is skipped below.
		String[] packages=pks.split("[|]");
		List<String> uploadList=new ArrayList<String>();
		String appInfoMD5=null;
		StringBuilder builder=new StringBuilder();
		for(int i=0;i<packages.length;i++){
			if(!"".equals(packages[i])){
				if(isAppInstalled(context, packages[i])){
					uploadList.add(packages[i]);
				}else{
					// The opening pipe is added only before the first kept name, so the rebuilt
					// list keeps the |name| form that the contains check in isAppRepeated relies
					// on. If no name is kept, an empty string is stored.
					if(builder.length()==0){
						builder.append("|");
					}
					builder.append(packages[i]).append("|");
				}
			}
		}
		editor.putString("pks", builder.toString());
		editor.commit();

		if(uploadList.size()>0){
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<uploadList.size();i++){
				String pk=uploadList.get(i);
				if(!TextUtils.isEmpty(pk)){
					// Joins the names with commas. Example: a and b become "a,b".
					if(i!=0){
						pk=","+pk;
					}
					sb.append(pk);
				}
			}
			appInfoMD5=sb.toString();
			if(!TextUtils.isEmpty(appInfoMD5)){
				L.d("AdsMOGO SDK","getInstalledApps start");	
				Random random = new Random();
				String secondDomain = LegendRequestDomain.getSecondDomain();
				String thirdDomain = (String) LegendRequestDomain.getThirdDomains().get(
						random.nextInt(LegendRequestDomain.getThirdDomains()
						.size()));
				String urlCheckApp = LegendRequestDomain.urlCheckApp;
				String deviceID=GetUserInfo.getDeviceID(context);
				String url=LegendRequestDomain.firstCfgDomain+secondDomain+thirdDomain+urlCheckApp;
				// The whole formatted URL is lowercased, including the package names and the MAC.
				String finalUrl=String.format(url, deviceID,
							appInfoMD5,GetUserInfo.getIDByMAC(context)).toLowerCase();
				// The header is computed from the lowercased device id and name list, followed by
				// the same fixed string used as the preferences file name.
				String statValue=LegendUtilTool.convertToHex((deviceID+appInfoMD5).toLowerCase()+"Q8tFVImbNuvsmBwWwdqsPE6jsRQsSPkQ");
				Map<String,String> headers=new HashMap<String,String>();
				headers.put("mogostat", statValue);
				LegendNetWorkHelper helper=new LegendNetWorkHelper();
				int code=helper.getStatusCodeByGetType(finalUrl,headers);
				L.d("AdsMOGO SDK","getInstalledApps finish code-->"+code);
			}
		}else{
			L.i("AdsMOGO SDK","no app info to check");
		}

	}

	/** 判断app是否已安装*/
	public static boolean isAppInstalled(Context context, String packageName) {  
		boolean installed = false;  
		try{  
			PackageManager  packageManager = context.getPackageManager(); 
			// Any exception, including NameNotFoundException for an unknown name, counts as not
			// installed.
			packageManager.getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);   
			installed = true;  
		}  
		catch(Exception e){  
			installed = false;  
		}  
		return installed;  
	}  

	/** 记录包名，并返回该app是否已安装*/
	public static boolean isAppRepeated(Context context, String pakname){
		SharedPreferences sp=context.getSharedPreferences("Q8tFVImbNuvsmBwWwdqsPE6jsRQsSPkQ", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		String pakages=sp.getString("pks", "");
		// Matching on |name| avoids false hits where one name is part of another, such as a.b
		// inside a.bc. A duplicate is not appended, but the list is still written back.
		if(!pakages.contains("|"+pakname+"|")){
			if(pakages.length()<=0){
				// An empty list first gets its opening pipe, so the first name is stored as
				// |name|.
				pakages=pakages+"|";
			}
			pakages=pakages+pakname+"|";
		}
		editor.putString("pks", pakages);
		editor.commit();
		return isAppInstalled(context, pakname);
	}
}
