/*
 * Jackson 1.x serializer that writes an ApiConstants as one JSON object with five fields. It uses
 * the same field names that the matching deserializer reads back.
 */
package com.wellaza.android.model;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class ApiConstants$ApiConstantsJson$Serializer extends JsonSerializer {
        @Override
        public void serialize(Object value, JsonGenerator jgen,
                SerializerProvider provider) throws IOException {
            // The cast is unconditional, so this serializer must only be registered for
            // ApiConstants.
            ApiConstants apiConstants = (ApiConstants) value;
            jgen.writeStartObject();
            jgen.writeStringField("update_content", apiConstants.getUpdate_content());
            jgen.writeStringField("least_version", apiConstants.getLeast_version());
            jgen.writeStringField("latest_version", apiConstants.getLatest_version());
            // The time is a primitive long, so it is boxed here and written as a JSON number
            // rather than as a string.
            jgen.writeObjectField("template_update_time", apiConstants.getTemplate_update_time());
            jgen.writeStringField("new_apk_url", apiConstants.getNew_apk_url());
            jgen.writeEndObject();
        }
    }
