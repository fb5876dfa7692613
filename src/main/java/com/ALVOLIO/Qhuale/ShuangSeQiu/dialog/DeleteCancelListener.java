/*
 * Closes the delete prompt on cancel through the static field that DeleteBetDialog.show sets.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.dialog;

import android.content.DialogInterface;

/**
 * 删除取消监听器
 * 
 */
class DeleteCancelListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		DeleteBetDialog.dialog.cancel();
	}
}
