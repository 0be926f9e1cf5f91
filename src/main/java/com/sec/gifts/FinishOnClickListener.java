/*
 * Dialog button listener that finishes the given MainActivity; MainActivity uses it for its
 * permission dialog's Cancel button.
 */
package com.sec.gifts;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	FinishOnClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
