/*
 * Tests the ADH page, which the main screen builds as page 0 from the service data and the
 * carrier's country. features() sets both up and opens the page. rows() turns the features layout
 * into one header per row, marked by the side its icon is on. Each test compares those lists for
 * one buyer type and country. Rows sit at even child indexes with a divider line after each, and a
 * footer comes last.
 */
package com.sec.gifts;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.srjo.gvgifts7.netmarble.AdhFragment;
import com.sec.srjo.s7gifts.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The ADH page, one feature row per feature of the network country's region. */
public class AdhPageTest extends PhoneTest {

    /**
     * Loads the page for one buyer and carrier and returns its features layout. The buyer text
     * gets " 6" appended and a premium line follows, so "buyer 1 premium" gives the line "buyer 1
     * premium 6".
     */
    private ViewGroup features(String buyer, String salesCode, String country) throws Exception {
        service(buyer + " 6\npremium " + PREMIUM_ID + "\n");
        // A buyer text ending in "premium" gives the device id PREMIUM_ID, and any other buyer
        // text gives ORDINARY_ID.
        carrier(salesCode, country, buyer.endsWith("premium") ? PREMIUM_ID : ORDINARY_ID);
        View page = page(startMain(), 0, AdhFragment.class).getView();
        // These checks run for every country, including one with no rows. So the loader must be
        // gone and the promotion shown even when the layout is empty.
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.promition).getVisibility());
        return (ViewGroup) page.findViewById(R.id.adh_features_layout);
    }

    /** The header of each feature row, marked L or R by the side its icon is on. */
    private static List<String> rows(ViewGroup features) {
        List<String> rows = new ArrayList<>();
        // The i + 1 bound skips the trailing footer. With 9 children, i takes 0, 2, 4 and 6, and
        // at 8 the test 9 < 9 fails. An empty layout gives no rows.
        for (int i = 0; i + 1 < features.getChildCount(); i += 2) {
            ViewGroup row = (ViewGroup) features.getChildAt(i);
            rows.add((row.getChildAt(0) instanceof ImageView ? "L " : "R ") + text(row, R.id.header));
        }
        return rows;
    }

    @Test
    public void premiumUaeRowsStayWhenRecreated() throws Exception {
        features("buyer 1 premium", "XSG", "ae");
        // Recreating the activity must rebuild the same four rows.
        MainActivity main = recreateMain();
        settle();
        View page = page(main, 0, AdhFragment.class).getView();
        assertEquals(List.of("L Accidental damage protection", "R Delivery", "L Complimentary service", "R Call centre"),
                rows((ViewGroup) page.findViewById(R.id.adh_features_layout)));
    }

    @Test
    public void premiumUaeRowsAlternateWithLinesThenFooterAndCallCentreDials() throws Exception {
        ViewGroup features = features("buyer 1 premium", "XSG", "ae");
        assertEquals(List.of("L Accidental damage protection", "R Delivery", "L Complimentary service", "R Call centre"),
                rows(features));
        // Four rows and four lines put the footer at index 8.
        assertEquals(9, features.getChildCount());
        assertEquals("Terms and conditions apply.", ((TextView) features.getChildAt(8)).getText().toString());
        assertEquals("One free repair of accidental damage within the first year. Valid at the service centres in Jordan and the UAE.",
                text(features.getChildAt(0), R.id.message));

        // The fourth row sits at index 6. Tapping it shows only the number part of its text, and
        // the dialog's neutral button dials that number.
        ViewGroup callCentre = (ViewGroup) features.getChildAt(6);
        assertEquals("Tap to reach the call centre. Call 800726 in the UAE.", text(callCentre, R.id.message));
        callCentre.performClick();
        assertEquals("Call 800726 in the UAE.", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        assertEquals("tel:800726", started().getData().toString());
    }

    @Test
    public void eachCountryGetsItsOwnRegionAndTexts() throws Exception {
        ViewGroup egypt = features("buyer 3 premium", "EGY", "eg");
        assertEquals(List.of("L Accidental damage protection", "R Call centre"), rows(egypt));
        assertEquals("One free screen repair within the first year at the service centres in Egypt.",
                text(egypt.getChildAt(0), R.id.message));
        assertEquals("Tap to reach the call centre. Call 16580 in Egypt.", text(egypt.getChildAt(2), R.id.message));
    }

    @Test
    public void ordinaryUaeGetsPickupAndCountryWithNoRegionGetsNoRows() throws Exception {
        // An ordinary buyer in the same country gets pick-up in place of delivery and no
        // damage-protection row, and the icon sides still alternate from L.
        assertEquals(List.of("L Pick-up and delivery", "R Complimentary service", "L Call centre"),
                rows(features("buyer 1 ordinary", "XSG", "ae")));
        stopServiceNow();
        // Country "fr" falls in no region, so the layout has no children at all.
        assertEquals(0, features("buyer 2 premium", "KSA", "fr").getChildCount());
    }
}
