package com.ALVOLIO.Qhuale.model;

/**
 * The login popup: whether it shows ("Y"/"N"), its image file under FilePaths.apkDir and its idx.
 */
public class LoginPopup {

	private static final LoginPopup instance = new LoginPopup();

	private String display = "";
	private String name = "";
	private String idx = "";

	public static LoginPopup getInstance() {
		return instance;
	}

	/** Display flag. */
	public void setDisplay(String display) {
		this.display = display;
	}

	/** Image file name. */
	public String getImageName() {
		return name;
	}

	public void setImageName(String name) {
		this.name = name;
	}

	/** idx. */
	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}
}
