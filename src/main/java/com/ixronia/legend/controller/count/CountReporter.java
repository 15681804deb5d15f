package com.ixronia.legend.controller.count;

import android.content.Context;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;
import com.ixronia.legend.util.LegendUtilTool;
import com.ixronia.legend.view.LegendLayout;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Sends the banner counts as signed GET requests: requests and impressions (with the blank flag)
 * to the imp. host, clicks to the clk. host.
 */
public class CountReporter {
	private static final String RIB_PATH = "/rib/323/%s/%s/%s/%s/%s?uuid=%s&mac=%s&imei=%s&androidid=%s&lc=%s";

	/**
	 * Reports the queued "nid|type" keys of the count. Sends nothing when there are none.
	 */
	public void countRib(AdsCount count, Context context) {
		if (count == null || context == null || count.getNidAndType().isEmpty()) {
			return;
		}
		String nids = TextUtils.join(",", count.getNidAndType().values());
		String path = String.format(RIB_PATH, count.getAid(), count.getCn(), count.getAdtype(),
				encode(nids), count.getBk(), count.getUuid(), count.getMac(), count.getImei(),
				count.getAndroidId(), encode(count.getLc()));
		String third = TextUtils.isEmpty(count.getThirdDomain()) ? LegendRequestDomain.getThirdDomain()
				: count.getThirdDomain();
		send(LegendRequestDomain.firstImpDomain + LegendRequestDomain.getSecondDomain() + third, path, " Rib ");
	}

	/**
	 * Reports a click on the ad of the ration shown in the layout.
	 */
	public static void countClick(LegendLayout layout, Ration ration) {
		Context context = (Context) layout.activityReference.get();
		if (context == null || ration == null) {
			return;
		}
		int adType = layout.configCenter.getAdType() == 16 ? 10 : 1;
		String path = String.format(LegendRequestDomain.urlClick, layout.configCenter.getAppid(),
				layout.configCenter.getCountryCode(), ration.nid, ration.type, adType,
				GetUserInfo.getIDByMAC(context).replace(":", ""), GetUserInfo.getImei(context), "?",
				GetUserInfo.getDeviceID(context));
		String third = TextUtils.isEmpty(ration.thirdDomain) ? LegendRequestDomain.getThirdDomain() : ration.thirdDomain;
		new CountReporter().send(LegendRequestDomain.firstClkDomain + LegendRequestDomain.getSecondDomain() + third, path, " Clk ");
	}

	private void send(String host, String path, String logType) {
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("val", LegendUtilTool.md5(path + "YOUR_STAT_SIGN_SALT"));
		int code = new LegendNetWorkHelper().getStatusCodeByGetType(host + path, header);
		L.i("Legend SDK", "Full" + logType + "url:" + path);
		L.i("Legend SDK", "Full" + logType + "StatusCode:" + code);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
