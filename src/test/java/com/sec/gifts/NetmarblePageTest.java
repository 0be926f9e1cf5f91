/*
 * Tests the Netmarble page, page 3 for an ordinary device on XSG in "ae", with one row and one
 * guide per game. The test redeems two rows in turn and checks that only the last redeemed game's
 * guide shows. It also checks that tapping the first row again copies its stored code.
 */
package com.sec.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sec.srjo.gvgifts7.netmarble.NetmarbleFragment;
import com.sec.srjo.s7gifts.R;

import org.junit.Test;

/** The Netmarble page, one row per game. */
public class NetmarblePageTest extends PhoneTest {

    @Test
    public void redeemFillsRowShowsOnlyThatGuideWhoseOpenLaunchesTheGameAndSecondTapCopies() throws Exception {
        service(DATA);
        carrier("XSG", "ae", ORDINARY_ID);
        View page = page(startMain(), 3, NetmarbleFragment.class).getView();
        ViewGroup games = (ViewGroup) page.findViewById(R.id.games_layout);
        assertEquals(4, games.getChildCount());
        ViewGroup first = (ViewGroup) games.getChildAt(0);
        // The fourth child of the row's header frame holds the gift text.
        assertEquals("Gift: $55", ((TextView) ((FrameLayout) first.getChildAt(0)).getChildAt(3)).getText().toString());

        Button redeem = find(first, Button.class);
        redeem.performClick();
        settle();
        assertEquals("TRM-1", find(first, EditText.class).getText().toString());
        // Redeeming the first row leaves the second row's field empty.
        assertEquals("", find(games.getChildAt(1), EditText.class).getText().toString());
        assertTrue(redeem.isSelected());
        assertEquals(color(R.color.netmarble_color), redeem.getCurrentTextColor());
        View guide = page.findViewById(R.id.guide_layout_travelling_millionaire);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Only the redeemed game's guide is visible, and the other three stay hidden.
        for (int other : new int[] { R.id.guide_layout_evilbane, R.id.guide_layout_mystic_kingdom, R.id.guide_layout_seven_knights }) {
            assertEquals(View.GONE, page.findViewById(other).getVisibility());
        }
        Button open = (Button) guide.findViewById(R.id.open_button);
        assertEquals("Open Travelling Millionaire", open.getText().toString());
        // With the game installed, Open starts an intent for its package.
        install("com.netmarbletr.momatr");
        open.performClick();
        assertEquals("com.netmarbletr.momatr", started().getComponent().getPackageName());

        find(games.getChildAt(1), Button.class).performClick();
        settle();
        // Redeeming the second row switches the visible guide to its game.
        assertEquals(View.VISIBLE, page.findViewById(R.id.guide_layout_evilbane).getVisibility());
        assertEquals(View.GONE, guide.getVisibility());
        // No settle() follows this tap. The copy happens straight away and brings the first game's
        // guide back.
        redeem.performClick();
        assertEquals("TRM-1", clipboard());
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.guide_layout_evilbane).getVisibility());
    }
}
