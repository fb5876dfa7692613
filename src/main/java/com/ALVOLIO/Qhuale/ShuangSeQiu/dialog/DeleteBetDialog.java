/*
 * Shows the yes/no prompt for deleting one bet. The listeners reach the dialog through the shared
 * static field, so show must run before either button is handled.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ALVOLIO.Qhuale.R;

/**
 * 删除注数对话框
 * 
 */
public class DeleteBetDialog
{
	/**
	 * Holds only the most recently shown dialog; a second call to show replaces it.
	 */
	static AlertDialog dialog;

	/**
	 * 删除确认对话框
	 * 
	 * @param context	上下文
	 * @param position	要删除号码的位置
	 */
	public static void show(Context context, int position)
	{
		dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.title_point)).setMessage(context.getString(R.string.delete_point)).setPositiveButton(context.getString(R.string.enter), new DeleteConfirmListener(position, context)).setNegativeButton(context.getString(R.string.cancle), new DeleteCancelListener()).show();
	}
}
