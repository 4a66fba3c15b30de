/*
 * Reads one feed object from a streaming Jackson parser into a FeedInfo, field by field, and maps
 * feed type codes to localized labels. parseFeedView walks the object's tokens and hands nested
 * values to the AuthorInfo, BlogInfo, FeedPhotoInfo and ImageInfo parsers. It calls itself for a
 * nested source feed and uses parseStringList for tags. Every branch first advances onto the
 * field's value, so the caller must put the parser on the object's opening token, and each
 * sub-parser must leave it on the last token of its value.
 */
package com.wellaza.android.model;

import com.wellaza.android.AppContext;
import com.wellaza.android.Constants$PicShowQuality;
import com.wellaza.android.R;
import com.wellaza.android.util.NumberUtils;
import com.wellaza.android.util.StringUtils;
import com.wellaza.android.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FeedInfo extends FeedView {
	/**
	 * Returns null when the current token is a JSON null, and also when the object has no named
	 * fields, because the instance is only created once a field name is seen. On return the parser
	 * stands on the object's END_OBJECT.
	 */
	public static FeedView parseFeedView(JsonParser jsonParser)
			throws IOException {
		FeedInfo feed = null;
		if (JsonToken.VALUE_NULL != jsonParser.getCurrentToken()) {
			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jsonParser.getCurrentName();
				if (fieldName != null) {
					if (null == feed) {
						feed = new FeedInfo();
					}
					if ("author".equals(fieldName)) { // Parse AuthorInfo
						jsonParser.nextToken();
						feed.author = AuthorInfo.parse(jsonParser);
					} else if ("blog".equals(fieldName)) { // Parse BlogInfo
						jsonParser.nextToken();
						feed.blog = BlogInfo.parse(jsonParser);
					} else if ("commentCount".equals(fieldName)) { // Parse
																	// commentCount
						jsonParser.nextToken();
						feed.commentCount = jsonParser.getValueAsInt();
					} else if ("createTime".equals(fieldName)) { // Parse
																	// createTime
						jsonParser.nextToken();
						feed.createTime = NumberUtils.toLong(jsonParser.getText());
					} else if ("deletable".equals(fieldName)) {
						jsonParser.nextToken();
						// A flag is true only for the integer 1, so 0, 2 or -1 all give false;
						// likable, liked, repliable and rebloggable follow the same rule.
						feed.deletable = ((jsonParser.getValueAsInt() == 1));
					} else if ("title".equals(fieldName)) {
						jsonParser.nextToken();
						feed.title = StringUtils.removeNullText(jsonParser
								.getText());
					} else if ("description".equals(fieldName)) {
						jsonParser.nextToken();
						feed.description = StringUtils
								.removeNullText(jsonParser.getText());
					} else if ("feedId".equals(fieldName)) {
						jsonParser.nextToken();
						feed.feedId = jsonParser.getText();
					} else if ("likable".equals(fieldName)) {
						jsonParser.nextToken();
						feed.likable = ((jsonParser.getValueAsInt() == 1));
					} else if ("likeCount".equals(fieldName)) {
						jsonParser.nextToken();
						feed.likeCount = jsonParser.getValueAsInt();
					} else if ("liked".equals(fieldName)) {
						jsonParser.nextToken();
						feed.liked = ((jsonParser.getValueAsInt() == 1));
					} else if ("repliable".equals(fieldName)) {
						jsonParser.nextToken();
						feed.repliable = ((jsonParser.getValueAsInt() == 1));
					} else if ("rebloggable".equals(fieldName)) {
						jsonParser.nextToken();
						feed.rebloggable = ((jsonParser.getValueAsInt() == 1));
					} else if ("notesCount".equals(fieldName)) {
						jsonParser.nextToken();
						feed.noteCount = jsonParser.getValueAsInt();
					} else if ("reblogCount".equals(fieldName)) {
						jsonParser.nextToken();
						feed.reblogCount = jsonParser.getValueAsInt();
					} else if ("tags".equals(fieldName)) {
						jsonParser.nextToken();
						// parseStringList starts reading after the array's opening bracket, so
						// this nextToken must first move the parser onto START_ARRAY.
						feed.tags = parseStringList(jsonParser);
					} else if ("feedType".equals(fieldName)) {
						jsonParser.nextToken();
						feed.feedType = jsonParser.getValueAsInt();
					} else if ("photos".equals(fieldName)) { // 图片类型
						// A null photos value is read as an empty array.
						boolean isArray = jsonParser.nextToken() == JsonToken.START_ARRAY;
						// The list is created even when photos is null, so a photos field always
						// leaves a non-null list, possibly empty; a repeated photos field appends
						// to the same list.
						if (feed.photoList == null) {
							feed.photoList = new ArrayList();
						}
						while (isArray && jsonParser.nextToken() != JsonToken.END_ARRAY) {
							FeedPhotoInfo photo = FeedPhotoInfo
									.parseFeedPhotoInfo(jsonParser);
							// Entries that are null or lack an image are dropped, so every kept
							// photo has a non-null getImage().
							if (photo != null && photo.getImage() != null) {
								feed.photoList.add(photo);
							}
						}
					} else if ("content".equals(fieldName)) {
						jsonParser.nextToken();
						feed.content = jsonParser.getText();

					} else if ("abbr".equals(fieldName)) {
						jsonParser.nextToken();
						feed.abbr = jsonParser.getText();

					} else if ("image".equals(fieldName)) {
						jsonParser.nextToken();
						// Only the URL built from the image's id and width is kept and the
						// ImageInfo is discarded; a null image leaves imageUrl unchanged.
						ImageInfo image = ImageInfo.parseImageInfo(jsonParser);
						if (image != null) {
							String imageId = image.getId();
							int imageWidth = image.getWidth();
							feed.imageUrl = Utils.getImageUrl(imageId,
									imageWidth, Constants$PicShowQuality.sizeDefaultStandard);
						}
					} else if ("comment".equals(fieldName)) {
						jsonParser.nextToken();
						feed.comment = jsonParser.getText();
					} else if ("artistName".equals(fieldName)) {
						jsonParser.nextToken();
						feed.artistName = jsonParser.getText();
					} else if ("cover".equals(fieldName)) {
						// cover comes in two shapes: an object is parsed into an ImageInfo, while
						// a scalar is kept as text in coverUrl, which a later coverUrl field can
						// overwrite.
						if (jsonParser.nextToken() == JsonToken.START_OBJECT) {
							feed.cover = ImageInfo
									.parseImageInfo(jsonParser);
						} else {
							feed.coverUrl = jsonParser.getText();
						}

					} else if ("songName".equals(fieldName)) {
						jsonParser.nextToken();
						feed.songName = jsonParser.getText();
					} else if ("songId".equals(fieldName)) {
						jsonParser.nextToken();
						feed.audioId = jsonParser.getText();
					} else if ("link".equals(fieldName)) {
						jsonParser.nextToken();
						feed.link = jsonParser.getText();
					} else if ("desc".equals(fieldName)) {
						jsonParser.nextToken();
						feed.desc = jsonParser.getText();
					} else if ("videoImgUrl".equals(fieldName)) {
						jsonParser.nextToken();
						feed.videoImgUrl = jsonParser.getText();
					} else if ("videoName".equals(fieldName)) {
						jsonParser.nextToken();
						feed.videoName = jsonParser.getText();
					} else if ("videoUrl".equals(fieldName)) {
						jsonParser.nextToken();
						feed.videoUrl = jsonParser.getText();
					} else if ("flashUrl".equals(fieldName)) {
						jsonParser.nextToken();
						feed.flashUrl = jsonParser.getText();
					} else if ("songName".equals(fieldName)) {
						jsonParser.nextToken();
						feed.songName = jsonParser.getText();
					} else if ("artistName".equals(fieldName)) {
						jsonParser.nextToken();
						feed.artistName = jsonParser.getText();
					} else if ("musicUrl".equals(fieldName)) {
						jsonParser.nextToken();
						feed.musicUrl = jsonParser.getText();
					} else if ("coverUrl".equals(fieldName)) {
						jsonParser.nextToken();
						feed.coverUrl = jsonParser.getText();
					} else if ("reblogFrom".equals(fieldName)) {
						jsonParser.nextToken();
						feed.reblogFrom = BlogInfo.parse(jsonParser);
					} else if ("source".equals(fieldName)) {
						jsonParser.nextToken();
						// A nested source is parsed by this same method, so sources can nest to
						// any depth, and each level yields its own instance or null.
						feed.source = parseFeedView(jsonParser);
					} else {
						// skipChildren only skips a value when the parser stands on its
						// START_OBJECT or START_ARRAY; here it stands on the field name, so the
						// unknown value is met on the next loop pass.
						jsonParser.skipChildren();
					}
				}

			}
		}
		return feed;
	}

	/**
	 * Maps a type code to a string resource read through the application context: 1 text, 2 and 9
	 * music, 3 photo, 4 video, 7 link. Any other code, such as 5, returns the empty string.
	 */
	public static String getFeedTypeLabel(int type) {
		String label = "";
		// string resource ids of the feed type labels
		switch (type) {
		case 1:
			label = AppContext.getContext().getString(R.string.feed_type_text);
			break;
		case 2:
		case 9:
			label = AppContext.getContext().getString(R.string.feed_type_music);
			break;
		case 3:
			label = AppContext.getContext().getString(R.string.feed_type_photo);
			break;
		case 4:
			label = AppContext.getContext().getString(R.string.feed_type_video);
			break;
		case 7:
			label = AppContext.getContext().getString(R.string.feed_type_link);
			break;
		default:
			break;
		}
		
		return label;
	}

	/**
	 * Collects the text of each token up to the closing END_ARRAY, so the parser must already
	 * stand on START_ARRAY. Parse and I/O errors are printed, and the tags read so far are
	 * returned; the result is never null.
	 */
	private static List parseStringList(JsonParser jsonParser) {
		List arrayTags = new ArrayList();
		try {
			while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
				arrayTags.add(jsonParser.getText());
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return arrayTags;
	}

}
