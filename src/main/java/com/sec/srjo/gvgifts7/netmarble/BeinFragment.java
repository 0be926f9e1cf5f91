/*
 * Shows the beIN redeem screen. A first tap on the redeem button, when the network is up, starts a
 * BeinRedeemTask that fetches a code and writes it back into this fragment's redeemed and
 * promoCode fields. Later taps, with redeemed set, put the stored code back into the edit text,
 * show the guide and copy the code to the clipboard. showGuideTexts fills the guide lines with
 * bold parts that depend on layout direction and binds the open button. rootView is set by
 * onCreateView and must exist before any of this runs.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.srjo.gvgifts7.util.SpanUtils;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

public class BeinFragment extends BaseRedeemFragment {

    @Override
    public void onRedeemClick(View v) {
        // BeinRedeemTask sets redeemed and promoCode on response code 1, so a new network request
        // is made only while no code has been received.
        if(redeemed) {
            EditText editText = (EditText) rootView.findViewById(R.id.redemCodeEditText);
            if(editText != null) {
                editText.setText(promoCode);
                View guideLayout = rootView.findViewById(R.id.guide_layout);
                if(guideLayout != null) {
                    guideLayout.setVisibility(View.VISIBLE);
                    showGuideTexts();
                }
                setRedeemCode(promoCode);
                copyToClipboard(promoCode);
            }
        } else {

            // Without a network the task is not started and the tap only shows a toast; tapping
            // again tries again.
            if(!Util.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.no_inernet_connection_message, Toast.LENGTH_SHORT).show();
                return;
            }
            task = new BeinRedeemTask(this);
            task.execute(new Void[0]);
        }
    }

    final void showGuideTexts() {

        // The guide is filled only if the first guide text exists in the inflated layout;
        // otherwise no text is set and the open button is not bound.
        if(rootView.findViewById(R.id.guide_text_1) != null) {
            TextView titleText = (TextView) rootView.findViewById(R.id.guide_text_1);
            String text = getString(R.string.bein_guide_text_1);
            // In right-to-left layouts a different string is made bold, for example the subscribe
            // text instead of the title text.
            titleText.setText(Util.isRtlLayout(activity)
                    ? SpanUtils.applyBoldSpan(text, getString(R.string.bein_subscribe_text))
                    : SpanUtils.applyBoldSpan(text, getString(R.string.bein_title_text)));

            TextView subscriptionPackageText = (TextView) rootView.findViewById(R.id.guide_text_2);
            text = getString(R.string.bein_guide_text_2);
            subscriptionPackageText.setText(Util.isRtlLayout(activity)
                    ? SpanUtils.applyBoldSpan(text, getString(R.string.bein_subscribe_2_text))
                    : SpanUtils.applyBoldSpan(text, getString(R.string.bein_subscribe_text)));

            text = getString(R.string.bein_guide_text_5);
            TextView fifthTipText = (TextView) rootView.findViewById(R.id.guide_text_5);
            // The two checks exclude each other, so exactly one text is set on the fifth tip.
            if(Util.isRtlLayout(activity))
                fifthTipText.setText(SpanUtils.applyBoldSpan(text, getString(R.string.bein_subscribe_2_text)));
            if(!Util.isRtlLayout(activity))
                fifthTipText.setText(SpanUtils.applyBoldSpan(text, getString(R.string.bein_proccess_text)));

            rootView.findViewById(R.id.open_button).setOnClickListener(new BeinGuideClickListener(this));
        }
    }

    /**
     * There is no null check here, unlike in onRedeemClick, so the layout must contain the edit
     * text.
     */
    void setRedeemCode(String promoCode) {
        EditText editText = (EditText)rootView.findViewById(R.id.redemCodeEditText);
        editText.setText(promoCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_beinsports, container, false);
        return rootView;
    }


}
