/*
 * Checks the browser popup flow against the backend stub. At launch the app sends one popup
 * request with a null url_hash and opens the returned URL with an ACTION_VIEW intent. A forced
 * config reload then sends a second request that carries the hash the stub stored, and this time
 * no URL opens.
 */
package com.selrorex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selrorex.stub.server.BackendStub;
import com.selrorex.utils.AppUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The config's browser popup asks the service for URLs and opens them in the browser. */
public class BrowserPopupTest extends AppTestSupport {

    private static List<BackendStub.RequestRecord> popupRequests(String device) {
        return BACKEND.getRequests().stream().filter(r -> r.path.startsWith("/browser-popup/")
                && device.equals(r.body.get("device_id").getAsString())).collect(Collectors.toList());
    }

    private static List<String> openedUrls() {
        List<String> urls = new ArrayList<>();
        // Drains Robolectric's started-activity queue and keeps only view intents, so a later call
        // sees only activities started after this one.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                urls.add(i.getDataString());
            }
        }
        return urls;
    }

    @Test
    public void popupUrlsOpenInBrowserAndHashIsSentBack() {
        launch(); // waits for the replies, the popup's too
        String device = AppUtils.getDeviceId(app());
        assertEquals(1, popupRequests(device).size());
        assertTrue(popupRequests(device).get(0).body.get("url_hash").isJsonNull());
        assertEquals(List.of("http://offers.service-one.example/welcome"), openedUrls());

        app().getConfigUseCase().loadConfig(true);
        waitFor("second popup request", () -> popupRequests(device).size() == 2);
        waitForReplies();
        // The second request must send back exactly the hash the stub stored for this device after
        // the first reply.
        assertEquals(BACKEND.getUser(device).urlHash, popupRequests(device).get(1).body.get("url_hash").getAsString());
        assertEquals(List.of(), openedUrls());
    }
}
