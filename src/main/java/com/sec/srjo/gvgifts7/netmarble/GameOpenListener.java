/*
 * Click handler for a redeemed game's open button that launches that game's package through
 * Util.launchApp, using the task's owning activity.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.view.View;

import com.sec.srjo.gvgifts7.util.Util;

class GameOpenListener implements View.OnClickListener {

  final NetmarbleRedeemTask task;

  GameOpenListener(NetmarbleRedeemTask t) {
    task = t;
  }

  @Override
  public void onClick(View v) {
    Util.launchApp(task.owner.activity, task.game.getPackageName());
  }

}
