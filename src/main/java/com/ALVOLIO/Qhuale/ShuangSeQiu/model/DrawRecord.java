package com.ALVOLIO.Qhuale.ShuangSeQiu.model;

public class DrawRecord {
	// 开奖时间
	private String openedTime="";
	// 开奖号码
	private String prizeNumber="";
	// 投注号码
	private String number="";
	// 注数
	private int count=0;

	public DrawRecord(String openedTime, String prizeNumber,String number,int count) {
		this.openedTime = openedTime;
		this.prizeNumber = prizeNumber;
		this.number = number;
		this.count = count;
	}

	public int getCount()
	{
		return count;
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
