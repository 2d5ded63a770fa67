/*
 * Converts a configured event between JSON and Event. The mapper reads and writes exactly two
 * keys. It resolves the name through Gson's enum handling and each action through the adapter
 * registered for EventAction, which lets one event mix action kinds.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventAction;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventAction;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * "name" is the constant name of IEvent.Name; Gson's enum mapping gives null for a name the app
 * does not know, so such an event never matches. "actions" go through EventActionMapper.
 */
final public class EventMapper implements JsonDeserializer<Event>, JsonSerializer<Event> {

    private static final String KEY_NAME = "name";
    private static final String KEY_ACTIONS = "actions";

    @Override
    public Event deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        Event event = new Event();
        // Input that is not an object, such as JSON null or an array, gives an Event whose name
        // and actions are both null.
        if (data instanceof JsonObject) {
            JsonObject eventJson = (JsonObject) data;
            // An absent "name" passes null to the context, which yields null, so the event keeps a
            // null name.
            event.setName(context.<IEvent.Name>deserialize(eventJson.get(KEY_NAME), IEvent.Name.class));
            // The declared element type EventAction makes Gson run the EventAction adapter on each
            // array element.
            event.setActions(context.<IEventAction[]>deserialize(eventJson.get(KEY_ACTIONS), EventAction[].class));
        }
        return event;
    }

    @Override
    public JsonElement serialize(Event src, Type type, JsonSerializationContext context) {
        JsonObject event = new JsonObject();
        // A null name is written as JSON null, and reading it back yields a null name again.
        event.add(KEY_NAME, context.serialize(src.getName(), IEvent.Name.class));
        event.add(KEY_ACTIONS, context.serialize(src.getActions(), EventAction[].class));
        return event;
    }
}
