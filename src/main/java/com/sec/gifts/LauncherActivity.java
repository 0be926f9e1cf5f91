/*
 * Entry screen that checks device eligibility and maps the device sales code to a Carrier. It then
 * either shows an ineligibility alert, or starts MainActivity and closes itself. Before launching,
 * it may force English when the default locale is French.
 */
package com.sec.gifts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.sec.srjo.gvgifts7.model.Carrier;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

import java.util.Locale;

public class LauncherActivity extends Activity {

	private void launchMain() {
		final Intent main = new Intent(this, MainActivity.class);
		main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(main);
		// Finishing here removes this screen, so Back from MainActivity does not return to it.
		finish();
	}

	/**
	 * Locale.equals compares language and country, so fr_FR and bare fr match while fr_CA does
	 * not; the carriers listed in the switch keep French.
	 */
	private void applyLanguageOverride(Carrier country) {
		// special case for France and French, default to English
		if ((Locale.getDefault().equals(Locale.FRANCE) || Locale.getDefault().equals(Locale.FRENCH))) {
			switch (country) {
			case MID:
			case TUN:
			case FWD:
			case MWD:
			case EGY:
			case KSA:
				break;
			default:
				DisplayMetrics dm = getResources().getDisplayMetrics();
				Configuration conf = getResources().getConfiguration();
				conf.locale = Locale.ENGLISH;
				// This runs before launchMain, so the changed resources configuration is already
				// in place when MainActivity starts.
				getResources().updateConfiguration(conf, dm);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a device passing isEligibleDevice goes on; an unknown sales code gets the country
		// alert instead of the main screen.
		if (Util.isEligibleDevice()) {
			String sc = Util.getSalesCode(this);
			Carrier c = Carrier.findByName(sc, false);
			if (c == null) {
				Util.showAlertDialog(this, getString(R.string.country_not_eligible), true);
			} else {
				applyLanguageOverride(c);
				launchMain();
			}
		} else {
			Util.showAlertDialog(this, getString(R.string.device_not_eligible), true);
		}

	}
}
