/*
 * Turns the Itst ad request result into controller state and a listener callback. Code 1 carries
 * the ad type and material in its bundle, and code 2 reports a failed request; other codes and a
 * null message are ignored.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixronia.legend.ycm.android.ads.base.AdMaterial;
import com.ixronia.legend.ycm.android.ads.util.Utils;

final class ItstMessageHandler extends Handler {

	private AdItstController controller;
	
	private ItstMessageHandler(AdItstController controller){
		this.controller = controller;
	}
	
	ItstMessageHandler(AdItstController controller, byte b){
		this(controller);
	}
	
	public final void handleMessage(Message msg) {
		if (msg != null) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				String type = bundle.getString("ad_type");
				AdMaterial material = (AdMaterial) bundle.getSerializable("ad_material");
				// Success needs a type, a material and non-empty HTML. If any of these is missing,
				// the listener gets onFailedToReceiveItstAd.
				if (type != null && material != null && !TextUtils.isEmpty(material.getcHtmlData())) {
					// 处理广告物料
					controller.mAdMateriadl = material;
					// The material is stored first. Its HTML is then replaced by the creative
					// built from it and the ad data, so the listener sees the final HTML.
					String html = Utils.getMraidCretive(controller.mContext, controller.mAdMateriadl, controller.mData);
					controller.mAdMateriadl.setcHtmlData(html);
					if (controller.mControllerListener != null) {
						controller.mControllerListener.onReceivedItstAd();
					}
				} else {
					if (controller.mControllerListener != null) {
						controller.mControllerListener.onFailedToReceiveItstAd();
					}
				}
			} else if (msg.what == 2) {
				if (controller.mControllerListener != null) {
					controller.mControllerListener.onFailedToReceiveItstAd();	
				}
			}
		}
	}
}
