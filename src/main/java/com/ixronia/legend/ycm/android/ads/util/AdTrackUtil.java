/*
 * Defines int codes for ad tracking events, grouped by ad format, sharing, shared browser and
 * message actions, and landing-page WebView buttons. The class has only constants. Being
 * compile-time constants, they are inlined where used, so changing a value means recompiling every
 * caller. The values are neither contiguous nor always in declaration order, and one value is
 * declared twice, so code that maps a code back to an event has to match on the value.
 */
package com.ixronia.legend.ycm.android.ads.util;

/**
 * @ClassName: AdTrackUtil
 * @Description: 统计事件
 */
public class AdTrackUtil {

	// banner
	public static final int event_banner_show = 33; // banner广告展示
	public static final int event_banner_openLandingPage = 34; // 跳转到落地页
	public static final int event_banner_call = 35; // 通过banner广告拨打电话
	public static final int event_banner_mail = 36; // 通过banner广告发邮件
	public static final int event_banner_sms = 37; // 通过banner广告发送短信
	public static final int event_banner_openVideo = 38; // 通过banner广告打开视频
	public static final int event_banner_createCalendar = 39; // 通过banner广告打开日历
	public static final int event_banner_resize = 40; // banner的resize操作
	public static final int event_banner_expand = 41; // banner的展开操作
	public static final int event_banner_storePicture = 42; // banner广告保存图片
	public static final int event_banner_share = 43; // banner广告分享操作
	/**
	 * The click-area codes leave the 33 to 43 run and take 97 to 100, so a range check for banner
	 * events has to cover both blocks.
	 */
	public static final int event_banner_inAreaClick = 97; // banner的点击区域内点击操作
	public static final int event_banner_outAreaClick = 98; // banner的非点击区域内点击操作
	public static final int event_banner_areaClickConfirm = 99; // banner的非点击区域确认点击操作
	public static final int event_banner_areaClickCancle = 100; // banner的非点击区域取消点击操作

	// 落屏静音广告展示
	public static final int event_itst_show = 65; // 静音落屏广告展示
	/**
	 * After the show code 65, the silent lock-screen actions run 66 to 74, one code each.
	 */
	public static final int event_itst_openLandingPage = 66; // 打开静音广告的落地页
	public static final int event_itst_call = 67; // 通过静音落屏广告拨打告电话
	public static final int event_itst_mail = 68; // 通过静音落屏广告发邮件
	public static final int event_itst_sms = 69; // 通过静音落屏广告发短信
	public static final int event_itst_openVideo = 70; // 通过静音落屏广告播放视频
	public static final int event_itst_createCalendar = 71; // 通过静音落屏广告打开日历
	public static final int event_itst_close = 72; // 关闭落屏静音广告
	public static final int event_itst_storePicture = 73; // 静音落屏广告保存图片
	public static final int event_itst_share = 74; // 静音落屏广告分享操作

	// 落屏不静音广告展示
	public static final int event_audio_start = 49; // 不静音落屏广告播放
	/**
	 * Declared between 49 and 50, so in numeric order the audio codes are start 49, close 50, end
	 * 51.
	 */
	public static final int event_audio_end = 51; // 不静音落屏广告到达播放时间
	public static final int event_audio_close = 50; // 关闭不静音落屏广告
	/**
	 * Same value 65 as event_itst_show, so a received 65 cannot tell a silent show from a
	 * non-silent one.
	 */
	public static final int event_audio_show = 65; // 不静音落屏广告展示

	// 焦点图广告展示
	public static final int event_foucus_show = 81; // 焦点图广告展示
	public static final int event_focusImg_openLandingPage = 82; // 打开焦点图广告的落地页

	// 视频广告展示
	public static final int event_video_openLandingPage = 206; // 打开视频广告的落地页
	/**
	 * The video codes are 206, 208 and 209, with 207 unassigned here. Their start code, 217, is
	 * declared among the interstitial codes.
	 */
	public static final int event_video_end = 208; // 观看视频中断
	public static final int event_video_close = 209; // 关闭视频广告

	// 插页广告展示
	public static final int event_fs_close = 211; // 关闭插页广告
	/**
	 * The interstitial codes are 211, 212, 214 and 216, leaving 213 and 215 unused in this class.
	 */
	public static final int event_fs_end = 212; // 观看插页广告中断
	public static final int event_fs_openLandingPage = 214; // 打开插页广告的落地页
	/**
	 * Declared before event_fs_show, yet its value 217 comes right after that code's 216.
	 */
	public static final int event_video_start = 217; // 视频广告开始播放
	public static final int event_fs_show = 216; // 插页广告展示

	// 公用的事件
	public static final int event_download_completed = 12; // 软件下载完成

	// 分享的事件
	public static final int event_share_wechat_start = 240; // 分享到微信，开始准备分享
	/**
	 * Each share target takes three consecutive codes for start, success and fail: WeChat 240 to
	 * 242, Moments 243 to 245, QQ 246 to 248 and Qzone 249 to 251.
	 */
	public static final int event_share_wechat_success = 241; // 分享到微信，分享成功
	public static final int event_share_wechat_fail = 242; // 分享到微信，分享失败
	public static final int event_share_wechatgroup_start = 243; // 分享到微信朋友圈，朋友圈分享
	public static final int event_share_wechatgroup_success = 244; // 分享到微信朋友圈，分享成功
	public static final int event_share_wechatgroup_fail = 245; // 分享到微信朋友圈，分享失败
	public static final int event_share_qqfriend_start = 246; // 分享到qq，开始准备分享
	public static final int event_share_qqfriend_success = 247; // 分享到qq，分享成功
	public static final int event_share_qqfriend_fail = 248; // 分享到qq，分享失败
	public static final int event_share_qqzone_start = 249; // 分享到qq空间，开始准备分享
	public static final int event_share_qqzone_success = 250; // 分享到qq空间，分享成功
	public static final int event_share_qqzone_fail = 251; // 分享到qq空间，分享失败
	/**
	 * A single code with no success or fail partner, between the triples that end at 251 and start
	 * at 253.
	 */
	public static final int event_share_wechat_care_public = 252; // 分享时关注微信公共帐号
	public static final int event_share_sinaweibo_care_start = 253; // 分享时关注新浪微博公共帐号，开始分享
	public static final int event_share_sinaweibo_care_success = 254; // 分享时关注新浪微博公共帐号，分享成功
	public static final int event_share_sinaweibo_care_fail = 255; // 分享时关注新浪微博公共帐号，分享失败
	public static final int event_share_sinaweibo_start = 256; // 分享到新浪微博，开始分享
	public static final int event_share_sinaweibo_success = 257; // 分享到新浪微博，分享成功
	public static final int event_share_sinaweibo_fail = 258; // 分享到新浪微博，分享失败

	// 落屏广告和插页广告都会用到的事件
	public static final int event_browser_open = 259; // 打开系统浏览器
	/**
	 * These continue straight on from the share block, 259 to 262.
	 */
	public static final int event_message = 260; // 发送短信
	public static final int event_mail = 261; // 发邮件
	public static final int event_passbook = 262; // 保存卡券

	// 公共Webview的按钮事件
	public static final int event_landpage_close = 263;
	public static final int event_landpage_expand = 264;
	public static final int event_landpage_unexpand = 265;
	public static final int event_landpage_forward = 266;
	public static final int event_landpage_back = 267;
	public static final int event_landpage_share = 268;
}
