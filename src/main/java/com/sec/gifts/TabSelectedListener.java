package com.sec.gifts;

import android.support.design.widget.bx;
import android.support.design.widget.cc;

import com.sec.srjo.gvgifts7.model.StreamingApp;

class TabSelectedListener implements bx {
	final MainActivity activity;

	TabSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(cc tab) {
		// Ignores tabs with no stored code and selections while the activity is ending.
		if (activity.isDestroyed() || activity.isFinishing() || tab.a() == null) {
			return;
		}
		StreamingApp tc = StreamingApp.findByCode((Integer) tab.a());
		// Posted to layer2 so the reveal runs on a later main-loop pass.
		activity.layer2.post(new RevealRunnable(this, tc, tab));

	}

	@Override
	public void b(cc tab) {

	}

	@Override
	public void c(cc tab) {
	}
}
