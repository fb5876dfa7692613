/*
 * Handles the clear button of the exit prompt. It opens the main screen, finishes the betting
 * screen through its static instance with a slide animation, and then empties the shared bet list
 * so no entered numbers carry over.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangBetActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangMainActivity;

/**
 * 清号确定监听器
 * 
 * 清号并退出投注
 * 
 */
class ExitClearListener implements DialogInterface.OnClickListener {
	// 上下文
	private final Context context;

	ExitClearListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 跳转到主界面
		Intent main = new Intent(context, ShuangMainActivity.class);
		context.startActivity(main);

		// 结束投注界面
		ShuangBetActivity.instance.finish();

		// Called right after finish so the slide pair applies to this closing transition.
		ShuangBetActivity.instance.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

		// 清空投注号码
		QService.shuangBets.clear();
	}
}
