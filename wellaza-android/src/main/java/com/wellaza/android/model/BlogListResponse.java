/*
 * Holder for a list of items and a separate total count. The count defaults to 0 and is never
 * checked against the list size.
 */
package com.wellaza.android.model;

import java.util.List;

public class BlogListResponse {

    private List items;

    private int totalCount;

    public List getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
