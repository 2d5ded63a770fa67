/*
 * Drives the location picker through MainActivity and checks the location state held by the
 * application use case. openLocations clicks the location button and returns the dialog of the
 * LocationDialog fragment, and list finds that dialog's ListView. restart ends the activity, runs
 * the application's onCreate again and launches anew, so only stored state carries over. The tests
 * cover picking and remembering a row, the loading state while no list exists, and how
 * onConfigLoaded and a change of user type reset the current location.
 */
package com.selrorex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.selrorex.app.view.LocationDialog;
import com.selrorex.app.view.MainActivity;
import com.selrorex.model.application.ILocation;
import com.selrorex.model.config.Config;
import com.selrorex.model.user.UserType;
import com.selrorex.utils.AppUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Choosing a location, and the rules of the location list it rests on. */
public class LocationTest extends AppTestSupport {

    static Dialog openLocations(MainActivity activity) {
        activity.findViewById(R.id.btn_location).performClick();
        idle();
        // Fragment commits on Android are asynchronous, so the lookup comes after idle(); before
        // that, findFragmentByTag could still return null.
        return ((LocationDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_location")).getDialog();
    }

    static ListView list(Dialog dialog) {
        return dialog.findViewById(R.id.lv_locations);
    }

    /** A new start of the app on the same preferences: the activity closes, the application is created again. */
    static MainActivity restart(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
        // The same application object is created again over the same preferences, so checks made
        // after restart see only what was persisted.
        app().onCreate();
        return launch().get();
    }

    static ILocation[] free() {
        return app().getConfigUseCase().getConfig().getFreeLocations();
    }

    @Test
    public void pickedLocationIsShownAndRemembered() {
        ActivityController<MainActivity> controller = launch();
        Dialog dialog = openLocations(controller.get());
        ListView lv = list(dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_location).getVisibility());
        assertEquals(free().length, lv.getAdapter().getCount());
        // The current location (the first free one after the launch) is the checked row.
        assertTrue(((CheckedTextView) lv.getChildAt(0)).isChecked());
        assertFalse(((CheckedTextView) lv.getChildAt(1)).isChecked());

        // Clicks row 1 (position and id 1), which must close the dialog and make the second free
        // location current.
        lv.performItemClick(null, 1, 1);
        idle();

        assertFalse(dialog.isShowing());
        Button btn = controller.get().findViewById(R.id.btn_location);
        assertEquals(free()[1].getName(), btn.getText().toString());
        // The button's left compound drawable must come from the flag resource for the picked
        // location's country code.
        assertEquals(CountriesResourses.getIconFlag(free()[1].getCode()),
                shadowOf(btn.getCompoundDrawables()[0]).getCreatedFromResId());

        // After a restart the second location is still current and named on the button, which
        // shows the pick was stored.
        MainActivity again = restart(controller);
        assertEquals(free()[1], app().getApplicationUseCase().getLocation());
        assertEquals(free()[1].getName(), ((Button) again.findViewById(R.id.btn_location)).getText().toString());
    }

    @Test
    public void dialogLoadsWhileThereIsNoList() {
        MainActivity activity = launch().get();
        Config config = (Config) app().getConfigUseCase().getConfig();
        String[] domains = config.getDomains();
        // A domain whose path the backend does not serve makes the config request fail, and
        // clearing the locations leaves the dialog with nothing to list.
        config.setDomains(new String[]{"http://config.service-one.example/missing/"});
        app().getApplicationUseCase().setLocations(null);
        Dialog dialog = openLocations(activity);
        // The dialog is checked only after the failing request has reached the backend and its
        // replies are done, so the loading state seen is the settled one.
        waitFor("failed config request", () -> BACKEND.getRequests().stream().anyMatch(r -> r.path.startsWith("/missing/")));
        waitForReplies();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pb_location).getVisibility());
        assertEquals(View.GONE, list(dialog).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_add_more_locations).getVisibility());

        config.setDomains(domains);
        // Restoring the domains and forcing loadConfig(true) delivers a list while the dialog
        // stays open; the dialog must then replace the progress bar with the list and the add-more
        // button.
        app().getConfigUseCase().loadConfig(true);
        waitFor("list loaded", () -> list(dialog).getVisibility() == View.VISIBLE);
        assertEquals(free().length, list(dialog).getAdapter().getCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_location).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_add_more_locations).getVisibility());
    }

    @Test
    public void locationKeptOnListReloadAndResetOnTypeChange() {
        launch();
        app().getApplicationUseCase().setLocation(free()[1]);
        // Delivering the same config again must keep a location that is already set.
        app().onConfigLoaded(app().getConfigUseCase().getConfig());
        assertEquals(free()[1], app().getApplicationUseCase().getLocation());

        // No location yet: the list's first entry becomes the current one.
        app().getApplicationUseCase().setLocation(null);
        app().onConfigLoaded(app().getConfigUseCase().getConfig());
        assertEquals(free()[0], app().getApplicationUseCase().getLocation());

        app().getApplicationUseCase().setLocation(free()[1]);
        // Marking the device PREMIUM on the backend and fetching the user again changes its type.
        // The use case then holds the full list, and the current location falls back to the list's
        // first entry even though free[1] was set.
        BACKEND.setUserType(AppUtils.getDeviceId(app()), "PREMIUM");
        app().getUserUseCase().user();
        waitFor("premium user", () -> app().getUserUseCase().getUser().getType() == UserType.PREMIUM);
        ILocation[] full = app().getConfigUseCase().getConfig().getFullLocations();
        assertArrayEquals(full, app().getApplicationUseCase().getLocations());
        assertEquals(full[0], app().getApplicationUseCase().getLocation());
    }
}
