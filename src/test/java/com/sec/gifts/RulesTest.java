/*
 * Checks the rules the screens rely on, without opening any screen. The tests cover carrier and
 * region lookups by name with and without premium, app lookup by promotion code, reading a call
 * number out of a message and the device-model gate. The last test fetches the user config from
 * the local service, from a stopped server and from servers answering a faulty body. Only that
 * test uses the network, and it rewrites the app's service URLs for each server it reaches.
 */
package com.sec.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sec.srjo.gvgifts7.model.Carrier;
import com.sec.srjo.gvgifts7.model.RedeemResult;
import com.sec.srjo.gvgifts7.model.Region;
import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.model.UserConfig;
import com.sec.srjo.gvgifts7.util.Util;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/** The rules the screens rest on: lookups, the device gate, the call number and the config answer. */
public class RulesTest extends PhoneTest {

    @Test
    public void carrierLookupIsExactAndOnlyPremiumXsgMapsToItsPremiumList() {
        assertSame(Carrier.XSG, Carrier.findByName("XSG", false));
        // With premium set, XSG maps to its own premium list, while KSA comes back unchanged.
        assertSame(Carrier.XSG_PREMUIM, Carrier.findByName("XSG", true));
        assertSame(Carrier.KSA, Carrier.findByName("KSA", true));
        // The carrier match is case-sensitive, so lower-case xsg finds nothing, unlike the region
        // lookup below.
        assertNull(Carrier.findByName("xsg", false));
        assertNull(Carrier.findByName("unknown", false));
    }

    @Test
    public void regionLookupIgnoresCaseAndOnlyPremiumAeMapsToItsPremiumList() {
        assertSame(Region.AE, Region.findByName("ae", false));
        assertSame(Region.AE_PREMIUM, Region.findByName("AE", true));
        assertSame(Region.SA, Region.findByName("sa", true));
        assertNull(Region.findByName("fr", false));
    }

    @Test
    public void appLookupByCodeFindsFirstOfSharedCodeAndNullForUnknown() {
        // Code 3 resolves to SHAHED_3, and an unused code such as 2 gives null rather than
        // throwing.
        assertSame(StreamingApp.SHAHED_3, StreamingApp.findByCode(3));
        assertSame(StreamingApp.NETMARBLE_TRAVELLING_MILLIONAIRE, StreamingApp.findByCode(504));
        assertNull(StreamingApp.findByCode(2));
    }

    @Test
    public void callNumberIsTheDigitsAfterCallOrTheDefault() {
        assertEquals("8001234", Util.extractCallNumber("Please CALL 8001234 now", "5550100"));
        // The digits must follow the word call directly. Here "us on" stands between them, so the
        // default comes back. Case does not matter, as CALL above matched.
        assertEquals("5550100", Util.extractCallNumber("Call us on 8001234", "5550100"));
    }

    @Test
    public void onlyListedModelsPassTheDeviceGate() {
        ShadowBuild.setModel("SM-G935FD");
        assertTrue(Util.isEligibleDevice());
        ShadowBuild.setModel("SM-G950F");
        assertFalse(Util.isEligibleDevice());
    }

    /** The config as read from a server that answers with this body, standing for a faulty service. */
    private RedeemResult fetchAnswered(String body) throws Exception {
        // Port 0 lets the system pick a free port. The stub server carries the same certificate
        // that pointAt trusts, so HTTPS to it succeeds.
        HttpServer server = (HttpServer) stub("server", new Class<?>[] { int.class }, 0);
        // A context at "/" answers every path with status 200, so the config URL reaches this body
        // whatever its path.
        server.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        pointAt("127.0.0.1:" + server.getAddress().getPort());
        // The server stops in finally, so its port is released even when the fetch throws.
        try {
            return Util.fetchUserConfig(app);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void userConfigIsReadOrFailsWithServiceDownOnNoOrMalformedAnswer() throws Exception {
        carrier("XSG", "ae", PREMIUM_ID);
        service(DATA);
        RedeemResult read = Util.fetchUserConfig(app);
        // The premium device id is on DATA's premium line, so the service answers with buyer 1's
        // premium list 1 7 3 8 6 9, read here as these six apps in that order.
        assertEquals(1, read.responseCode);
        assertTrue(((UserConfig) read.data).isPremium());
        assertEquals(List.of(StreamingApp.BEIN, StreamingApp.OCULUS, StreamingApp.SHAHED_3, StreamingApp.ENTERTAINER,
                StreamingApp.ADH, StreamingApp.NETMARBLE), ((UserConfig) read.data).getPromotions());

        // With the service stopped, the call cannot connect. An answer of code 1 with no
        // promotions, and a body that is not JSON, are treated the same way: each gives code 500,
        // no data and the service-down message.
        stopServiceNow();
        RedeemResult noAnswer = Util.fetchUserConfig(app);
        for (RedeemResult failed : new RedeemResult[] { noAnswer, fetchAnswered("{\"responseCode\":1,\"promotions\":[]}"),
                fetchAnswered("not json") }) {
            assertNull(failed.data);
            assertEquals(500, failed.responseCode);
            assertEquals("The service is not available right now. Please try again later.", failed.responseBody);
        }
    }
}
