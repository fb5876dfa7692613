/*
 * Builds the exit prompt, whose positive button saves the bets and negative button clears them.
 * The dialog is stored statically so that ExitConfirmListener can cancel it.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ALVOLIO.Qhuale.R;

public class ExitDialog {
	static AlertDialog dialog;
	
	/**
	 * 退出对话框
	 * 
	 * @param context	上下文
	 */
	public static void show(Context context)
	{
		// Each call creates a new dialog and overwrites the field, so only the latest one can be
		// cancelled through it.
		dialog = new AlertDialog.Builder(context)
		.setTitle(context.getString(R.string.exit_point_title))
		.setMessage(context.getString(R.string.exit_point_bet))
		.setPositiveButton(context.getString(R.string.save), new ExitConfirmListener(context))
		.setNegativeButton(context.getString(R.string.clean), new ExitClearListener(context)).show();
	}
}
