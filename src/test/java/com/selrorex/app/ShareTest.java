/*
 * Drives MainActivity under Robolectric to check the share link and the what-is-my-IP action. The
 * link must carry the package name as id and a referrer that ReferrerUtils decrypts back to the
 * device id. Each share menu item must start a chooser around an ACTION_SEND with that link. The
 * IP action opens the configured URL bare while disconnected, and with encrypted connection data
 * once TimerTest.connect has connected.
 */
package com.selrorex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrorex.app.view.MainActivity;
import com.selrorex.crypt.Crypt;
import com.selrorex.utils.AppUtils;
import com.selrorex.utils.ReferrerUtils;

import org.junit.Test;

/** Share, and what is my IP. */
public class ShareTest extends AppTestSupport {

    @Test
    public void shareMenuItemsSendShareTextWithLinkCarryingTheEncryptedDeviceId() {
        MainActivity activity = launch().get();
        String link = app().getShareLink();
        Uri uri = Uri.parse(link);
        assertEquals(app().getPackageName(), uri.getQueryParameter("id"));
        assertEquals(AppUtils.getDeviceId(app()), ReferrerUtils.decryptReferrer(new Crypt(), uri.getQueryParameter("referrer")));

        // Both share items are checked the same way: each click must start a new chooser, whose
        // EXTRA_INTENT holds the send intent.
        for (int item : new int[]{R.id.menu_share, R.id.menu_share_2}) {
            assertTrue(shadowOf(activity).getOptionsMenu().findItem(item) != null);
            assertTrue(shadowOf(activity).clickMenuItem(item));
            Intent send = ReferrerTest.nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared text is share_text, then a blank line, then the link.
            assertEquals(app().getString(R.string.share_text) + "\n\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void whatIsMyIpOpensTheConfigUrlAndWhileConnectedTellsTheLocation() {
        MainActivity activity = launch().get();
        waitFor("config", () -> app().getConfigUseCase().getConfig().getWhatIsMyIpUrl().startsWith("http://ip."));
        activity.findViewById(R.id.btn_what_is_my_ip).performClick();
        assertEquals("http://ip.service-one.example/", ReferrerTest.nextStarted(Intent.ACTION_VIEW).getDataString());

        TimerTest.connect(activity);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_what_is_my_ip));
        Uri uri = ReferrerTest.nextStarted(Intent.ACTION_VIEW).getData();
        assertEquals("ip.service-one.example", uri.getHost());
        // The data query parameter is Crypt-encrypted JSON, and decrypting it with a default Crypt
        // gives the object checked below.
        JsonObject data = new JsonParser().parse(new Crypt().decrypt(uri.getQueryParameter("data"))).getAsJsonObject();
        assertTrue(data.get("connected").getAsBoolean());
        assertEquals("DE", data.get("country").getAsString());
        assertEquals("de1.service-one.example", data.get("server").getAsString());
    }
}
