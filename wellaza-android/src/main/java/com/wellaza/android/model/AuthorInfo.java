/*
 * Serializable profile record for an author, filled in by a streaming Jackson parse. parse walks
 * the fields of one JSON object and creates the instance on the first named field. It passes each
 * known key to a setter, reading booleans, ints or text, and hands the avatar to
 * ImageInfo.parseImageInfo. Values of unknown keys are skipped whole. Some JSON keys map to
 * members with other names: default fills defaultFlag and private fills privateFlag.
 */
package com.wellaza.android.model;

import com.wellaza.android.util.NumberUtils;
import com.wellaza.android.util.StringEscape;

import java.io.IOException;
import java.io.Serializable;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class AuthorInfo implements Serializable {

    private boolean admin;
    
    private ImageInfo avatar;
    
    private long blogId;

    boolean canSendInbox;

    private String cname;

    private boolean defaultFlag;

    private String desc;

    private String douban;

    private int followed;

    private int followerCount;

    private int memberCount;

    private String name;

    private int postCount;

    /**
     * This is an int, not a boolean: parse reads the private key with getIntValue.
     */
    private int privateFlag;

    private String qqweibo;

    private String qzone;

    private String sina;

    private String url;

    /**
     * Expects the parser to sit on the author's START_OBJECT or VALUE_NULL token, and consumes
     * input through the matching END_OBJECT. It returns null for a JSON null and also for an
     * object with no fields, so {} yields null rather than an empty AuthorInfo.
     */
    public static AuthorInfo parse(JsonParser parser) throws IOException {
        AuthorInfo authorInfo = null;
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return authorInfo;
        }
        JsonToken token;
        // Each pass normally lands on a FIELD_NAME. The branches below advance once more onto the
        // value, so the following pass finds the next field name.
        while ((token = parser.nextToken()) != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            // Tokens that report no current name are passed over without creating the instance.
            if (name == null) {
                continue;
            }
            if (authorInfo == null) {
                authorInfo = new AuthorInfo();
            }
            if ("admin".equals(name)) {
                token = parser.nextToken();
                authorInfo.setAdmin(parser.getBooleanValue());
            } else if ("avatar".equals(name)) {
                token = parser.nextToken();
                // parseImageInfo is called with the parser positioned on the avatar's value token.
                authorInfo.setAvatar(ImageInfo.parseImageInfo(parser));
            } else if ("blogId".equals(name)) {
                token = parser.nextToken();
                // The value's text is passed to NumberUtils.toLong, whether the JSON holds the id
                // as a string or as a number.
                authorInfo.setBlogId(NumberUtils.toLong(parser.getText()));
            } else if ("canSendInbox".equals(name)) {
                token = parser.nextToken();
                authorInfo.setCanSendInbox(parser.getBooleanValue());
            } else if ("cname".equals(name)) {
                token = parser.nextToken();
                authorInfo.setCname(parser.getText());
            } else if ("default".equals(name)) {
                token = parser.nextToken();
                authorInfo.setDefault(parser.getBooleanValue());
            } else if ("desc".equals(name)) {
                token = parser.nextToken();
                // An explicit JSON null stores a Java null instead of the parser's text for the
                // null token, which is the word null.
                authorInfo.setDesc(token == JsonToken.VALUE_NULL ? null : parser.getText());
            } else if ("douban".equals(name)) {
                token = parser.nextToken();
                authorInfo.setDouban(token == JsonToken.VALUE_NULL ? null : parser.getText());
            } else if ("followed".equals(name)) {
                token = parser.nextToken();
                // followed is read as an int, not a boolean.
                authorInfo.setFollowed(parser.getIntValue());
            } else if ("followerCount".equals(name)) {
                token = parser.nextToken();
                authorInfo.setFollowerCount(parser.getIntValue());
            } else if ("memberCount".equals(name)) {
                token = parser.nextToken();
                authorInfo.setMemberCount(parser.getIntValue());
            } else if ("name".equals(name)) {
                token = parser.nextToken();
                // Names are HTML-unescaped by StringEscape before they are stored.
                authorInfo.setName(StringEscape.unescapeHtml(parser.getText()));
            } else if ("postCount".equals(name)) {
                token = parser.nextToken();
                authorInfo.setPostCount(parser.getIntValue());
            } else if ("private".equals(name)) {
                token = parser.nextToken();
                authorInfo.setPrivate(parser.getIntValue());
            } else if ("qqweibo".equals(name)) {
                token = parser.nextToken();
                authorInfo.setQqweibo(token == JsonToken.VALUE_NULL ? null : parser.getText());
            } else if ("qzone".equals(name)) {
                token = parser.nextToken();
                authorInfo.setQzone(token == JsonToken.VALUE_NULL ? null : parser.getText());
            } else if ("sina".equals(name)) {
                token = parser.nextToken();
                authorInfo.setSina(token == JsonToken.VALUE_NULL ? null : parser.getText());
            } else if ("url".equals(name)) {
                token = parser.nextToken();
                authorInfo.setUrl(parser.getText());
            } else {
                // This branch is first reached on the FIELD_NAME, where skipChildren does nothing.
                // The next pass lands on the value, which still reports the same name, so this
                // branch runs again. At that point skipChildren skips a nested object or array
                // whole, and a scalar value is simply passed.
                parser.skipChildren();
            }
        }
        // Fields missing from the JSON keep Java defaults: false, 0 or null.
        return authorInfo;
    }

    public ImageInfo getAvatar() {
        return avatar;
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
    
    public int getFollowed() {
        return followed;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getPrivate() {
        return privateFlag;
    }

    public String getQqweibo() {
        return qqweibo;
    }

    public String getQzone() {
        return qzone;
    }

    public String getSina() {
        return sina;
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
    
    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public void setPrivate(int privateFlag) {
        this.privateFlag = privateFlag;
    }

    public void setQqweibo(String qqweibo) {
        this.qqweibo = qqweibo;
    }

    public void setQzone(String qzone) {
        this.qzone = qzone;
    }
    
    public void setSina(String sina) {
        this.sina = sina;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
}
