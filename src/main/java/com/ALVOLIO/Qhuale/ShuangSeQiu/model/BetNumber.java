/*
 * Pairs a bet number string with its type string; neither field has a setter, so both are fixed
 * once built.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.model;

/**
 * 投注号码实体
 * 
 */
public class BetNumber
{
	// 投注号码
	private String number;
	private String type;

	public BetNumber(String number, String type)
	{
		this.number = number;
		this.type = type;
	}

	public String getNumber()
	{
		return number;
	}
	public String getType()
	{
		return type;
	}
}
