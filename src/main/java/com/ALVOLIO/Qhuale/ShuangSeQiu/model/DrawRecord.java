/*
 * Immutable row for the recent-draws list, holding opened time, prize number, issue and a view
 * type. The view type separates draw rows (1) from the trailing footer row (0).
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.model;

public class DrawRecord {
	// 开奖时间
	private String openedTime="";
	// 开奖号码
	private String prizeNumber="";
	// 期号
	private String issue="";
	// 列表行类型：1 开奖记录，0 末尾的脚注行
	private int viewType=0;

	/**
	 * Assigns all four fields, so the empty-string and zero initializers above are always
	 * overwritten.
	 */
	public DrawRecord(String openedTime, String prizeNumber,String issue,int viewType) {
		this.openedTime = openedTime;
		this.prizeNumber = prizeNumber;
		this.issue = issue;
		this.viewType = viewType;
	}

	public int getViewType()
	{
		return viewType;
	}
	public String getOpenedTime()
	{
		return openedTime;
	}
	public String getPrizeNumber()
	{
		return prizeNumber;
	}
	public String getIssue()
	{
		return issue;
	}
}
