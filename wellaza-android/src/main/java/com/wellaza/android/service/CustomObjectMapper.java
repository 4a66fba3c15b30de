/*
 * Configures the app's Jackson mapper and adds two tree-reading helpers that turn a mapping
 * failure into null, so callers check for null instead of catching IOException. getInstance
 * fetches the one instance registered with the application context under a custom service name,
 * and casts it.
 */
package com.wellaza.android.service;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The app's Jackson mapper, registered as an application service. Bean properties take the names
 * of the setters (e.g. setAccess_token reads "access_token"); keys without a setter are skipped
 * instead of failing the whole reply.
 */
public class CustomObjectMapper extends ObjectMapper {

    public CustomObjectMapper() {
        // Without this, a single key that the target class has no setter for would make the whole
        // read throw.
        configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static CustomObjectMapper getInstance(Context context) {
        return (CustomObjectMapper) context.getApplicationContext()
                .getSystemService("com.wellaza.android.service.customObjectMapper");
    }

    /**
     * Maps an already parsed tree, so no I/O can fail: a tree that does not fit the class is
     * printed and gives null.
     */
    @Override
    public <T> T readValue(JsonNode root, Class<T> valueType) {
        try {
            return super.readValue(root, valueType);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a JSON array; null when the node is missing or does not fit.
     */
    public <T> ArrayList<T> readArrayList(JsonNode node, Class<T> elementType) {
        // JsonNode.get gives null for a missing field, so a caller can pass node.get(name)
        // straight in.
        if (node == null) {
            return null;
        }
        try {
            // The collection type carries the element class, so the items come back as instances
            // of elementType rather than as maps.
            return super.readValue(node, getTypeFactory().constructCollectionType(ArrayList.class, elementType));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
