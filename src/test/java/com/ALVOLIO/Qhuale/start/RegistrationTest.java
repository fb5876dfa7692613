/*
 * Walks registration through RegisterActivity's tabs. The account tab's U1001 check comes first,
 * then the profile tab, whose U1000 answer ends up in the INFO provider and sends the splash on to
 * the menu. Each tab screen is built on its own with open. Progress is read from the current tab
 * of the static RegisterActivity.tabHost.
 */
package com.ALVOLIO.Qhuale.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.View.PersonalInfoActivity;
import com.ALVOLIO.Qhuale.View.RegisterActivity;
import com.ALVOLIO.Qhuale.View.RegisterInfoActivity;
import com.ALVOLIO.Qhuale.View.ShowViewActivity;
import com.ALVOLIO.Qhuale.model.ToggleItem;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Registration tabs, the U1001 check and the profile sent with U1000. */
public class RegistrationTest extends StartTestCase {

	@Test
	public void registeredProfileIsStoredAndTheSplashTakesTheUserToTheMenu() throws Exception {
		// The recommender must already exist on the server, or the check answers rname_error as in
		// the next test.
		String recommender = newUser();
		String uid = "new" + System.nanoTime() % 1000000 + "@test.example";
		// Kept so the wait needs a new list of four interests from U1080, not one from an earlier
		// test.
		List<ToggleItem> oldInterests = QService.interests;
		open(RegisterActivity.class);
		assertEquals(0, RegisterActivity.tabHost.getCurrentTab());
		RegisterInfoActivity account = open(RegisterInfoActivity.class);
		fill(account, uid, "0200300", recommender);
		touch(account.findViewById(R.id.enter));
		// A passed check moves the host to tab 2, the profile.
		assertTrue(await(() -> RegisterActivity.tabHost.getCurrentTab() == 2));
		assertTrue("U1080 interests", await(() -> QService.interests != oldInterests && QService.interests.size() == 4));

		PersonalInfoActivity profile = open(PersonalInfoActivity.class);
		profile.findViewById(R.id.radio_woman).performClick();
		profile.findViewById(R.id.age_picker).performClick();
		// Picks the third age; the picker then shows that string, and it is stored as Age.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals(profile.getResources().getStringArray(R.array.age)[2], text(profile, R.id.age_picker));
		profile.findViewById(R.id.gps_picker).performClick();
		GridView interests = (GridView) profile.findViewById(R.id.options);
		// Tapping the item at position 1 is stored as Interest "2", and the gps tap above leaves
		// Region at "0".
		interests.performItemClick(null, 1, 1);
		touch(profile.findViewById(R.id.enter));

		// The splash follows registration and finds the profile in INFO before it opens the menu.
		next(ShowViewActivity.class);
		assertEquals(uid, stored(INFO, "UserId"));
		assertEquals("0200300", stored(INFO, "Phone"));
		assertEquals(recommender, stored(INFO, "Recommended"));
		assertEquals("Woman", stored(INFO, "Sex"));
		assertEquals(profile.getResources().getStringArray(R.array.age)[2], stored(INFO, "Age"));
		assertEquals("0", stored(INFO, "Region"));
		assertEquals("2", stored(INFO, "Interest"));
		awaitStart(WXEntryActivity.class);
	}

	@Test
	public void registrationCheckTurnsAwayATakenIdAndAnUnknownRecommender() throws Exception {
		String taken = newUser();
		open(RegisterActivity.class);
		RegisterInfoActivity account = open(RegisterInfoActivity.class);
		// A taken id is turned away with uid_error even with no recommender.
		fill(account, taken, "0200301", "");
		touch(account.findViewById(R.id.enter));
		assertTrue(await(() -> toastIs(R.string.uid_error)));
		// A free id with a recommender the server does not know gets rname_error, and the host
		// stays on tab 0.
		fill(account, "free" + System.nanoTime() % 1000000 + "@test.example", "0200301", "nobody@test.example");
		touch(account.findViewById(R.id.enter));
		assertTrue(await(() -> toastIs(R.string.rname_error)));
		assertEquals(0, RegisterActivity.tabHost.getCurrentTab());
	}

	/**
	 * Both password fields get PASSWORD, so a mismatch never hides the check under test.
	 */
	private static void fill(RegisterInfoActivity account, String uid, String phone, String recommender) {
		((EditText) account.findViewById(R.id.uid)).setText(uid);
		((EditText) account.findViewById(R.id.Password)).setText(PASSWORD);
		((EditText) account.findViewById(R.id.Password_again)).setText(PASSWORD);
		((EditText) account.findViewById(R.id.hphone)).setText(phone);
		((EditText) account.findViewById(R.id.recommend)).setText(recommender);
	}
}
