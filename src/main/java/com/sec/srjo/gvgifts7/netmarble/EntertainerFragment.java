/*
 * Shows the Entertainer redeem screen, which makes no network request. A redeem tap builds a code
 * from the device id, copies it to the clipboard in three parts, writes it into the edit text,
 * reveals the guide and switches the redeem button to its copy state. The guide's open button is
 * bound to EntertainerGuideClickListener, which launches the Entertainer app.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

public class EntertainerFragment extends BaseRedeemFragment {

    public EntertainerFragment() {

    }

    private void bindOpenButton() {
        rootView.findViewById(R.id.open_button).setOnClickListener(
                new EntertainerGuideClickListener(this));
    }

    private void copyCodesToClipboard(String... codes) {
        ClipboardManager clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Each pass replaces the primary clip, so after the loop the clipboard holds the last part
        // passed in; the toast is shown once, at the end.
        for (int i = 0; i < codes.length; i++) {
            // an empty clip is set first, then the code part
            ClipData clip = ClipData.newPlainText("promo-code_" + i + "1", "");
            clipboard.setPrimaryClip(clip);

            // Both clips share a label built from the index and a literal 1, for example
            // promo-code_01 for index 0.
            clip = ClipData.newPlainText("promo-code_" + i + "1", codes[i]);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(activity, R.string.copied_to_clipboard_text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_entertainer, container, false);
        return rootView;
    }

    public String copyPromoCode() {
        String redeemCode = Util.getDeviceId(activity);
        String promoCode = "";
        if (!TextUtils.isEmpty(redeemCode)) {
            // Only ids longer than nine characters are used; an empty, null or exactly
            // nine-character id leaves promoCode empty and copies nothing. For example,
            // ABCDEFGHIJKL gives DEFGHIJKL, copied as JKL, then GHI, then DEF, and DEFGHIJKL is
            // returned.
            if (redeemCode.length() > 9) {
                // the last nine characters, copied as three parts, last part first
                promoCode = redeemCode.substring(redeemCode.length() - 9);
                String splitCode[] = {promoCode.substring(6, 9),
                        promoCode.substring(3, 6), promoCode.substring(0, 3)};
                copyCodesToClipboard(splitCode);
            }
        }
        return promoCode;
    }

    @Override
    public void onRedeemClick(View v) {
        String promoCode = copyPromoCode();
        // redeemed is set even when copyPromoCode returned an empty string.
        redeemed = true;

        LinearLayout guideLayout = (LinearLayout) rootView.findViewById(R.id.guide_layout);
        if (guideLayout != null) {
            guideLayout.setVisibility(View.VISIBLE);
            // The open button is bound only when the guide layout exists.
            bindOpenButton();
        }
        setRedeemCode(promoCode);
        ((Button) rootView.findViewById(R.id.redeem_button)).setText(R.string.copy_to_clipboard_text);
        ((Button) rootView.findViewById(R.id.redeem_button)).setSelected(true);
        ((Button) rootView.findViewById(R.id.redeem_button)).setTextColor(
                ContextCompat.getColor(activity, StreamingApp.ENTERTAINER.getColorRes()));
        showOpenButton(StreamingApp.ENTERTAINER);
        styleRadiusBadges(StreamingApp.ENTERTAINER, guideLayout);
    }

    private void setRedeemCode(String promoCode) {
        EditText editText = (EditText) rootView.findViewById(R.id.redemCodeEditText);
        editText.setText(promoCode);
    }
}
