package com.wellaza.android.model;

import android.text.TextUtils;

import com.wellaza.android.util.NumberUtils;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A tag with its count, read from {"tag":str, "count":int}. A separator is a section header row of
 * the tag list, not a real tag.
 */
public class TagInfo {
    private String tag;
    private int count;
    private boolean separator;

    private TagInfo() {
    }

    public TagInfo(String tag, boolean separator) {
        this.tag = tag;
        this.separator = separator;
    }

    /**
     * Same contract as the other parse methods: the parser sits on START_OBJECT or VALUE_NULL. It
     * returns null for a JSON null or an empty object, and an unknown key is skipped with its value.
     */
    public static TagInfo parse(JsonParser jp) throws IOException {
        TagInfo tagInfo = null;

        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            String fieldName = null;
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                fieldName = jp.getCurrentName();
                if (!TextUtils.isEmpty(fieldName) && tagInfo == null) {
                    tagInfo = new TagInfo();
                }
                if ("tag".equals(fieldName)) {
                    jp.nextToken();
                    tagInfo.tag = jp.getText();
                } else if ("count".equals(fieldName)) {
                    jp.nextToken();
                    tagInfo.count = NumberUtils.parseInt(jp.getText());
                } else {
                    jp.nextToken();
                    jp.skipChildren();
                }
            }
        }
        return tagInfo;
    }

    public int getCount() {
        return count;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSeparator() {
        return separator;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
