package com.ALVOLIO.Qhuale.ShuangSeQiu.model;

/**
 * 投注实体
 * 
 */
public class BetEntry
{
	// 投注号码
	private String number;

	// 是否选中
	private boolean selected;

	// 投注倍数
	private int multiple;
	
	
	private String prize;

	public BetEntry(String number, int multiple, boolean selected,String prize)
	{
		this.number = number;
		this.selected = selected;
		this.multiple = multiple;
		this.prize = prize;
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public int getMultiple()
	{
		return multiple;
	}

	public String getNumber()
	{
		return number;
	}

	public boolean isSelected()
	{
		return selected;
	}
}
