package com.ALVOLIO.Qhuale.model;

/**
 * The login popup: whether it shows ("Y"/"N"), its image file under FilePaths.apkDir and its idx.
 */
public class AccountStore {

	private static final AccountStore instance = new AccountStore();

	private String display = "";
	private String name = "";
	private String idx = "";

	public static AccountStore getInstance() {
		return instance;
	}

	/** Display flag. */
	public void setAccountPassword(String display) {
		this.display = display;
	}

	/** Image file name. */
	public String getAccountName() {
		return name;
	}

	public void setAccountName(String name) {
		this.name = name;
	}

	/** idx. */
	public String getAccountToken() {
		return idx;
	}

	public void setAccountToken(String idx) {
		this.idx = idx;
	}
}
