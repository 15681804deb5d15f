/*
 * Runs when the interstitial's page has loaded. It passes the event on to the host's listener,
 * builds the dialog's options and, unless the ad uses a custom close, shows the default close
 * button.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixronia.legend.util.LegendUtilTool;
import com.ixronia.legend.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import java.io.IOException;
import java.io.InputStream;

final class ItstWebLoadedListener implements AdWebViewLoadedListener {

	private ItstDialog itstDialog;

	ItstWebLoadedListener(ItstDialog itstDialog) {
		super();
		this.itstDialog = itstDialog;
	}

	@Override
	public final void onWebViewLoadFinished() {

		if (itstDialog.mAdWebLoadedListener != null) {
			itstDialog.mAdWebLoadedListener.onWebViewLoadFinished();
		}

		Bundle itstBundler = null;

		// Only MRAID ads supply a bundle; for other ads getOptions gets null and falls back to
		// full display size and a non-custom close.
		if (itstDialog.mAdMaterial.isMraid()) {
			itstBundler = itstDialog.mWebView.getJavascriptInterface()
					.getItstBundler();
		}
		/*
		 * mOptions内部属性分别为宽、高、是否为自定义关闭
		 */
		itstDialog.mOptions = itstDialog.getOptions(itstBundler);

		// 提供默认的关闭广告按钮
		if (itstDialog.mOptions != null && itstDialog.mOptions.customClose != null
				&& !itstDialog.mOptions.customClose) {
			Bitmap defaultCloseCrossBitmap = null;
			defaultCloseCrossBitmap = Utils.loadAssetsBitmap(itstDialog.mContext,
					"ycm_mraid_close.png");
			// If Utils finds no image, the asset is decoded from a stream, which is closed in
			// finally whether or not decoding succeeds.
			if (null == defaultCloseCrossBitmap) {
				InputStream closeCrossStream = LegendUtilTool.openAssetStream(
						itstDialog.mContext, "ycm_mraid_close.png");
				try {
					defaultCloseCrossBitmap = Utils
							.convertStreamToBitmap(closeCrossStream);
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					Utils.closeStream(closeCrossStream);
				}
			}

			// If both lookups fail, the button is still made visible with a null bitmap.
			itstDialog.mCloseButton.setVisibility(View.VISIBLE);
			itstDialog.mCloseButton.setImageBitmap(defaultCloseCrossBitmap);
			itstDialog.mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			itstDialog.mCloseButton.requestLayout();
		}
	}

}
