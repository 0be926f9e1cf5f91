/*
 * Tests the Entertainer page, whose code comes from the device id rather than from the service.
 * entertainer() stops the service before the tap, so any code that still appears was not fetched.
 */
package com.sec.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.Button;

import com.sec.srjo.gvgifts7.netmarble.EntertainerFragment;
import com.sec.srjo.s7gifts.R;

import org.junit.Test;

/** The Entertainer page, whose code is the device id's last nine characters. */
public class EntertainerPageTest extends PhoneTest {

    private View entertainer(String deviceId) throws Exception {
        service(DATA);
        carrier("XSG", "ae", deviceId);
        View page = page(startMain(), 0, EntertainerFragment.class).getView();
        stopServiceNow();
        page.findViewById(R.id.redeem_button).performClick();
        settle();
        return page;
    }

    @Test
    public void redeemTakesLastNineCharactersOfDeviceIdWithoutNetwork() throws Exception {
        // "ABC356938035" has 12 characters, and dropping the first three leaves the last nine,
        // "356938035".
        View page = entertainer("ABC356938035");
        assertEquals("356938035", text(page, R.id.redemCodeEditText));
        assertEquals("356", clipboard());
        // No dialog opens on this path.
        assertNull(dialogMessage());
        Button redeem = (Button) page.findViewById(R.id.redeem_button);
        assertEquals("Copy", redeem.getText().toString());
        assertTrue(redeem.isSelected());
        assertEquals(View.VISIBLE, page.findViewById(R.id.guide_layout).getVisibility());
        page.findViewById(R.id.open_button).performClick();
        assertEquals("market://details?id=com.theentertainerme.samsungentertainer", started().getData().toString());
    }

    @Test
    public void deviceIdOfNineCharactersGivesNoCode() throws Exception {
        // An id of exactly nine characters yields no code and copies nothing, so a code needs a
        // longer id.
        View page = entertainer("356938035");
        assertEquals("", text(page, R.id.redemCodeEditText));
        assertNull(app.getSystemService(ClipboardManager.class).getPrimaryClip());
    }
}
