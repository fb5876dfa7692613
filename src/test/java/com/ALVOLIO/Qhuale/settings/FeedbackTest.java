/*
 * Exercises the feedback screens for fresh users: the new-feedback form reached from the settings
 * row, the form's category and text rules, and the thread list with its replies. Pictures are
 * attached through pickPicture and pick, and AppConfig.suggestHasPicture shows whether one is
 * attached. Threads are created by submitting the form, and support answers are added with
 * ApiServer.answerSuggestion; the list is then polled until its adapter shows them.
 */
package com.ALVOLIO.Qhuale.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.View.Setting.SettingActivity;
import com.ALVOLIO.Qhuale.View.Setting.SuggestListActivity;
import com.ALVOLIO.Qhuale.View.Setting.SuggestionActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.SuggestItem;

import org.junit.Test;

import stubs.server.ApiServer;

/** Feedback threads with their replies, new feedback, and the form's rules. */
public class FeedbackTest extends SettingsTestCase {

	/**
	 * 130 x characters, ten more than the 120 that the text boxes accept, so setText shows the
	 * cap.
	 */
	static final String LONG_TEXT = new String(new char[130]).replace('\0', 'x');

	/** Settings row "Advisory": a user without threads is sent on to the new-feedback form. */
	SuggestionActivity openForm(SettingActivity settings) throws Exception {
		open(settings, FEEDBACK, SuggestListActivity.class);
		return screen(SuggestionActivity.class);
	}

	/**
	 * Reads a TextView inside a given view, such as an adapter row.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Picks a picture, then one that is gone from the gallery, which takes the first away. */
	static void pickAPictureThenAGoneOne(Activity screen) {
		ImageView picture = (ImageView) screen.findViewById(R.id.image_add);
		picture.performClick();
		pickPicture(screen);
		picture.performClick();
		// Picking a gallery entry that cannot be loaded leaves a BitmapDrawable with a null
		// bitmap, so the earlier picture no longer shows.
		pick(screen, Uri.parse("content://media/external/images/media/9"));
		assertNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
	}

	@Test
	public void newFeedbackTakesOneCategoryAndResetsOnSuccess() throws Exception {
		SuggestionActivity form = openForm(openSettings(newUser()));
		// bug, then Payment: only the last one tapped stays chosen, and the server later records
		// it as category "2".
		form.findViewById(R.id.bug).performClick();
		form.findViewById(R.id.Payment).performClick();
		pickAPictureThenAGoneOne(form);
		// The missing picture also cleared the attachment flag.
		assertFalse(AppConfig.suggestHasPicture);
		EditText box = (EditText) form.findViewById(R.id.suggest_text);
		box.setText("The lock screen shows no ad");
		form.findViewById(R.id.enter).performClick();
		assertTrue(await(() -> text(R.string.suggest_upload_succ).equals(toast())));
		// On success the box empties and Payment goes back to the off background.
		assertEquals("", box.getText().toString());
		assertEquals(R.drawable.suggest_off, resId(form.findViewById(R.id.Payment).getBackground()));
		// the thread is on the server, under the category chosen last
		form.findViewById(R.id.change).performClick();
		SuggestListActivity list = screen(SuggestListActivity.class);
		ExpandableListView threads = (ExpandableListView) list.findViewById(R.id.suggestlist);
		assertTrue(await(() -> threads.getExpandableListAdapter() != null));
		assertEquals(1, threads.getExpandableListAdapter().getGroupCount());
		assertEquals("The lock screen shows no ad", ((SuggestItem) threads.getExpandableListAdapter().getGroup(0)).getContent());
		assertEquals("2", ((SuggestItem) threads.getExpandableListAdapter().getGroup(0)).getCategory());
	}

	@Test
	public void formRefusesEmptyTextOrNoCategoryAndCapsTextAt120() throws Exception {
		SuggestionActivity form = openForm(openSettings(newUser()));
		EditText box = (EditText) form.findViewById(R.id.suggest_text);
		box.setText(LONG_TEXT);
		assertEquals(120, box.length());
		form.findViewById(R.id.enter).performClick();
		// With no category chosen, the category toast appears even though the text is not empty.
		assertEquals(text(R.string.category_point), toast());
		form.findViewById(R.id.other).performClick();
		// Text of only spaces counts as empty.
		box.setText("   ");
		form.findViewById(R.id.enter).performClick();
		assertEquals(text(R.string.suggest_text_point), toast());
		// tapping the chosen category again leaves none chosen
		form.findViewById(R.id.other).performClick();
		box.setText("Hello");
		form.findViewById(R.id.enter).performClick();
		assertEquals(text(R.string.category_point), toast());
	}

	@Test
	public void threadsShowRepliesAndTakeAReplyWithAPicture() throws Exception {
		SettingActivity settings = openSettings(newUser());
		SuggestionActivity form = openForm(settings);
		form.findViewById(R.id.suggest).performClick();
		((EditText) form.findViewById(R.id.suggest_text)).setText("Please add more channels");
		form.findViewById(R.id.enter).performClick();
		assertTrue(await(() -> text(R.string.suggest_upload_succ).equals(toast())));
		backToSettings();

		SuggestListActivity list = open(settings, FEEDBACK, SuggestListActivity.class);
		ExpandableListView threads = (ExpandableListView) list.findViewById(R.id.suggestlist);
		assertTrue(await(() -> threads.getExpandableListAdapter() != null));
		ExpandableListAdapter adapter = threads.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		// pidx names the thread; the stub answers it before its group is tapped.
		String pidx = ((SuggestItem) adapter.getGroup(0)).getPidx();
		ApiServer.answerSuggestion(pidx, "Two more are coming next month");

		// Tapping a group stores its pidx as the current thread and loads its replies.
		threads.performItemClick(adapter.getGroupView(0, false, null, threads), 0, 0);
		assertEquals(pidx, AppConfig.suggestPidx);
		assertTrue(await(() -> threads.getExpandableListAdapter().getChildrenCount(0) == 1));
		assertEquals("Two more are coming next month", text(adapter.getChildView(0, 0, false, null, threads), R.id.content));
		// The reply input shows once a thread is open.
		assertEquals(View.VISIBLE, list.findViewById(R.id.input).getVisibility());

		EditText box = (EditText) list.findViewById(R.id.suggest_box);
		box.setText(LONG_TEXT);
		assertEquals(120, box.length());
		box.setText("Thanks, and a picture of the list");
		// The missing pick clears the first picture, so a second pick is needed to attach one.
		pickAPictureThenAGoneOne(list);
		list.findViewById(R.id.image_add).performClick();
		pickPicture(list);
		assertTrue(AppConfig.suggestHasPicture);
		list.findViewById(R.id.send).performClick();
		assertTrue(await(() -> threads.getExpandableListAdapter().getChildrenCount(0) == 2));
		View reply = adapter.getChildView(0, 1, true, null, threads);
		assertEquals("Thanks, and a picture of the list", text(reply, R.id.content));
		assertEquals(View.VISIBLE, reply.findViewById(R.id.picture).getVisibility());
		assertEquals("", box.getText().toString());
		// Sending empties the box and clears the picture flag.
		assertFalse(AppConfig.suggestHasPicture);

		// the support answer counts as a new reply in settings until the list is opened from there
		backToSettings();
		// The version part of the feedback row carries the new badge while the answer is unseen.
		assertEquals(R.drawable.new_icon, resId(rowPart(settings, FEEDBACK, R.id.version).getBackground()));
		open(settings, FEEDBACK, SuggestListActivity.class);
		// Opening the list from settings marks the answer as seen: qnaCount and the Qna column of
		// SET_INFO both become "1".
		assertEquals("1", AppConfig.qnaCount);
		Cursor seen = settings.getContentResolver().query(Uri.parse(SET_INFO), null, null, null, null);
		seen.moveToFirst();
		assertEquals("1", seen.getString(seen.getColumnIndex("Qna")));
		seen.close();
	}
}
