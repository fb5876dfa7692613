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
	
	// 选号方式（draw_type）：1 手选，2 机选，3 摇一摇
	private String type;

	public BetEntry(String number, int multiple, boolean selected,String type)
	{
		this.number = number;
		this.selected = selected;
		this.multiple = multiple;
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
