/*
 * Holds one ad provider entry with its weight, priority and per-provider flags. clone gives an
 * independent copy, and the Comparable methods order entries by priority.
 */
package com.ixronia.legend.model.obj;

/**
 * 
 * 广告联盟生成商广告数据
 * 
 */
public class Ration implements Comparable {

	/**
	 * 生成商编号
	 */
	public String nid = "";
	/**
	 * 生成商类别
	 */
	public int type = 0;
	/**
	 * 生成商名称
	 */
	public String name = "";
	/**
	 * 生成商权重
	 */
	public double weight = 0;

	public String key = "";
	/**
	 * 优先级
	 */
	public int priority = 0;

	public boolean testmodel = false;

	public boolean isClicked = false;
	
	public String tag = "";
	
	public boolean isS2s = false;
	
	public boolean isCc = false;
	
	public String cc = "";
	
	public int videoend = 0;
	
	public int isVideo=0;
	
	public String videoplaytime = "";
	
	public int timeOut = 0;
	
	public String thirdDomain = "";
	
	public int ate = -1;

	/**
	 * Copies every field into a new Ration instead of calling super.clone. The String references
	 * are shared, and Strings are immutable.
	 */
	@Override
	public Ration clone() {
		Ration ration = new Ration();
		ration.nid = nid;
		ration.type = type;
		ration.name = name;
		ration.weight = weight;
		ration.key = key;
		ration.priority = priority;
		ration.testmodel = testmodel;
		ration.isClicked = isClicked;
		ration.tag = tag;
		ration.isS2s = isS2s;
		ration.isCc = isCc;
		ration.cc = cc;
		ration.videoend = videoend;
		ration.isVideo = isVideo;
		ration.videoplaytime = videoplaytime;
		ration.timeOut = timeOut;
		ration.thirdDomain = thirdDomain;
		ration.ate = ate;
		return ration;
	}

	/**
	 * Orders by ascending priority. For example, a ration with priority 1 compared with one of
	 * priority 3 gives -1, so sorting puts lower priority numbers first, and equal priorities give
	 * 0.
	 */
	public int compareTo(Ration ration) {
		int comparisons = ration.priority;
		return (this.priority < comparisons) ? -1
				: ((this.priority > comparisons) ? 1 : 0);
	}

	/**
	 * Raw Comparable entry point. It casts the argument and delegates, so passing anything other
	 * than a Ration throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		return compareTo((Ration) o);
	}

}
