/*
 * Dialog button handler that closes its dialog and then starts a direct phone call. The number is
 * the one that follows "call" in the stored message, or a fixed fallback when the message has
 * none.
 */
package com.sec.srjo.gvgifts7.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallOnClickListener implements DialogInterface.OnClickListener {

	final String phoneNumber;

	final Context context;

	CallOnClickListener(String phoneNumber, Context context) {
		this.phoneNumber = phoneNumber;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+Util.extractCallNumber(phoneNumber, "5550100")));
		context.startActivity(intent);
	}
}
