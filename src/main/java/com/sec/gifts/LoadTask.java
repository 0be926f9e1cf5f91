/*
 * Background load of the campaign config. doInBackground calls Util.fetchUserConfig off the UI
 * thread, and onPostExecute hands the result to onLoaded on the UI thread. A null data field shows
 * an ErrorFragment; otherwise the result fills MainActivity's campaign fields and builds the
 * screen.
 */
package com.sec.gifts;

import android.os.AsyncTask;
import android.view.View;

import com.sec.srjo.gvgifts7.model.Carrier;
import com.sec.srjo.gvgifts7.model.RedeemResult;
import com.sec.srjo.gvgifts7.model.UserConfig;
import com.sec.srjo.gvgifts7.netmarble.ErrorFragment;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

class LoadTask extends AsyncTask<Void, Void, RedeemResult> {
	final MainActivity activity;
	LoadTask(MainActivity activity) {
		this.activity = activity;
	}

	protected RedeemResult loadData(Void... voids) {
		return Util.fetchUserConfig(activity);
	}

	protected void onLoaded(RedeemResult result) {
		super.onPostExecute(result);
		// Hides the spinner in the progress layout and adds the error page into R.id.content,
		// which onActionClick later removes.
		if (result.data == null) {
			activity.findViewById(R.id.progress).setVisibility(View.GONE);
			activity.errorFragment = new ErrorFragment(R.string.no_inernet_connection_message, R.drawable.no_internet_1,
					true, activity);
			activity.getSupportFragmentManager().beginTransaction().add(R.id.content, activity.errorFragment, ErrorFragment.TAG).commit();
		} else {
			// The fields are set in this order because country depends on showOffers, and
			// setupContent reads all of them.
			activity.campaignData = (UserConfig) result.data;
			activity.showOffers = activity.campaignData.isPremium();
			activity.country = Carrier.findByName(Util.getSalesCode(activity), activity.showOffers);
			activity.entries = activity.country.apps;
			activity.setupContent();
		}
	}

	@Override
	protected RedeemResult doInBackground(Void... params) {
		return loadData(params);
	}

	@Override
	protected void onPostExecute(RedeemResult result) {
		onLoaded(result);
	}
}
