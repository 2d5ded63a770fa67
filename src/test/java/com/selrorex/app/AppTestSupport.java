package com.selrorex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.selrorex.app.view.MainActivity;
import com.selrorex.stub.server.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.strongswan.android.logic.VpnStateService;

import java.net.BindException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the backend stand-in (started once, before any application is created),
 * waiting for the network replies on the main looper, the launch from the launcher intent, and
 * running the services that the app starts (Robolectric only records startService).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    public static final BackendStub BACKEND = new BackendStub();

    private static final Map<Class<?>, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    /** Runs before Robolectric creates the application, whose onCreate loads config and user. */
    @BeforeClass
    public static void startBackend() throws Exception {
        try {
            BACKEND.start(Integer.getInteger("http.proxyPort", BackendStub.DEFAULT_PORT));
        } catch (BindException e) {
            // Started already, by this class loader or another of this JVM.
        }
    }

    /**
     * Lets the HTTP calls of this test's application end within this test: a reply that came later
     * would reach the next test's main looper with the old application's callbacks.
     */
    @After
    public void finishCalls() {
        settle(() -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Waits until the HTTP calls have ended and the app has run their replies. */
    public static void waitForReplies() {
        settle(AppTestSupport::idle);
    }

    /**
     * Idles until no HTTP call runs and no reply waits on the main looper: a reply may start
     * another call. OkHttp names a dispatcher thread after the URL while it runs a call, and posts
     * the reply before it renames the thread, so the threads are looked at first.
     */
    private static void settle(Runnable idle) {
        long end = System.currentTimeMillis() + 10000;
        do {
            idle.run();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end && (Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("OkHttp http")) || !shadowOf(Looper.getMainLooper()).isIdle()));
    }

    public static VpnApplication app() {
        return (VpnApplication) RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, running started services meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
        }
    }

    /** Launches MainActivity from the launcher intent, then waits for the config and the user. */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        bindStateService();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        waitFor("user and locations", () -> app().getUserUseCase().getUser().getUsername() != null
                && app().getApplicationUseCase().getLocation() != null);
        waitForReplies();
        return controller;
    }

    /** The strongSwan client and its engine both bind VpnStateService: give them one instance. */
    public static void bindStateService() {
        Application app = RuntimeEnvironment.getApplication();
        SERVICES.clear();
        ServiceController<VpnStateService> state = Robolectric.buildService(VpnStateService.class).create();
        SERVICES.put(VpnStateService.class, state);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, VpnStateService.class), new ComponentName(app, VpnStateService.class),
                state.get().onBind(null));
    }

    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = SERVICES.get(type);
                if (controller == null) {
                    controller = Robolectric.buildService(type, intent).create();
                    SERVICES.put(type, controller);
                }
                controller.get().onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
