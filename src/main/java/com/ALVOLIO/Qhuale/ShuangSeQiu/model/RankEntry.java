package com.ALVOLIO.Qhuale.ShuangSeQiu.model;

/**
 * One row of the ranking lists (D1005). viewType 1 is a ranking row, 0 the trailing footer row.
 */
public class RankEntry
{
	private int viewType;
	private String phone;
	private String coin;

	public RankEntry(int viewType, String phone, String coin)
	{
		this.viewType = viewType;
		this.phone = phone;
		this.coin = coin;
	}

	public int getViewType()
	{
		return viewType;
	}
	public String getPhone()
	{
		return phone;
	}
	public String getCoin()
	{
		return coin;
	}
}
