package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.conListener.AdItstTrackListener;
import com.ixronia.legend.ycm.android.ads.util.AdTrackUtil;

final class ItstTrackListener implements AdItstTrackListener {
	private AdItstController controller;

	ItstTrackListener(AdItstController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItstShow() {
		controller.SendTrack(AdTrackUtil.event_itst_show);
	}

	@Override
	public final void onItstOpenLandingPage() {
		controller.SendTrack(AdTrackUtil.event_itst_openLandingPage);
	}

	@Override
	public final void onItstCall() {
		controller.SendTrack(AdTrackUtil.event_itst_call);
	}

	@Override
	public final void onItstMail() {
		controller.SendTrack(AdTrackUtil.event_itst_mail);
	}

	@Override
	public final void onItstSms() {
		controller.SendTrack(AdTrackUtil.event_itst_sms);
	}

	@Override
	public final void onItstOpenVideo() {
		controller.SendTrack(AdTrackUtil.event_itst_openVideo);
	}

	@Override
	public final void onItstCreateCalendar() {
		controller.SendTrack(AdTrackUtil.event_itst_createCalendar);
	}

	@Override
	public final void onItstCustomClose() {
		controller.SendTrack(AdTrackUtil.event_itst_close);
	}

	@Override
	public final void onItstStorePicture() {
		controller.SendTrack(AdTrackUtil.event_itst_storePicture);
	}
}
