package com.sec.srjo.gvgifts7.netmarble;

import android.view.View;

import com.sec.srjo.gvgifts7.util.Util;

/**
 * Launches the package of the game the task fetched a code for.
 */
class OpenButtonListener2 implements View.OnClickListener {

  final RedeemTask task;

  OpenButtonListener2(RedeemTask t) {
    task = t;
  }

  @Override
  public void onClick(View v) {
    Util.launchApp(task.owner.activity, task.game.getPackageName());
  }

}
