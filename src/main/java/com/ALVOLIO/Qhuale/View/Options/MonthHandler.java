/*
 * Drives the month calendar on MonthActivity. handleMessage redraws on each code 0 and reports
 * failures or timeouts. loadMonth resets the static month state to the displayed month, redraws
 * the empty grid and sends the month request. redraw is shared with the date and month-change
 * listeners and the load thread: it updates the cells' data and then invalidates every DayView
 * under rootLayout, so the grid shows the change.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.NetworkActivity;
import com.ALVOLIO.Qhuale.calendar.DayView;

import java.util.ArrayList;

/**
 * Handler，处理月积分(U1103)返回消息
 */
public class MonthHandler extends Handler {
	final MonthActivity activity;

	public MonthHandler(MonthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Each code 0 redraws the whole grid, so a month with five point entries redraws it five
		// times.
		case 0:
			// one message per DayPoint added to monthEvents; the cells draw the points
			redraw(activity);
			break;
		case 1:
			Toast.makeText(activity, msg.getData().getString("failmsg"),
					Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(activity, activity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;
		case 99:
			if (AppUtils.progressDialog != null
					&& AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
			Toast.makeText(activity, activity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			if (NetworkActivity.instance == null) {
				activity.startActivity(new Intent(activity, NetworkActivity.class));
			}
			break;
		}
	}

	/**
	 * Loads the points of the month the grid shows (displayYear/displayMonth), as onResume does
	 * for the current month.
	 */
	static void loadMonth(MonthActivity activity) {
		// A fresh list drops the previous month's points before the redraw, so the grid shows
		// empty cells until U1103 answers.
		MonthActivity.monthEvents = new ArrayList();
		// displayMonth is zero-based like Calendar.MONTH, and currentMonth is one-based. For
		// example, displayMonth 0 gives currentMonth 1 and currentMonthText "1".
		activity.currentMonth = activity.displayMonth + 1;
		MonthActivity.currentMonthText = String.valueOf(activity.currentMonth);
		MonthActivity.currentYearText = String.valueOf(activity.displayYear);
		redraw(activity);
		// Without a network, the grid stays cleared and only network_error is shown; no request is
		// sent.
		if (AppUtils.isNetworkAvailable(activity)) {
			AppUtils.showProgressDialog(activity, activity.getString(R.string.please_wait), false);
			AppUtils.sendCodeReport(activity, 6, "U1103");
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * updateCells sets the cells' data; each cell is invalidated too, so it draws its new date and
	 * points.
	 */
	static void redraw(MonthActivity activity) {
		activity.updateCells();
		invalidateCells(activity.rootLayout);
	}

	/**
	 * Walks the layout depth first, invalidating each DayView it finds and recursing into nested
	 * groups; other leaf views are skipped.
	 */
	private static void invalidateCells(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof DayView) {
				child.invalidate();
			} else if (child instanceof ViewGroup) {
				invalidateCells((ViewGroup) child);
			}
		}
	}
}
