/*
 * Serializable holder for a blog's avatar, description, name and id, plus three flags. Each string
 * field has two accessor pairs, with and without an "m" prefix, that read and write the same
 * field, so either name works. The boolean flags have setters only, and id has only the plain
 * pair.
 */
package com.wellaza.android.model;

import java.io.Serializable;

public class WellaZaBlogDetail implements Serializable {
    private String mAvatar;
    private String mDesc;
    private String mName;
    private boolean mIsPrivateBlog;
    private boolean mCanSendPrivateMail;
    private boolean mFollow;
    private long id;

    /**
     * Private, so code outside this class cannot create instances with new.
     */
    private WellaZaBlogDetail() {
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getDesc() {
        return mDesc;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the same value as getAvatar; the m-prefixed getters and setters below duplicate the
     * plain ones.
     */
    public String getmAvatar() {
        return mAvatar;
    }

    public String getmDesc() {
        return mDesc;
    }

    public String getmName() {
        return mName;
    }

    public void setAvatar(String pAvatar) {
        this.mAvatar = pAvatar;
    }

    public void setCanSendPrivateMail(boolean pCanSendPrivateMail) {
        this.mCanSendPrivateMail = pCanSendPrivateMail;
    }

    public void setDesc(String pDesc) {
        this.mDesc = pDesc;
    }

    public void setFollow(boolean pFollow) {
        this.mFollow = pFollow;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String pName) {
        this.mName = pName;
    }

    public void setPrivateBlog(boolean pIsPrivateBlog) {
        this.mIsPrivateBlog = pIsPrivateBlog;
    }

    public void setmAvatar(String pAvatar) {
        this.mAvatar = pAvatar;
    }

    public void setmCanSendPrivateMail(boolean pCanSendPrivateMail) {
        this.mCanSendPrivateMail = pCanSendPrivateMail;
    }

    public void setmDesc(String pDesc) {
        this.mDesc = pDesc;
    }

    public void setmFollow(boolean pFollow) {
        this.mFollow = pFollow;
    }

    public void setmIsPrivateBlog(boolean pIsPrivateBlog) {
        this.mIsPrivateBlog = pIsPrivateBlog;
    }

    public void setmName(String pName) {
        this.mName = pName;
    }
}
