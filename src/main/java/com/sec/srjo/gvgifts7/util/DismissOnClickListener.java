/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.sec.srjo.gvgifts7.util;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
