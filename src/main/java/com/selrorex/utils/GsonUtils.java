/*
 * Static helpers that read a named member of a Gson JsonObject as a string, long, int or boolean.
 * Each type has a strict form that throws JsonParseException when the member is absent, and a
 * lenient form that returns the given default instead. Presence is tested with has(), so a member
 * whose value is JSON null counts as present.
 */
package com.selrorex.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public final class GsonUtils {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private GsonUtils() {

    }

    @Nullable
    public static String getAsString(@NonNull JsonObject jsonObject,
                                     @NonNull String memberName) throws JsonParseException {
        if (!jsonObject.has(memberName)) {
            throw new JsonParseException("Json element is missing by name \"" + memberName + "\"");
        }

        JsonElement jsonElement = jsonObject.get(memberName);

        // JSON null becomes a Java null rather than an error, so {"a":null} yields null.
        return jsonElement.isJsonNull() ? null : jsonElement.getAsString();
    }

    @Nullable
    public static String getAsString(@NonNull JsonObject jsonObject,
                                     @NonNull String memberName,
                                     @Nullable String defaultValue) {
        if (!jsonObject.has(memberName)) {
            return defaultValue;
        }

        JsonElement jsonElement = jsonObject.get(memberName);

        // The default covers only a missing key. With default "x", {"a":null} returns null, not
        // "x".
        return jsonElement.isJsonNull() ? null : jsonElement.getAsString();
    }

    public static long getAsLong(@NonNull JsonObject jsonObject,
                                 @NonNull String memberName) throws JsonParseException {
        if (!jsonObject.has(memberName)) {
            throw new JsonParseException("Json element is missing by name \"" + memberName + "\"");
        }

        // There is no JSON null check here, so a null or non-numeric member fails inside Gson's
        // getAsLong and not with the missing-member message.
        return jsonObject.get(memberName).getAsLong();
    }

    public static long getAsLong(@NonNull JsonObject jsonObject,
                                 @NonNull String memberName,
                                 long defaultValue) {
        // As in getAsString, the default applies only when the key is absent, and a present null
        // still goes to getAsLong.
        return jsonObject.has(memberName) ? jsonObject.get(memberName).getAsLong() : defaultValue;
    }

    public static int getAsInt(@NonNull JsonObject jsonObject,
                               @NonNull String memberName) throws JsonParseException {
        if (!jsonObject.has(memberName)) {
            throw new JsonParseException("Json element is missing by name \"" + memberName + "\"");
        }

        return jsonObject.get(memberName).getAsInt();
    }

    public static int getAsInt(@NonNull JsonObject jsonObject,
                               @NonNull String memberName,
                               int defaultValue) {
        // The same rule holds here and in getAsBoolean below: only absence yields the default.
        return jsonObject.has(memberName) ? jsonObject.get(memberName).getAsInt() : defaultValue;
    }

    public static boolean getAsBoolean(@NonNull JsonObject jsonObject,
                                       @NonNull String memberName) throws JsonParseException {
        if (!jsonObject.has(memberName)) {
            throw new JsonParseException("Json element is missing by name \"" + memberName + "\"");
        }

        return jsonObject.get(memberName).getAsBoolean();
    }

    public static boolean getAsBoolean(@NonNull JsonObject jsonObject,
                                       @NonNull String memberName,
                                       boolean defaultValue) {
        return jsonObject.has(memberName) ? jsonObject.get(memberName).getAsBoolean() : defaultValue;
    }
}
