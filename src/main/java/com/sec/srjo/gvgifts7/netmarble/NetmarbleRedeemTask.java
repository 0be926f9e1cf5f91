/*
 * Fetches a redeem code for one game off the main thread, then updates the fragment that started
 * it. On response code 1 it records the code on the fragment, shows only that game's guide with an
 * open button, writes the code into the row's field and turns the row's redeem button into a
 * selected copy button. After that, the fragment's onClick finds the field non-empty and takes its
 * copy path. Any other code shows a call dialog with the response body, and a null result changes
 * nothing after the superclass handling.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sec.srjo.gvgifts7.model.RedeemResult;
import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

class NetmarbleRedeemTask extends ProgressTask {
  /**
   * The fragment that receives the code, and the ids of the row's field and button that
   * onPostExecute updates.
   */
  final NetmarbleFragment owner;
  StreamingApp game;
  int editTextId;
  int buttonId;

  public NetmarbleRedeemTask(NetmarbleFragment f, StreamingApp game,
      int editTextId,
      int buttonId)
  {
    super(f);
    owner = f;
      this.game = game;
    this.editTextId = editTextId;
    this.buttonId = buttonId;
  }

  /**
   * Runs on a worker thread; the returned object is passed to onPostExecute and must be a
   * RedeemResult or null.
   */
  @Override
  protected Object doInBackground(Object[] params) {
    return Util.fetchRedeemCode(owner.activity, game);
  }

  @Override
  protected void onPostExecute(Object obj) {
    RedeemResult result = (RedeemResult) obj;
    // The superclass handling runs first, for every result including null, before any view is
    // touched.
    super.onPostExecute(result);
    if (result != null) {
      switch (result.responseCode) {
        case 1:
          owner.redeemed = true;
          owner.promoCode = result.responseBody;
          owner.hideGuides();
          // Show the guide
          LinearLayout layout =
              (LinearLayout) owner.rootView.findViewById(owner.getGuideLayoutId(game));
          layout.setVisibility(View.VISIBLE);
          owner.onGuidesReady();
          owner.showOpenButton(game, layout);
          // Prepare the open button
          View b = layout.findViewById(R.id.open_button);
          // GameOpenListener reads this task's owner and game, so the button launches the game
          // that was just redeemed.
          b.setOnClickListener(new GameOpenListener(this));
          owner.setRedeemCode(result.responseBody, editTextId);
          // Modify the text of the redeem button
          ((Button) owner.rootView.findViewById(buttonId))
              .setText(R.string.copy_to_clipboard_text);
          ((Button) owner.rootView.findViewById(buttonId)).setSelected(true);
          ((Button) owner.rootView.findViewById(buttonId))
              .setTextColor(
                  ContextCompat
                      .getColor(owner.activity, StreamingApp.NETMARBLE.getColorRes()));
          owner.styleRadiusBadges(StreamingApp.NETMARBLE, layout);
          owner.scrollToGames();
          break;
        case 5:
        case 6:
        case 7:
        // Every response code other than 1, including the listed 5, 6 and 7, falls through to the
        // same dialog.
        default:
          Util.showCallDialog(
              owner.activity,
              result.responseBody,
              false);
          break;
      }
    }
  }

}
