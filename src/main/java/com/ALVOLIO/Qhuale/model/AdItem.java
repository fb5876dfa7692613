package com.ALVOLIO.Qhuale.model;

/**
 * One ad of the gallery screen (a NEWAD row); QService.galleryAds holds them.
 * The constructor takes the columns in table order of AdDataLoader.
 */
public class AdItem {

	private String idx;
	private String title;
	private String cpc;
	private String cpx;
	private String link;
	private String price;
	private String discount;
	private String icon;
	private String introduce;
	private String provider;
	private String file;
	private String comName;
	private String imageName;
	private String thumbName;
	private String type;
	private String updataTime;
	private String hoursLeft;
	private String hoursRight;
	private String slot;
	private String publishDate;

	public AdItem(String idx, String title, String cpc, String cpx, String link, String price,
			String discount, String icon, String introduce, String provider, String file,
			String comName, String imageName, String thumbName, String type, String updataTime,
			String hoursLeft, String hoursRight, String slot, String publishDate) {
		this.idx = idx;
		this.title = title;
		this.cpc = cpc;
		this.cpx = cpx;
		this.link = link;
		this.price = price;
		this.discount = discount;
		this.icon = icon;
		this.introduce = introduce;
		this.provider = provider;
		this.file = file;
		this.comName = comName;
		this.imageName = imageName;
		this.thumbName = thumbName;
		this.type = type;
		this.updataTime = updataTime;
		this.hoursLeft = hoursLeft;
		this.hoursRight = hoursRight;
		this.slot = slot;
		this.publishDate = publishDate;
	}

	/** idx. */
	public String getIdx() {
		return idx;
	}

	/** Title. */
	public String getTitle() {
		return title;
	}

	/** Unlock points. */
	public String getCpcPoint() {
		return cpc;
	}

	/** Link points. */
	public String getCplPoint() {
		return cpx;
	}

	public String getLink() {
		return link;
	}

	public String getPrice() {
		return price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getIntroduce() {
		return introduce;
	}

	/** Provider. */
	public String getProvider() {
		return provider;
	}

	/** Category label: the provider. */
	public String getSort() {
		return provider;
	}

	/** app_file: the apk of a download ad. */
	public String getFile() {
		return file;
	}

	/** Partner logo file in imageCacheDir: the image_name column. */
	public String getImageName() {
		return imageName;
	}

	/** Ad image file in imageCacheDir: thumb_name. */
	public String getThumbName() {
		return thumbName;
	}

	/** Publish date in epoch seconds. */
	public String getPublishDate() {
		return publishDate;
	}

	/** hours_left: the hour tokens already paid for link/install. */
	public String getHoursLeft() {
		return hoursLeft;
	}

	public void setHoursLeft(String hoursLeft) {
		this.hoursLeft = hoursLeft;
	}

	/** hours_right: the hour tokens already paid for unlock. */
	public String getHoursRight() {
		return hoursRight;
	}

	public void setHoursRight(String hoursRight) {
		this.hoursRight = hoursRight;
	}

	/** ohours: the hour tokens in which the ad pays. */
	public String getSlot() {
		return slot;
	}
}
