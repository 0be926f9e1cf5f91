/*
 * Shows SettingsFragment over the whole content area with an Up arrow in the action bar; pressing
 * Up finishes this screen and returns to the caller.
 */
package com.sec.gifts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.sec.srjo.gvgifts7.netmarble.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {

	private void showSettingsFragment() {
		// This uses the platform fragment manager, so SettingsFragment must be a platform
		// Fragment.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		showSettingsFragment();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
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
