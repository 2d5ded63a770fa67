/*
 * Checks a fresh launch from end to end. After launch() returns the started MainActivity, the user
 * from the user use case is FREE and has a password. The fragment tagged fragment_main is the free
 * variant, and the location button shows the name of the config's first free location.
 */
package com.selrorex.app;

import static com.selrorex.app.AppTestSupport.app;
import static com.selrorex.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.MainFreeFragment;
import com.selrorex.model.user.UserType;

import org.junit.Test;

/** The launch builds the graph, loads config and user, and shows the free main screen. */
public class LaunchTest extends AppTestSupport {

    @Test
    public void launchShowsFreeScreenWithFirstLocation() {
        MainActivity activity = launch().get();

        assertEquals(UserType.FREE, app().getUserUseCase().getUser().getType());
        assertNotNull(app().getUserUseCase().getUser().getPassword());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_main") instanceof MainFreeFragment);
        // Index 0 is used because a launch with no stored location takes the first free entry.
        String first = app().getConfigUseCase().getConfig().getFreeLocations()[0].getName();
        assertEquals(first, ((Button) activity.findViewById(R.id.btn_location)).getText().toString());
    }
}
