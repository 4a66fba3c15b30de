/*
 * Turns a blog-profile JSON object into a BlogInfo by walking a Jackson streaming parser token by
 * token. It matches each field name against a fixed set of keys and passes the value to the
 * matching setter. parse sets only the fields present in the JSON, so the rest keep their Java
 * defaults of false, 0 or null. The avatar is the one nested object and is handed to
 * ImageInfo.parseImageInfo. getAvatarValue, getAvatarUrl and getSquareAvatarUrl all read that
 * shared avatar field afterwards, so they depend on parse or setAvatar having stored one.
 */
package com.wellaza.android.model;

import com.wellaza.android.Constants$PicShowQuality;
import com.wellaza.android.util.NumberUtils;
import com.wellaza.android.util.StringEscape;
import com.wellaza.android.util.Utils;

import java.io.IOException;
import java.io.Serializable;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Blog profile, parsed from streaming JSON with the same lazy creation and key skipping as
 * AuthorInfo.
 */
public class BlogInfo implements Serializable {

    private boolean admin;
    
    private ImageInfo avatar;
    
    private long blogId;

    private boolean canSendInbox;
    
    private String cname;
    
    private boolean defaultFlag;
    
    private String desc;
    
    private int followed;
    
    private int followerCount;
    
    private int memberCount;
    
    private String name;
    
    private int postCount;
    
    private boolean privateFlag;
    
    private String qq;
    
    private String qzone;
    
    private String sina;
    
    private String douban;
    
    private String renren;
    
    private String facebook;
    
    private String twitter;
    
    private String flickr;
    
    private String url;

    /**
     * The parser must sit on START_OBJECT or VALUE_NULL. Returns null for a JSON null or for an
     * object with no named fields.
     */
    public static BlogInfo parse(JsonParser parser) throws IOException {
        BlogInfo result = null;
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return result;
        }

        JsonToken token;
        // The loop stops at the first END_OBJECT it reaches, so each nested value must be fully
        // consumed inside its branch or skipped whole. A leftover nested END_OBJECT would end this
        // profile early and leave the remaining fields unread.
        while ((token = parser.nextToken()) != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            // A nameless token neither creates the instance nor reaches the key checks.
            if (name == null) {
                continue;
            }
            // Created on the first named token. For example, {} gives null, while {"x":1} gives a
            // BlogInfo with all defaults, because the unknown key x still triggers creation before
            // falling to skipChildren.
            if (result == null) {
                result = new BlogInfo();
            }
            if ("admin".equals(name)) {
                // nextToken moves from the FIELD_NAME onto the value. getBooleanValue then throws
                // unless that value is a JSON true or false, and the exception leaves parse
                // without returning the partly filled object.
                token = parser.nextToken();
                result.setAdmin(parser.getBooleanValue());
            } else if ("avatar".equals(name)) {
                token = parser.nextToken();
                // After this call the parser must rest on the avatar's own closing token. If
                // parseImageInfo stopped earlier, the outer loop would see the avatar's remaining
                // tokens, and its END_OBJECT would end this loop.
                result.setAvatar(ImageInfo.parseImageInfo(parser));
            } else if ("blogId".equals(name)) {
                token = parser.nextToken();
                // blogId is read as text and converted, so either a string or a number is
                // accepted.
                result.setBlogId(NumberUtils.toLong(parser.getText()));
            } else if ("canSendInbox".equals(name)) {
                token = parser.nextToken();
                result.setCanSendInbox(parser.getBooleanValue());
            } else if ("cname".equals(name)) {
                token = parser.nextToken();
                result.setCname(parser.getText());
            } else if ("default".equals(name)) {
                token = parser.nextToken();
                result.setDefault(parser.getBooleanValue());
            } else if ("desc".equals(name)) {
                token = parser.nextToken();
                result.setDesc(parser.getText());
            } else if ("followed".equals(name)) {
                token = parser.nextToken();
                // Counts use getValueAsInt, which also converts numeric strings and yields 0 for
                // values it cannot convert instead of throwing.
                result.setFollowed(parser.getValueAsInt());
            } else if ("followerCount".equals(name)) {
                token = parser.nextToken();
                result.setFollowerCount(parser.getValueAsInt());
            } else if ("memberCount".equals(name)) {
                token = parser.nextToken();
                result.setMemberCount(parser.getValueAsInt());
            } else if ("name".equals(name)) {
                token = parser.nextToken();
                // Stored raw here. getName unescapes HTML on every call.
                result.setName(parser.getText());
            } else if ("postCount".equals(name)) {
                token = parser.nextToken();
                result.setPostCount(parser.getValueAsInt());
            } else if ("private".equals(name)) {
                token = parser.nextToken();
                // Only the value 1 marks the blog private. Any other value, including the 0
                // returned for an unconvertible token, is false.
                result.setPrivate(parser.getValueAsInt() == 1);
            } else if ("qq".equals(name)) {
                // The JSON key is "qq", but the value is stored and read through setQqweibo and
                // getQqweibo.
                token = parser.nextToken();
                result.setQqweibo(parser.getText());
            } else if ("qzone".equals(name)) {
                token = parser.nextToken();
                result.setQzone(parser.getText());
            } else if ("sina".equals(name)) {
                token = parser.nextToken();
                result.setSina(parser.getText());
            } else if ("douban".equals(name)) {
                token = parser.nextToken();
                result.setDouban(parser.getText());
            } else if ("renren".equals(name)) {
                token = parser.nextToken();
                result.setRenren(parser.getText());
            } else if ("facebook".equals(name)) {
                token = parser.nextToken();
                result.setFacebook(parser.getText());
            } else if ("twitter".equals(name)) {
                token = parser.nextToken();
                result.setTwitter(parser.getText());
            } else if ("flickr".equals(name)) {
                token = parser.nextToken();
                result.setFlickr(parser.getText());
            } else if ("url".equals(name)) {
                token = parser.nextToken();
                result.setUrl(parser.getText());
            } else {
                // An unknown field's value is skipped whole on the following pass, because it
                // carries the same current name.
                parser.skipChildren();
            }
        }
        // The loop has just consumed this object's END_OBJECT, so the parser is left on it and the
        // caller's next nextToken moves past the profile.
        return result;
    }
    
    /**
     * Requires a non-null avatar, as do getAvatarUrl and getSquareAvatarUrl.
     */
    public final String getAvatarValue(int avatarSize) {
        // The size argument goes straight to ImageInfo.getResizedUrl. This class neither checks
        // nor clamps it.
        return avatar.getResizedUrl(avatarSize);
    }
    
    public final boolean isAdmin() {
        return admin;
    }

    public final boolean isDefault() {
        return defaultFlag;
    }
    
    /**
     * Reflects only the boolean derived in parse or passed to setPrivate. The original number from
     * the JSON is not kept.
     */
    public final boolean isPrivate() {
        return privateFlag;
    }
    
    public ImageInfo getAvatar() {
        return avatar;
    }

    /**
     * Builds the URL from the avatar's domain, id and own width at the default mini quality.
     */
    public String getAvatarUrl() {
        String domain = avatar.getDomain();
        String id = avatar.getId();
        // Unlike getAvatarValue, the size comes from the avatar itself rather than from the
        // caller.
        int width = avatar.getWidth(); 
        return Utils.getImageUrl(domain, id, width, Constants$PicShowQuality.sizeDefaultMini);
    }
    
    public long getBlogId() {
        return blogId;
    }
    
    public String getCname() {
        return cname;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public String getDouban() {
        return douban;
    }
    
    public String getFacebook() {
        return facebook;
    }
    
    public String getFlickr() {
        return flickr;
    }
    
    public int getFollowed() {
        return followed;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /**
     * Unescapes on each call, so a setName value containing entities is returned decoded.
     */
    public String getName() {
        return StringEscape.unescapeHtml(name);
    }

    public int getPostCount() {
        return postCount;
    }

    public String getQqweibo() {
        return qq;
    }

    public String getQzone() {
        return qzone;
    }
    
    public String getRenren() {
        return renren;
    }

    public String getSina() {
        return sina;
    }
    
    public String getSquareAvatarUrl() {
        // Delegates entirely to ImageInfo. No size or quality is chosen here.
        return avatar.getSquareAvatarUrl();
    }
    
    public String getTwitter() {
        return twitter;
    }
    
    public String getUrl() {
        return url;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
    
    public void setAvatar(ImageInfo avatar) {
        this.avatar = avatar;
    }
    
    public void setBlogId(long blogId) {
        this.blogId = blogId;
    }
    
    public void setCanSendInbox(boolean canSendInbox) {
        this.canSendInbox = canSendInbox;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDefault(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDouban(String douban) {
        this.douban = douban;
    }
    
    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }
    
    public void setFlickr(String flickr) {
        this.flickr = flickr;
    }
    
    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * A caller passing already-decoded text gets it decoded a second time by getName. For example,
     * storing the literal text &lt; makes getName return <.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    /**
     * Takes the already-reduced boolean. parse supplies it as the result of comparing the JSON
     * value with 1.
     */
    public void setPrivate(boolean privateFlag) {
        this.privateFlag = privateFlag;
    }

    public void setQqweibo(String qq) {
        this.qq = qq;
    }

    public void setQzone(String qzone) {
        this.qzone = qzone;
    }
    
    public void setRenren(String renren) {
        this.renren = renren;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
}
