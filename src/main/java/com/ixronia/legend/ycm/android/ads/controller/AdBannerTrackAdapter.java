package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.conListener.AdBannerTrackListener;

/**
 * @说明    banner事件监听
 * @功能    1. 展现上报    2. 点击上报 
 */
final class AdBannerTrackAdapter implements AdBannerTrackListener{

	private AdBannerController controller;
	
	AdBannerTrackAdapter(AdBannerController controller){
		this.controller = controller;
	}
	
	public final void onBanneMail() {
		// APP 邮件
		controller.SendTrack(36);
	}

	public final void onBanneSms() {
		// APP 短信
		controller.SendTrack(37);
	}

	public final void onBannerAreaClickCancle() {
		// 安全区域取消
		controller.SendTrack(100);
	}

	public final void onBannerAreaClickConfirm() {
		// 安全区域确认
		controller.SendTrack(99);
	}

	public final void onBannerCall() {
		// APP 打电话
		controller.SendTrack(35);
	}

	public final void onBannerCreateCalendar() {
		// APP 日历
		controller.SendTrack(39);
	}

	public final void onBannerExpand() {
		// APP 展开
		controller.SendTrack(41);
	}

	public final void onBannerInAreaClick() {
		// APP 有效点击
		controller.SendTrack(97);
	}

	public final void onBannerOpenLandingPage() {
		// APP 广告页
		controller.SendTrack(34);
	}

	public final void onBannerOpenVideo() {
		// APP 视频
		controller.SendTrack(38);
	}

	public final void onBannerOutAreaClick() {
		// APP 无效点击
		controller.SendTrack(98);
	}

	public final void onBannerResize() {
		// APP resize
		controller.SendTrack(40);
	}

	public final void onBannerShow() {
		// 展示 APP 广告
		controller.SendTrack(33);
	}

	public final void onBannerStorePicture() {
		// APP 图片
		controller.SendTrack(42);
	}
}
