/*
 * App-specific config that fixes the config and user-service hosts and the timer settings, plus
 * constants for the system string, app version and OpenVPN ports.
 */
package com.selrorex.app;

import android.os.Build;
import android.support.annotation.NonNull;

import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.config.Config;

import java.util.Locale;

public final class AppConfig extends Config {

    public static final String SYSTEM = "android" + Build.VERSION.RELEASE;
    /**
     * With VERSION_NAME "1.0" and VERSION_CODE 2 this gives "1.0-2"; Locale.ENGLISH keeps the
     * digits ASCII.
     */
    public static final String VERSION = String.format(Locale.ENGLISH, "%s-%d", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);

    public static final String PORT_OPEN_VPN_TCP = "591";
    public static final String PORT_OPEN_VPN_UDP = "1195";

    public AppConfig(@NonNull RemoveTimerFlow removeTimerFlow) {
        setDomains(new String[] {"http://config.service-one.example"});
        setUserServiceDomain("http://us.service-one.example");
        // The timer flow comes from the caller; the boolean is fixed.
        setTimerConfig(new TimerConfig(
                true,
                removeTimerFlow
        ));
    }

}
