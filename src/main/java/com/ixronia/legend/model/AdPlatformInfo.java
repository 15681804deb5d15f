package com.ixronia.legend.model;

/**
 * The adapters of one platform, per ad type: banner (2 and 16), interstitial (128), video (8) and
 * splash (32). Each type has a mode (0 SDK only, 1 API only, 2 SDK else API, 3 custom event), its
 * SDK and API adapter class names and, for interstitial and video, a preload flag (0 = off).
 */
public class AdPlatformInfo {
	public int bannerType;
	public String bannerSdkAdapter;
	public String bannerApiAdapter;

	public int interstitialType;
	public String interstitialSdkAdapter;
	public String interstitialApiAdapter;
	public int interstitialFlag = 1;

	public int videoType;
	public String videoSdkAdapter;
	public String videoApiAdapter;
	public int videoFlag = 1;

	public int splashType;
	public String splashSdkAdapter;
	public String splashApiAdapter;

	public String defaultS2sAdapter = "com.ixronia.legend.adp.s2s.LegendS2sAdapter";
	public String interstitialS2sAdapter = "com.ixronia.legend.adp.s2s.LegendItlAdapter";
}
