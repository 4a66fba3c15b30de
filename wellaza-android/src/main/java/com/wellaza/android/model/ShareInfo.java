package com.wellaza.android.model;

/**
 * An account a post can be shared to (Sina Weibo, Douban, …). The id is one of the
 * R.string.share_*_flag values; selected tells whether the post goes there.
 */
public class ShareInfo {
    private String id;
    private String accountName;
    private int iconResId;
    private boolean selected;

    public String getAccountName() {
        return accountName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
