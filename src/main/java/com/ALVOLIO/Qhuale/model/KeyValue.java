package com.ALVOLIO.Qhuale.model;

/** The apk chosen in the apk list: its idx and the name sent as cpicomname. */
public class KeyValue {

	private String idx;
	private String packageName;

	public KeyValue(String idx, String packageName) {
		this.idx = idx;
		this.packageName = packageName;
	}

	public String getIdx() {
		return idx;
	}

	public String getPackageName() {
		return packageName;
	}
}
