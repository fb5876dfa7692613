package com.ALVOLIO.Qhuale.config;

import java.util.Map;

/**
 * Global state shared by the screens and request tasks.
 */
public class AppConfig {

	/** Current ad category (ad_type); -1 until it is set. */
	public static int adType = -1;
	/** Unlock mode: 0 gallery screen, 1 horizontal drag, 2 vertical drag. */
	public static int unlockMode = 0;
	/** 1-based position in the channel list. */
	public static int channelPosition = 0;
	/** Gallery offset, one step per unlock. */
	public static int galleryOffset = 0;
	/** Gallery position of the last built card. */
	public static int galleryPosition = 0;
	public static int columnCount = 0;
	/** cpx_type of the next A1012 report. */
	public static int cpxType = 0;
	/** cpx_type values: unlock, link, install. */
	public static final int cpxUnlock = 1;
	public static final int cpxLink = 2;
	public static final int cpxInstall = 3;
	/** Screen height. */
	public static int screenHeight = 0;
	/** Screen width. */
	public static int screenWidth = 0;
	/** Gallery card size base. */
	public static int panelWidth = 0;
	public static int panelHeight = 0;
	/** The user's total points. */
	public static int totalPoints = 0;
	/** Most points that can be exchanged. */
	public static double maxExchangePoints = 0;
	/** Shuang points per bet of type 1/2/3. */
	public static int typeOnePoints = 0;
	public static int typeTwoPoints = 0;
	public static int typeThreePoints = 0;
	/** Shuang rules loaded. */
	public static boolean shuangRulesLoaded = false;
	/** K3 rules loaded. */
	public static boolean kuaiRulesLoaded = false;
	/** K3 prize rules "2".."5". */
	public static String kuaiPrize2;
	public static String kuaiPrize3;
	public static String kuaiPrize4;
	public static String kuaiPrize5;
	/** K3 prize rules "1". */
	public static Map<String, String> kuaiSumPrizes;
	/** K3 points per bet level. */
	public static int kuaiTypeOnePoints = 0;
	public static int kuaiTypeTwoPoints = 0;
	/** Notification setting. */
	public static boolean notifyEnabled = true;
	/** Vibrate on unlock. */
	public static boolean vibrateEnabled = true;
	/** Browse-ads setting. */
	public static boolean browseAdsEnabled = true;
	/** The last request failed. */
	public static boolean lastRequestFailed = false;
	/** A default picture is shown instead of an ad. */
	public static boolean defaultPictureShown = false;
	/** Start point "x,y" of the last drag. */
	public static String lastDragStart = "";
	/** "1" when a drag starts where the last one did. */
	public static String sameDragStart = "0";
	/** has_software of A1012. */
	public static String hasSoftware = "";
	/** share_id of U1204. */
	public static String shareId = "";
	/** Suggestion thread pidx ("0" starts a new thread). */
	public static String suggestPidx = "0";
	/** Suggestion text. */
	public static String suggestText = "";
	/** Suggestion category. */
	public static int suggestCategory = 0;
	/** The suggestion has a picture attached. */
	public static boolean suggestHasPicture = false;
	/** Last seen notice and Q&A counts. */
	public static String noticeCount = "0";
	public static String qnaCount = "0";
	/** modify_date and idx of the ad that A1002 refreshes. */
	public static String refreshModifyDate = "";
	public static String refreshIdx = "";
	/** The coin account is certified. */
	public static boolean coinCertified = false;
	/** Installed app version and its release date. */
	public static String appVersion = "1.2.1";
	public static String releaseDate = "2014-01-01";
	public static String appName = "com.ALVOLIO.Qhuale";
	/** Pressed and normal text colours of the custom buttons. */
	public static int pressedTextColor = 0xFFFF8800;
	public static int textColor = 0xFF000000;
}
