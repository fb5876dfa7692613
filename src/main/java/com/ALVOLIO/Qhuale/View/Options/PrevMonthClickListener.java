package com.ALVOLIO.Qhuale.View.Options;

import android.view.View;

import java.util.Calendar;

/**
 * 上一月: shows the month before the displayed one and loads its points.
 */
class PrevMonthClickListener implements View.OnClickListener {
	final MonthActivity activity;

	PrevMonthClickListener(MonthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MonthActivity.calendar.set(activity.displayYear, activity.displayMonth, 1);
		MonthActivity.calendar.add(Calendar.MONTH, -1);
		activity.alignToWeekStart();
		MonthHandler.loadMonth(activity);
	}
}
