/*
 * Covers the Shahid page at pager tab 2 for a premium and an ordinary XSG device. On the premium
 * device the page has a redeem button that fetches SHD-1, the one code of pool 3. It then shows a
 * guide whose highlighted words open Shahid, and this layout survives the activity being
 * recreated. On the ordinary device the page has no redeem button, and its guide appears only
 * after a delay.
 */
package com.sec.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sec.srjo.gvgifts7.netmarble.ShahedFragment;
import com.sec.srjo.s7gifts.R;

import java.time.Duration;

import org.junit.Test;

/** The Shahid page, the redeem layout on premium devices and the plain one on others. */
public class ShahidPageTest extends PhoneTest {

    /**
     * Returns the text under the first foreground-colour span of a view's text, after checking
     * that it is painted in shahid_color. It fails with an index error if the text has no such
     * span.
     */
    private String highlighted(View page, int id) {
        Spanned text = (Spanned) ((TextView) page.findViewById(id)).getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(color(R.color.shahid_color), span.getForegroundColor());
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    @Test
    public void premiumRedeemShowsCodeAndHighlightedGuideThatOpensShahid() throws Exception {
        service(DATA);
        carrier("XSG", "ae", PREMIUM_ID);
        View page = page(startMain(), 2, ShahedFragment.class).getView();
        page.findViewById(R.id.redeem_button).performClick();
        settle();
        assertEquals("SHD-1", text(page, R.id.redemCodeEditText));
        assertEquals(View.VISIBLE, page.findViewById(R.id.guide_layout).getVisibility());
        assertEquals("here", highlighted(page, R.id.guide_text_0));
        assertEquals("*", highlighted(page, R.id.guide_text_3));
        assertEquals("*", highlighted(page, R.id.guide_text_4));
        // With no Shahid app installed on this phone, both the guide link and the open button
        // start a market link for net.mbc.shahid.
        page.findViewById(R.id.guide_text_0).performClick();
        assertEquals("market://details?id=net.mbc.shahid", started().getData().toString());
        page.findViewById(R.id.open_button).performClick();
        assertEquals("market://details?id=net.mbc.shahid", started().getData().toString());
    }

    @Test
    public void premiumRedeemLayoutStaysWhenRecreated() throws Exception {
        service(DATA);
        carrier("XSG", "ae", PREMIUM_ID);
        startMain();
        // The permission is granted only once, before recreation. The recreated page must still
        // show the premium layout and redeem from the same pool.
        MainActivity main = recreateMain();
        settle();
        View page = page(main, 2, ShahedFragment.class).getView();
        page.findViewById(R.id.redeem_button).performClick();
        settle();
        assertEquals("SHD-1", text(page, R.id.redemCodeEditText));
    }

    @Test
    public void ordinaryDeviceRevealsPlainGuideAfterHalfASecond() throws Exception {
        service(DATA);
        carrier("XSG", "ae", ORDINARY_ID);
        View page = page(startMain(), 2, ShahedFragment.class).getView();
        assertNull(page.findViewById(R.id.redeem_button));
        assertEquals(View.GONE, page.findViewById(R.id.guide_layout).getVisibility());
        // Advancing the main-looper clock by 500 ms is enough for the delayed reveal to run;
        // before that the guide is still GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, page.findViewById(R.id.guide_layout).getVisibility());
        assertEquals("Open Shahid", text(page, R.id.open_button));
    }
}
