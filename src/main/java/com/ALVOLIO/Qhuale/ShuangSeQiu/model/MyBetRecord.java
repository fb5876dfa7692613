package com.ALVOLIO.Qhuale.ShuangSeQiu.model;

/**
 * One row of the my-bets lists (D1003 now / won / past). viewType "1" is a bet row, "0" the
 * trailing footer row.
 */
public class MyBetRecord
{
	// issue the bet was placed on
	private String issue;
	// coins won ("0" if none)
	private String coin;
	// seven comma-separated balls, e.g. "3,7,12,18,25,31,9"
	private String ballNumbers;
	private String viewType;
	// points won ("0" if none)
	private String point;

	public MyBetRecord(String issue, String coin, String ballNumbers, String viewType, String point)
	{
		this.issue = issue;
		this.coin = coin;
		this.ballNumbers = ballNumbers;
		this.viewType = viewType;
		this.point = point;
	}

	public String getIssue()
	{
		return issue;
	}
	public String getCoin()
	{
		return coin;
	}
	public String getBallNumbers()
	{
		return ballNumbers;
	}
	public String getViewType()
	{
		return viewType;
	}
	public String getPoint()
	{
		return point;
	}
}
