/*
 * Streaming Jackson parse of a batch reply object that holds a meta section and a response array,
 * whose elements are parsed as TagInfo. Other fields are skipped. The result exposes the meta and
 * the list through getters.
 */
package com.wellaza.android.model;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class BatchResponse {
	
    private List list;
    private Meta meta;

    /**
     * Expects the parser on the object's start token or on VALUE_NULL. A JSON null returns null,
     * and so does an object with no fields.
     */
    public static BatchResponse parse(JsonParser jsonparser) throws IOException {
        if (jsonparser.getCurrentToken() == JsonToken.VALUE_NULL)
            return null;
        BatchResponse response = null;
        JsonToken token;
        while ((token = jsonparser.nextToken()) != JsonToken.END_OBJECT) {
            String name = jsonparser.getCurrentName();
            if (!TextUtils.isEmpty(name) && response == null) {
                response = new BatchResponse();
            }
            if ("meta".equals(name)) {
                token = jsonparser.nextToken();
                response.setMeta(Meta.parse(jsonparser));
            } else if ("response".equals(name)) {
                token = jsonparser.nextToken();
                List list = new ArrayList();
                // Each element's start token is handed to TagInfo.parse; the loop stops at the
                // array's END_ARRAY.
                while ((token = jsonparser.nextToken()) != JsonToken.END_ARRAY) {
                	TagInfo tagInfo = null;
                    try {
                        tagInfo = TagInfo.parse(jsonparser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    list.add(tagInfo);
                }
                response.setList(list);
            } else if (token == JsonToken.FIELD_NAME) {
                // Any other field's value is skipped whole, nested objects and arrays included.
                token = jsonparser.nextToken();
                jsonparser.skipChildren();
            }
        }
        return response;
    }

    public List getList() {
        return list;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setList(final List list) {
        this.list = list;
    }

    public void setMeta(final Meta meta) {
        this.meta = meta;
    }
}
