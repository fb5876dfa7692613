/*
 * Checks, against the stub server, that signing in fills the channel list, the type 5 gallery ads
 * and the banner ads in memory, stores them in the NEWAD and AD providers, and downloads their
 * images. It also checks that a banner screen opened with an empty lockAds reloads the same ids
 * from AD. A second test shows that AdTimeChecker takes gallery ads straight from NEWAD only while
 * updata_time is the current hour. Once the rows are backdated, a new A1011 reply refills the list
 * and stamps the rows with the current hour again.
 */
package com.ALVOLIO.Qhuale.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AdTimeChecker;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_One;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.AdData;
import com.ALVOLIO.Qhuale.model.AdItem;
import com.ALVOLIO.Qhuale.model.FileItem;

import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Channels (A1010), gallery ads (A1011, NEWAD with its hour), banner ads (A1003, AD) and their images. */
public class AdDataTest extends AdTestCase {

	/**
	 * The gallery-ad provider that ChannelAdListRequest writes to.
	 */
	private static final Uri NEWAD = Uri.parse("content://com.Qhuale.ContentProvider_NEWAD");

	@Test
	public void loginLoadsChannelsAdsAndImages() throws Exception {
		signedInWithAds();
		List<String> channels = new ArrayList<String>();
		for (FileItem f : QService.channels) {
			channels.add(f.getAdType() + " " + f.getName());
		}
		// The server's channels come first in order, followed by the two fixed entries that
		// ChannelListTask appends.
		assertEquals(Arrays.asList("1 Shopping", "2 News", "4 Downloads", "5 Apps", "98 Double Color Ball", "99 Kuai 3"), channels);

		// the Apps channel (ad type 5 after login), kept in NEWAD with the hour it was fetched
		assertEquals(Arrays.asList("207 Notes Plus", "208 Photo Fun"), galleryAds());
		Cursor c = app().getContentResolver().query(NEWAD, null, "type=?", new String[] {"5"}, null);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		// Rows written by the A1011 reply at login carry the current hour in the same yyyyMMddHH
		// form.
		assertEquals(hour(0), c.getString(c.getColumnIndex("updata_time")));
		c.close();

		// the banner ad, kept in AD
		Cursor ad = app().getContentResolver().query(Uri.parse("content://com.Qhuale.ContentProvider_AD"), null, null, null, null);
		assertTrue(ad.moveToFirst());
		assertEquals(QService.lockAds.get(0).getIdx(), ad.getString(ad.getColumnIndex("AD_ID")));
		ad.close();

		// their pictures are downloaded into the image cache
		File banner = new File(FilePaths.imageCacheDir, QService.lockAds.get(0).getImgFile());
		File card = new File(FilePaths.imageCacheDir, QService.galleryAds.get(0).getThumbName());
		// The downloads are not waited for by the requests, so the test polls until both files are
		// non-empty.
		assertTrue("images not downloaded", await(() -> banner.length() > 0 && card.length() > 0));

		// a banner screen without ads reloads them from AD (AdLoader.loadAds, DatabaseHelper.init's caller)
		List<String> bets = lockAds();
		// With lockAds emptied and the screen turned off in unlock mode 1, the banner screen
		// starts with nothing in memory and must reload the same ids from AD.
		QService.lockAds.clear();
		AppConfig.unlockMode = 1;
		screenOff();
		awaitScreen(AdvertisingitemActivity_One.class);
		assertEquals(bets, lockAds());
	}

	@Test
	public void adTimeCheckerReadsTheCacheOnlyWithinTheHourItWasFetched() throws Exception {
		signedInWithAds();
		QService.galleryAds.clear();
		AdTimeChecker.checkAdTime(app());
		assertEquals("the current hour's ads come from NEWAD at once", 2, QService.galleryAds.size());

		ContentValues old = new ContentValues();
		// Backdating every type 5 row by one hour makes the cached ads stale.
		old.put("updata_time", hour(-1));
		app().getContentResolver().update(NEWAD, old, "type=?", new String[] {"5"});
		QService.galleryAds.clear();
		AdTimeChecker.checkAdTime(app());
		assertEquals("an older hour's ads are not used", 0, QService.galleryAds.size());
		// The stale check must send a new A1011, and the reply refills the list with two ads.
		assertTrue("A1011 not asked again", await(() -> QService.galleryAds.size() == 2));
		Cursor c = app().getContentResolver().query(NEWAD, null, "type=?", new String[] {"5"}, null);
		c.moveToFirst();
		assertEquals(hour(0), c.getString(c.getColumnIndex("updata_time")));
		c.close();
	}

	private static List<String> galleryAds() {
		List<String> ads = new ArrayList<String>();
		for (AdItem a : QService.galleryAds) {
			ads.add(a.getIdx() + " " + a.getTitle());
		}
		return ads;
	}

	private static List<String> lockAds() {
		List<String> ads = new ArrayList<String>();
		for (AdData a : QService.lockAds) {
			ads.add(a.getIdx());
		}
		return ads;
	}

	private static String hour(int offset) {
		// Formats the hour offset hours from now the same way the request stamps its rows;
		// hour(-1) just after midnight gives the previous day's last hour.
		return new SimpleDateFormat("yyyyMMddHH").format(new Date(System.currentTimeMillis() + offset * 3600000L));
	}
}
