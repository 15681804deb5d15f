/*
 * Thread that deletes the downloaded video at the adapter's localVideoPath, reached through the
 * error listener, and logs whether the deletion succeeded; a missing file is skipped without
 * logging.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.util.L;

import java.io.File;

final class VideoFileDeleteThread extends Thread {
	private VideoErrorListener errorListener;

	VideoFileDeleteThread(VideoErrorListener paramv) {
		this.errorListener = paramv;
	}

	public final void run() {
		File localFile = new File(this.errorListener.adapter.localVideoPath);
		if (localFile.exists()) {
			boolean bool = localFile.delete();
			L.d("AdsMOGO SDK", "Delete local video is " + bool);
		}
	}
}
