/*
 * Checks the free session timer end to end through MainActivity, then checks VpnClientUseCase's
 * timer and state rules on their own. Time moves only through advance, so countdown ticks and the
 * session end happen at exact points. The direct tests give the use case a reflection proxy as its
 * IVpnClient and feed it states through onVpnStateChanged. They then read back the left time, the
 * state and what its observer was told.
 */
package com.selrorex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.lib_vpn.IVpnClient;
import com.android.lib_vpn.VpnState;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.RemoveTimerReferrerDialog;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.client.VpnClientUseCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The free session timer and VpnClientUseCase's rules (its clock: see robolectric.properties). */
public class TimerTest extends AppTestSupport {

    /** Connects through the switch, the VPN permission being granted already. */
    static void connect(Activity activity) {
        // A null prepare result makes VpnService.prepare report the permission as granted, so the
        // click connects without a permission dialog.
        ShadowVpnService.setPrepareResult(null);
        activity.findViewById(R.id.btn_connect).performClick();
        waitFor("connected", () -> app().getClientUseCase().getState() instanceof VpnState.Connected);
    }

    private static void advance(long millis) {
        // Runs every main-looper task due within millis and moves Robolectric's clock on by that
        // much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void freeSessionCountsDownWarnsRenewsThenEnds() {
        MainActivity activity = launch().get();
        // 1800000 ms is 30 minutes, the length the texts below expect, so the test waits until the
        // loaded config carries it.
        waitFor("config timer", () -> app().getConfigUseCase().getConfig().getTimerConfig().getDurationMillis() == 1800000);
        connect(activity);
        TextView timer = activity.findViewById(R.id.tv_session_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());

        // Leaves exactly five minutes: with 1800000 ms left, for example, this advances 1500000
        // ms, and both the display and the warning then show 5 minutes.
        advance(app().getClientUseCase().getSessionTimerLeftTimeMillis() - 300000);
        assertEquals("00:05:00", timer.getText().toString());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(activity.getString(R.string.session_ended_warning, 5),
                shadowOf(shadowOf(nm).getNotification(121)).getContentText().toString());

        // Renew restarts the session and withdraws the warning; at once again, it opens the remove-timer flow.
        activity.findViewById(R.id.btn_renew_timer).performClick();
        idle();
        assertEquals("00:30:00", timer.getText().toString());
        assertNull(shadowOf(nm).getNotification(121));
        activity.findViewById(R.id.btn_renew_timer).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog_remove_timer_referrer") instanceof RemoveTimerReferrerDialog);

        // Thirty minutes after the renewal the session runs out, ending in SessionEndedError with
        // the switch off and the timer hidden.
        advance(30 * 60 * 1000);
        idle();
        assertTrue(app().getClientUseCase().getState() instanceof SessionEndedError);
        assertEquals(Html.fromHtml(activity.getString(R.string.error_free_session_ended, 30)).toString(),
                ((TextView) activity.findViewById(R.id.tv_error)).getText().toString());
        assertFalse(((CompoundButton) activity.findViewById(R.id.btn_connect)).isChecked());
        assertEquals(View.GONE, timer.getVisibility());
        // The engine's ongoing notification went with the session.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    // VpnClientUseCase's rules, with a client that reports only what the test says.

    private final List<VpnState> told = new ArrayList<>();
    private final List<String> clientCalls = new ArrayList<>();
    /**
     * The proxy reports Disconnected for getState and returns null for every other method, so it
     * can stand only for methods that return void or an object; a primitive return would throw on
     * unboxing.
     */
    private final IVpnClient client = (IVpnClient) Proxy.newProxyInstance(IVpnClient.class.getClassLoader(),
            new Class<?>[]{IVpnClient.class}, (proxy, method, args) -> {
                clientCalls.add(method.getName());
                return "getState".equals(method.getName()) ? new VpnState.Disconnected() : null;
            });
    /**
     * JUnit makes a new TimerTest for each test method, so these lists, the config and the use
     * case start fresh in every test.
     */
    private final TimerConfig config = new TimerConfig();
    private final VpnClientUseCase useCase = new VpnClientUseCase();

    /**
     * Wires the use case for one direct test: the timer settings, the proxy client, the config,
     * and an observer that appends each state to told and ignores ticks.
     */
    private void start(long durationMillis, long resetIntervalMillis, int resetMaxCount) {
        config.setDurationMillis(durationMillis);
        config.setResetIntervalMillis(resetIntervalMillis);
        config.setResetMaxCount(resetMaxCount);
        useCase.setVpnClient(client);
        useCase.setTimerConfig(config);
        useCase.register(new IVpnClientUseCase.Observer() {
            public void onVpnClientStateChanged(VpnState state) {
                told.add(state);
            }

            public void onVpnClientTimerTick(long durationMillis, long leftTimeMillis, long warningMillis) {
            }
        });
    }

    private void on(VpnState state) {
        useCase.onVpnStateChanged(client, state);
    }

    private long left() {
        return useCase.getSessionTimerLeftTimeMillis();
    }

    /**
     * Connected and Error are told, but the Disconnected that follows the Error is dropped: the
     * state stays the Error and told holds 2. A Disconnected after Connecting is passed on, which
     * makes 4.
     */
    @Test
    public void disconnectedAfterErrorIsDropped() {
        start(0, 0, 0);
        VpnState error = new VpnState.Error();
        on(new VpnState.Connected("a"));
        on(error);
        on(new VpnState.Disconnected());
        assertEquals(error, useCase.getState());
        assertEquals(2, told.size());
        on(new VpnState.Connecting("c"));
        on(new VpnState.Disconnected());
        assertTrue(useCase.getState() instanceof VpnState.Disconnected);
        assertEquals(4, told.size());
    }

    /**
     * With a 10000 ms session: enabled but unconnected leaves 0. After Connected and 4000 ms, 6000
     * are left. Turning the timer off clears it, and turning it on again restarts at 10000, not
     * 6000. Error and Disconnected stop it. A full 10000 ms while connected ends the session with
     * duration 10000 and a call to disconnect.
     */
    @Test
    public void timerRunsWhileConnectedAndEnabledAndEndsTheSession() {
        start(10000, 0, 0);
        useCase.setTimerEnabled(true);
        assertEquals(0, left());
        on(new VpnState.Connected("a"));
        advance(4000);
        assertEquals(6000, left());
        useCase.setTimerEnabled(false);
        assertEquals(0, left());
        useCase.setTimerEnabled(true);
        assertEquals(10000, left());
        on(new VpnState.Error());
        assertEquals(0, left());
        on(new VpnState.Connected("a"));
        on(new VpnState.Disconnected());
        assertEquals(0, left());

        on(new VpnState.Connected("a"));
        advance(10000);
        assertEquals(10000, ((SessionEndedError) useCase.getState()).getDuration());
        assertTrue(clientCalls.contains("disconnect"));
    }

    /**
     * With 600000 ms, a 60000 ms interval and at most 2 resets: a reset is refused unconnected or
     * before 60000 ms of the timer. It is granted after 60000 ms, refilling to 600000, and refused
     * at once again. It is granted after another 60000 ms and refused after a third wait, the
     * count being spent.
     */
    @Test
    public void resetNeedsTheIntervalAndStaysUnderTheMaxCountPerConnection() {
        start(600000, 60000, 2);
        assertFalse(useCase.resetSessionTimer());
        on(new VpnState.Connected("a"));
        useCase.setTimerEnabled(true);
        assertFalse(useCase.resetSessionTimer());
        advance(60000);
        assertTrue(useCase.resetSessionTimer());
        assertEquals(600000, left());
        assertFalse(useCase.resetSessionTimer());
        advance(60000);
        assertTrue(useCase.resetSessionTimer());
        advance(60000);
        assertFalse(useCase.resetSessionTimer());

        // A new connection brings a new timer and a new budget; a max count of 0 sets no limit.
        on(new VpnState.Disconnected());
        on(new VpnState.Connected("a"));
        advance(60000);
        assertTrue(useCase.resetSessionTimer());
        // Setting the interval to 0 as well lets the four resets run back to back.
        config.setResetIntervalMillis(0);
        config.setResetMaxCount(0);
        for (int i = 0; i < 4; i++) {
            assertTrue(useCase.resetSessionTimer());
        }
    }
}
