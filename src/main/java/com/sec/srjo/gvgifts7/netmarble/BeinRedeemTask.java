/*
 * Runs the beIN code request off the main thread and applies the outcome to a BeinFragment.
 * doInBackground forwards to fetchCode, which asks Util.fetchRedeemCode for a RedeemResult, and
 * onPostExecute passes that result to deliverResult. On response code 1 the code is stored in the
 * fragment and the screen switches to its copy state. Any other code shows a dialog with the
 * response body.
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

class BeinRedeemTask extends ProgressTask {

    final BeinFragment fragment;

    /**
     * <p>
     * Creates the task for the given fragment.
     * </p>
     *
     * @param fragment fragment that receives the result of this task.
     */
    BeinRedeemTask(final BeinFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /*
     * *************************************** PROTECTED METHODS
     * ****************************************
     */

    protected RedeemResult fetchCode(Void... params) {
        return Util.fetchRedeemCode(fragment.activity, StreamingApp.BEIN);
    }

    @Override
    protected void deliverResult(RedeemResult result) {
        // The base class handling runs first, even when result is null.
        super.deliverResult(result);
        if (result != null) {
            boolean isMessageDialog = false;
            switch (result.responseCode) {
                // a code was received
                case 1:
                    // Setting redeemed makes the next redeem tap in BeinFragment copy the stored
                    // code instead of starting another task.
                    fragment.redeemed = true;
                    fragment.promoCode = result.responseBody;
                    LinearLayout guideLayout = (LinearLayout) fragment.rootView.findViewById(R.id.guide_layout);
                    if (guideLayout != null) {
                        guideLayout.setVisibility(View.VISIBLE);
                        fragment.showGuideTexts();
                    }

                    fragment.setRedeemCode(result.responseBody);
                    ((Button) fragment.rootView.findViewById(R.id.redeem_button)).setText(R.string.copy_to_clipboard_text);
                    ((Button) fragment.rootView.findViewById(R.id.redeem_button)).setSelected(true);
                    ((Button) fragment.rootView.findViewById(R.id.redeem_button)).setTextColor(
                            ContextCompat.getColor(fragment.activity, StreamingApp.BEIN.getColorRes()));
                    fragment.showOpenButton(StreamingApp.BEIN);

                    fragment.styleRadiusBadges(StreamingApp.BEIN, guideLayout);
                    return;
                case 5:
                    // Only code 5 sets the flag before falling through, so only it shows a message
                    // dialog; 6, 7 and any other code pass false.
                    isMessageDialog = true;
                    // falls through
                case 6:
                case 7:
                default:
                    Util.showCallDialog(fragment.activity, result.responseBody, isMessageDialog);
                    break;
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The untyped params array is cast to Void[], which holds because BeinFragment executes
        // the task with new Void[0].
        return fetchCode((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((RedeemResult) result);
    }
}
