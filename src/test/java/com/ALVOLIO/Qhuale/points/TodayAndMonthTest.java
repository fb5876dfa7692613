/*
 * Checks the today and month tabs of the points screen against records credited directly into the
 * stub server for a fresh user. Each test signs in, opens the today_point screen from the menu and
 * builds the tab's activity from its intent. Month checks wait until the static
 * MonthActivity.monthEvents holds one entry per day of the shown month. The grid is inspected by
 * walking the view tree for DayView cells and drawing those cells onto a recording Canvas.
 */
package com.ALVOLIO.Qhuale.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.View.Options.MonthActivity;
import com.ALVOLIO.Qhuale.View.Options.TodayActivity;
import com.ALVOLIO.Qhuale.View.Options.TodayPointActivity;
import com.ALVOLIO.Qhuale.calendar.DayView;
import com.ALVOLIO.Qhuale.model.DayPoint;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubs.server.ApiServer;

/** Today's points and the month calendar: the first two tabs of the menu's today_point screen. */
public class TodayAndMonthTest extends PointsTestCase {

	@Test
	public void todayListsTodaysRecordsAndTheirTotal() throws Exception {
		String uid = newUser();
		// Both credits use the server's current time, so both count as today; 30 + 5 gives the
		// total 35.
		ApiServer.credit(uid, 30, "Lucky Mart weekend sale", ApiServer.now(), 0);
		ApiServer.credit(uid, 5, "Travel deals", ApiServer.now(), 0);
		TodayPointActivity points = openFromMenu(signIn(uid), R.id.today_point, TodayPointActivity.class);
		TodayActivity today = openTab(points, 0, TodayActivity.class);

		assertTrue(await(() -> text(today, R.id.point).equals("35")));
		ListView list = (ListView) today.findViewById(R.id.content);
		ListAdapter rows = list.getAdapter();
		assertEquals(2, rows.getCount());
		// Row 0 holds the second credit, Travel deals.
		View row = rows.getView(0, null, list);
		assertEquals("Travel deals", text(row, R.id.adname));
		assertEquals("5", text(row, R.id.adpoint));
		// A credit made with 0 as its last argument is listed with the status Bonus.
		assertEquals("Bonus", text(row, R.id.adstatus));
		// The time column shows only hours, minutes and seconds, such as 09:05:30.
		assertTrue(text(row, R.id.date).matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void monthGridShowsDayPointsAndMovesBetweenMonths() throws Exception {
		String uid = newUser();
		Calendar now = Calendar.getInstance();
		// last falls on the 15th of the previous month whatever today is. For example, from 31
		// March, adding -1 month gives the last day of February, and setting day 15 gives 15
		// February.
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		last.set(Calendar.DAY_OF_MONTH, 15);
		ApiServer.credit(uid, 12, "Travel deals", last.getTimeInMillis(), 0);
		int year = now.get(Calendar.YEAR);
		// Two noon credits sit on either side of the year end: 31 December of last year and 2
		// January of this year.
		ApiServer.credit(uid, 7, "Travel deals", at(year - 1, Calendar.DECEMBER, 31), 0);
		ApiServer.credit(uid, 5, "Travel deals", at(year, Calendar.JANUARY, 2), 0);
		TodayPointActivity points = openFromMenu(signIn(uid), R.id.today_point, TodayPointActivity.class);
		MonthActivity month = openTab(points, 1, MonthActivity.class);

		assertEquals(title(now), text(month, R.id.Top_Date));
		awaitMonth(now);
		List<DayView> cells = cells(month);
		// Six rows of seven days make 42 cells, whichever weekday the 1st falls on.
		assertEquals(42, cells.size());
		// the grid starts on the Sunday on or before the 1st, where getMonthStart puts the data range
		Calendar first = cells.get(0).getDate();
		assertEquals(Calendar.SUNDAY, first.get(Calendar.DAY_OF_WEEK));
		// The two start times are compared within one second.
		assertEquals(first.getTimeInMillis(), month.getMonthStart().getTimeInMillis(), 1000);

		month.findViewById(R.id.btn_pre_month).performClick();
		assertEquals(title(last), text(month, R.id.Top_Date));
		awaitMonth(last);
		DayView fifteenth = cell(month, last);
		Drawn drawn = draw(fifteenth);
		// The drawn texts must include 12 followed by the fen string; on failure the assertion
		// message prints every text drawn.
		assertTrue(drawn.texts.toString(), drawn.texts.contains("12" + month.getString(R.string.fen)));
		// Unselected, no rectangle of the cell is painted with a shader.
		assertFalse(drawn.highlighted);
		// a tapped day is drawn selected
		touch(fifteenth);
		assertTrue(draw(fifteenth).highlighted);

		month.findViewById(R.id.btn_next_month).performClick();
		assertEquals(title(now), text(month, R.id.Top_Date));
		awaitMonth(now);

		// across the year end each month is asked for with its own year
		Calendar shown = (Calendar) now.clone();
		// Steps back one month at a time to January of this year and waits for each month's data,
		// so the next click starts from a loaded month. If this month is January, the loop does
		// not run.
		while (shown.get(Calendar.MONTH) != Calendar.JANUARY) {
			month.findViewById(R.id.btn_pre_month).performClick();
			shown.add(Calendar.MONTH, -1);
			awaitMonth(shown);
		}
		// Day keys are day numbers as strings, for example "2" for 2 January.
		assertEquals("5", pointOn("2"));
		month.findViewById(R.id.btn_pre_month).performClick();
		assertEquals((year - 1) + "年12月", text(month, R.id.Top_Date));
		awaitMonth(new Calendar.Builder().setDate(year - 1, Calendar.DECEMBER, 1).build());
		assertEquals("7", pointOn("31"));
		month.findViewById(R.id.btn_next_month).performClick();
		assertEquals(year + "年1月", text(month, R.id.Top_Date));
		awaitMonth(new Calendar.Builder().setDate(year, Calendar.JANUARY, 1).build());
		assertEquals("5", pointOn("2"));
		// January has a 31st with no credit, so it reads 0, which shows the 31 December credit was
		// not counted in January.
		assertEquals("0", pointOn("31"));
	}

	@Test
	public void monthGridOpensInAMonthWhoseClocksGoForward() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		Calendar now = Calendar.getInstance();
		int thisMonth = now.get(Calendar.MONTH);
		// summer time starts at 01:00 on the 15th of this month, so one day of the grid has 23 hours
		TimeZone.setDefault(new SimpleTimeZone(zone.getRawOffset(), "Summer", thisMonth, 15, 0, 3600000,
				(thisMonth + 6) % 12, 15, 0, 3600000));
		try {
			TodayPointActivity points = openFromMenu(signIn(newUser()), R.id.today_point, TodayPointActivity.class);
			MonthActivity month = openTab(points, 1, MonthActivity.class);
			awaitMonth(now);
			// The day with 23 hours must neither drop nor repeat a cell.
			assertEquals(42, cells(month).size());
		} finally {
			// Restores the default zone even when the test fails, so later tests in the same JVM
			// run in the real zone.
			TimeZone.setDefault(zone);
		}
	}

	private static long at(int year, int month, int day) {
		// Noon keeps the instant away from midnight, so the credit lands on the intended date.
		return new Calendar.Builder().setDate(year, month, day).setTimeOfDay(12, 0, 0).build().getTimeInMillis();
	}

	private static String title(Calendar c) {
		// The month is zero-based in Calendar, so 1 is added; January, index 0, gives 1.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
	}

	/** Waits until U1103 has given a point for every day of the month. */
	private static void awaitMonth(Calendar c) throws Exception {
		// Uses the month's own length, for example 28 or 29 for February and 31 for December.
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		assertTrue(await(() -> MonthActivity.monthEvents.size() == days));
	}

	private static String pointOn(String day) {
		// Walks a copy of the static list, so entries added while looping cannot break the
		// iteration. Returns null when no entry has that day key.
		for (Object o : new ArrayList<Object>(MonthActivity.monthEvents)) {
			if (((DayPoint) o).getDateKey().equals(day)) {
				return ((DayPoint) o).getPoint();
			}
		}
		return null;
	}

	/**
	 * Matches on month and day. The grid shows days of the neighbouring months, so checking the
	 * month keeps another month's 15th from matching.
	 */
	private static DayView cell(MonthActivity month, Calendar date) {
		for (DayView cell : cells(month)) {
			Calendar c = cell.getDate();
			if (c.get(Calendar.MONTH) == date.get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) {
				return cell;
			}
		}
		return null;
	}

	private static List<DayView> cells(MonthActivity month) {
		List<DayView> cells = new ArrayList<DayView>();
		collect(month.getWindow().getDecorView(), cells);
		return cells;
	}

	/**
	 * Depth-first walk; a DayView is taken whole, without looking inside it.
	 */
	private static void collect(View view, List<DayView> cells) {
		if (view instanceof DayView) {
			cells.add((DayView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), cells);
			}
		}
	}

	/** Draws a cell and keeps what it drew: its texts, and whether its background was the highlight gradient. */
	private static Drawn draw(DayView cell) {
		Drawn drawn = new Drawn();
		cell.draw(drawn);
		return drawn;
	}

	/**
	 * A Canvas without a bitmap that records calls instead of drawing: each drawText adds its
	 * text, and any rectangle painted with a shader marks the cell highlighted.
	 */
	private static final class Drawn extends Canvas {
		final List<String> texts = new ArrayList<String>();
		boolean highlighted;

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}

		@Override
		public void drawRect(RectF rect, Paint paint) {
			// With |= the flag stays set once any rectangle with a shader has been drawn.
			highlighted |= paint.getShader() != null;
		}
	}
}
