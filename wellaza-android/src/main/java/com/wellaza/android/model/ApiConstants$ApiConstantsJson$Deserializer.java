/*
 * Jackson 1.x deserializer that rebuilds an ApiConstants from a JSON object. It reads the object
 * into a tree, creates a new instance and copies five named fields into it. It is the counterpart
 * of the matching serializer, and ApiConstants registers both together.
 */
package com.wellaza.android.model;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;

public class ApiConstants$ApiConstantsJson$Deserializer extends JsonDeserializer {

        @Override
        public Object deserialize(JsonParser jp,
                DeserializationContext context) throws IOException {
            // The parser's codec is cast to ObjectMapper so it can convert the time node to a Long
            // further down.
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            JsonNode root = jp.readValueAs(JsonNode.class);

            ApiConstants apiConstants = new ApiConstants();
            // asText also turns non-string nodes into text, so a version given as a JSON number
            // still arrives as a string.
            apiConstants
                    .setUpdate_content(root.get("update_content").asText());
            apiConstants
                    .setLeast_version(root.get("least_version").asText());
            apiConstants
                    .setLatest_version(root.get("latest_version").asText());
            // The Long from readValue is unboxed into the primitive long setter.
            apiConstants
                    .setTemplate_update_time(mapper.readValue(
                            root.get("template_update_time"), Long.class));
            apiConstants
                    .setNew_apk_url(root.get("new_apk_url").asText());

            return apiConstants;
        }
    }
