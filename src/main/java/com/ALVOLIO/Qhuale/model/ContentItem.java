/*
 * Records one exchange of the point or coin history: status, filing, amount and receiving, kept as
 * strings exactly as passed to the constructor.
 */
package com.ALVOLIO.Qhuale.model;

/** One exchange of the point or coin history. */
public class ContentItem {

	private String status;
	private String filing;
	private String amount;
	private String receiving;

	public ContentItem(String status, String filing, String amount, String receiving) {
		this.status = status;
		this.filing = filing;
		this.amount = amount;
		this.receiving = receiving;
	}

	public String getStatus() {
		return status;
	}

	public String getFiling() {
		return filing;
	}

	public String getAmount() {
		return amount;
	}

	public String getReceiving() {
		return receiving;
	}
}
