/*
 * Background redeem request for one promo row. execute runs doInBackground, which calls
 * Util.fetchRedeemCode for the chosen app, and onPostExecute passes the RedeemResult to
 * deliverResult, which updates the fragment's row using the code field and button ids given at
 * construction.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sec.srjo.gvgifts7.model.RedeemResult;
import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.Util;

import com.sec.srjo.s7gifts.R;

class OculusRedeemTask extends ProgressTask {
    int buttonId;
    int editTextId;
    final OculusFragment fragment;
    StreamingApp platform;

    public OculusRedeemTask(OculusFragment fragment, StreamingApp app, int editTextId, int buttonId) {
        super(fragment);
        this.fragment = fragment;
        this.platform = app;
        this.editTextId = editTextId;
        this.buttonId = buttonId;
    }

    /**
     * Branches on responseCode. On 1 it stores the code, shows and fills the guide, turns the
     * row's button into a selected copy button, and on the first success only attaches a
     * scroll-to-guide listener. On 5 it shows the body in a dialog with true, on 6 or 7 with
     * false, and on any other code the default branch shows it with false. A null result does
     * nothing beyond the base call.
     */
    protected void deliverResult(RedeemResult result) {
        super.deliverResult(result);
        if (result != null) {
            boolean success;
            switch (result.responseCode) {
                case 1:
                    // The body of a code-1 response is taken as the promo code, both for the
                    // fragment state and for the row's field.
                    fragment.redeemed = true;
                    this.fragment.promoCode = result.responseBody;
                    LinearLayout guideArea = (LinearLayout) fragment.rootView.findViewById(R.id.guide_layout);
                    if (guideArea != null) {
                        guideArea.setVisibility(View.VISIBLE);
                        this.fragment.setupGuideText();
                    }
                    this.fragment.setEditText(result.responseBody, this.editTextId);
                    ((Button) this.fragment.rootView.findViewById(this.buttonId)).setText(R.string.copy_to_clipboard_text);
                    ((Button) this.fragment.rootView.findViewById(this.buttonId)).setSelected(true);
                    ((Button) this.fragment.rootView.findViewById(this.buttonId)).setTextColor(ContextCompat.getColor(this.fragment.activity, StreamingApp.OCULUS.getColorRes()));
                    fragment.showOpenButton(StreamingApp.OCULUS);
                    fragment.styleRadiusBadges(StreamingApp.OCULUS, guideArea);
                    // The fragment flag stops repeat successes, such as redeeming a second row,
                    // from stacking another scroll listener.
                    if (!fragment.scrollListenerAdded) {
                        fragment.scrollListenerAdded = true;
                        NestedScrollView scrollView = (NestedScrollView) this.fragment.rootView.findViewById(R.id.oculus_scroll_container);
                        guideArea.addOnLayoutChangeListener(new LayoutScrollListener(this, guideArea, scrollView));
                        return;}
                        return;

                case 5:
                    success = true;
                    break;
                case 6:
                case 7:
                    success = false;
                    break;
                default:
                    Util.showCallDialog(fragment.activity, result.responseBody, false);
                    return;
            }
            Util.showCallDialog(fragment.activity, result.responseBody, success);
        }
    }

    /**
     * Called from doInBackground; fetchRedeemCode gets the activity as its context and the app
     * chosen for this row.
     */
    protected RedeemResult fetchResult(Void... params) {
        return Util.fetchRedeemCode(fragment.activity, this.platform);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.fetchResult((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        this.deliverResult((RedeemResult) obj);
    }
}
