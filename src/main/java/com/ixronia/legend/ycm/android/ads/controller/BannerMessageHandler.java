/*
 * Handles banner request results on the thread that owns this Handler. A "what" of 1 carries a
 * bundle with an ad type and serialized material. If both are present and the material has HTML,
 * the HTML is replaced by the creative from Utils.getMraidCretive and put into the content view
 * when it is attached, and the listener hears onBannerReceived. A missing type, material or HTML,
 * or a "what" of 2, reports failure; other "what" values are ignored.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixronia.legend.ycm.android.ads.api.AdView;
import com.ixronia.legend.ycm.android.ads.base.AdMaterial;
import com.ixronia.legend.ycm.android.ads.util.Utils;

/**
 * W/UI线程消息处理
 */
final class BannerMessageHandler extends Handler{
	private AdBannerController bannerController;

	private BannerMessageHandler(AdBannerController bannerController) {
		this.bannerController = bannerController;
	}

	BannerMessageHandler(AdBannerController bannerController, byte b) {
		this(bannerController);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg != null) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				String adtype = bundle.getString("ad_type");
				// The material is stored before it is checked, so a failed message still replaces
				// the previous material.
				bannerController.mAdMateriadl = (AdMaterial) bundle
						.getSerializable("ad_material");
				if (adtype != null && bannerController.mAdMateriadl != null
						&& !TextUtils.isEmpty(bannerController.mAdMateriadl.getcHtmlData())) {
					String mraidEntity = Utils.getMraidCretive(
							bannerController.mContext,
							bannerController.mAdMateriadl, bannerController.mData);
					bannerController.mAdMateriadl.setcHtmlData(mraidEntity);
					
					// Content is set only while the view has a parent; onBannerReceived is still
					// reported when it has none.
					if (bannerController.mContentView.getParent() != null) {
						// 获取banner展示的区域
						int adViewWidth = 0, adViewHeight = 0;
						// The size comes from the parent AdView's layout params; other parents or
						// null params leave 0 x 0. The values can be the negative MATCH_PARENT or
						// WRAP_CONTENT constants.
						if (bannerController.mContentView.getParent() instanceof AdView) {
							AdView adView = (AdView) bannerController.mContentView.getParent();
							ViewGroup.LayoutParams layoutParams = adView
									.getLayoutParams();
							if (layoutParams != null) {
								adViewWidth = adView.getLayoutParams().width;
								adViewHeight = adView.getLayoutParams().height;
							}
						}
						// Without ad data this returns before setContent and before any callback,
						// so neither received nor failed is reported.
						if (bannerController.mData == null) {
							return;
						}
						// Each confirm value is parsed from a string. A missing or non-numeric
						// value becomes 0: for example, "12" gives 12 and "12px" gives 0.
						int confirmX = 0, confirmY = 0, confirmWidth = 0, confirmHeight = 0;
						if (bannerController.mData.getConfirmX() != null) {
							confirmX = parseConfirm(bannerController.mData.getConfirmX());
						}
						if (bannerController.mData.getConfirmY() != null) {
							confirmY = parseConfirm(bannerController.mData.getConfirmY());
						}
						if (bannerController.mData.getConfirmWidth() != null) {
							confirmWidth = parseConfirm(bannerController.mData.getConfirmWidth());
						}
						if (bannerController.mData.getConfirmHeight() != null) {
							confirmHeight = parseConfirm(bannerController.mData.getConfirmHeight());
						}
						if (bannerController.mData != null)
							bannerController.mContentView
									.setMdata(bannerController.mData);
						bannerController.mContentView.setAdDownloadTrack(bannerController.mDownloadTrack);
						/* 设置广告信息 */
						bannerController.mContentView
								.setContent(bannerController.mAdMateriadl, adViewWidth,
										adViewHeight, confirmX, confirmY,
										confirmWidth, confirmHeight);
					}
					if (bannerController.mControllerListener != null) {
						bannerController.mControllerListener.onBannerReceived();
					}
				} else {
					if (bannerController.mControllerListener != null) {
						bannerController.mControllerListener
								.onBannerFailedToReceiveAd();
					}
				}
			} else if (msg.what == 2) {
				if (bannerController.mControllerListener != null) {
					bannerController.mControllerListener
							.onBannerFailedToReceiveAd();
				}
			}
		}
	}

	/**
	 * Does not check the range, so "-5" stays -5; only a parse failure maps to 0.
	 */
	private static int parseConfirm(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
