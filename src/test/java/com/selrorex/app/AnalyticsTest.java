/*
 * Launches the main screen and checks the FirebaseAnalytics log tag for the device id user
 * property, the main-view event with its screen view, and a share event after the share menu item.
 */
package com.selrorex.app;

import static com.selrorex.app.AdsTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.selrorex.utils.AppUtils;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

/** The app's events, screens (and the device id as user property) reach the analytics stand-in. */
public class AnalyticsTest extends AppTestSupport {

    @Test
    public void appEventsReachAnalytics() {
        Fragment main = launch().get().getSupportFragmentManager().findFragmentByTag("fragment_main");
        // getDeviceId returns the stored id, so it equals the one set at startup.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.equals("user property device_id=" + AppUtils.getDeviceId(app()))));
        assertEquals(1, logged("SHOW_MAIN_VIEW"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.equals("event screen_view {screen_name=VpnFreeView}")));
        // Calls the fragment's handler directly with a fake item instead of clicking the toolbar.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        // Exactly one, so the launch itself must not log this event.
        assertEquals(1, logged("SHARE_CLICKED"));
    }
}
