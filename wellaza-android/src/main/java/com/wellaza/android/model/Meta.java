/*
 * Holds a response status code and message, filled from a JSON object by parse with Jackson's
 * streaming parser.
 */
package com.wellaza.android.model;

import android.text.TextUtils;

import com.wellaza.android.util.NumberUtils;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class Meta {
    private  int status;
    private String msg;
    
    /**
     * Returns null for JSON null or for an object with no named field; the status text is
     * converted with NumberUtils.parseInt.
     */
    public static Meta parse(JsonParser jp) throws IOException{
        Meta metaInfo = null;

		if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
			String fieldName = null;
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				fieldName = jp.getCurrentName();
				if (!TextUtils.isEmpty(fieldName)) {
					if (metaInfo == null) {
						metaInfo = new Meta();
					}
				}
				if ("status".equals(fieldName)) {
					jp.nextToken();
					metaInfo.setStatus(NumberUtils.parseInt(jp.getText()));
				} else if ("msg".equals(fieldName)) {
					jp.nextToken();
					metaInfo.setMsg(jp.getText());
				} else {
					// Other keys only step onto their value token.
					jp.nextToken();
				}
			}
		}
		return metaInfo;
    }
	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
