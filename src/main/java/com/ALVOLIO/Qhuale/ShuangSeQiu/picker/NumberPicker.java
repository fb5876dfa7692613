/*
 * Draws one random ticket of six distinct red numbers from 1 to 33 and one blue number from 1 to
 * 16, marks each drawn number as selected with the given type in QService's red and blue ball
 * lists, and returns them as zero-padded text. The static lists are cleared at the start of each
 * call, so they hold only the latest draw.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.picker;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class NumberPicker
{
	private static ArrayList mainNumbers = new ArrayList();// 数字是Integer对象

	private static ArrayList bonusNumbers = new ArrayList();;

	public static String generateNumbers(String type)
	{
		mainNumbers.clear();
		bonusNumbers.clear();
		Random rand = new Random();
		int tempRand;

		// 开始计算红色球
		while (mainNumbers.size() < 6 /* 6个红色球 */)
		{
			tempRand = rand.nextInt(34);
			// nextInt(34) gives 0 to 33, so skipping 0 and repeats leaves six distinct values from
			// 1 to 33.
			if (tempRand != 0 && !mainNumbers.contains(tempRand))
			{
				// 最DB的方法，将Integer朝着要和ArrayList内容做比较的对象自动装箱
				mainNumbers.add(tempRand);
				String number = "";
				if(tempRand < 10)
				{
					number = "0"+tempRand;
				}
				else
					number = String.valueOf(tempRand);
				for(int i=0;i<QService.redBallList.size();i++)
				{
					if(QService.redBallList.get(i).getNumber().equals(number))
					{
						QService.redBallList.get(i).setSelected(true);
						QService.redBallList.get(i).setType(type);
						break;
					}
				}
			}
		}
		// Red numbers are sorted before they are joined, each followed by a space, so a draw gives
		// text like "03 07 12 19 25 33 " before the blue number is appended.
		Collections.sort(mainNumbers);
		String num = "";
		for (int i = 0; i < mainNumbers.size(); i++)
		{
			String number = "";
			if ((Integer) mainNumbers.get(i) < 10)
			{
				number = "0" + mainNumbers.get(i);
			}
			else
				number = String.valueOf(mainNumbers.get(i));
			num += number + " ";
		}

		// 开始计算蓝色球
		boolean stillLooking = true;
		while (stillLooking == true /* 1个蓝色球 */)
		{
			tempRand = rand.nextInt(17);// 蓝色球16个
			if (tempRand != 0)
			{
				bonusNumbers.add(tempRand);
				String number = "";
				if (tempRand < 10)
				{
					number = "0" + tempRand;
				}
				else
					number = String.valueOf(tempRand);
				num += number;
				for(int i=0;i<QService.blueBallList.size();i++)
				{
					if(QService.blueBallList.get(i).getNumber().equals(number))
					{
						QService.blueBallList.get(i).setSelected(true);
						QService.blueBallList.get(i).setType(type);
					}
				}
				stillLooking = false;
			}
		}
		AppUtils.logDebug("Date", "number--->" + num);
		return num;
	}
}
