package com.selrorex.app;

import android.widget.Button;
import android.widget.TextView;

import com.selrorex.app.view.MainActivity;

import org.junit.Test;

/**
 * The start (build/start.sh, not a test of the suite): launches MainActivity from its launcher
 * intent against the backend stand-in and prints what the main screen shows.
 */
public class AppStart extends AppTestSupport {

    @Test
    public void start() {
        MainActivity activity = launch().get();
        VpnApplication app = app();
        System.out.println("Title:    " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        System.out.println("Screen:   " + activity.getSupportFragmentManager().findFragmentByTag("fragment_main").getClass().getSimpleName());
        System.out.println("User:     " + app.getUserUseCase().getUser().getType() + " " + app.getUserUseCase().getUser().getUsername());
        System.out.println("Location: " + ((Button) activity.findViewById(R.id.btn_location)).getText());
        System.out.println("VPN:      " + app.getClientUseCase().getState().getClass().getSimpleName());
    }
}
