/*
 * Redeem screen for SHAHED_6 with two layouts chosen by newLayout, which is saved under
 * "new_layout". On the new layout, a redeem click starts FetchCodeTask if the network is up. A
 * successful result calls showRedemption, which stores the code, shows the guide, fills the code
 * box and turns the button into a copy action; later clicks show the code again and copy it. On
 * the old layout, onActivityCreated posts DelayedRevealRunnable, which calls showRedemption(null)
 * after 500 ms without fetching. Both paths restyle the open button and the radius badges in the
 * guide.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.srjo.gvgifts7.model.RedeemResult;
import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.SpanUtils;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

public class ShahedFragment extends BaseRedeemFragment {

    /**
     * Chooses fragment_shahed when true and fragment_shahed_3 otherwise. It is false when built
     * with the no-argument constructor, unless saved state restores it.
     */
    private boolean newLayout;

    /**
     * Fragments re-created by the framework come through here, so newLayout then comes only from
     * saved state.
     */
    public ShahedFragment() {

    }

    public ShahedFragment(boolean newLayout) {
        this.newLayout = newLayout;
    }
    /**
     * On the new layout, bolds and colors the "here" text inside guide text 0 and makes that text
     * launch the app, then does the same for the asterisks in guide texts 3 and 4. On both layouts
     * the open button gets its launch listener, so the layout must contain open_button.
     */
    private void populateGuide() {
        if (newLayout) {
            TextView text0 = (TextView) rootView.findViewById(R.id.guide_text_0);
            String guideText0 = getString(R.string.shahid_guide_text_0);
            String hereText = getString(R.string.shaid_here_text);
            SpannableStringBuilder boldfy = SpanUtils.applyBoldSpan(guideText0, hereText);
            SpanUtils.applyColorSpan(guideText0, hereText,
                    ContextCompat.getColor(activity, StreamingApp.SHAHED_6.highlightColorRes), boldfy);
            text0.setText(boldfy);
            text0.setOnClickListener(new GuideTextClickListener(this));
            TextView text3 = (TextView) rootView.findViewById(R.id.guide_text_3);
            String guideText3 = getString(R.string.shahid_guide_text_3);
            String asterisk = "*";
            SpannableStringBuilder text3Spans = SpanUtils.applyBoldSpan(guideText3, asterisk);
            SpanUtils.applyColorSpan(guideText3, asterisk, ContextCompat.getColor(activity, StreamingApp.SHAHED_6.highlightColorRes), text3Spans);
            text3.setText(text3Spans);
            TextView text4 = (TextView) rootView.findViewById(R.id.guide_text_4);
            String guideText4 = getString(R.string.shahid_guide_text_4);
            SpannableStringBuilder text4Spans = SpanUtils.applyBoldSpan(guideText4, asterisk);
            SpanUtils.applyColorSpan(guideText4, asterisk, ContextCompat.getColor(activity, StreamingApp.SHAHED_6.highlightColorRes), text4Spans);
            text4.setText(text4Spans);
        }
        rootView.findViewById(R.id.open_button).setOnClickListener(new OpenButtonListener(this));
    }


    /**
     * Marks the fragment as redeemed. On the new layout it reads result.responseBody, so result may be
     * null only when newLayout is false, as in the delayed reveal.
     */
    void showRedemption(RedeemResult result) {
        // Once set, the next redeem click reuses promoCode instead of starting another fetch.
        redeemed = true;
        if (newLayout) {
            promoCode = result.responseBody;
        }
        LinearLayout guideLayout = (LinearLayout) rootView.findViewById(R.id.guide_layout);
        // The guide is optional. Without it, styleRadiusBadges below gets null and returns at
        // once.
        if (guideLayout != null) {
            guideLayout.setVisibility(View.VISIBLE);
            populateGuide();
        }
        if (newLayout) {
            setCodeText(result.responseBody);
            Button btnRedeem = (Button) rootView.findViewById(R.id.redeem_button);
            // The selected state plus the app color and copy label mark the button as a copy
            // action from now on.
            btnRedeem.setSelected(true);
            btnRedeem.setTextColor(ContextCompat.getColor(activity,
                    StreamingApp.SHAHED_6.getColorRes()));
            btnRedeem.setText(R.string.copy_to_clipboard_text);
        }
        showOpenButton(StreamingApp.SHAHED_6);
        styleRadiusBadges(StreamingApp.SHAHED_6, guideLayout);

    }

    /**
     * Assumes the current layout has redemCodeEditText.
     */
    private void setCodeText(String code) {
        EditText codeEdit = (EditText) rootView.findViewById(R.id.redemCodeEditText);
        codeEdit.setText(code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // newLayout must be restored before it picks the layout below.
        if (savedInstanceState != null) {
            newLayout = savedInstanceState.getBoolean("new_layout");
        }
        if (newLayout) {
            rootView = inflater.inflate(R.layout.fragment_shahed, container, false);
        }
        else {
            rootView = inflater.inflate(R.layout.fragment_shahed_3, container, false);
        }
        return rootView;
    }

    @Override
    public void onRedeemClick(View v) {

        // promoCode is assigned only in showRedemption on the new layout, so on the old layout it
        // is still null here.
        if (redeemed) {
            EditText codeEdit = (EditText) rootView.findViewById(R.id.redemCodeEditText);
            if (codeEdit != null) {
                codeEdit.setText(promoCode);
                View guideLayout = rootView.findViewById(R.id.guide_layout);
                if(guideLayout != null){
                    guideLayout.setVisibility(View.VISIBLE);
                    populateGuide();
                }
                setCodeText(promoCode);
                copyToClipboard(promoCode);
            }
        }
        else {
            // Without a network, a toast is shown and no task starts.
            if (!Util.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.no_inernet_connection_message,
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // Stored in task so the base onDestroy can cancel it.
            task = new FetchCodeTask(this);
            task.execute(new Void[0]);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("new_layout", newLayout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (!newLayout) {
            // Only the old layout reveals itself, 500 ms after the activity is created, through a
            // Handler on the current thread.
            new Handler().postDelayed(new DelayedRevealRunnable(this), 500);
        }
    }

}
