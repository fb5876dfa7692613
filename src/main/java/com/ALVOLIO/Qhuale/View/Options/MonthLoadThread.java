package com.ALVOLIO.Qhuale.View.Options;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 异步加载数据: fills the day notes for the cells from firstCalendar to lastCalendar (cell index =
 * days from firstCalendar), then runs updateCells on the UI thread. The app keeps no notes, so
 * every cell is left without an event.
 */
class MonthLoadThread extends Thread {
	final MonthActivity activity;

	MonthLoadThread(MonthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int cellCount = activity.daysBetween(activity.lastCalendar, activity.firstCalendar) + 1;
		Boolean[] flags = new Boolean[cellCount];
		Arrays.fill(flags, Boolean.FALSE);
		activity.holidays = new ArrayList();
		activity.dayNotes.clear();
		activity.dayFlags = flags;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MonthHandler.redraw(activity);
			}
		});
	}
}
