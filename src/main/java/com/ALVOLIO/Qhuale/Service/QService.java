package com.ALVOLIO.Qhuale.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.ALVOLIO.Qhuale.DataBase.AdLoader;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.BetEntry;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.BetNumber;
import com.ALVOLIO.Qhuale.Tools.AdTimeChecker;
import com.ALVOLIO.Qhuale.model.AdData;
import com.ALVOLIO.Qhuale.model.AdItem;
import com.ALVOLIO.Qhuale.model.FileItem;
import com.ALVOLIO.Qhuale.model.ToggleItem;

import java.util.ArrayList;

/**
 * Background service of a signed-in user. It holds the lists the screens share, loads the ads
 * when it starts (and each hour, through alarmIntent), shows the lock-screen ad when the screen
 * goes off, and opens the Exit screen when the server tells the app to exit.
 */
public class QService extends Service {

	private static boolean running = false;

	/** Gallery ads (NEWAD) of AppConfig.adType. */
	public static ArrayList<AdItem> galleryAds = new ArrayList<AdItem>();
	/** Lock-screen ads (Advertising). */
	public static ArrayList<AdData> lockAds = new ArrayList<AdData>();
	/** The lock-screen ad shown now. */
	public static AdData shownLockAd;
	/** Ad channels. */
	public static ArrayList<FileItem> channels = new ArrayList<FileItem>();
	/** Interests. */
	public static ArrayList<ToggleItem> interests = new ArrayList<ToggleItem>();
	/** Shuang bet queue. */
	public static ArrayList<BetNumber> shuangBets = new ArrayList<BetNumber>();
	/** Shuang balls: 33 red, 16 blue. */
	public static ArrayList<BetEntry> redBallList = new ArrayList<BetEntry>();
	public static ArrayList<BetEntry> blueBallList = new ArrayList<BetEntry>();
	/** Kuai bet queue (KuaiBetItem). */
	public static ArrayList kuaiBets = new ArrayList();
	/** Hourly restart of this service, which checks the ads again. */
	public static PendingIntent alarmIntent;

	static {
		for (int i = 1; i <= 33; i++) {
			redBallList.add(new BetEntry(i < 10 ? "0" + i : String.valueOf(i), 1, false, "1"));
		}
		for (int i = 1; i <= 16; i++) {
			blueBallList.add(new BetEntry(i < 10 ? "0" + i : String.valueOf(i), 2, false, "1"));
		}
	}

	private ScreenOffReceiver screenReceiver;

	public static boolean isRunning() {
		return running;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		screenReceiver = new ScreenOffReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction("com.Qhuale.exit");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(screenReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(screenReceiver, filter);
		}
		alarmIntent = PendingIntent.getService(this, 0, new Intent(this, QService.class), PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC,
				System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, alarmIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AdLoader.loadAds(this);
		AdTimeChecker.checkAdTime(this);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		unregisterReceiver(screenReceiver);
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(alarmIntent);
		super.onDestroy();
	}
}
