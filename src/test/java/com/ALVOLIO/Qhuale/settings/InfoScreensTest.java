/*
 * Checks the two information screens reached from the settings list: the announcement page and the
 * contact page. Each test signs in a fresh user and opens settings through the base class. It then
 * taps a row and takes the opened screen through its lifecycle. The announcement test also returns
 * to settings to see the row's badge cleared, then reaches the same page again from the menu's
 * notice line.
 */
package com.ALVOLIO.Qhuale.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.Setting.AdviceActivity;
import com.ALVOLIO.Qhuale.View.Setting.AnnouncementActivity;
import com.ALVOLIO.Qhuale.View.Setting.SettingActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.Test;

/** The announcement page and contact us. */
public class InfoScreensTest extends SettingsTestCase {

	/**
	 * The URL the announcement WebView must load; pageLoads compares it exactly with the shadow's
	 * last loaded URL, so both announcement paths fail on any change to it.
	 */
	static final String NOTICE_PAGE = "http://api.service.example/noticeList.php";

	/** The page asked for is the notice page; its loading closes the progress dialog. */
	static void pageLoads(AnnouncementActivity page) {
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(NOTICE_PAGE, shadowOf(web).getLastLoadedUrl());
		// Reports full progress to the page's own chrome client by hand, since the shadow WebView
		// loads nothing; the dialog is only expected closed after this call.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(AppUtils.progressDialog.isShowing());
	}

	@Test
	public void announcementShowsTheNoticePageAndMarksNoticesSeen() throws Exception {
		SettingActivity settings = openSettings(newUser());
		assertEquals(R.drawable.new_icon, resId(rowPart(settings, ANNOUNCEMENT, R.id.version).getBackground()));
		AnnouncementActivity page = open(settings, ANNOUNCEMENT, AnnouncementActivity.class);
		pageLoads(page);
		// After the page opens, the seen count is 2 both in AppConfig and in the Notice column of
		// the SET_INFO provider's first row.
		assertEquals("2", AppConfig.noticeCount);
		Cursor seen = settings.getContentResolver().query(Uri.parse(SET_INFO), null, null, null, null);
		seen.moveToFirst();
		assertEquals("2", seen.getString(seen.getColumnIndex("Notice")));
		seen.close();
		backToSettings();
		// resId gives 0 for a null background, so this passes once the settings onResume reload
		// leaves the row without the new-icon badge.
		assertEquals(0, resId(rowPart(settings, ANNOUNCEMENT, R.id.version).getBackground()));

		// the menu's notice line opens the same page
		settings.findViewById(R.id.options).performClick();
		WXEntryActivity menu = screen(WXEntryActivity.class);
		menu.findViewById(R.id.notice).performClick();
		pageLoads(screen(AnnouncementActivity.class));
	}

	@Test
	public void contactUsShowsTheServersDetails() throws Exception {
		AdviceActivity contact = open(openSettings(newUser()), CONTACT, AdviceActivity.class);
		TextView intro = (TextView) contact.findViewById(R.id.Introduction);
		// The introduction text arrives asynchronously, so the field checks below run only once it
		// is non-empty.
		await(() -> intro.getText().length() > 0);
		assertEquals("400-000-0000", ((TextView) contact.findViewById(R.id.phone)).getText().toString());
		assertEquals("qna@support.example", ((TextView) contact.findViewById(R.id.mail)).getText().toString());
		assertEquals("Mon-Fri 09:00-18:00", ((TextView) contact.findViewById(R.id.time)).getText().toString());
		assertEquals("1 Example Road, Example City", ((TextView) contact.findViewById(R.id.address)).getText().toString());
		assertEquals("Qhuale rewards you with points for the ads on your lock screen.", intro.getText().toString());
	}
}
