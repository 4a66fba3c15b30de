/*
 * Describes one stored image by domain, id, type and pixel size, and builds URLs for it through
 * Utils. parseImageInfo fills the fields from a Jackson stream. The URL getters then combine
 * domain, id and a size, and the original and small URLs are computed once and cached.
 */
package com.wellaza.android.model;

import android.content.Context;

import com.wellaza.android.AppContext;
import com.wellaza.android.Constants$PicShowQuality;
import com.wellaza.android.R;
import com.wellaza.android.util.Utils;

import java.io.IOException;
import java.io.Serializable;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ImageInfo implements Serializable {
	private String domain;
	private int height;
	private String id;
	private String type;
	private int width;
	/**
	 * Set only through setImageUrl; the parser never fills it, unlike the two cached URLs below.
	 */
	private String imageUrl = null;
	private String smallUrl = null;
	private String originalUrl = null;

	/**
	 * Returns null for a JSON null or for an object with no named fields, and skips other fields.
	 * type is stored in lower case, so "JPG" becomes "jpg".
	 */
	public static ImageInfo parseImageInfo(JsonParser jsonParser)
			throws IOException {
		ImageInfo image = null;
		if (JsonToken.VALUE_NULL != jsonParser.getCurrentToken()) {
			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jsonParser.getCurrentName();
				if (fieldName != null) {
					if (image == null) {
						image = new ImageInfo();
					}
					if ("id".equals(fieldName)) {
						jsonParser.nextToken();
						image.id = jsonParser.getText();
					} else if ("domain".equals(fieldName)) {
						jsonParser.nextToken();
						image.domain = jsonParser.getText();
					} else if ("type".equals(fieldName)) {
						jsonParser.nextToken();
						image.type = jsonParser.getText().toLowerCase();
					} else if ("width".equals(fieldName)) {
						jsonParser.nextToken();
						image.width = jsonParser.getValueAsInt();
					} else if ("height".equals(fieldName)) {
						jsonParser.nextToken();
						image.height = jsonParser.getValueAsInt();
					} else {
						jsonParser.skipChildren();
					}
				}
			}

		}
		return image;

	}

	public final String getResizedUrl(int size) {
		return Utils.getImageUrl(this.domain, this.id, size);
	}

	public String getDomain() {
		return domain;
	}

	public int getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	/**
	 * Built from domain, id, width and height on the first call and then cached; later setter
	 * calls do not refresh a URL already built.
	 */
	public String getOriginalUrl() {
		if(null == originalUrl)
		{
			originalUrl = Utils.getImageUrl2(domain, this.id, width, height);
		}
		return originalUrl;
	}

	public String getSmallUrl() {
		if(smallUrl == null)
		{
			// Uses the stored width with the wide quality setting and is cached the same way as
			// the original URL.
			this.smallUrl = Utils.getImageUrl(this.domain, this.id,
					width, Constants$PicShowQuality.sizeDefaultWide);
		}
		return this.smallUrl;
	}

	public String getSquareAvatarUrl() {
		Context context = AppContext.getContext();
		// The size is the dip52 dimension resource in pixels, so the URL depends on screen
		// density, and it is rebuilt on every call.
		return Utils.getImageUrl(this.domain, this.id,context.getResources().getDimensionPixelSize(R.dimen.dip52));
	}

	public String getType() {
		return type;
	}

	public int getWidth() {
		return width;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
