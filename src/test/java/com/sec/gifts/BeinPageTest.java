/*
 * Tests the beIN page, the first page for a premium device on carrier XSG in "ae". bein() loads
 * the page from the given service data, and redeem() taps the button and settles. The tests change
 * the pool line in DATA to reach the success, used-up and not-offered cases, and also test the
 * offline case.
 */
package com.sec.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.srjo.gvgifts7.netmarble.BeinFragment;
import com.sec.srjo.s7gifts.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The beIN page, the first tab of a premium device on carrier XSG. */
public class BeinPageTest extends PhoneTest {

    private View bein(String data) throws Exception {
        service(data);
        carrier("XSG", "ae", PREMIUM_ID);
        return page(startMain(), 0, BeinFragment.class).getView();
    }

    private void redeem(View page) {
        page.findViewById(R.id.redeem_button).performClick();
        // Settling here puts the redeem's result on the page before the checks read it.
        settle();
    }

    @Test
    public void redeemShowsCodeCopyButtonAndGuideAndSecondTapCopiesSameCode() throws Exception {
        View page = bein(DATA);
        // The guide stays hidden until a code is redeemed.
        assertEquals(View.GONE, page.findViewById(R.id.guide_layout).getVisibility());
        redeem(page);
        assertEquals("BEIN-1", text(page, R.id.redemCodeEditText));
        Button button = (Button) page.findViewById(R.id.redeem_button);
        assertEquals("Copy", button.getText().toString());
        assertTrue(button.isSelected());
        assertEquals(color(R.color.bein_color), button.getCurrentTextColor());

        assertEquals(View.VISIBLE, page.findViewById(R.id.guide_layout).getVisibility());
        Spanned guide = (Spanned) ((TextView) page.findViewById(R.id.guide_text_1)).getText();
        // The guide's first bold span must cover exactly "beIN CONNECT".
        StyleSpan bold = guide.getSpans(0, guide.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("beIN CONNECT", guide.subSequence(guide.getSpanStart(bold), guide.getSpanEnd(bold)).toString());
        // The first child of the guide's first step is its number badge, drawn on a
        // GradientDrawable.
        TextView badge = (TextView) ((LinearLayout) ((LinearLayout) page.findViewById(R.id.guide_layout)).getChildAt(0)).getChildAt(0);
        assertEquals("1", badge.getText().toString());
        assertTrue(badge.getBackground() instanceof GradientDrawable);

        Button open = (Button) page.findViewById(R.id.open_button);
        assertEquals("Open beIN", open.getText().toString());
        // No install() call comes before this tap, and the intent it starts carries the package's
        // store address.
        open.performClick();
        assertEquals("market://details?id=ptv.bein.mena", started().getData().toString());

        ((TextView) page.findViewById(R.id.redemCodeEditText)).setText("");
        // The field was emptied, yet the second tap still copies BEIN-1 and writes it back. So the
        // copy comes from the stored code, not from the field's text.
        redeem(page);
        assertEquals("BEIN-1", text(page, R.id.redemCodeEditText));
        assertEquals("BEIN-1", clipboard());
    }

    @Test
    public void usedUpPoolShowsCallDialogWhoseCallDialsTheNumber() throws Exception {
        // Dropping BEIN-1 from the pool line leaves that line with no code.
        View page = bein(DATA.replace("pool 1 1 BEIN-1", "pool 1 1"));
        redeem(page);
        assertTrue(dialogMessage().startsWith("Call 8001234 "));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        // The dialog's neutral button places an ACTION_CALL to the number that opens the message.
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:8001234", call.getData().toString());
        // A failed redeem leaves the field empty.
        assertEquals("", text(page, R.id.redemCodeEditText));
    }

    @Test
    public void giftNotOfferedShowsOkDialog() throws Exception {
        // Removing the whole pool line makes the gift not offered.
        View page = bein(DATA.replace("pool 1 1 BEIN-1", ""));
        redeem(page);
        assertEquals("This gift is not offered to you.", dialogMessage());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // For this message the neutral button is hidden, and the guide stays hidden too.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.guide_layout).getVisibility());
    }

    @Test
    public void offlineShowsToastAndFetchesNothing() throws Exception {
        View page = bein(DATA);
        offline();
        page.findViewById(R.id.redeem_button).performClick();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        // runAll() returns 0, which means no work reached the background executor. No progress
        // dialog was opened either.
        assertEquals(0, background.runAll());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNull(progress);
    }
}
