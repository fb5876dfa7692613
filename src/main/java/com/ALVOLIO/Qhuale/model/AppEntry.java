/*
 * Holds one app of the apk lists, filled once through the constructor. getExtra and getFlag return
 * the same flag field. versionName and versionCode are stored but have no getter here.
 */
package com.ALVOLIO.Qhuale.model;

import android.graphics.drawable.Drawable;

/** One app of the apk lists (A1006 / A1007). */
public class AppEntry {

	private String name;
	private String idx;
	private String packageName;
	private String versionName;
	private int versionCode;
	private Drawable icon;
	private String flag;

	public AppEntry(String name, String idx, String packageName, String versionName,
			int versionCode, Drawable icon, String flag) {
		this.name = name;
		this.idx = idx;
		this.packageName = packageName;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.icon = icon;
		this.flag = flag;
	}

	/** Label. */
	public String getName() {
		return name;
	}

	/** idx. */
	public String getAppId() {
		return idx;
	}

	/** Package name (cpicomname). */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * The Drawable passed in is kept by reference, so the entry holds on to it.
	 */
	public Drawable getIcon() {
		return icon;
	}

	/** "Y", "N" or "I". */
	public String getExtra() {
		return flag;
	}

	public String getFlag() {
		return flag;
	}
}
