/*
 * Converts a server location between JSON and Location. The address is stored under the key "dns",
 * while code and name keep their own keys. Deserializing starts from a new Location and fills its
 * fields, and serializing writes all three keys back.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.application.Location;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Same keys as the location that ApplicationRepository stores: "code", "name" and the address
 * under "dns". Name and address are required; the code may be absent.
 */
final public class LocationMapper implements JsonDeserializer<Location>, JsonSerializer<Location> {

    private static final String KEY_CODE = "code";
    private static final String KEY_NAME = "name";
    private static final String KEY_DNS = "dns";

    @Override
    public Location deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        Location location = new Location();
        // Input that is not an object gives a Location with every field unset.
        if (data instanceof JsonObject) {
            JsonObject locationJson = (JsonObject) data;
            // Only the code gets an explicit null default; name and address use the two-argument
            // GsonUtils overload.
            location.setCode(GsonUtils.getAsString(locationJson, KEY_CODE, null));
            location.setName(GsonUtils.getAsString(locationJson, KEY_NAME));
            location.setAddress(GsonUtils.getAsString(locationJson, KEY_DNS));
        }
        return location;
    }

    @Override
    public JsonElement serialize(Location src, Type type, JsonSerializationContext context) {
        JsonObject location = new JsonObject();
        // A null code is written as JSON null rather than being left out.
        location.addProperty(KEY_CODE, src.getCode());
        location.addProperty(KEY_NAME, src.getName());
        // The address goes back under "dns", so serialize and deserialize agree on the JSON field.
        location.addProperty(KEY_DNS, src.getAddress());
        return location;
    }
}
