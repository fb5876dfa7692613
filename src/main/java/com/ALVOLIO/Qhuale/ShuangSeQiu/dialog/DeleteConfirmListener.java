/*
 * Removes one bet from the shared QService.shuangBets list and rolls back the betting screen's
 * static count and points totals. It then refreshes that screen's adapter and summary text and
 * closes the dialog. The activity's static fields must already be set when the button is pressed.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangBetActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;

/**
 * 删除确定监听器
 * 
 * 删除相应的注数
 * 
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	// 要删除号码的位置
	private final int position;

	// 上下文
	private final Context context;

	DeleteConfirmListener(int position, Context context)
	{
		this.position = position;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 投注注数减一
		--ShuangBetActivity.betCount;
		// The type must be read before the remove call below, because after removal position
		// points at the next bet or past the end.
		String type = QService.shuangBets.get(position).getType();
		// 按号码类型扣减积分
		if (type.equals("1")) {
			ShuangBetActivity.betPoints -= AppConfig.typeOnePoints;
		}else if(type.equals("2")){
			ShuangBetActivity.betPoints -= AppConfig.typeTwoPoints;
		}else {
			ShuangBetActivity.betPoints -= AppConfig.typeThreePoints;
		}

		// 删除对应的号码
		QService.shuangBets.remove(position);

		// 通知View
		ShuangBetActivity.betAdapter.notifyDataSetChanged();

		// 投注信息显示
		ShuangBetActivity.betSummaryText.setText(new StringBuilder().append(ShuangBetActivity.betCount).append(context.getString(R.string.zhu)).append("/").append(ShuangBetActivity.betPoints).append(context.getString(R.string.fen)).toString());

		DeleteBetDialog.dialog.cancel();
	}
}
