package com.ixronia.legend.ycm.android.ads.base;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.ixronia.legend.ycm.android.ads.util.LogUtil;

/**
 * Listens to the microphone ("blow" creatives) and sends the handler one message a tick whose
 * what is the sound level in dB.
 */
public class RecordThread extends Thread {
	private static final int SAMPLE_RATE = 8000;
	private static final long TICK = 100;
	private final Handler handler;
	private volatile boolean isRun = false;

	public RecordThread(Handler handler) {
		super("RecordThread");
		this.handler = handler;
	}

	public void startBlow() {
		if (!isRun && getState() == State.NEW) {
			isRun = true;
			start();
		}
	}

	public void stopBlow() {
		isRun = false;
	}

	@Override
	public void run() {
		AudioRecord record = null;
		try {
			int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
			short[] buffer = new short[size];
			record.startRecording();
			while (isRun) {
				int n = record.read(buffer, 0, size);
				long sum = 0;
				for (int i = 0; i < n; i++) {
					sum += buffer[i] * buffer[i];
				}
				if (n > 0) {
					int level = (int) (10 * Math.log10(Math.max(1, sum / (double) n)));
					handler.sendEmptyMessage(level);
				}
				Thread.sleep(TICK);
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("RecordThread " + e.getMessage());
		} finally {
			if (record != null) {
				try {
					record.stop();
				} catch (Exception e) {
					LogUtil.addErrorLog("RecordThread stop " + e.getMessage());
				}
				record.release();
			}
		}
	}
}
