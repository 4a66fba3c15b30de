package com.wellaza.android.model;

import java.util.List;

/**
 * One page of tags plus a total count, like NoteListResponse and BlogListResponse.
 */
public class TagListResponse {
    private List items;
    private int totalCount;

    public List getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setItems(List<TagInfo> items) {
        this.items = items;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
