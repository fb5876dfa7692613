/*
 * Holds one ball choice: its number text, a color code, a selected flag and a draw-type string.
 * Number and color are fixed at construction, while selection and type have setters.
 */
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

	// 球色：1 红球，2 蓝球
	private int ballColor;
	
	// 选号方式（draw_type）：1 手选，2 机选，3 摇一摇
	private String type;

	/**
	 * The parameter order is number, color, selected, type, which differs from the field order;
	 * callers must follow it.
	 */
	public BetEntry(String number, int ballColor, boolean selected,String type)
	{
		this.number = number;
		this.selected = selected;
		this.ballColor = ballColor;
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

	public int getBallColor()
	{
		return ballColor;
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
