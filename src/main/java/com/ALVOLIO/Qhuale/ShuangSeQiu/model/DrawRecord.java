package com.ALVOLIO.Qhuale.ShuangSeQiu.model;

public class DrawRecord {
	// 开奖时间
	private String openedTime="";
	// 开奖号码
	private String prizeNumber="";
	// 投注号码
	private String number="";
	// 列表行类型：1 开奖记录，0 末尾的脚注行
	private int viewType=0;

	public DrawRecord(String openedTime, String prizeNumber,String number,int viewType) {
		this.openedTime = openedTime;
		this.prizeNumber = prizeNumber;
		this.number = number;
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
	public String getNumber()
	{
		return number;
	}
}
