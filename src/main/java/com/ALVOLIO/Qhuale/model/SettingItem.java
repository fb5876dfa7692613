package com.ALVOLIO.Qhuale.model;

/** One row of the settings list: title, position in its group ("1" top, "2" middle, else bottom) and view type. */
public class SettingItem {

	private String title;
	private String position;
	private String viewType;

	public SettingItem(String title, String position, String viewType) {
		this.title = title;
		this.position = position;
		this.viewType = viewType;
	}

	public String getTitle() {
		return title;
	}

	public String getPosition() {
		return position;
	}

	public String getViewType() {
		return viewType;
	}
}
