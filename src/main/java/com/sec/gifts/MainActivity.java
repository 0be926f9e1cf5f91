/*
 * Hosts the gift campaign screen. Once READ_PHONE_STATE is held, it starts a LoadTask, which sets
 * campaignData, showOffers, country and entries and then calls setupContent. setupContent builds
 * one pager page per promotion and lets the TabLayout create one tab per page. setupTabs then
 * gives each tab a tinted icon view and a tag with the app code. Tab selection goes through
 * TabSelectedListener, RevealRunnable and RevealAnimatorListener, which read and update layer1,
 * layer2, currentEntry and the reveal centre fields kept here.
 */
package com.sec.gifts;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.sec.srjo.gvgifts7.model.Carrier;
import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.model.UserConfig;
import com.sec.srjo.gvgifts7.netmarble.AdhFragment;
import com.sec.srjo.gvgifts7.netmarble.BeinFragment;
import com.sec.srjo.gvgifts7.netmarble.EntertainerFragment;
import com.sec.srjo.gvgifts7.netmarble.ErrorFragment;
import com.sec.srjo.gvgifts7.netmarble.NetmarbleFragment;
import com.sec.srjo.gvgifts7.netmarble.OculusFragment;
import com.sec.srjo.gvgifts7.netmarble.ShahedFragment;
import com.sec.srjo.gvgifts7.ui.ActionClickListener;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

public class MainActivity extends AppCompatActivity implements ActionClickListener {

	/**
	 * At most one load is kept: each start cancels the previous task first, and onDestroy cancels
	 * the last one.
	 */
	private LoadTask loadTask;
	/**
	 * Set by LoadTask when a load returns no data; onActionClick removes it, so it must be set
	 * before that runs.
	 */
	ErrorFragment errorFragment;

	TabLayout tabLayout;
	/**
	 * layer1 shows the previous tab colour beneath layer2, which grows over it as a circle in the
	 * new colour.
	 */
	View layer1;
	/**
	 * Found in setupContent only when at least one tab exists; TabSelectedListener posts reveals
	 * onto it.
	 */
	View layer2;
	/**
	 * Filled by LoadTask before setupContent; the order of its promotions fixes both the page
	 * order and the tab order.
	 */
	UserConfig campaignData;
	ViewPager viewPager;

	/**
	 * Recomputed by RevealRunnable on every selection from the chosen tab's index and width.
	 */
	int revealCenterX = 0;

	/**
	 * Half the tab bar height, set once in onCreate, so each reveal starts at the vertical middle
	 * of the tab row; for example, a 112 px bar gives 56.
	 */
	int revealCenterY = 0;

	/**
	 * Holds the first tab's app after setupTabs, then moves to the selected app when each reveal
	 * starts; RevealRunnable reads it first as the outgoing colour.
	 */
	StreamingApp currentEntry = null;

	/**
	 * Taken from isPremium; it selects the Carrier variant in findByName and is passed to the
	 * Shahed and Adh fragments.
	 */
	boolean showOffers = false;

	Carrier country = null;

	/**
	 * The carrier's app list; only its length is read here, as the pager's offscreen limit.
	 */
	StreamingApp[] entries = null;

	/**
	 * Valid only after setupTabs has set an ImageView as the custom view of the tab at this
	 * position.
	 */
	private ImageView getTabIcon(int position) {
		return (ImageView) tabLayout.getTabAt(position).getCustomView();
	}

	// Add Fragments to ViewPager
	private void setupPager(ViewPager viewPager) {
		// One fragment is added per non-null promotion whose constant matches a case, in list
		// order; SHAHED_3 and SHAHED_6 each yield a ShahedFragment. setupTabs walks the same list
		// and expects a tab at each index it counts.
		TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());
		for (StreamingApp tc : campaignData.getPromotions()) {
			if (tc != null) {
				if (tc == StreamingApp.BEIN && campaignData.getPromotions().contains(StreamingApp.BEIN)) {
					adapter.addFragment(new BeinFragment());
				}

				if (tc == StreamingApp.OCULUS && campaignData.getPromotions().contains(StreamingApp.OCULUS)) {
					adapter.addFragment(new OculusFragment());
				}

				if (tc == StreamingApp.NETMARBLE && campaignData.getPromotions().contains(StreamingApp.NETMARBLE)) {
					adapter.addFragment(new NetmarbleFragment());
				}

				if (tc == StreamingApp.SHAHED_3 && campaignData.getPromotions().contains(StreamingApp.SHAHED_3)) {
					adapter.addFragment(new ShahedFragment(showOffers));
				}
				if (tc == StreamingApp.SHAHED_6
						&& (campaignData.getPromotions().contains(StreamingApp.SHAHED_6) || campaignData
								.getPromotions().contains(StreamingApp.SHAHED_3))) {
					adapter.addFragment(new ShahedFragment(showOffers));
				}
				if (tc == StreamingApp.ENTERTAINER && campaignData.getPromotions().contains(StreamingApp.ENTERTAINER)) {
					adapter.addFragment(new EntertainerFragment());
				}
				if (tc == StreamingApp.ADH && campaignData.getPromotions().contains(StreamingApp.ADH)) {
					adapter.addFragment(new AdhFragment(showOffers));
				}
			}
		}
		// Keeps up to entries.length pages alive on each side of the current one; for example, 3
		// apps keep every page of a 3-page pager.
		viewPager.setOffscreenPageLimit(entries.length);
		viewPager.setAdapter(adapter);
	}

	/**
	 * Update icons (reveal color when selected)
	 */
	void updateTabIcons(StreamingApp selected) {
		// Works only after setupTabs has set the tags this loop reads.
		int tabCount = tabLayout.getTabCount();
		for (int i = 0; i < tabCount; i++) {
			ImageView v = getTabIcon(i);
			// The tab tag holds the app code and the icon's R.id.tab tag holds its drawable id;
			// the tab whose code equals the selection is tinted white, and every other tab gets
			// the alpha colour.
			StreamingApp sa = StreamingApp.findByCode((Integer) tabLayout.getTabAt(i).getTag());
			v.setImageDrawable(Util.tintDrawable(this, (Integer) v.getTag(R.id.tab),
					selected.getCode() == sa.getCode() ? android.R.color.white : R.color.tablayout_tab_alpha_color));
		}
	}

	// check if we have specified permission
	private boolean hasPermission(String name) {
		return ContextCompat.checkSelfPermission(this, name) == PackageManager.PERMISSION_GRANTED;
	}

	// request the permission if it is not granted yet; returns whether it is granted
	private boolean requestPermissionIfNeeded(String name, int code) {
		if (!hasPermission(name)) {
			// Returns false at once; the answer comes back later through
			// onRequestPermissionsResult with the same request code.
			requestPermissions(new String[] { name }, code);
			return false;
		}

		return true;
	}

	// begin loading campaigns in background task
	private void loadCampaigns() {
		// Only the XSG carrier stops here when offline; other carriers start the load anyway and
		// reach LoadTask's null-data branch if the result has no data.
		if (!Util.isNetworkAvailable(this) && Carrier.findByName(Util.getSalesCode(this), showOffers) == Carrier.XSG) {
			Util.showAlertDialog(this, getString(R.string.no_inernet_connection_message), true);

		} else {
			if (loadTask != null) {
				loadTask.cancel(true);
			}

			// The progress layout replaces any current content; LoadTask later hides its
			// R.id.progress view or swaps in activity_main.
			setContentView(R.layout.progress);
			loadTask = new LoadTask(this);
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	// Show content for rendering ready
	final void setupContent() {
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Set up the ViewPager with the sections adapter.
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter must be set before setupWithViewPager below, so that one tab exists per page
		// when setupTabs calls getTabAt.
		setupPager(viewPager);

		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		if (viewPager != null) {
			tabLayout.setupWithViewPager(viewPager);
		}

		// use ltr to fix RTL layout direction
		tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		// switch to scrollable tabs when there are more than 3
		if (campaignData.getPromotions() != null && campaignData.getPromotions().size() > 3) {
			// With 4 promotions the tabs scroll; with 3 or fewer they keep the layout's default
			// mode.
			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		}

		// setupTabs returns false when no promotion is non-null; the content is then hidden and an
		// alert is shown instead.
		if (!setupTabs()) {
			findViewById(R.id.main_content).setVisibility(View.INVISIBLE);
			Util.showAlertDialog(this, getString(R.string.campaigns_not_started), true);
		} else {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// setStatusBarColor exists only from API 21; the bar starts with Util.darkenColor
				// of the first tab's app.
				getWindow().setStatusBarColor(Util.darkenColor(this, currentEntry));
			}

			layer2 = findViewById(R.id.layer2);
			layer2.setBackgroundColor(ContextCompat.getColor(this, currentEntry.getColorRes()));
			layer1 = findViewById(R.id.layer1);

			// The listener is attached last, after layer1 and layer2 are found, because the reveal
			// it triggers uses both.
			tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
		}

	}

	/**
	 * Load tabs
	 */
	private boolean setupTabs() {
		Carrier country = Carrier.findByName(Util.getSalesCode(this), showOffers);
		StreamingApp entries[] = country.apps;

		// tabIndex counts non-null promotions and addresses the tab made for the page at the same
		// index. For example, [BEIN, null, ADH] gives tabs 0 and 1, sets currentEntry to BEIN and
		// returns true. Each icon keeps its drawable id under R.id.tab for re-tinting and its
		// index under R.id.tabMode for the reveal centre.
		int tabIndex = 0;
		for (StreamingApp tc : campaignData.getPromotions()) {
			if (tc != null) {
				if (tc == StreamingApp.BEIN) {
					if (!campaignData.getPromotions().contains(StreamingApp.BEIN)) {
						continue;
					}
					ImageView tab = (ImageView) getLayoutInflater().inflate(R.layout.custom_tab, null);
					tab.setImageResource(R.drawable.ic_tabbar_bein);
					// This replaces the untinted image just set; the BEIN icon starts white, while
					// the other icons start with the alpha colour.
					tab.setImageDrawable(Util.tintDrawable(this, R.drawable.ic_tabbar_bein, android.R.color.white));
					tab.setTag(R.id.tab, R.drawable.ic_tabbar_bein);
					tab.setTag(R.id.tabMode, tabIndex);
					tabLayout.getTabAt(tabIndex).setCustomView(tab);
					tabLayout.getTabAt(tabIndex).setTag(Integer.valueOf(StreamingApp.BEIN.getCode()));
				}

				if (tc == StreamingApp.OCULUS) {
					if (!campaignData.getPromotions().contains(StreamingApp.OCULUS)) {
						continue;
					}
					ImageView tab = (ImageView) getLayoutInflater().inflate(R.layout.custom_tab, null);
					tab.setImageDrawable(Util.tintDrawable(this, R.drawable.ic_tabbar_oculus,
							R.color.tablayout_tab_alpha_color));
					tab.setTag(R.id.tab, R.drawable.ic_tabbar_oculus);
					tab.setTag(R.id.tabMode, tabIndex);
					tabLayout.getTabAt(tabIndex).setCustomView(tab);
					tabLayout.getTabAt(tabIndex).setTag(Integer.valueOf(StreamingApp.OCULUS.getCode()));
				}
				if (tc == StreamingApp.NETMARBLE) {
					if (!campaignData.getPromotions().contains(StreamingApp.NETMARBLE)) {
						continue;
					}
					ImageView tab = (ImageView) getLayoutInflater().inflate(R.layout.custom_tab, null);
					tab.setImageDrawable(Util.tintDrawable(this, R.drawable.ic_tabbar_netmarble,
							R.color.tablayout_tab_alpha_color));

					tab.setTag(R.id.tab, R.drawable.ic_tabbar_netmarble);
					tab.setTag(R.id.tabMode, tabIndex);
					tabLayout.getTabAt(tabIndex).setCustomView(tab);
					tabLayout.getTabAt(tabIndex).setTag(Integer.valueOf(StreamingApp.NETMARBLE.getCode()));
				}
				// Both Shahed variants share one icon and tag the tab with SHAHED_6's code, so
				// selection and re-tinting treat them as one app.
				if (tc == StreamingApp.SHAHED_3 || tc == StreamingApp.SHAHED_6) {
					if (!campaignData.getPromotions().contains(StreamingApp.SHAHED_3)
							&& !campaignData.getPromotions().contains(StreamingApp.SHAHED_6)) {
						continue;
					}
					ImageView tab = (ImageView) getLayoutInflater().inflate(R.layout.custom_tab, null);
					tab.setImageDrawable(Util.tintDrawable(this, R.drawable.ic_tabbar_shahid,
							R.color.tablayout_tab_alpha_color));
					tab.setTag(R.id.tab, R.drawable.ic_tabbar_shahid);
					tab.setTag(R.id.tabMode, tabIndex);
					tabLayout.getTabAt(tabIndex).setCustomView(tab);
					tabLayout.getTabAt(tabIndex).setTag(Integer.valueOf(StreamingApp.SHAHED_6.getCode()));
				}
				if (tc == StreamingApp.ENTERTAINER) {
					if (!campaignData.getPromotions().contains(StreamingApp.ENTERTAINER)) {
						continue;
					}
					ImageView tab = (ImageView) getLayoutInflater().inflate(R.layout.custom_tab, null);
					tab.setImageDrawable(Util.tintDrawable(this, R.drawable.ic_tabbar_entertainer,
							R.color.tablayout_tab_alpha_color));
					tab.setTag(R.id.tab, R.drawable.ic_tabbar_entertainer);
					tab.setTag(R.id.tabMode, tabIndex);
					tabLayout.getTabAt(tabIndex).setCustomView(tab);
					tabLayout.getTabAt(tabIndex).setTag(Integer.valueOf(StreamingApp.ENTERTAINER.getCode()));
				}
				if (tc == StreamingApp.ADH) {
					if (!campaignData.getPromotions().contains(StreamingApp.ADH)) {
						continue;
					}
					ImageView tab = (ImageView) getLayoutInflater().inflate(R.layout.custom_tab, null);
					tab.setImageDrawable(Util.tintDrawable(this, R.drawable.ic_tabbar_adh,
							R.color.tablayout_tab_alpha_color));
					tab.setTag(R.id.tab, R.drawable.ic_tabbar_adh);
					tab.setTag(R.id.tabMode, tabIndex);
					tabLayout.getTabAt(tabIndex).setCustomView(tab);
					tabLayout.getTabAt(tabIndex).setTag(Integer.valueOf(StreamingApp.ADH.getCode()));

				}
				// The first counted promotion becomes the starting colour for layer2 and the
				// status bar.
				if (tabIndex == 0) {
					currentEntry = tc;
				}
				tabIndex++;
			}
		}

		return tabIndex != 0;
	}

	@Override
	public void onActionClick(View v) {
		// Removes the errorFragment added by LoadTask and shows the progress view again before
		// reloading.
		getSupportFragmentManager().beginTransaction().remove(errorFragment).commit();
		findViewById(R.id.progress).setVisibility(View.VISIBLE);
		// With no network, the progress view stays visible and no task starts.
		if (Util.isNetworkAvailable(this)) {
			if (loadTask != null) {
				loadTask.cancel(true);
			}
			loadTask = new LoadTask(this);
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before any load, so RevealRunnable always has a vertical centre.
		revealCenterY = getResources().getDimensionPixelSize(R.dimen.tablayout_height) / 2;

		// Loading waits for READ_PHONE_STATE; if the permission must be requested,
		// onRequestPermissionsResult resumes the load.
		if (requestPermissionIfNeeded(Manifest.permission.READ_PHONE_STATE, 159357)) {
			loadCampaigns();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		if (loadTask != null) {
			// A cancelled AsyncTask skips onPostExecute, so onLoaded never touches this destroyed
			// activity.
			loadTask.cancel(true);
		}
		if (viewPager != null) {
			// Detaches the pager from the adapter, which holds this activity, before destruction.
			viewPager.setAdapter(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.settings) {
			// The settings item opens SettingsActivity; super still runs for every item.
			Intent settings = new Intent(this, SettingsActivity.class);
			startActivity(settings);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
		// Same code as the one used by requestPermissionIfNeeded in onCreate and by
		// PermissionRequestListener. If the permission is refused and no rationale is due, neither
		// branch below runs.
		case 159357:
			if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
				loadCampaigns();
			} else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
				// The dialog cannot be cancelled, so the user must pick OK, which asks again, or
				// Cancel, which finishes the activity.
				new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog).setTitle(R.string.phone_permission_title)
						.setMessage(R.string.phone_permission_message).setPositiveButton(android.R.string.ok, new PermissionRequestListener(this))
						.setNegativeButton(android.R.string.cancel, new FinishOnClickListener(this)).setCancelable(false).show();
			}
			break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
