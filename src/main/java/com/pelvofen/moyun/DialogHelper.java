package com.pelvofen.moyun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {
	/**
	 * Shows the message with 确定 running ok and 取消 running cancel; either listener may be null.
	 */
	public static void EnsureAndCancelDialog(Context context, String message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(context)
		.setMessage(message)
		.setPositiveButton("确定", ok)
		.setNegativeButton("取消", cancel)
		.show();
	}
}
