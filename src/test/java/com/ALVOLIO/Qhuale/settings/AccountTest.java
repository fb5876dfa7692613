/*
 * Drives the account screen's three tabs, profile editing, password change and logout, for a fresh
 * user reached through the settings screen. Each form is submitted with the shared PASSWORD as the
 * current password, and the outcome is checked by the toast shown and by what stored and rows read
 * back from local storage. openAccount creates the user and opens the account row, and each test
 * then picks its tab through tab.
 */
package com.ALVOLIO.Qhuale.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.LoginActivity;
import com.ALVOLIO.Qhuale.View.PersonalInfoActivity;
import com.ALVOLIO.Qhuale.View.Setting.AccountActivity;
import com.ALVOLIO.Qhuale.View.Setting.LogoutActivity;
import com.ALVOLIO.Qhuale.View.Setting.PasswordActivity;
import com.ALVOLIO.Qhuale.View.Setting.SettingActivity;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.ToggleItem;
import com.ALVOLIO.Qhuale.model.UserSession;

import org.junit.Test;

import java.io.File;

/** The account tabs (edit profile, password change, member logout) and their password rules. */
public class AccountTest extends SettingsTestCase {

	AccountActivity openAccount() throws Exception {
		return open(openSettings(newUser()), ACCOUNT, AccountActivity.class);
	}

	/** Edit mode loads the interest icons (U1080) before the form can be used. */
	PersonalInfoActivity openProfile(AccountActivity account) throws Exception {
		PersonalInfoActivity profile = tab(account, 0, PersonalInfoActivity.class);
		GridView interests = (GridView) profile.findViewById(R.id.options);
		assertTrue("no interests", await(() -> interests.getAdapter() != null));
		return profile;
	}

	@Test
	public void editProfileLoadsIconsAndSavesWithTheCurrentPassword() throws Exception {
		PersonalInfoActivity profile = openProfile(openAccount());
		GridView interests = (GridView) profile.findViewById(R.id.options);
		// The stub serves four interests, with Shopping first.
		assertEquals(4, interests.getAdapter().getCount());
		assertEquals("Shopping", ((ToggleItem) interests.getAdapter().getItem(0)).getName());
		assertTrue("no icon", await(() -> ((ImageView) interests.getAdapter().getView(3, null, interests)
				.findViewById(R.id.imageview)).getDrawable() != null));
		// an interest chosen before its chosen icon is downloaded shows no icon, not the one its row showed
		View row = interests.getAdapter().getView(3, null, interests);
		// The chosen-state icon lives in the temp dir under the name from getOnImage. It is
		// awaited, then deleted, so the tap below finds it missing.
		File chosenIcon = new File(FilePaths.tempDir, ((ToggleItem) interests.getAdapter().getItem(3)).getOnImage());
		assertTrue(await(chosenIcon::exists));
		chosenIcon.delete();
		interests.performItemClick(row, 3, 3);
		// Rebinding the same row view after the tap must clear its image, not keep the drawable it
		// had.
		assertNull(((ImageView) interests.getAdapter().getView(3, row, interests).findViewById(R.id.imageview)).getDrawable());
		// The sex_name field holds the user id.
		assertEquals(UserSession.getInstance().getUserId(), ((TextView) profile.findViewById(R.id.sex_name)).getText().toString());
		profile.findViewById(R.id.radio_woman).performClick();
		((EditText) profile.findViewById(R.id.password_picker)).setText(PASSWORD);
		touch(profile.findViewById(R.id.enter));
		assertTrue(await(() -> text(R.string.person_modify_succ).equals(toast())));
		// Choosing radio_woman and saving stores Woman under Sex.
		assertEquals("Woman", stored("Sex"));
	}

	@Test
	public void passwordChangeChecksTheOldOneThenLengthThenRepeat() throws Exception {
		AccountActivity account = openAccount();
		PasswordActivity change = tab(account, 1, PasswordActivity.class);
		EditText old = (EditText) change.findViewById(R.id.oldpassword);
		EditText fresh = (EditText) change.findViewById(R.id.Password);
		EditText again = (EditText) change.findViewById(R.id.Password_again);
		// Each try breaks one rule, in this order: a wrong old password, an empty new one, five
		// characters ("abcde"), and a repeat that differs ("abcdeg"). Each toast is read at once,
		// without await.
		String[][] tries = {
				{"wrong1", "abc", "abc", text(R.string.oldpassword_error)},
				{PASSWORD, "", "", text(R.string.password_length)},
				{PASSWORD, "abcde", "abcde", text(R.string.password_error)},
				{PASSWORD, "abcdef", "abcdeg", text(R.string.password_again_error)}};
		for (String[] t : tries) {
			old.setText(t[0]);
			fresh.setText(t[1]);
			again.setText(t[2]);
			touch(change.findViewById(R.id.enter));
			assertEquals(t[3], toast());
		}
		// Only the repeat is corrected; the old and new fields still hold PASSWORD and abcdef.
		again.setText("abcdef");
		touch(change.findViewById(R.id.enter));
		assertTrue(await(() -> text(R.string.password_succese).equals(toast())));
		// Both the session and the stored row hold the MD5 of the new password, not the plain
		// text.
		assertEquals(AppUtils.md5("abcdef"), UserSession.getInstance().getPasswordMd5());
		assertEquals(AppUtils.md5("abcdef"), stored("Password"));
		// Success clears the new-password field and switches the host back to tab 0.
		assertEquals("", fresh.getText().toString());
		assertEquals(0, account.getTabHost().getCurrentTab());
	}

	@Test
	public void logoutDeletesTheStoredRowsAndReturnsToTheGuide() throws Exception {
		AccountActivity account = openAccount();
		// The settings activity is taken before logout so that its finishing can be checked
		// afterwards.
		SettingActivity settings = settingsScreen.get();
		LogoutActivity logout = tab(account, 2, LogoutActivity.class);
		assertEquals(UserSession.getInstance().getUserId(), ((TextView) logout.findViewById(R.id.mail)).getText().toString());
		((EditText) logout.findViewById(R.id.password)).setText(PASSWORD);
		touch(logout.findViewById(R.id.enter));
		// Waits for the login screen, then expects both the INFOMATION and SET_INFO tables to be
		// empty.
		screen(LoginActivity.class);
		assertEquals(0, rows(INFOMATION));
		assertEquals(0, rows(SET_INFO));
		assertTrue(logout.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aWrongCurrentPasswordIsRefused() throws Exception {
		AccountActivity account = openAccount();
		PersonalInfoActivity profile = openProfile(account);
		((EditText) profile.findViewById(R.id.password_picker)).setText("wrong1");
		touch(profile.findViewById(R.id.enter));
		assertEquals(text(R.string.error_password), toast());
		LogoutActivity logout = tab(account, 2, LogoutActivity.class);
		((EditText) logout.findViewById(R.id.password)).setText("wrong1");
		touch(logout.findViewById(R.id.enter));
		assertEquals(text(R.string.error_password), toast());
		// The stored phone still matches the session, so neither refused form changed the stored
		// account.
		assertEquals(UserSession.getInstance().getPhone(), stored("Phone"));
	}
}
