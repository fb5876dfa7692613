/*
 * Callback that a DayView calls with itself when it is clicked.
 */
package com.ALVOLIO.Qhuale.calendar;

public interface OnDayClickListener {
    public void onDayClick(DayView dayView);
}
