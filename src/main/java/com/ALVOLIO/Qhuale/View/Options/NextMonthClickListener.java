package com.ALVOLIO.Qhuale.View.Options;

import android.view.View;

import java.util.Calendar;

/**
 * 下一月: shows the month after the displayed one and loads its points.
 */
class NextMonthClickListener implements View.OnClickListener {
	final MonthActivity activity;

	NextMonthClickListener(MonthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MonthActivity.calendar.set(activity.displayYear, activity.displayMonth, 1);
		MonthActivity.calendar.add(Calendar.MONTH, 1);
		activity.alignToWeekStart();
		MonthHandler.loadMonth(activity);
	}
}
