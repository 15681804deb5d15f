package com.ixronia.legend.informationflow.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Impression records whose report failed, kept in a file in the app's private storage (one
 * record a line) until OfflineDataSender has resent them.
 */
public final class OfflineDataStore {
	private static final String FILE_NAME = "legend_flow_offline";
	private static final Object LOCK = new Object();

	private File file;

	public void open(Context context) {
		file = new File(context.getFilesDir(), FILE_NAME);
	}

	/**
	 * All stored records, or null when nothing is pending.
	 */
	public String readData() throws IOException {
		synchronized (LOCK) {
			if (file == null || !file.exists()) {
				return null;
			}
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] bytes = new byte[(int) file.length()];
				int n = 0;
				while (n < bytes.length) {
					int r = in.read(bytes, n, bytes.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				return new String(bytes, 0, n, "UTF-8").trim();
			} finally {
				in.close();
			}
		}
	}

	public void appendData(String record) throws IOException {
		synchronized (LOCK) {
			FileOutputStream out = new FileOutputStream(file, true);
			try {
				out.write((record + "\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
	}

	public boolean clearData() {
		synchronized (LOCK) {
			return file != null && (!file.exists() || file.delete());
		}
	}

	public void close() {
		file = null;
	}
}
