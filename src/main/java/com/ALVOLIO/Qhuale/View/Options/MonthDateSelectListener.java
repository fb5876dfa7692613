package com.ALVOLIO.Qhuale.View.Options;

import com.ALVOLIO.Qhuale.calendar.DayView;
import com.ALVOLIO.Qhuale.calendar.OnDayClickListener;

import java.util.Calendar;

/**
 * 选择日期: the tapped day becomes the selected one and the highlight moves to it.
 */
class MonthDateSelectListener implements OnDayClickListener {
	final MonthActivity activity;

	MonthDateSelectListener(MonthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDayClick(DayView dayView) {
		Calendar date = dayView.getDate();
		activity.selectedCalendar.setTimeInMillis(date.getTimeInMillis());
		activity.selectedDay = date.get(Calendar.DAY_OF_MONTH);
		MonthHandler.redraw(activity);
	}
}
