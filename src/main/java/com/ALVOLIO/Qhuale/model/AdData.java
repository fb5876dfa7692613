package com.ALVOLIO.Qhuale.model;

/**
 * One ad of the drag lock screen (an Advertising row); QService.lockAds holds them and
 * QService.shownLockAd is the one shown.
 */
public class AdData {

	private String adId;
	private String isCpc;
	private String cpc;
	private String imgFile;
	private String isCpl;
	private String cpl;
	private String cpaLink;
	private String isCpi;
	private String cpi;
	private String appFile;
	private String appName;
	private String modifyDate;
	private String apkInstall;
	private String display;
	private String adType;

	public AdData(String adId, String isCpc, String cpc, String imgFile, String isCpl, String cpl,
			String cpaLink, String isCpi, String cpi, String appFile, String appName,
			String modifyDate, String apkInstall, String display, String adType) {
		this.adId = adId;
		this.isCpc = isCpc;
		this.cpc = cpc;
		this.imgFile = imgFile;
		this.isCpl = isCpl;
		this.cpl = cpl;
		this.cpaLink = cpaLink;
		this.isCpi = isCpi;
		this.cpi = cpi;
		this.appFile = appFile;
		this.appName = appName;
		this.modifyDate = modifyDate;
		this.apkInstall = apkInstall;
		this.display = display;
		this.adType = adType;
	}

	/** AD_ID. */
	public String getAdId() {
		return adId;
	}

	/** AD_ID (sent as "idx"). */
	public String getIdx() {
		return adId;
	}

	/** AD_ID (matched with the idx of the apk list). */
	public String getAppId() {
		return adId;
	}

	/** AD_Type: "cpl", "cpi" or "". */
	public String getType() {
		return adType;
	}

	/** AD_Type. */
	public String getId() {
		return adType;
	}

	/** CPAlink: the page of a cpl ad. */
	public String getCpaLink() {
		return cpaLink;
	}

	/** Appfile: the apk URL of a cpi ad. */
	public String getAppFile() {
		return appFile;
	}

	/** Appfile. */
	public String getSort() {
		return appFile;
	}

	/** Imgfile: the picture in imageCacheDir. */
	public String getImgFile() {
		return imgFile;
	}

	/** CPL points. */
	public String getCplPoints() {
		return cpl;
	}

	/** CPC points: the unlock reward. */
	public String getUnlockPoints() {
		return cpc;
	}

	/** CPI points. */
	public String getCpiPoints() {
		return cpi;
	}

	/** modify_date. */
	public String getModifyDate() {
		return modifyDate;
	}

	public void setCpcPoint(String cpc) {
		this.cpc = cpc;
	}

	public void setCplPoint(String cpl) {
		this.cpl = cpl;
	}

	public void setCpiPoint(String cpi) {
		this.cpi = cpi;
	}
}
