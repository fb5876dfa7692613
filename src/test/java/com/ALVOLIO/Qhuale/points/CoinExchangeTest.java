/*
 * Walks the coin exchange opened from the menu. On the application tab the form stays hidden and
 * the code button disabled until S1000's apply succeeds. Sending the code the server issued for
 * the user then activates the service and shows the form. An amount that is not a multiple of 100
 * coins is refused and 200 coins is accepted. The history tab then lists that request, and the
 * application tab shows the balance reduced by it.
 */
package com.ALVOLIO.Qhuale.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.View.Options.CoinApplicationActivity;
import com.ALVOLIO.Qhuale.View.Options.CoinContentActivity;
import com.ALVOLIO.Qhuale.View.Options.CoinExchangeActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;

import org.junit.Test;

import stubs.server.ApiServer;

/** The menu's coin exchange: activation by S1000 and its code, then U1107 in multiples of 100 and the U1108 history. */
public class CoinExchangeTest extends PointsTestCase {

	@Test
	public void coinsAreExchangedOnceTheServiceIsActivated() throws Exception {
		// Clears the activation flag so the form starts unactivated.
		AppConfig.coinCertified = false;
		String uid = newUser();
		// The user gets 0 points and 500 coins, and the form shows the 500 as its balance.
		ApiServer.credit(uid, 0, "", 0, 500);
		CoinExchangeActivity coins = openFromMenu(signIn(uid), R.id.coin, CoinExchangeActivity.class);
		CoinApplicationActivity form = openTab(coins, 1, CoinApplicationActivity.class);
		assertTrue(await(() -> text(form, R.id.point).equals("500")));
		View codeButton = form.findViewById(R.id.code_cubmit);
		assertEquals(View.GONE, form.findViewById(R.id.coin_application).getVisibility());
		assertFalse(codeButton.isEnabled());

		// apply (S1000), then send the code the server texted to the phone
		form.findViewById(R.id.Submit).performClick();
		// The code button turns on only after S1000's apply has answered.
		assertTrue(await(codeButton::isEnabled));
		((EditText) form.findViewById(R.id.code)).setText(ApiServer.authCode(uid));
		codeButton.performClick();
		// A correct code shows the exchange form, hides the code entry and sets
		// AppConfig.coinCertified.
		assertTrue(await(() -> form.findViewById(R.id.coin_application).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, form.findViewById(R.id.application_code).getVisibility());
		assertTrue(AppConfig.coinCertified);

		((EditText) form.findViewById(R.id.account_name)).setText("Li Lei");
		((EditText) form.findViewById(R.id.account)).setText("li@pay.example");
		((EditText) form.findViewById(R.id.passwd)).setText(PASSWORD);
		((EditText) form.findViewById(R.id.amount)).setText("250");
		touch(form.findViewById(R.id.enter));
		// 250 is not a multiple of 100, so the request is refused before any exchange.
		assertTrue(awaitToast("The amount must be a multiple of 100 coins"));
		((EditText) form.findViewById(R.id.amount)).setText("200");
		touch(form.findViewById(R.id.enter));
		assertTrue(awaitToast(form.getString(R.string.exchange_succ)));

		CoinContentActivity history = openTab(coins, 0, CoinContentActivity.class);
		// The history total is the 200 coins just requested.
		assertTrue(await(() -> text(history, R.id.point).equals("200")));
		ListView list = (ListView) history.findViewById(R.id.content);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(history.getString(R.string.Submit), text(row, R.id.status));
		assertEquals("200", text(row, R.id.Amount));
		// The request is still at the Submit status, so its receiving column shows "-".
		assertEquals("-", text(row, R.id.Receiving));
		CoinApplicationActivity again = openTab(coins, 1, CoinApplicationActivity.class);
		// The balance drops from 500 to 300 once the 200-coin request is filed.
		assertTrue(await(() -> text(again, R.id.point).equals("300")));
		assertEquals(View.VISIBLE, again.findViewById(R.id.coin_application).getVisibility());
	}
}
