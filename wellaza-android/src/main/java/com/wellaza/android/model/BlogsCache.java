/*
 * Serializable holder for a blog list and its count. Java serialization of it succeeds only if the
 * list and its elements can be serialized too.
 */
package com.wellaza.android.model;

import java.io.Serializable;
import java.util.List;

public class BlogsCache implements Serializable {

    private List blogInfoList;

    private int blogCount;

    public int getBlogCount() {
        return blogCount;
    }

    public List getBlogInfoList() {
        return blogInfoList;
    }

    public void setBlogCount(int blogCount) {
        this.blogCount = blogCount;
    }

    public void setBlogInfoList(List blogInfoList) {
        this.blogInfoList = blogInfoList;
    }
}
