package com.sec.gifts;

import android.os.Bundle;
import android.support.v7.a.u;
import android.view.MenuItem;

import com.sec.srjo.gvgifts7.netmarble.SettingsFragment;

public class SettingsActivity extends u {

	/**
	 * Uses the platform getFragmentManager to show the settings page.
	 */
	private void showSettingsFragment() {
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		g().a(true);
		showSettingsFragment();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// Up arrow finishes this screen, going back to the one that started it.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
