/*
 * Tests the rate dialog and the add-more-locations button. rateDialog returns the AlertDialog
 * behind the dialog_rate fragment, or null when none is shown. answer clicks one of its buttons,
 * and addMore clicks the button in the location dialog. stored builds a new ApplicationUseCase
 * over a new ApplicationRepository, so its reads come from storage rather than from the app's live
 * use case. The tests tie the three answers to stored Rate values, a YES rating to the full
 * location list, and the stored add-more flag to the rate.
 */
package com.selrorex.app;

import static com.selrorex.app.LocationTest.list;
import static com.selrorex.app.LocationTest.openLocations;
import static com.selrorex.app.LocationTest.restart;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selrorex.app.view.MainActivity;
import com.selrorex.model.application.ApplicationRepository;
import com.selrorex.model.application.ApplicationUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.ILocation;
import com.selrorex.model.application.Rate;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Rating, and the add-more-locations flow that a YES rating unlocks. */
public class RateTest extends AppTestSupport {

    private static AlertDialog rateDialog(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("dialog_rate");
        // A null result when the fragment is gone lets a test assert that an answer closed the
        // dialog.
        return fragment == null ? null : (AlertDialog) ((DialogFragment) fragment).getDialog();
    }

    private static void answer(MainActivity activity, int button) {
        rateDialog(activity).getButton(button).performClick();
        idle();
    }

    private static void addMore(Dialog dialog) {
        dialog.findViewById(R.id.btn_add_more_locations).performClick();
        idle();
    }

    private static IApplicationUseCase stored() {
        // A fresh use case has no in-memory state, so whatever it returns must have been written
        // through the repository.
        return new ApplicationUseCase(new ApplicationRepository(app()));
    }

    @Test
    public void encourageUsStoresTheAnswer() {
        MainActivity activity = launch().get();
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("fragment_main");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_encourage_us));
        idle();
        // NEUTRAL closes the dialog and stores Rate.NONE; the next rounds store NO for NEGATIVE
        // and YES for POSITIVE.
        answer(activity, AlertDialog.BUTTON_NEUTRAL);
        assertNull(rateDialog(activity));
        assertEquals(Rate.NONE, stored().getRate());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_encourage_us));
        idle();
        answer(activity, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Rate.NO, stored().getRate());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_encourage_us));
        idle();
        answer(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Rate.YES, app().getApplicationUseCase().getRate());
        assertEquals(Rate.YES, stored().getRate());
        // A YES answer also starts a VIEW intent whose data string ends with id= followed by the
        // package name.
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("id=" + app().getPackageName()));
    }

    @Test
    public void yesRatingUnlocksAndStoresFullList() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        ILocation[] full = app().getConfigUseCase().getConfig().getFullLocations();
        Dialog dialog = openLocations(activity);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_add_more_locations).getVisibility());

        // The first press asks for a rating. After a YES, the second press switches the use case
        // and the dialog to the full list, hides the button and makes the first full entry
        // current.
        addMore(dialog);
        assertNotNull(rateDialog(activity));
        answer(activity, AlertDialog.BUTTON_POSITIVE);
        addMore(dialog);

        assertArrayEquals(full, app().getApplicationUseCase().getLocations());
        assertEquals(full.length, list(dialog).getAdapter().getCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_add_more_locations).getVisibility());
        assertEquals(full[0], app().getApplicationUseCase().getLocation());

        // After a restart the full list is still held and shown, and the button stays hidden.
        activity = restart(controller);
        assertArrayEquals(full, app().getApplicationUseCase().getLocations());
        dialog = openLocations(activity);
        assertEquals(full.length, list(dialog).getAdapter().getCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_add_more_locations).getVisibility());
    }

    @Test
    public void thirdPressRevealsFullListInDialogOnly() {
        MainActivity activity = launch().get();
        ILocation[] free = app().getConfigUseCase().getConfig().getFreeLocations();
        ILocation[] full = app().getConfigUseCase().getConfig().getFullLocations();
        Dialog dialog = openLocations(activity);
        // Without a rating, two presses leave the free list. The third shows the full list in the
        // dialog, hides the button and opens the rate dialog, while the use case keeps the free
        // list and the stored add-more flag stays true.
        addMore(dialog);
        addMore(dialog);
        assertEquals(free.length, list(dialog).getAdapter().getCount());
        addMore(dialog);

        assertEquals(full.length, list(dialog).getAdapter().getCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_add_more_locations).getVisibility());
        assertNotNull(rateDialog(activity));
        assertArrayEquals(free, app().getApplicationUseCase().getLocations());
        assertTrue(stored().isAddMoreLocations());

        // Picking a revealed location works; the next showing has the free list again.
        list(dialog).performItemClick(null, 3, 3);
        idle();
        // full[3] is read back from storage, so picking a revealed row is persisted even though
        // the use case's list is still the free one.
        assertEquals(full[3], stored().getLocation());
        dialog = openLocations(activity);
        assertEquals(free.length, list(dialog).getAdapter().getCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_add_more_locations).getVisibility());
    }

    @Test
    public void addMoreFollowsStoredChoiceOnlyAfterYes() {
        // While no rate is stored, isAddMoreLocations reads true whatever was set, and a NO rate
        // keeps it true. Only after YES does it return the false set earlier, and from then on it
        // follows setAddMoreLocations both in memory and in storage.
        IApplicationUseCase useCase = stored();
        assertTrue(useCase.isAddMoreLocations());
        useCase.setAddMoreLocations(false);
        assertTrue(useCase.isAddMoreLocations());
        useCase.setRate(Rate.NO);
        assertTrue(stored().isAddMoreLocations());
        useCase.setRate(Rate.YES);
        assertFalse(useCase.isAddMoreLocations());
        assertFalse(stored().isAddMoreLocations());
        useCase.setAddMoreLocations(true);
        assertTrue(stored().isAddMoreLocations());
    }
}
