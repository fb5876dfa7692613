/*
 * Holds one ad of today's list: its status, date, points and name, all strings set once by the
 * constructor.
 */
package com.ALVOLIO.Qhuale.model;

/** One ad of today's list. */
public class AdRecord {

	private String status;
	private String date;
	private String point;
	private String name;

	public AdRecord(String status, String date, String point, String name) {
		this.status = status;
		this.date = date;
		this.point = point;
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public String getDate() {
		return date;
	}

	public String getPoint() {
		return point;
	}

	public String getName() {
		return name;
	}
}
