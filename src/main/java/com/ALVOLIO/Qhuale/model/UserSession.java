package com.ALVOLIO.Qhuale.model;

/**
 * The signed-in user, one object for the whole app. The comment on each accessor gives its
 * column in Infomation_C.
 */
public class UserSession {

	public static UserSession instance = new UserSession();

	private String userId = "";
	private String token = "";
	private String passwordMd5 = "";
	private String phone = "";
	private String sex = "";
	private String age = "";
	private String gpsAccess = "";
	private String recommender = "";
	private String points = "";
	private String coins = "";
	private String reward = "";
	private int city;
	private int country;
	private StringBuilder interests = new StringBuilder();
	private String vibrate = "Y";
	private String notify = "Y";
	private String browseAds = "Y";
	private String noticeCount = "";
	private String qnaCount = "";
	private String latestVersion = "";
	private String serverUrl = "http://api.rewardapp.example/interface.php";

	public static UserSession getInstance() {
		return instance;
	}

	/** User id (UserId), sent as "uid". */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** Device token (DeviceId): the plain text of every certification. */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** md5 of the password (Password). */
	public String getPasswordMd5() {
		return passwordMd5;
	}

	public void setPasswordMd5(String passwordMd5) {
		this.passwordMd5 = passwordMd5;
	}

	/** Phone number (Phone). */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/** Sex "Man"/"Woman" (Sex). */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/** Age (Age). */
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/** GPS access "1"/"0" (Region). */
	public String getGpsAccess() {
		return gpsAccess;
	}

	public void setGpsAccess(String gpsAccess) {
		this.gpsAccess = gpsAccess;
	}

	/** Recommender id (Recommended). */
	public String getRecommender() {
		return recommender;
	}

	public void setRecommender(String recommender) {
		this.recommender = recommender;
	}

	/** Total points (Point). */
	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	/** Total coins (TodayPoint). */
	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	/** Reward (Reward). */
	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	/** City (City). */
	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	/** Country (Country). */
	public int getCountry() {
		return country;
	}

	public void setCountry(int country) {
		this.country = country;
	}

	/** Interests "1,2,5," (Interest). */
	public void appendInterests(String text) {
		interests.append(text);
	}

	public void clearInterests() {
		interests.setLength(0);
	}

	public String getInterests() {
		return interests.toString();
	}

	/** Vibrate setting "Y"/"N" (Shock). */
	public void setVibrateEnabled(String vibrate) {
		this.vibrate = vibrate;
	}

	public boolean isVibrateEnabled() {
		return "Y".equals(vibrate);
	}

	/** Notification setting "Y"/"N" (System_notifications). */
	public void setNotifyEnabled(String notify) {
		this.notify = notify;
	}

	public boolean isNotifyEnabled() {
		return "Y".equals(notify);
	}

	/** Browse-ads setting "Y"/"N" (Browse_ads). */
	public void setBrowseAdsEnabled(String browseAds) {
		this.browseAds = browseAds;
	}

	public boolean isBrowseAdsEnabled() {
		return "Y".equals(browseAds);
	}

	/** Notice count. */
	public String getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(String noticeCount) {
		this.noticeCount = noticeCount;
	}

	/** Q&A count. */
	public String getQnaCount() {
		return qnaCount;
	}

	public void setQnaCount(String qnaCount) {
		this.qnaCount = qnaCount;
	}

	/** Latest app version "x.y.z". */
	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	/** Address of the API server; the A1000 and U1401 requests are posted only while it is set. */
	public String getServerUrl() {
		return serverUrl;
	}
}
