/*
 * Drives the VPN connection through MainActivity and the client use case, with the backend stub
 * serving the user, config and locations. Engine starts are read from Robolectric's
 * started-service queue, and states by polling the client use case's state. UI results come from
 * the connect button, error text, toolbar colour, connecting dialog and notifications. Other cases
 * cover the VPN permission prompt, starts by one-click connect and by the boot broadcast, and a
 * proxy client that records the addresses and port the application hands over.
 */
package com.selrorex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.lib_vpn.IVpnClient;
import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnPrepareActivity;
import com.android.lib_vpn.VpnState;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.widget.ConnectButton;
import com.selrorex.model.application.ILocation;
import com.selrorex.model.application.Location;
import com.selrorex.model.user.IUser;
import com.selrorex.model.user.User;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

/** Connect, cancel and disconnect through the main screen; one-click and boot connect. */
public class ConnectTest extends AppTestSupport {

    /** The app holds the VPN permission already (Robolectric's VpnService.prepare asks by default). */
    @Before
    public void permissionGranted() {
        ShadowVpnService.setPrepareResult(null);
    }

    private static void waitForState(Class<? extends VpnState> state) {
        // isInstance also accepts subclasses of the awaited state.
        waitFor(state.getSimpleName(), () -> state.isInstance(app().getClientUseCase().getState()));
    }

    /** Idles only the main looper until the app starts an engine, so its start can be read. */
    private static Intent engineStart() {
        // peek rather than get leaves the start intent queued; yield instead of sleep rechecks
        // right after each main-looper pass.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(app()).peekNextStartedService() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return shadowOf(app()).peekNextStartedService();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ConnectButton button(Activity activity) {
        return activity.findViewById(R.id.btn_connect);
    }

    private static int toolbarColor(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    @Test
    public void connectSwitchConnectsWithLocationPortAndCredentialsThenDisconnects() {
        MainActivity activity = launch().get();
        IUser user = app().getUserUseCase().getUser();
        ConnectButton button = button(activity);

        // The first click starts the OpenVPN engine; its intent carries the generated config and
        // the credentials.
        button.performClick();
        Intent start = engineStart();
        String config = start.getStringExtra(OpenVPNService.EXTRA_CONFIG);
        // The config's remote line holds the location's host and the UDP port; the full config is
        // the failure message.
        assertTrue(config, config.contains("proto udp\nremote de1.service-one.example 1195\n"));
        // The engine username is the app user's name with "ovpn_" in front.
        assertEquals("ovpn_" + user.getUsername(), start.getStringExtra(OpenVPNService.EXTRA_USERNAME));
        assertEquals(user.getPassword(), start.getStringExtra(OpenVPNService.EXTRA_PASSWORD));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_connecting");
        // While connecting, the dialog first shows the DNS-resolving status.
        assertEquals(VpnClient.STATUS_DNS_RESOLVING, ((TextView) dialog.getDialog().findViewById(R.id.tv_status)).getText());

        waitForState(VpnState.Connected.class);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_connecting"));
        assertTrue(button.isChecked());
        // Once connected, the location can't be changed, the session timer shows and the toolbar
        // switches to its on colour.
        assertFalse(activity.findViewById(R.id.btn_location).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_session_timer).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.main_toolbar_on), toolbarColor(activity));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ongoing = shadowOf(nm).getAllNotifications().get(0);
        // The ongoing notification names the host, port and protocol of the connection.
        assertEquals("Connected to de1.service-one.example:1195/udp", shadowOf(ongoing).getContentText().toString());

        // A second click on the checked button disconnects, which also removes the notification.
        button.performClick();
        waitForState(VpnState.Disconnected.class);
        assertFalse(button.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_session_timer).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.main_toolbar_off), toolbarColor(activity));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void cancelInConnectingDialogDisconnects() {
        MainActivity activity = launch().get();
        ConnectButton button = button(activity);
        button.performClick();
        engineStart();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_connecting");

        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog's negative button cancels the attempt and closes the dialog.
        waitForState(VpnState.Disconnected.class);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_connecting"));
        assertFalse(button.isChecked());
    }

    @Test
    public void launcherStartConnectsWithOneClickConnect() {
        ActivityController<MainActivity> first = launch();
        // The setting is stored before this activity goes away, so the next launcher start
        // connects without a click.
        app().getSettingsUseCase().setOneClickConnect(true);
        first.pause().stop().destroy();

        MainActivity activity = launch().get();
        waitForState(VpnState.Connected.class);
        assertTrue(button(activity).isChecked());
    }

    @Test
    public void bootBroadcastConnectsWithConnectOnBoot() {
        // Waits for the user and location replies before the boot broadcast is sent.
        waitFor("user and location", () -> app().getUserUseCase().getUser().getUsername() != null
                && app().getApplicationUseCase().getLocation() != null);
        app().getSettingsUseCase().setConnectOnBoot(true);

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitForState(VpnState.Connected.class);
    }

    @Test
    public void permissionPromptRefusedStaysOffAndGrantedConnects() {
        MainActivity activity = launch().get();
        ConnectButton button = button(activity);
        // A non-null intent makes VpnService.prepare ask, so each click opens VpnPrepareActivity.
        ShadowVpnService.setPrepareResult(new Intent("test.VPN_CONFIRM"));
        // Refused first, then granted: the button stays unchecked after RESULT_CANCELED and is
        // checked after RESULT_OK.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            button.performClick();
            Intent prepare = shadowOf(app()).getNextStartedActivity();
            assertEquals(VpnPrepareActivity.class.getName(), prepare.getComponent().getClassName());
            ShadowActivity prompt = shadowOf(Robolectric.buildActivity(VpnPrepareActivity.class, prepare).setup().get());
            // Hands the chosen result back to the prompt activity for the request it started.
            prompt.receiveResult(prompt.getNextStartedActivityForResult().intent, result, null);
            idle();
            assertEquals(result == Activity.RESULT_OK, button.isChecked());
        }
        waitForState(VpnState.Connected.class);
    }

    @Test
    public void errorsShowInTvErrorAndEmptyCredentialsReloadUser() {
        MainActivity activity = launch().get();
        ConnectButton button = button(activity);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();

        // With no active network, the click fails at once with the no-network error.
        shadowOf(cm).setActiveNetworkInfo(null);
        button.performClick();
        idle();
        assertEquals(activity.getString(R.string.error_no_network), text(activity, R.id.tv_error));
        shadowOf(cm).setActiveNetworkInfo(network);

        ILocation location = app().getApplicationUseCase().getLocation();
        // Without a chosen location, the click reports that no location is selected.
        app().getApplicationUseCase().setLocation(null);
        button.performClick();
        assertEquals(activity.getString(R.string.error_location_not_selected), text(activity, R.id.tv_error));
        app().getApplicationUseCase().setLocation(location);

        int userCalls = userRequests();
        ((User) app().getUserUseCase().getUser()).setPassword(null);
        // Both the user and the client lose the password, so the click finds empty credentials and
        // asks the backend stub for the user again.
        app().getClientUseCase().setPassword(null);
        button.performClick();
        // The reply replaces the user and hands its password to the client in one main-looper task.
        waitFor("user reloaded", () -> userRequests() > userCalls
                && !TextUtils.isEmpty(app().getUserUseCase().getUser().getPassword()));

        button.performClick();
        waitForState(VpnState.Connected.class);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_error).getVisibility());
        // The engine loses the server.
        app().sendBroadcast(new Intent(OpenVPNService.ACTION_STATE).setPackage(app().getPackageName())
                .putExtra(OpenVPNService.EXTRA_STATE, OpenVPNService.STATE_NO_CONNECTION));
        // An engine state broadcast of no connection shows up as the server-not-available error.
        idle();
        assertEquals(activity.getString(R.string.error_server_not_available), text(activity, R.id.tv_error));
    }

    private static int userRequests() {
        // Counts over a copy of the request list, matching any path that contains "/user/".
        return (int) new ArrayList<>(BACKEND.getRequests()).stream().filter(request -> request.path.contains("/user/")).count();
    }

    /** Records the addresses and port that the application hands to the client. */
    private static IVpnClient recorder(Object[][] last) {
        return (IVpnClient) Proxy.newProxyInstance(IVpnClient.class.getClassLoader(), new Class<?>[]{IVpnClient.class},
                (proxy, method, args) -> {
                    // Stores each call's arguments by method: setAddresses in slot 0, setPort in
                    // slot 1 and any other method in slot 2, so a later call replaces an earlier
                    // one.
                    last[method.getName().equals("setAddresses") ? 0 : method.getName().equals("setPort") ? 1 : 2] = args;
                    // getState answers Disconnected; every other method returns null.
                    return method.getName().equals("getState") ? new VpnState.Disconnected() : null;
                });
    }

    private static Location location(String address) {
        Location location = new Location();
        location.setAddress(address);
        return location;
    }

    @Test
    public void cvnHostsGoChosenFirstThenOthersAndPortFollowsProtocol() {
        launch();
        Object[][] last = new Object[3][];
        app().getClientUseCase().setVpnClient(recorder(last));
        Location a = location("cvn.a.example"), b = location("cvn.b.example"), c = location("cvn.c.example");
        app().getApplicationUseCase().setLocations(new ILocation[]{a, b, c});
        app().getApplicationUseCase().setLocation(b);
        // Setting the location hands the addresses over at once, with b, the chosen host, first.
        String[] addresses = (String[]) last[0][0];
        // The order of the other two is not fixed, so positions 1 and 2 are sorted before
        // comparing.
        Arrays.sort(addresses, 1, 3);
        assertEquals(Arrays.asList("cvn.b.example", "cvn.a.example", "cvn.c.example"), Arrays.asList(addresses));
        app().getApplicationUseCase().setLocation(location("de9.example"));
        // Choosing de9.example hands over only its own address.
        assertEquals(Arrays.asList("de9.example"), Arrays.asList((String[]) last[0][0]));

        app().getSettingsUseCase().setProtocol(Protocol.TCP, true);
        // Each protocol change hands over the matching port: "591" for TCP, "1195" for UDP.
        assertEquals("591", last[1][0]);
        app().getSettingsUseCase().setProtocol(Protocol.UDP, true);
        assertEquals("1195", last[1][0]);
    }
}
