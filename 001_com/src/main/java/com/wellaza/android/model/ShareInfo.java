package com.wellaza.android.model;

/**
 * An account a post can be shared to (Sina Weibo, Douban, …). The id is one of the
 * R.string.share_*_flag values; seted tells whether the post goes there.
 */
public class ShareInfo {
    private String id;
    private String accountName;
    private int iconResId;
    private boolean seted;

    public String getAccountName() {
        return accountName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getId() {
        return id;
    }

    public boolean isSeted() {
        return seted;
    }

    public void setSeted(boolean seted) {
        this.seted = seted;
    }
}
