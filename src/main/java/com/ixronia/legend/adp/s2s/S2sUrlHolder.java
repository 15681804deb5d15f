package com.ixronia.legend.adp.s2s;

/**
 * Holder of two urls; both start null, and the adapter argument is not stored.
 */
final class S2sUrlHolder {
	private String firstUrl;
	private String secondUrl;

	private S2sUrlHolder(LegendS2sAdapter adapter) {
	}

	S2sUrlHolder(LegendS2sAdapter adapter, byte ignored) {
		this(adapter);
	}

	/**
	 * @return the firstUrl
	 */
	public String getFirstUrl() {
		return firstUrl;
	}

	/**
	 * @param firstUrl
	 *            the firstUrl to set
	 */
	public void setFirstUrl(String firstUrl) {
		this.firstUrl = firstUrl;
	}

	/**
	 * @return the secondUrl
	 */
	public String getSecondUrl() {
		return secondUrl;
	}

	/**
	 * @param secondUrl
	 *            the secondUrl to set
	 */
	public void setSecondUrl(String secondUrl) {
		this.secondUrl = secondUrl;
	}
}
