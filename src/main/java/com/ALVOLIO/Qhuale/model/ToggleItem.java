package com.ALVOLIO.Qhuale.model;

/** One interest: idx, name, the images for on and off, and whether it is chosen. */
public class ToggleItem {

	private String idx;
	private String name;
	private String onImage;
	private String offImage;
	private boolean enabled;

	public ToggleItem(String idx, String name, String onImage, String offImage, boolean enabled) {
		this.idx = idx;
		this.name = name;
		this.onImage = onImage;
		this.offImage = offImage;
		this.enabled = enabled;
	}

	/** idx. */
	public String getIdx() {
		return idx;
	}

	/** Name. */
	public String getName() {
		return name;
	}

	/** Image shown while chosen. */
	public String getOnImage() {
		return onImage;
	}

	/** Image shown while not chosen. */
	public String getOffImage() {
		return offImage;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
