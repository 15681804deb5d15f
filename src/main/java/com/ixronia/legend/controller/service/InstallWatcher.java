package com.ixronia.legend.controller.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;

import java.util.List;

/**
 * 单独的线程用于监视用户安装情况
 * */
final class InstallWatcher implements Runnable {

	/**
	 * 安装汇报URL
	 * */
	private String url;

	/**
	 * 安装包名
	 * */
	private String packageName;

	/**
	 * 开始计数时间
	 * */
	private long startTime;

	/**
	 * 是否运行
	 * */
	private boolean running;

	private CountService service;

	/**
	 * 构造函数，传入所需参数
	 * 
	 * @param urlSpection
	 *            向服务器汇报的URL
	 * @param packageNameStr
	 *            安装包名
	 * @param startTime
	 *            开始计时时间
	 * */
	public InstallWatcher(CountService service,String urlSpection, String packageNameStr,
			long startTime) {
		this.service=service;
		running = true;
		url = urlSpection;
		packageName = packageNameStr;
		this.startTime = startTime;
	}

	@Override
	public final void run() {
		Loop: while (running) {
			try {
				List<PackageInfo> packages = service.packageManager
						.getInstalledPackages(PackageManager.GET_PERMISSIONS);
				for (PackageInfo pksObj : packages) {
					if (pksObj.packageName.equals(packageName)) {
						L.i("SampleKit",
								"iurlSpection ResponseCode is "
										+ new LegendNetWorkHelper()
												.getStatusCodeByGetType(url)
										+ "    " + packageName);
						running = false;
						service.startCount--;
						if (service.startCount == 0)
							service.stopSelf();
						break Loop;
					}
				}
			} catch (Exception e) {
				L.e("SampleKit", "Install_runnable Exception e:"
						+ e.getMessage());
				running = false;
				service.startCount--;
				if (service.startCount == 0)
					service.stopSelf();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			// 超时半小时自动停止应用
			if (System.currentTimeMillis() - startTime > 1800000) {
				running = false;
				service.stopSelf();
				break Loop;
			}
		}
	}
}
