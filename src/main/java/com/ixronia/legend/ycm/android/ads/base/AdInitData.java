/*
 * Holds requestUrl, trackUrl, pk, mRraidV and mRraidUrl from the constructor, plus a needReset
 * flag; each can be replaced through its setter.
 */
package com.ixronia.legend.ycm.android.ads.base;

public class AdInitData {
	private String pk;
	private String requestUrl;
	private String trackUrl;
	private String mRraidUrl;
	private String mRraidV;
	/**
	 * Not a constructor argument; it stays false until setNeedReset is called.
	 */
	private boolean needReset = false;

	/**
	 * Argument order differs from field order: mraidV comes before mraidUrl. Both are Strings, so
	 * swapped arguments compile and land silently in the wrong fields.
	 */
	public AdInitData(String request, String track, String pk, String mraidV,
			String mraidUrl) {
		this.requestUrl = request;
		this.trackUrl = track;
		this.pk = pk;
		this.mRraidV = mraidV;
		this.mRraidUrl = mraidUrl;
	}

	public String getPk() {
		return pk;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public String getTrackUrl() {
		return trackUrl;
	}

	public String getmRraidUrl() {
		return mRraidUrl;
	}

	public String getmRraidV() {
		return mRraidV;
	}

	public boolean isNeedReset() {
		return needReset;
	}

	public void setNeedReset(boolean needReset) {
		this.needReset = needReset;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}

	public void setmRraidUrl(String mRraidUrl) {
		this.mRraidUrl = mRraidUrl;
	}

	public void setmRraidV(String mRraidV) {
		this.mRraidV = mRraidV;
	}

}
