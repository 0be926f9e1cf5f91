/*
 * Dialog button listener that asks again for READ_PHONE_STATE with the request code that
 * MainActivity.onRequestPermissionsResult checks, so the answer re-enters that handler.
 */
package com.sec.gifts;

import android.Manifest;
import android.content.DialogInterface;

class PermissionRequestListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	PermissionRequestListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE }, 159357);
	}

}
