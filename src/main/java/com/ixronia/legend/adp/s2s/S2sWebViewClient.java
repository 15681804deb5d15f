/*
 * Watches the s2s ad's WebView. It decides when the ad counts as loaded, turns the page's signal
 * URLs into success or failure, and routes real clicks. Success goes to handleResult and, when an
 * impression URL exists, a S2sBannerLoadUrlThread reports it. Without adsmogoJsFlag, a finished
 * page alone means success; with it, the page must send that many "?action=load" signals. Clicks
 * on ads of type 1051, 2051, 1039 or 2039 are swallowed. For cc ads, the touch point decides
 * between toggling the tip layout and opening the landing page.
 */
package com.ixronia.legend.adp.s2s;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;

/**
 * s2s广告WebView的事件处理者
 */
final class S2sWebViewClient extends WebViewClient {
	
	private LegendS2sAdapter adapter;
	
	S2sWebViewClient(LegendS2sAdapter adapter){
		super();
		this.adapter = adapter;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// With adsmogoJsFlag above zero this does nothing, since success then waits for load
		// signals.
		if(adapter.adsmogoJsFlag <= 0){		// 没有Html Loaded监听
			L.d("AdMesh SDK", "s2s succeed");
			
			adapter.handleResult(true, view);		//请求成功

			//上报统计
			if(adapter.s2sResponse.getImp_url() != null){
				new S2sBannerLoadUrlThread(adapter, adapter.s2sResponse.getImp_url()).start();
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.startsWith(adapter.signalHost)){	// 控制WebView
			if(adapter.adsmogoJsFlag > 0){
				if(url.equals(adapter.signalHost + "?action=load")){
					// Success fires once the count of load signals reaches adsmogoJsFlag. For
					// example, with adsmogoJsFlag 3 it fires on the third "?action=load".
					adapter.retryCount ++;
					if(adapter.retryCount >= adapter.adsmogoJsFlag){
						L.d("AdMesh SDK", "s2s succeed");
						
						adapter.handleResult(true, view);		//请求成功

						//上报统计
						if(adapter.s2sResponse.getImp_url() != null){
							new S2sBannerLoadUrlThread(adapter, adapter.s2sResponse.getImp_url()).start();
						}
					}
				}else if(url.equals(adapter.signalHost + "?action=error")){
					L.e("AdMesh SDK", "s2s img err");
					adapter.handleResult(false, null);		// 请求失败
				}else{
					L.e("AdMesh SDK", "nonsupport url:" + url);
				}
			}else{
				L.e("AdMesh SDK", "s2s shouldOverrideUrlLoading err:admeshJs<=0");
			}
		}else{
			if((null != adapter.s2sResponse && adapter.s2sResponse.getType() == 1051)
					|| (null != adapter.s2sResponse && adapter.s2sResponse.getType() == 2051)
					|| (null != adapter.s2sResponse && adapter.s2sResponse.getType() == 1039)
					|| (null != adapter.s2sResponse && adapter.s2sResponse.getType() == 2039)){
				return true;
			}
			else if(null != adapter.s2sResponse && adapter.s2sResponse.isCc()){
				// The clicked URL is stored in extraText before the sdkFlag check, so it is kept
				// even when the click is swallowed.
				adapter.extraText  =  url;
				if(adapter.sdkFlag){
/**
 * 获取可点击区域的边距
 */
					int xdx = 32;
					// Defaults are 32 left, 10 top, 32 right and 10 below. A cc string with four
					// or more comma-separated parts, such as "20,5,20,5", replaces all four, while
					// one with three or fewer parts keeps the defaults.
					int udu = 10;
					int ydy = 32;
					int udj = 10;
					try{
						if(null != adapter.s2sResponse && !TextUtils.isEmpty(adapter.s2sResponse.getCc()) 
								&& !adapter.s2sResponse.getCc().equals("cc")){
							String[] cc = adapter.s2sResponse.getCc().split(",");
							if (cc.length > 3) {
								xdx = Integer.parseInt(cc[0]);
								udu = Integer.parseInt(cc[1]);
								ydy = Integer.parseInt(cc[2]);
								udj = Integer.parseInt(cc[3]);
							}
						}
					}catch(Exception e){
						L.i("AdMesh SDK", "get xy err:" + e);
						xdx = 32;
						ydy = 32;
						udu = 10;
					}
				
					// The margins are converted to pixels by LegendScreenCalc using the adapter's
					// density, then compared with the touch point and the ad's pixel size.
					int xd = LegendScreenCalc.convertToScreenPixels(xdx, adapter.density);
					int ud = LegendScreenCalc.convertToScreenPixels(udu, adapter.density);
					int yd = LegendScreenCalc.convertToScreenPixels(ydy, adapter.density);
					int uj = LegendScreenCalc.convertToScreenPixels(udj, adapter.density);
					L.i("AdMesh SDK", "ad onTouch , touchX:" + adapter.posX + ",touchY:" + adapter.posY 
							+ ",left：" + xd + ",top:" + ud + ",right:" + yd + ",below:" + uj);
					// A touch inside the edge band calls toggleTipLayout with the touch point and opens
					// nothing.
					if (adapter.posX < xd || adapter.posX > adapter.adWidthPx - yd || adapter.posY < ud || adapter.posY > adapter.adHeightPx - uj) {
						LegendS2sAdapter.toggleTipLayout(adapter, (int) adapter.posX, (int) adapter.posY);
					} else {
						// While the tip layout is visible, a tap in the centre only hides it. It
						// returns false, so the WebView loads the URL itself instead of the
						// landing page opening.
						if (adapter.tipLayout != null && null != adapter.tipLayout && adapter.tipLayout.getVisibility() == View.VISIBLE) {
							LegendS2sAdapter.toggleTipLayout(adapter, 0, 0);
							return false;
						}
	                    // The truncated touch point is stored in the ration's cc. For example, a
	                    // touch at 150.7, 40.2 gives "/0?cp=150,40&".
	                    adapter.getRation().cc = "/0?cp=" +   (int)adapter.posX  + "," +  (int)adapter.posY + "&" ;
						LegendS2sAdapter.openLandingPage(adapter, url);
					}
					return true;
				}else{
					// Without sdkFlag, a click on a cc ad is swallowed.
					return true;
				}
			}
	
			// Every other non-signal click opens the landing page.
			LegendS2sAdapter.openLandingPage(adapter, url);
		}
		return true;
	}
}
