package com.ixronia.legend.mriad.controller;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ixronia.legend.mriad.view.LegendRMWebView;
import com.ixronia.legend.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Bridge for the ad's local files: copies a text resource of the SDK into the app's files and drops them again. */
public class LegendAssetController extends LegendController {
	private File assetDir;

	public LegendAssetController(LegendRMWebView view, Context context) {
		super(view, context);
	}

	/** Copies the class-path resource source into files/localFolderName and returns the copy's path (null on failure). */
	@JavascriptInterface
	public String copyTextFromJarIntoAssetDir(String source, String localFolderName) {
		InputStream in = getClass().getResourceAsStream(source);
		if (in == null) {
			return null;
		}
		try {
			File dir = new File(context.getFilesDir(), localFolderName);
			String base = context.getFilesDir().getCanonicalPath();
			String path = dir.getCanonicalPath();
			if (!path.equals(base) && !path.startsWith(base + File.separator)) {
				return null;
			}
			assetDir = dir;
			assetDir.mkdirs();
			File file = new File(assetDir, new File(source).getName());
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			L.e("Legend SDK", "copyTextFromJarIntoAssetDir " + source, e);
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	public void deleteOldAds() {
		File[] files = assetDir == null ? null : assetDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	@Override
	public void stopAllListeners() {
	}
}
