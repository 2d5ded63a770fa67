package com.selrorex.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.VpnState;
import com.google.gson.JsonObject;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.application.ILocation;

/**
 * Starts activities from any context, so each intent carries FLAG_ACTIVITY_NEW_TASK.
 */
public final class NavigationUtils {

    private static final String PARAM_DATA = "data";
    private static final String KEY_CONNECTED = "connected";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_SERVER = "server";

    private NavigationUtils() {

    }

    /**
     * Opens the system chooser for sending text.
     */
    public static void share(@NonNull Context context, @NonNull String text) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Without a browser on the device nothing happens.
     */
    public static void openBrowser(@NonNull Context context, @NonNull String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * While connected to a location the page is told, in the encrypted "data" query parameter,
     * the location's country code and the server, e.g. {"connected":true,"country":"us",
     * "server":"us.example"}. Otherwise the config's URL is returned as it is.
     */
    @NonNull
    public static String getWhatIsMyIpUrl(@NonNull ICrypt crypt, @NonNull String url,
                                          @Nullable VpnState state, @Nullable ILocation location) {
        if (!(state instanceof VpnState.Connected) || location == null) {
            return url;
        }
        String server = ((VpnState.Connected) state).getAddress();
        JsonObject data = new JsonObject();
        data.addProperty(KEY_CONNECTED, true);
        data.addProperty(KEY_COUNTRY, location.getCode());
        data.addProperty(KEY_SERVER, server != null ? server : location.getAddress());
        return Uri.parse(url).buildUpon()
                .appendQueryParameter(PARAM_DATA, crypt.encrypt(data.toString()))
                .build()
                .toString();
    }
}
