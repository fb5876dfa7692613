package com.ALVOLIO.Qhuale.model;

/** The apk chosen in the apk list: its idx and the name sent as cpicomname. */
public class KeyValue {

	private String extra;
	private String icon;

	public KeyValue(String extra, String icon) {
		this.extra = extra;
		this.icon = icon;
	}

	public String getExtra() {
		return extra;
	}

	public String getIcon() {
		return icon;
	}
}
