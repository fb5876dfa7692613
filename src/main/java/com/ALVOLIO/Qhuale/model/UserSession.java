package com.ALVOLIO.Qhuale.model;

/**
 * The signed-in user, one object for the whole app. Several accessor names do not say what
 * they hold; the comment on each gives its meaning (and its column in Infomation_C).
 */
public class UserSession {

	public static UserSession instance = new UserSession();

	private String avatar = "";
	private String token = "";
	private String email = "";
	private String userId = "";
	private String nickname = "";
	private String phone = "";
	private String city = "";
	private String address = "";
	private String gender = "";
	private String birthday = "";
	private String cookie = "";
	private int pageCount;
	private int tabIndex;
	private StringBuilder logBuffer = new StringBuilder();
	private String autoPlay = "Y";
	private String vibrate = "Y";
	private String notify = "Y";
	private String sessionKey = "";
	private String deviceId = "";
	private String imei = "";
	private String serverUrl = "http://api.rewardapp.example/interface.php";

	public static UserSession getInstance() {
		return instance;
	}

	/** User id (UserId), sent as "uid". */
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/** Device token (DeviceId): the plain text of every certification. */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** md5 of the password (Password). */
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/** Phone number (Phone). */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** Sex "Man"/"Woman" (Sex). */
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/** Age (Age). */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/** GPS access "1"/"0" (Region). */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/** Recommender id (Recommended). */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** Total points (Point). */
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/** Total coins (TodayPoint). */
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/** Reward (Reward). */
	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	/** City (City). */
	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/** Country (Country). */
	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	/** Interests "1,2,5," (Interest). */
	public void appendLog(String text) {
		logBuffer.append(text);
	}

	public void clearLog() {
		logBuffer.setLength(0);
	}

	public String getLogBuffer() {
		return logBuffer.toString();
	}

	/** Vibrate setting "Y"/"N" (Shock). */
	public void setAutoPlayEnabled(String autoPlay) {
		this.autoPlay = autoPlay;
	}

	public boolean isAutoPlayEnabled() {
		return "Y".equals(autoPlay);
	}

	/** Notification setting "Y"/"N" (System_notifications). */
	public void setVibrateEnabled(String vibrate) {
		this.vibrate = vibrate;
	}

	public boolean isVibrateEnabled() {
		return "Y".equals(vibrate);
	}

	/** Browse-ads setting "Y"/"N" (Browse_ads). */
	public void setNotifyEnabled(String notify) {
		this.notify = notify;
	}

	public boolean isNotifyEnabled() {
		return "Y".equals(notify);
	}

	/** Notice count. */
	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	/** Q&A count. */
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/** Latest app version "x.y.z". */
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/** Address of the API server; the A1000 and U1401 requests are posted only while it is set. */
	public String getServerUrl() {
		return serverUrl;
	}
}
