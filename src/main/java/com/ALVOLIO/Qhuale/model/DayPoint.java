package com.ALVOLIO.Qhuale.model;

/** Points earned on one day of the month. */
public class DayPoint {

	private String day;
	private String point;

	public DayPoint(String day, String point) {
		this.day = day;
		this.point = point;
	}

	public String getDateKey() {
		return day;
	}

	public String getPoint() {
		return point;
	}
}
