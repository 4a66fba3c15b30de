package com.wellaza.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Draft of a post being composed. The compose screens fill it in field by field and
 * ComposeRequest sends it.
 */
public class PostData {
    private BlogInfo blogInfo;
    private String caption;
    private String content;
    private String link;
    private String linkDesc;
    private String photoDesc;
    private String tag;
    private String feedId;
    private String comment;
    private boolean isPrivate;
    /**
     * Never null: the compose screens walk it without checking.
     */
    private List<ShareInfo> shareToList = new ArrayList<ShareInfo>();

    public BlogInfo getBlogInfo() {
        return blogInfo;
    }

    public String getCaption() {
        return caption;
    }

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getLink() {
        return link;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public String getPhotoDesc() {
        return photoDesc;
    }

    public List<ShareInfo> getShareToList() {
        return shareToList;
    }

    public String getTag() {
        return tag;
    }

    public boolean isPublic() {
        return !isPrivate;
    }

    /**
     * Nothing in the compose screens queues a post, so every post goes out at once.
     */
    public boolean isQueued() {
        return false;
    }

    public void setBlogInfo(BlogInfo blogInfo) {
        this.blogInfo = blogInfo;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }

    public void setPhotoDesc(String photoDesc) {
        this.photoDesc = photoDesc;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
