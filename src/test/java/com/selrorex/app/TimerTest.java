package com.selrorex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 7 (free session timer) and VpnClientUseCase's rules. VpnClientUseCase reads the wall clock
 * (System.currentTimeMillis) for its reset interval: instrumenting its package gives it
 * Robolectric's clock, which idleFor advances together with the timer's.
 */
@Config(instrumentedPackages = "com.selrorex.model.client")
public class TimerTest extends AppTestSupport {

    /** Connects through the switch, the VPN permission being granted already. */
    static void connect(Activity activity) {
        ShadowVpnService.setPrepareResult(null);
        activity.findViewById(R.id.btn_connect).performClick();
        waitFor("connected", () -> app().getClientUseCase().getState() instanceof VpnState.Connected);
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void freeSessionCountsDownWarnsRenewsThenEnds() {
        MainActivity activity = launch().get();
        waitFor("config timer", () -> app().getConfigUseCase().getConfig().getTimerConfig().getDurationMillis() == 1800000);
        connect(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_session_timer).getVisibility());
        assertTrue(text(activity, R.id.tv_session_timer).startsWith("00:29:5"));

        // To the warning: 5 minutes left.
        advance(app().getClientUseCase().getSessionTimerLeftTimeMillis() - 300000);
        assertEquals("00:05:00", text(activity, R.id.tv_session_timer));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(121));
        assertEquals(activity.getString(R.string.session_ended_warning, 5),
                shadowOf(shadowOf(nm).getNotification(121)).getContentText().toString());

        // Renew restarts the full session and withdraws the warning; at once again it is refused.
        activity.findViewById(R.id.btn_renew_timer).performClick();
        idle();
        assertEquals("00:30:00", text(activity, R.id.tv_session_timer));
        assertEquals(null, shadowOf(nm).getNotification(121));
        activity.findViewById(R.id.btn_renew_timer).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog_remove_timer_referrer") instanceof RemoveTimerReferrerDialog);

        advance(30 * 60 * 1000);
        idle();
        assertTrue(app().getClientUseCase().getState() instanceof SessionEndedError);
        assertEquals(Html.fromHtml(activity.getString(R.string.error_free_session_ended, 30)).toString(), text(activity, R.id.tv_error));
        assertFalse(((CompoundButton) activity.findViewById(R.id.btn_connect)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_session_timer).getVisibility());
        // The engine's ongoing notification went with the session.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    // --- VpnClientUseCase rules, with a client that only reports what the test says ---

    private final List<VpnState> told = new ArrayList<>();
    private final List<String> clientCalls = new ArrayList<>();
    private final IVpnClient client = (IVpnClient) Proxy.newProxyInstance(IVpnClient.class.getClassLoader(),
            new Class<?>[]{IVpnClient.class}, (proxy, method, args) -> {
                clientCalls.add(method.getName());
                return "getState".equals(method.getName()) ? new VpnState.Disconnected() : null;
            });

    private VpnClientUseCase useCase(long durationMillis, long resetIntervalMillis, int resetMaxCount) {
        VpnClientUseCase useCase = new VpnClientUseCase();
        useCase.setVpnClient(client);
        useCase.setTimerConfig(config(durationMillis, resetIntervalMillis, resetMaxCount));
        useCase.register(new IVpnClientUseCase.Observer() {
            @Override
            public void onVpnClientStateChanged(VpnState state) {
                told.add(state);
            }

            @Override
            public void onVpnClientTimerTick(long durationMillis, long leftTimeMillis, long warningMillis) {
            }
        });
        return useCase;
    }

    @Test
    public void disconnectedAfterErrorIsDropped() {
        VpnClientUseCase useCase = useCase(0, 0, 0);
        VpnState error = new VpnState.Error();
        useCase.onVpnStateChanged(client, new VpnState.Connected("a"));
        useCase.onVpnStateChanged(client, error);
        useCase.onVpnStateChanged(client, new VpnState.Disconnected());
        assertEquals(error, useCase.getState());
        assertEquals(2, told.size());

        useCase.onVpnStateChanged(client, new VpnState.Connecting("c"));
        useCase.onVpnStateChanged(client, new VpnState.Disconnected());
        assertTrue(useCase.getState() instanceof VpnState.Disconnected);
        assertEquals(4, told.size());
    }

    @Test
    public void timerRunsWhileConnectedAndEnabledAndEndsTheSession() {
        VpnClientUseCase useCase = useCase(10000, 0, 0);
        useCase.setTimerEnabled(true);
        assertEquals(0, useCase.getSessionTimerLeftTimeMillis());
        useCase.onVpnStateChanged(client, new VpnState.Connected("a"));
        advance(4000);
        assertEquals(6000, useCase.getSessionTimerLeftTimeMillis());
        useCase.setTimerEnabled(false);
        assertEquals(0, useCase.getSessionTimerLeftTimeMillis());
        useCase.setTimerEnabled(true);
        assertEquals(10000, useCase.getSessionTimerLeftTimeMillis());
        useCase.onVpnStateChanged(client, new VpnState.Error());
        assertEquals(0, useCase.getSessionTimerLeftTimeMillis());
        useCase.onVpnStateChanged(client, new VpnState.Connected("a"));
        useCase.onVpnStateChanged(client, new VpnState.Disconnected());
        assertEquals(0, useCase.getSessionTimerLeftTimeMillis());

        useCase.onVpnStateChanged(client, new VpnState.Connected("a"));
        advance(10000);
        assertTrue(useCase.getState() instanceof SessionEndedError);
        assertEquals(10000, ((SessionEndedError) useCase.getState()).getDuration());
        assertTrue(clientCalls.contains("disconnect"));
    }

    @Test
    public void resetNeedsTheIntervalAndStaysUnderTheMaxCountPerConnection() {
        VpnClientUseCase useCase = useCase(600000, 60000, 2);
        assertFalse(useCase.resetSessionTimer());
        useCase.onVpnStateChanged(client, new VpnState.Connected("a"));
        useCase.setTimerEnabled(true);
        assertFalse(useCase.resetSessionTimer());
        advance(60000);
        assertTrue(useCase.resetSessionTimer());
        assertEquals(600000, useCase.getSessionTimerLeftTimeMillis());
        assertFalse(useCase.resetSessionTimer());
        advance(60000);
        assertTrue(useCase.resetSessionTimer());
        advance(60000);
        assertFalse(useCase.resetSessionTimer());

        // A new connection brings a new timer and a new budget.
        useCase.onVpnStateChanged(client, new VpnState.Disconnected());
        useCase.onVpnStateChanged(client, new VpnState.Connected("a"));
        advance(60000);
        assertTrue(useCase.resetSessionTimer());

        // A max count of 0 sets no limit.
        useCase.setTimerConfig(config(600000, 0, 0));
        for (int i = 0; i < 4; i++) {
            assertTrue(useCase.resetSessionTimer());
        }
    }

    private static TimerConfig config(long durationMillis, long resetIntervalMillis, int resetMaxCount) {
        TimerConfig config = new TimerConfig();
        config.setDurationMillis(durationMillis);
        config.setResetIntervalMillis(resetIntervalMillis);
        config.setResetMaxCount(resetMaxCount);
        return config;
    }
}
