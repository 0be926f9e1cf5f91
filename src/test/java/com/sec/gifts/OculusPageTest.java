/*
 * Drives one redeem on the Oculus page, at pager tab 1, for an ordinary XSG device with the local
 * gifts service holding DATA. It checks the six product rows and the first row's price. It then
 * presses that row's button three times: offline, online without the Oculus app, and with the app
 * installed. Only the last press fetches a code. After that the button copies the code, and the
 * page's open button launches the app.
 */
package com.sec.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sec.srjo.gvgifts7.netmarble.OculusFragment;
import com.sec.srjo.s7gifts.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Oculus page, one row per product. */
public class OculusPageTest extends PhoneTest {

    /**
     * Rows are the direct children of games_layout, in order; the cast assumes each row is a
     * ViewGroup.
     */
    private ViewGroup row(View page, int i) {
        return (ViewGroup) ((ViewGroup) page.findViewById(R.id.games_layout)).getChildAt(i);
    }

    @Test
    public void redeemNeedsNetworkAndAppThenFillsRowShowsGuideScrollsAndCopies() throws Exception {
        service(DATA);
        carrier("XSG", "ae", ORDINARY_ID);
        View page = page(startMain(), 1, OculusFragment.class).getView();
        assertEquals(6, ((ViewGroup) page.findViewById(R.id.games_layout)).getChildCount());
        // The price is the fourth child of the row's first FrameLayout, and its text must be a
        // Spanned so that the single strike span can be counted.
        Spanned price = (Spanned) ((TextView) ((FrameLayout) row(page, 0).getChildAt(0)).getChildAt(3)).getText();
        assertEquals("$14.99 Free", price.toString());
        assertEquals(1, price.getSpans(0, price.length(), StrikethroughSpan.class).length);

        Button redeem = find(row(page, 0), Button.class);
        offline();
        redeem.performClick();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        online();
        redeem.performClick();
        assertEquals("The Oculus app is not installed on this phone.", dialogMessage());
        // runAll returns how many queued tasks ran, so 0 shows that neither refused press queued a
        // request to the service.
        assertEquals(0, background.runAll());

        install("com.oculus.horizon");
        redeem.performClick();
        settle();
        // ANS-1 is the one code of pool 701, which sits on page 7. Page 7 is in the ordinary
        // buyer-1 list 8 7 3 9, and the second row stays empty.
        assertEquals("ANS-1", find(row(page, 0), EditText.class).getText().toString());
        assertEquals("", find(row(page, 1), EditText.class).getText().toString());
        assertEquals("Copy", redeem.getText().toString());
        assertTrue(redeem.isSelected());
        View guide = page.findViewById(R.id.guide_layout);
        assertEquals(View.VISIBLE, guide.getVisibility());
        NestedScrollView scroll = (NestedScrollView) page.findViewById(R.id.oculus_scroll_container);
        // The scroll view needs a layout pass at its size before it can scroll. The clock then
        // runs 2 s so that work posted for later on the main looper can move it.
        scroll.layout(0, 0, scroll.getWidth(), scroll.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(scroll.getScrollY() > 0);

        redeem.performClick();
        assertEquals("ANS-1", clipboard());
        page.findViewById(R.id.open_button).performClick();
        assertEquals("com.oculus.horizon", started().getComponent().getPackageName());
    }
}
