package com.selrorex.app;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.selrorex.app.view.LocationDialog;
import com.selrorex.app.view.MainActivity;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.UserType;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The banner and interstitials from the config's ads and events, reported to analytics. */
public class AdsTest extends AppTestSupport {

    /** How many analytics events of this name the stand-in has logged. */
    static long logged(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.equals("event " + event) || l.msg.startsWith("event " + event + " {")).count();
    }

    @Test
    public void freeScreenShowsBannerAndLocationPickShowsInterstitial() {
        ActivityController<MainActivity> controller = launch();
        waitFor("banner from the config", () -> app().getAdsUseCase().getPreloadBannerAdView() != null);
        // The banner is taken on attach: the user leaves the main screen and comes back.
        controller.pause().stop().start().resume();
        FrameLayout content = controller.get().findViewById(R.id.banner_content);
        assertEquals(1, content.getChildCount());
        AdView banner = (AdView) content.getChildAt(0);
        // Opened comes on each attach; with a quick config the banner was attached on the first start too.
        waitFor("banner opened", () -> logged("ad_mob_banner_opened") >= 1);
        banner.performClick();
        assertEquals(1, logged("ad_mob_banner_clicked"));

        controller.get().findViewById(R.id.btn_location).performClick();
        idle();
        LocationDialog dialog = (LocationDialog) controller.get().getSupportFragmentManager().findFragmentByTag("dialog_location");
        ListView list = dialog.getDialog().findViewById(R.id.lv_locations);
        list.performItemClick(null, 1, 1);
        waitFor("interstitial opened", () -> logged("ad_mob_interstitial_opened") == 1);
    }

    @Test
    public void interstitialKeepsMinimumIntervalUnlessForcedAndOnlyForFreeUsers() {
        launch();
        waitFor("ads config", () -> app().getAdsUseCase().getPreloadBannerAdView() != null);
        IEventsUseCase events = app().getEventsUseCase();
        events.event(IEvent.Name.VPN_CONNECTED);
        waitFor("first interstitial", () -> logged("ad_mob_interstitial_opened") == 1);
        events.event(IEvent.Name.VPN_CONNECTED); // within the config's 120 s
        events.event(IEvent.Name.SHARE_CLICKED); // an event without actions
        idle();
        assertEquals(1, logged("ad_mob_interstitial_opened"));
        events.event(IEvent.Name.LOCATION_SELECTED); // forced
        idle();
        assertEquals(2, logged("ad_mob_interstitial_opened"));

        app().getUserUseCase().setType(UserType.PREMIUM);
        events.event(IEvent.Name.LOCATION_SELECTED);
        idle();
        assertEquals(2, logged("ad_mob_interstitial_opened"));
    }
}
