package com.ALVOLIO.Qhuale.config;

import java.util.Map;

/**
 * Global state shared by the screens and request tasks. Several names do not say what they
 * hold; the comment on each field gives its meaning.
 */
public class AppConfig {

	/** Current ad category (ad_type); -1 until it is set. */
	public static int adType = -1;
	/** Unlock mode: 0 gallery screen, 1 horizontal drag, 2 vertical drag. */
	public static int pageIndex = 0;
	/** 1-based position in the channel list. */
	public static int selectedIndex = 0;
	/** Gallery offset, one step per unlock. */
	public static int rowCount = 0;
	/** Gallery position of the last built card. */
	public static int viewMode = 0;
	public static int columnCount = 0;
	/** cpx_type of the next A1012 report. */
	public static int splashStatus = 0;
	/** cpx_type values: unlock, link, install. */
	public static final int modeSingle = 1;
	public static final int modeDouble = 2;
	public static final int modeTriple = 3;
	/** Screen height. */
	public static int errorCode = 0;
	/** Screen width. */
	public static int retryCount = 0;
	/** Gallery card size base. */
	public static int panelWidth = 0;
	public static int panelHeight = 0;
	/** The user's total points. */
	public static int adCount = 0;
	/** Most points that can be exchanged. */
	public static double scaleFactor = 0;
	/** Shuang points per bet of type 1/2/3. */
	public static int typeOnePoints = 0;
	public static int successCount = 0;
	public static int failCount = 0;
	/** Shuang rules loaded. */
	public static boolean isInstalled = false;
	/** K3 rules loaded. */
	public static boolean isOffline = false;
	/** K3 prize rules "2".."5". */
	public static String referrer;
	public static String userAgent;
	public static String deviceModel;
	public static String osVersion;
	/** K3 prize rules "1". */
	public static Map<String, String> attributes;
	/** K3 points per bet level. */
	public static int pollInterval = 0;
	public static int uptimeSeconds = 0;
	/** Notification setting. */
	public static boolean adEnabled = true;
	/** Vibrate on unlock. */
	public static boolean vibrateEnabled = true;
	/** Browse-ads setting. */
	public static boolean browseAdsEnabled = true;
	/** The last request failed. */
	public static boolean showSplash = false;
	/** A default picture is shown instead of an ad. */
	public static boolean forceUpdate = false;
	/** Start point "x,y" of the last drag. */
	public static String lastPosition = "";
	/** "1" when a drag starts where the last one did. */
	public static String lastScore = "0";
	/** has_software of A1012. */
	public static String lastIndex = "";
	/** share_id of U1204. */
	public static String stateReady = "";
	/** Suggestion thread pidx ("0" starts a new thread). */
	public static String lastTitle = "0";
	/** Suggestion text. */
	public static String lastMessage = "";
	/** Suggestion category. */
	public static int stateActive = 0;
	/** The suggestion has a picture attached. */
	public static boolean loggedIn = false;
	/** Last seen notice and Q&A counts. */
	public static String channelId = "0";
	public static String partnerId = "0";
	/** modify_date and idx of the ad that A1002 refreshes. */
	public static String pendingCode = "";
	public static String pendingUrl = "";
	/** The coin account is certified. */
	public static boolean isRunning = false;
	/** Installed app version and its release date. */
	public static String appVersion = "1.2.1";
	public static String releaseDate = "2014-01-01";
	public static String appName = "com.ALVOLIO.Qhuale";
	/** Pressed and normal text colours of the custom buttons. */
	public static int noSelection = 0xFFFF8800;
	public static int textColor = 0xFF000000;
}
