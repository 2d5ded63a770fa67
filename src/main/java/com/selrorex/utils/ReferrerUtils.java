/*
 * Builds a Google Play store link for this app's package that carries the uid as an encrypted,
 * URL-encoded referrer parameter, and reverses that encryption. The plaintext is "id=<uid>", and
 * decryption returns everything after the first '='.
 */
package com.selrorex.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;

import java.net.URLEncoder;
import java.util.Locale;

public final class ReferrerUtils {

    private static final String FORMAT_GOOGLE_PLAY_APP_URL = "https://play.google.com/store/apps/details?id=%s";
    private static final String FORMAT_GOOGLE_PLAY_APP_REFERRER_URL = "https://play.google.com/store/apps/details?id=%s&referrer=%s";
    private static final String UTF_8 = "UTF-8";

    private ReferrerUtils() {

    }

    public static String getGooglePlayAppUrl(@NonNull Context context, @NonNull ICrypt crypt, @NonNull String uid) {
        String playAppUrl;

        try {
            String referrerUrl = encryptReferrer(crypt, uid);

            // The ciphertext is URL-encoded so it can sit as a query parameter value.
            referrerUrl = URLEncoder.encode(referrerUrl, UTF_8);

            playAppUrl = String.format(Locale.ENGLISH, FORMAT_GOOGLE_PLAY_APP_REFERRER_URL, context.getPackageName(), referrerUrl);

        } catch (Exception e) {
            // Any failure while encrypting or encoding falls back to the plain store link without
            // a referrer.
            e.printStackTrace();

            playAppUrl = String.format(Locale.ENGLISH, FORMAT_GOOGLE_PLAY_APP_URL, context.getPackageName());
        }

        return playAppUrl;
    }

    public static String encryptReferrer(@NonNull ICrypt crypt, @NonNull String uid) {
        String referrer = String.format(Locale.ENGLISH, "id=%s", uid);

        return crypt.encrypt(referrer);
    }

    public static String decryptReferrer(@NonNull ICrypt crypt, @NonNull String referrer) {
        referrer = crypt.decrypt(referrer);

        // For "id=abc" the index is 2 and substring(3) gives "abc". With no '=' the index is -1,
        // and substring(0) returns the whole string.
        int index = referrer.indexOf("=");

        return referrer.substring(index + 1);
    }
}
