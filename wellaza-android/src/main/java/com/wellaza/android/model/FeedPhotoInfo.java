/*
 * Holds one photo of a feed, an optional description plus its image, read from a Jackson stream by
 * parseFeedPhotoInfo.
 */
package com.wellaza.android.model;

import java.io.IOException;
import java.io.Serializable;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FeedPhotoInfo implements Serializable {

	private String description;

	private ImageInfo image;

	public static FeedPhotoInfo parseFeedPhotoInfo(JsonParser jsonParser)
			throws IOException {
		// Starts on the object's START_OBJECT and ends on its END_OBJECT. A JSON null, or an
		// object without fields, yields null, and unknown fields go to skipChildren.
		FeedPhotoInfo photo = null;
		if (JsonToken.VALUE_NULL != jsonParser.getCurrentToken()) {
			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jsonParser.getCurrentName();
				if (fieldName != null) {
					if (null == photo) {
						photo = new FeedPhotoInfo();
					}
					if ("description".equals(fieldName)) {
						jsonParser.nextToken();
						photo.description = jsonParser.getText();
					} else if ("image".equals(fieldName)) {
						jsonParser.nextToken();
						photo.image = ImageInfo.parseImageInfo(jsonParser);
					} else {
						jsonParser.skipChildren();
					}
				}

			}
		}
		return photo;
	}

	public String getDescription() {
		return description;
	}

	public ImageInfo getImage() {
		return image;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImage(ImageInfo image) {
		this.image = image;
	}
}
