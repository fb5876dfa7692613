/*
 * Tests the points exchange, the third tab of today_point, reached through openExchange once the
 * menu's U1006 has set a maximum of 10000 points. The history lists each exchange's status, filing
 * date, amount and grant date. The application form sends a fixed 10000-point exchange and
 * remembers the payee for its next opening. Its checks fire one at a time in a set order. One test
 * shifts the server clock forward to see a request granted and shifts it back in a finally block,
 * so later tests run at the same time.
 */
package com.ALVOLIO.Qhuale.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.View.Options.ApplicationActivity;
import com.ALVOLIO.Qhuale.View.Options.ContentActivity;
import com.ALVOLIO.Qhuale.View.Options.ExchangeActivity;
import com.ALVOLIO.Qhuale.View.Options.TodayPointActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import stubs.server.ApiServer;

/** The points exchange: the third tab of today_point, with the history and the application form. */
public class PointExchangeTest extends PointsTestCase {

	/**
	 * One day in milliseconds (86,400,000).
	 */
	private static final long DAY = 24 * 3600000L;

	@Test
	public void historyListsExchangesWithStatusWordsAndTotal() throws Exception {
		String uid = newUser();
		// The credit of 10000 points is exactly the one amount an exchange allows.
		ApiServer.credit(uid, 10000, "Travel deals", ApiServer.now(), 0);
		ExchangeActivity exchange = openExchange(uid);
		ApplicationActivity form = openTab(exchange, 1, ApplicationActivity.class);
		fill(form, "Li Lei", "li@pay.example", PASSWORD);
		touch(form.findViewById(R.id.enter));
		assertTrue(awaitToast(form.getString(R.string.exchange_succ)));
		// The filing date is the server's current day in yyyy-MM-dd form, as the history row shows
		// it.
		String applied = new SimpleDateFormat("yyyy-MM-dd").format(ApiServer.now());

		ContentActivity history = openTab(exchange, 0, ContentActivity.class);
		assertTrue(await(() -> text(history, R.id.point).equals("10000")));
		// A new request shows Submit, the filing date, 10000 and "-" for not yet received.
		assertRow(history, 0, history.getString(R.string.Submit), applied, "10000", "-");

		// Two days on, the request reads Grant, with a grant date one day after filing (now minus
		// one day).
		ApiServer.advanceClock(2 * DAY);
		try {
			ContentActivity later = openTab(exchange, 0, ContentActivity.class);
			assertTrue(await(() -> ((ListView) later.findViewById(R.id.content)).getAdapter() != null));
			String granted = new SimpleDateFormat("yyyy-MM-dd").format(ApiServer.now() - DAY);
			assertRow(later, 0, later.getString(R.string.Grant), applied, "10000", granted);
		} finally {
			// Puts the clock back even when an assert fails, so other tests keep the same server
			// time.
			ApiServer.advanceClock(-2 * DAY);
		}
	}

	@Test
	public void applicationExchangesPointsAndRemembersThePayee() throws Exception {
		String uid = newUser();
		ApiServer.credit(uid, 10000, "Travel deals", ApiServer.now(), 0);
		ExchangeActivity exchange = openExchange(uid);
		ApplicationActivity form = openTab(exchange, 1, ApplicationActivity.class);
		assertTrue(await(() -> text(form, R.id.point).equals("10000")));
		// The amount is fixed at the maximum exchange and the field is disabled.
		assertEquals("10000", text(form, R.id.amount));
		assertFalse(form.findViewById(R.id.amount).isEnabled());

		// the payment method comes from the pay choice dialog
		form.findViewById(R.id.bank_name).performClick();
		// The pay dialog's third item (index 2) becomes the bank_name text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(form.getResources().getStringArray(R.array.pay)[2], text(form, R.id.bank_name));

		fill(form, "Li Lei", "li@pay.example", PASSWORD);
		touch(form.findViewById(R.id.enter));
		assertTrue(awaitToast(form.getString(R.string.exchange_succ)));
		// A successful exchange clears the password field.
		assertEquals("", text(form, R.id.passwd));

		// the next opening is prefilled from the Pay table; the balance is spent
		ApplicationActivity again = openTab(exchange, 1, ApplicationActivity.class);
		assertEquals("Li Lei", text(again, R.id.account_name));
		assertEquals("li@pay.example", text(again, R.id.account));
		// The whole 10000-point balance was spent, so the next request is refused for too few
		// points.
		assertTrue(await(() -> text(again, R.id.point).equals("0")));
		((EditText) again.findViewById(R.id.passwd)).setText(PASSWORD);
		touch(again.findViewById(R.id.enter));
		assertTrue(awaitToast("Too few points: you have 0, an exchange needs 10000"));
	}

	@Test
	public void applicationChecksRunInTheCodesOrder() throws Exception {
		String uid = newUser();
		ApplicationActivity form = openTab(openExchange(uid), 1, ApplicationActivity.class);
		View enter = form.findViewById(R.id.enter);
		EditText amount = (EditText) form.findViewById(R.id.amount);
		TextView bank = (TextView) form.findViewById(R.id.bank_name);

		// With an empty form, the account name is checked first.
		touch(enter);
		assertEquals(form.getString(R.string.account_name_error), ShadowToast.getTextOfLatestToast());
		fill(form, "Li Lei", "", "");
		touch(enter);
		assertEquals(form.getString(R.string.account_error), ShadowToast.getTextOfLatestToast());
		fill(form, "Li Lei", "li@pay.example", "");
		// The amount is checked after the account, so the fixed amount is emptied to reach that
		// check.
		amount.setText("");
		touch(enter);
		assertEquals(form.getString(R.string.amount_error), ShadowToast.getTextOfLatestToast());
		// 5000 passes the empty check, so the empty password is next and fails on its length.
		amount.setText("5000");
		touch(enter);
		assertEquals(form.getString(R.string.password_length), ShadowToast.getTextOfLatestToast());
		// wrong1 has an accepted length but is not the account's password.
		fill(form, "Li Lei", "li@pay.example", "wrong1");
		touch(enter);
		assertEquals(form.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
		fill(form, "Li Lei", "li@pay.example", PASSWORD);
		// With a valid password, an empty payment method is the next check to fail.
		bank.setText("");
		touch(enter);
		assertEquals(form.getString(R.string.bank_error), ShadowToast.getTextOfLatestToast());
		bank.setText(form.getString(R.string.caifutong));
		touch(enter);
		// Last comes the amount, and 5000 is not the required 10000.
		assertEquals("The amount must be 10000 points", ShadowToast.getTextOfLatestToast());
	}

	/** Signs in, waits for the menu's U1006 (maxexchange) and opens the exchange tab of today_point. */
	private static ExchangeActivity openExchange(String uid) throws Exception {
		// Resetting the value to 0 makes the wait below see a fresh U1006 answer rather than a
		// value left by an earlier test.
		AppConfig.maxExchangePoints = 0;
		TodayPointActivity points = openFromMenu(signIn(uid), R.id.today_point, TodayPointActivity.class);
		assertTrue(await(() -> AppConfig.maxExchangePoints == 10000));
		// Tab index 2 is the exchange tab.
		return openTab(points, 2, ExchangeActivity.class);
	}

	private static void fill(ApplicationActivity form, String name, String account, String password) {
		((EditText) form.findViewById(R.id.account_name)).setText(name);
		((EditText) form.findViewById(R.id.account)).setText(account);
		((EditText) form.findViewById(R.id.passwd)).setText(password);
	}

	/**
	 * The columns are given in the order status, filing date, amount and receiving date.
	 */
	private static void assertRow(ContentActivity history, int position, String... columns) throws Exception {
		ListView list = (ListView) history.findViewById(R.id.content);
		assertTrue(await(() -> list.getAdapter() != null));
		ListAdapter rows = list.getAdapter();
		View row = rows.getView(position, null, list);
		assertEquals(columns[0], text(row, R.id.status));
		assertEquals(columns[1], text(row, R.id.Filing));
		assertEquals(columns[2], text(row, R.id.Amount));
		assertEquals(columns[3], text(row, R.id.Receiving));
	}
}
