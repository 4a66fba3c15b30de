/*
 * Plain holder for one feed. FeedInfo.parseFeedView writes its protected fields directly, and
 * callers read or replace them through the getters and setters. Fields for text, music, photo,
 * video and link feeds share this one class, so a feed of one kind leaves the other kinds' fields
 * unset. The source field chains reblogs, each link another FeedView. Because the class is
 * Serializable, any non-null AuthorInfo, BlogInfo, ImageInfo, FeedDetail or list element must
 * itself be serializable, or writing the object fails.
 */
package com.wellaza.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for every field a feed can carry. Fields absent from the source stay null, 0
 * or false.
 */
public class FeedView implements Serializable {

	protected AuthorInfo author;
	protected BlogInfo blog;
	protected int commentCount;
	/**
	 * The parser reads this as text and converts it with NumberUtils.toLong; it stays 0 when the
	 * key is absent.
	 */
	protected long createTime;
	/**
	 * These five flags are true only when the source sent the integer 1; 0, 2 or a missing key all
	 * leave them false.
	 */
	protected boolean deletable;
	protected boolean likable;
	protected boolean liked;
	protected boolean repliable;
	protected boolean rebloggable;
	/**
	 * title and description are the only text fields the parser passes through
	 * StringUtils.removeNullText.
	 */
	protected String title;
	protected String description;
	/**
	 * Kept as the raw text the source sent, not converted to a number.
	 */
	protected String feedId;
	protected int likeCount;
	protected int reblogCount;
	/**
	 * Filled from the notesCount key.
	 */
	protected int noteCount;
	/**
	 * Integer code turned into a label by FeedInfo.getFeedTypeLabel: 2 and 9 both give the music
	 * label, while 5 gives an empty string.
	 */
	protected int feedType;
	/**
	 * Holds FeedPhotoInfo entries. When filled by FeedInfo.parseFeedView each entry has a non-null
	 * image.
	 */
	protected List photoList;
	protected String content;
	protected String abbr;
	/**
	 * Derived from the feed's image object, not copied from a text field.
	 */
	protected String imageUrl;
	protected String comment;
	protected String artistName;
	/**
	 * Filled from the songId key.
	 */
	protected String audioId;
	/**
	 * cover and coverUrl are alternatives. An object value fills cover; a text value or a coverUrl
	 * key fills coverUrl.
	 */
	protected ImageInfo cover;
	/**
	 * When both a text cover and a coverUrl key arrive, whichever comes later in the object is
	 * kept.
	 */
	protected String coverUrl;
	protected String songName;
	protected String link;
	protected String desc;
	protected String videoImgUrl;
	protected String videoName;
	protected String videoUrl;
	protected String flashUrl;
	protected String musicUrl;
	protected BlogInfo reblogFrom;
	/**
	 * The original feed of a reblog, of the same type, and it may nest further.
	 */
	protected FeedView source;
	/**
	 * Tag strings, in the order they arrived.
	 */
	protected List tags;
	/**
	 * FeedInfo.parseFeedView does not fill this; it is set through setFeedDetail.
	 */
	protected FeedDetail feedDetail;

	/**
	 * The flag getters are final, so a subclass such as FeedInfo cannot change what they return.
	 */
	public final boolean isDeletable() {
		return deletable;
	}

	public final boolean isLikable() {
		return likable;
	}

	public final boolean isLiked() {
		return liked;
	}

	public final boolean isRebloggable() {
		return rebloggable;
	}

	public final boolean isRepliable() {
		return repliable;
	}

	public String getAbbr() {
		return abbr;
	}

	public String getArtistName() {
		return artistName;
	}

	public String getAudioId() {
		return audioId;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public BlogInfo getBlog() {
		return blog;
	}

	public String getComment() {
		return comment;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getContent() {
		return content;
	}

	public ImageInfo getCover() {
		return cover;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * desc and description are separate fields, filled from the keys desc and description.
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * Accessor for the description field, not desc.
	 */
	public String getDesctiption() {
		return description;
	}

	public FeedDetail getFeedDetail() {
		return feedDetail;
	}

	public String getFeedId() {
		return feedId;
	}

	public int getFeedType() {
		return feedType;
	}

	public String getFlashUrl() {
		return flashUrl;
	}

	/**
	 * Already a full URL built at parse time from the image id and width; the ImageInfo it came
	 * from is not kept.
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public String getLink() {
		return link;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	public int getNoteCount() {
		return noteCount;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show in this feed. It is null when no
	 * photos key arrived and empty when the array was empty or null.
	 */
	public List getPhotoList() {
		return photoList;
	}

	public int getReblogCount() {
		return reblogCount;
	}

	public BlogInfo getReblogFrom() {
		return reblogFrom;
	}

	public String getSongName() {
		return songName;
	}

	/**
	 * null when no source object was parsed or when that object had no fields.
	 */
	public FeedView getSource() {
		return source;
	}

	/**
	 * null when no tags key arrived; otherwise it holds the strings read before the array ended or
	 * a parse error stopped it.
	 */
	public List getTags() {
		return tags;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoImgUrl() {
		return videoImgUrl;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public void setAuthor(AuthorInfo authorInfo) {
		this.author = authorInfo;
	}

	public void setBlog(BlogInfo blogInfo) {
		this.blog = blogInfo;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCover(ImageInfo cover) {
		this.cover = cover;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Writes description, pairing with getDesctiption; setDesc writes the separate desc field.
	 */
	public void setDesctiption(String description) {
		this.description = description;
	}

	public void setFeedDetail(FeedDetail feedDetail) {
		this.feedDetail = feedDetail;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public void setFeedType(int feedType) {
		this.feedType = feedType;
	}

	public void setFlashUrl(String flashUrl) {
		this.flashUrl = flashUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLikable(boolean likable) {
		this.likable = likable;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}

	public void setNoteCount(int noteCount) {
		this.noteCount = noteCount;
	}

	/**
	 * Stores the list as given; unlike the parser, it does not drop entries that lack an image.
	 */
	public void setPhotoList(List photoList) {
		this.photoList = photoList;
	}

	public void setReblogCount(int reblogCount) {
		this.reblogCount = reblogCount;
	}

	public void setReblogFrom(BlogInfo reblogFrom) {
		this.reblogFrom = reblogFrom;
	}

	public void setRebloggable(boolean rebloggable) {
		this.rebloggable = rebloggable;
	}

	public void setRepliable(boolean repliable) {
		this.repliable = repliable;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public void setSource(FeedView source) {
		this.source = source;
	}

	/**
	 * Replaces the list reference; the parser's own tag lists hold String items.
	 */
	public void setTags(List tags) {
		this.tags = tags;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideoImgUrl(String videoImgUrl) {
		this.videoImgUrl = videoImgUrl;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

}
