/*
 * Checks the rules beneath the double-colour ball screens. These are six reds and one blue per
 * line, random picks sorted and in range, and costs that follow each line's type. They also cover
 * the submitted number format and the shake detector's response, vibration and tone. Picks are
 * made by tapping the grids or by the shake helper at the end, which feeds accelerometer samples
 * straight to the picker's listeners. Line state is read from the static ball and bet lists in
 * QService.
 */
package com.ALVOLIO.Qhuale.shuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.GridView;
import android.widget.ListView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangBetActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangMainActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.BetEntry;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.BetNumber;
import com.ALVOLIO.Qhuale.ShuangSeQiu.picker.NumberPicker;
import com.ALVOLIO.Qhuale.ShuangSeQiu.request.BetRequest;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.alvolio.module.sysInfo;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The rules the double-colour ball jobs rest on. */
public class ShuangRulesTest extends ShuangTestCase {

	@Test
	public void sixRedOneBlueAndEnterOnlyWhenEmptyOrComplete() throws Exception {
		ShuangMainActivity picker = openPicker(newUser(), 0);
		GridView red = (GridView) picker.findViewById(R.id.red_ball), blue = (GridView) picker.findViewById(R.id.blue_ball);
		// Taps the first seven reds; the seventh is refused, leaving 01 to 06.
		for (int i = 0; i < 7; i++) {
			tap(red, i);
		}
		assertEquals("[01, 02, 03, 04, 05, 06]", picked(picker, R.id.red_ball).toString());
		// Untapping red 01 leaves five reds; of blues 03 and 09 only 09 stays, so a new blue
		// replaces the previous one.
		tap(red, 0);
		tap(blue, 2);
		tap(blue, 8);
		assertEquals("[09]", picked(picker, R.id.blue_ball).toString());
		// Five reds and one blue is neither empty nor complete, so enter toasts select_ball and
		// starts nothing.
		picker.findViewById(R.id.enter).performClick();
		assertEquals(picker.getString(R.string.select_ball), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Red 33 completes the line, which enters as type 1 with reds ascending, 02 03 04 05 06
		// 33, and blue 09 last.
		tap(red, 32);
		picker.findViewById(R.id.enter).performClick();
		ShuangBetActivity bets = awaitScreen(ShuangBetActivity.class);
		assertEquals("02 03 04 05 06 33 09", balls(row(list(bets, R.id.code_list), 0)));
		assertEquals("1", QService.shuangBets.get(0).getType());

		// Entering from a fresh picker adds no line, so the total stays 1 bets/10pts.
		bets.findViewById(R.id.selection).performClick();
		awaitScreen(ShuangMainActivity.class).findViewById(R.id.enter).performClick();
		assertEquals("1 bets/10pts", text(awaitScreen(ShuangBetActivity.class), R.id.zhu));
	}

	@Test
	public void randomPickIsSixDistinctSortedRedsAndOneBlueInRange() {
		// Runs 300 rounds of generateNumbers("2"). Each round must give six two-digit reds from 01
		// to 33 in strictly rising order and one two-digit blue from 01 to 16. Every pick must be
		// marked selected in the QService lists, with the blue typed 2.
		for (int n = 0; n < 300; n++) {
			String[] balls = NumberPicker.generateNumbers("2").split(" ");
			assertEquals(7, balls.length);
			for (int i = 0; i < 6; i++) {
				int ball = Integer.parseInt(balls[i]);
				assertTrue(balls[i], balls[i].length() == 2 && ball >= 1 && ball <= 33 && (i == 0 || ball > Integer.parseInt(balls[i - 1])));
				assertTrue(QService.redBallList.get(ball - 1).isSelected());
			}
			int blue = Integer.parseInt(balls[6]);
			assertTrue(balls[6], balls[6].length() == 2 && blue >= 1 && blue <= 16);
			assertTrue(QService.blueBallList.get(blue - 1).isSelected());
			assertEquals("2", QService.blueBallList.get(blue - 1).getType());
			// Clears the marks on the shared static lists so each round's checks see only its own
			// picks.
			for (BetEntry ball : QService.redBallList) {
				ball.setSelected(false);
			}
			for (BetEntry ball : QService.blueBallList) {
				ball.setSelected(false);
			}
		}
	}

	@Test
	public void costFollowsTheLineTypeAndADeleteTakesItsCostOff() throws Exception {
		ShuangMainActivity picker = openPicker(newUser(), 0);
		// A shake line costs 5 points, while the hand line and the m_selection line cost 10 each:
		// 5 + 10 + 10 = 25 for three bets.
		shake(picker);
		picker.findViewById(R.id.enter).performClick();
		ShuangBetActivity bets = awaitScreen(ShuangBetActivity.class);
		assertEquals("1 bets/5pts", text(bets, R.id.zhu));
		bets.findViewById(R.id.selection).performClick();
		ShuangMainActivity hand = awaitScreen(ShuangMainActivity.class);
		tapBalls(hand, new int[] {1, 2, 3, 4, 5, 6, 7});
		hand.findViewById(R.id.enter).performClick();
		bets = awaitScreen(ShuangBetActivity.class);
		bets.findViewById(R.id.m_selection).performClick();
		assertEquals("3 bets/25pts", text(bets, R.id.zhu));

		// an edited line keeps its type (the shake line, 5 points)
		ListView lines = list(bets, R.id.code_list);
		lines.performItemClick(row(lines, 0), 0, 0);
		awaitScreen(ShuangMainActivity.class).findViewById(R.id.enter).performClick();
		bets = awaitScreen(ShuangBetActivity.class);
		assertEquals("3 bets/25pts", text(bets, R.id.zhu));

		// the trailing row is no line: neither a tap nor a long press acts on it
		ShadowAlertDialog.reset();
		lines = list(bets, R.id.code_list);
		// Row 3 is the trailing row after three lines; a direct long press shows no dialog and a
		// tap leaves all four rows.
		bets.onItemLongClick(lines, row(lines, 3), 3, 3);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		lines.performItemClick(row(lines, 3), 3, 3);
		assertEquals(4, lines.getAdapter().getCount());

		// Confirming the long press on row 2 deletes it: 25 − 20 = 5, so the removed line is the
		// shake line, and the rows drop from 4 to 3.
		bets.onItemLongClick(lines, row(lines, 2), 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShuangBetActivity shown = bets;
		assertTrue(await(() -> text(shown, R.id.zhu).equals("2 bets/20pts")));
		assertEquals(3, lines.getAdapter().getCount());
	}

	@Test
	public void submitSendsCommaSeparatedNumbersWithoutLeadingZeros() throws Exception {
		// The empty type 0 line is expected to be left out, so number_infos holds only the other
		// two.
		QService.shuangBets.add(new BetNumber("03 07 12 18 25 31 09", "1"));
		QService.shuangBets.add(new BetNumber("10 11 20 21 30 33 16", "3"));
		QService.shuangBets.add(new BetNumber("", "0"));
		BetRequest request = new BetRequest();
		request.context = RuntimeEnvironment.getApplication();
		request.certKey = "12345678";
		request.buildRequest();
		String sent = ((NameValuePair) request.postParams.get(0)).getValue();
		// The first post parameter is decrypted with DesCipher and sysInfo.getEncKey() to read
		// info.number_infos.
		JSONArray lines = new JSONObject(DesCipher.decrypt(sent, sysInfo.getEncKey())).getJSONObject("info").getJSONArray("number_infos");
		assertEquals(2, lines.length());
		// Spaces become commas and leading zeros drop, so 03 07 12 18 25 31 09 is sent as
		// 3,7,12,18,25,31,9; draw_type carries the line's type.
		assertEquals("3,7,12,18,25,31,9", lines.getJSONObject(0).getString("number"));
		assertEquals("1", lines.getJSONObject(0).getString("draw_type"));
		assertEquals("10,11,20,21,30,33,16", lines.getJSONObject(1).getString("number"));
		assertEquals("3", lines.getJSONObject(1).getString("draw_type"));
	}

	@Test
	public void onlyASharpEnoughShakePicksVibratesAndPlaysTheTone() throws Exception {
		ShuangMainActivity picker = openPicker(newUser(), 0);
		Vibrator vibrator = (Vibrator) picker.getSystemService(Context.VIBRATOR_SERVICE);
		// A resting sample followed by a change of 0.5 on x picks nothing and does not vibrate.
		accelerate(picker, 0, 0, 9.8f);
		accelerate(picker, 0.5f, 0, 9.8f);
		assertEquals("", pickedLine(picker));
		assertFalse(shadowOf(vibrator).isVibrating());

		// A sharp shake picks a full line, vibrates for 200 ms and starts shakePlayer.
		shake(picker);
		assertEquals(6, picked(picker, R.id.red_ball).size());
		assertEquals(1, picked(picker, R.id.blue_ball).size());
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		assertTrue(shakePlayer.isPlaying());

		// leaving the picker releases the player
		picker.findViewById(R.id.back).performClick();
		// After back, the lifecycle is driven by hand through Instrumentation, and the player must
		// then be in the END state that release leaves.
		Instrumentation system = ShadowInstrumentation.getInstrumentation();
		system.callActivityOnPause(picker);
		system.callActivityOnStop(picker);
		system.callActivityOnDestroy(picker);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(shakePlayer).getState());
	}

	/** A calm sample, then a sharp jolt, each at least 60 ms after the last accepted sample. */
	static void shake(ShuangMainActivity picker) throws Exception {
		accelerate(picker, 0, 0, 9.8f);
		// Jumps from the calm sample to 300 on both x and y, far beyond the 0.5 change that picked
		// nothing.
		accelerate(picker, 300, 300, 9.8f);
	}

	static void accelerate(ShuangMainActivity picker, float x, float y, float z) throws Exception {
		// Sleeps 70 ms before every sample, so consecutive samples are more than the 60 ms apart
		// that shake's comment requires.
		Thread.sleep(70);
		SensorManager sensors = (SensorManager) picker.getSystemService(Context.SENSOR_SERVICE);
		// Delivers the event straight to the registered listeners through the shadow
		// SensorManager, tagged with the default accelerometer.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setValues(new float[] {x, y, z})
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).build());
	}
}
