/*
 * Dialog button handler that dismisses its dialog. When built with finishOnClick true it also
 * finishes the host, so the context must then be an Activity.
 */
package com.sec.srjo.gvgifts7.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	final boolean finishOnClick;

	final Context context;

	FinishOnClickListener(boolean finishOnClick, Context context) {
		this.finishOnClick = finishOnClick;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (finishOnClick) {
			((Activity) context).finish();
		}
	}
}
