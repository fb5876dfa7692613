package com.ALVOLIO.Qhuale.model;

/** One channel (ad type) of the channel list. */
public class FileItem {

	private String adType;
	private String adName;
	private int index;

	public FileItem(String adType, String adName, int index) {
		this.adType = adType;
		this.adName = adName;
		this.index = index;
	}

	/** ad_type. */
	public String getAdType() {
		return adType;
	}

	/** Label. */
	public String getName() {
		return adName;
	}

	/** Position in the list. */
	public int getIndex() {
		return index;
	}
}
