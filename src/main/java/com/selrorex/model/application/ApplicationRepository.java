/*
 * Persists the chosen location, the rating state and the add-more-locations flag in a private
 * SharedPreferences file, so ApplicationUseCase can reload them at startup. Locations are stored
 * as JSON through a custom Gson mapper with fixed keys, and the rating is stored as its enum name.
 * Reads never throw on bad stored data: an unparsable location yields null and an unknown rating
 * name yields Rate.NONE. Every write uses apply(), so it is saved to disk asynchronously.
 */
package com.selrorex.model.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.utils.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class ApplicationRepository implements IApplicationRepository {

    private static final String KEY_LOCATION = "location";
    private static final String KEY_RATE = "rate";
    private static final String KEY_ADD_MORE_LOCATIONS = "add-more-locations";

    private final SharedPreferences preferences;

    private final Gson gson;

    public ApplicationRepository(@NonNull Context context) {
        // The file name is the package name plus the suffix "_app", which keeps these keys apart
        // from other preference files of the app.
        preferences = context.getSharedPreferences(context.getPackageName() + "_app", Context.MODE_PRIVATE);
        // The mapper is registered for Location only, so toJson uses it when the object's runtime
        // class is Location.
        gson = new GsonBuilder()
                .registerTypeAdapter(Location.class, new JsonLocationMapper())
                .create();
    }

    @Override
    @Nullable
    public ILocation getLocation() {
        if (preferences.contains(KEY_LOCATION)) {
            try {
                return gson.fromJson(preferences.getString(KEY_LOCATION, null), Location.class);
            } catch (Exception e) {
                // Any parse failure, including a stored value that is not a JSON object, is logged
                // and falls through to null.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setLocation(@Nullable ILocation location) {
        // Android treats a null string as a removal, so clearing the location deletes the key and
        // getLocation then returns null.
        preferences.edit().putString(KEY_LOCATION, location != null ? gson.toJson(location) : null).apply();
    }

    @Override
    @NonNull
    public Rate getRate() {
        if (preferences.contains(KEY_RATE)) {
            try {
                return Rate.valueOf(preferences.getString(KEY_RATE, null));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return Rate.NONE;
    }

    @Override
    public void setRate(@NonNull Rate rate) {
        preferences.edit().putString(KEY_RATE, rate.name()).apply();
    }

    @Override
    public boolean isAddMoreLocations() {
        // Defaults to true when the flag has never been written.
        return preferences.getBoolean(KEY_ADD_MORE_LOCATIONS, true);
    }

    @Override
    public void setAddMoreLocations(boolean newAddMore) {
        preferences.edit().putBoolean(KEY_ADD_MORE_LOCATIONS, newAddMore).apply();
    }

    final class JsonLocationMapper implements JsonDeserializer<Location>, JsonSerializer<Location> {

        private static final String KEY_CODE = "code";
        private static final String KEY_NAME = "name";
        private static final String KEY_DNS = "dns";

        public Location deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = (JsonObject) json;

            Location location = new Location();

            location.setCode(GsonUtils.getAsString(object, KEY_CODE, null));
            location.setName(GsonUtils.getAsString(object, KEY_NAME));
            // The address is kept under the "dns" key on both read and write, so renaming either
            // side breaks locations already stored.
            location.setAddress(GsonUtils.getAsString(object, KEY_DNS));

            return location;
        }

        public JsonElement serialize(Location location, Type type, JsonSerializationContext context) {
            JsonObject object = new JsonObject();

            object.addProperty(KEY_CODE, location.getCode());
            object.addProperty(KEY_NAME, location.getName());
            object.addProperty(KEY_DNS, location.getAddress());

            return object;
        }
    }
}
