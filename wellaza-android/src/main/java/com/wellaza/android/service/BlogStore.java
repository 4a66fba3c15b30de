package com.wellaza.android.service;

import android.content.Context;
import android.text.TextUtils;

import com.wellaza.android.api.HttpResponseCode;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.BlogsCache;
import com.wellaza.android.model.Meta;
import com.wellaza.android.model.UnReadInfo;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.StringFormatters;
import com.wellaza.android.util.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The signed-in user's blogs and their unread notices, registered as an application service.
 * Both are kept in private files ("blogstore": a BlogsCache; "blogstore_notices": the last
 * unread reply as received) and read back lazily after a restart.
 */
public class BlogStore {
    private static final String TAG = "BlogStore";
    private static final String BLOGS_FILE = "blogstore";
    private static final String NOTICES_FILE = "blogstore_notices";

    private final Context context;
    private List<BlogInfo> blogs;
    private List<UnReadInfo> notices;

    public BlogStore(Context context) {
        this.context = context;
    }

    public static BlogStore getInstance(Context context) {
        return (BlogStore) context.getApplicationContext()
                .getSystemService("com.wellaza.android.service.blogstore");
    }

    /**
     * A copy of the blogs, empty when none are known.
     */
    public synchronized List<BlogInfo> getBlogList() {
        return new ArrayList<BlogInfo>(loadBlogs());
    }

    public synchronized void saveBlogs(List<BlogInfo> blogList) {
        blogs = new ArrayList<BlogInfo>(blogList);
        BlogsCache cache = new BlogsCache();
        cache.setBlogInfoList(blogs);
        cache.setBlogCount(blogs.size());
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(BLOGS_FILE, Context.MODE_PRIVATE));
            try {
                out.writeObject(cache);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.logErrorWithThrowable(TAG, "Cannot save blogs", e);
        }
    }

    /**
     * Forgets blogs and notices, on logout and after an upgrade.
     */
    public synchronized void clearBlogs() {
        blogs = new ArrayList<BlogInfo>();
        notices = new ArrayList<UnReadInfo>();
        context.deleteFile(BLOGS_FILE);
        context.deleteFile(NOTICES_FILE);
    }

    public synchronized BlogInfo findBlogByUrl(String url) {
        for (BlogInfo blog : loadBlogs()) {
            if (StringUtils.isEqual(blog.getUrl(), url)) {
                return blog;
            }
        }
        return null;
    }

    /**
     * The blog marked default, else the first one; null without blogs.
     */
    public synchronized BlogInfo getDefaultBlog() {
        List<BlogInfo> list = loadBlogs();
        for (BlogInfo blog : list) {
            if (blog.isDefault()) {
                return blog;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized boolean hasNotification() {
        return !loadNotices().isEmpty();
    }

    /**
     * The notice the home feed shows: the first one of the last reply.
     */
    public synchronized UnReadInfo getNotify() {
        List<UnReadInfo> list = loadNotices();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Unread messages (type 2) of the blog.
     */
    public synchronized UnReadInfo getUnReadMessageInfo(String blogUrl) {
        return findNotice(2, blogUrl);
    }

    /**
     * Unread letters (type 4) of the blog.
     */
    public synchronized UnReadInfo getUnReadInfo(String blogUrl) {
        return findNotice(4, blogUrl);
    }

    public synchronized List<UnReadInfo> getNotices() {
        return new ArrayList<UnReadInfo>(loadNotices());
    }

    /**
     * Takes the body of an unread reply. It replaces the notices only when it parses and
     * its meta status is 200; returns whether it did.
     */
    public synchronized boolean saveNotices(String json) {
        List<UnReadInfo> parsed = parseNotices(json);
        if (parsed == null) {
            return false;
        }
        notices = parsed;
        try {
            OutputStream out = context.openFileOutput(NOTICES_FILE, Context.MODE_PRIVATE);
            try {
                out.write(json.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.logErrorWithThrowable(TAG, "Cannot save notices", e);
        }
        return true;
    }

    private UnReadInfo findNotice(int type, String blogUrl) {
        for (UnReadInfo info : loadNotices()) {
            if (info.getType() == type && StringUtils.isEqual(info.getBlogUrl(), blogUrl)) {
                return info;
            }
        }
        return null;
    }

    private List<BlogInfo> loadBlogs() {
        if (blogs == null) {
            blogs = new ArrayList<BlogInfo>();
            if (context.getFileStreamPath(BLOGS_FILE).exists()) {
                try {
                    ObjectInputStream in = new ObjectInputStream(context.openFileInput(BLOGS_FILE));
                    try {
                        List list = ((BlogsCache) in.readObject()).getBlogInfoList();
                        if (list != null) {
                            blogs.addAll(list);
                        }
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    Log.logErrorWithThrowable(TAG, "Cannot read blogs", e);
                }
            }
        }
        return blogs;
    }

    private List<UnReadInfo> loadNotices() {
        if (notices == null) {
            notices = new ArrayList<UnReadInfo>();
            if (context.getFileStreamPath(NOTICES_FILE).exists()) {
                try {
                    List<UnReadInfo> parsed = parseNotices(StringFormatters.readStreamToString(context.openFileInput(NOTICES_FILE)));
                    if (parsed != null) {
                        notices = parsed;
                    }
                } catch (IOException e) {
                    Log.logErrorWithThrowable(TAG, "Cannot read notices", e);
                }
            }
        }
        return notices;
    }

    /**
     * Reads {"meta":{...},"response":{"notices":[...]}}; null when the text is not such a reply
     * or meta says other than 200.
     */
    private List<UnReadInfo> parseNotices(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<UnReadInfo> result = null;
        try {
            JsonParser jp = CustomObjectMapper.getInstance(context).getJsonFactory().createJsonParser(json);
            try {
                JsonToken token;
                while ((token = jp.nextToken()) != null) {
                    if (token != JsonToken.FIELD_NAME) {
                        continue;
                    }
                    if ("meta".equals(jp.getCurrentName())) {
                        jp.nextToken();
                        Meta meta = Meta.parse(jp);
                        if (meta == null || meta.getStatus() != HttpResponseCode.HTTP_OK) {
                            return null;
                        }
                    } else if ("notices".equals(jp.getCurrentName()) && jp.nextToken() == JsonToken.START_ARRAY) {
                        result = new ArrayList<UnReadInfo>();
                        while (jp.nextToken() == JsonToken.START_OBJECT) {
                            UnReadInfo info = UnReadInfo.parse(jp);
                            if (info != null) {
                                result.add(info);
                            }
                        }
                    }
                }
            } finally {
                jp.close();
            }
        } catch (IOException e) {
            Log.logErrorWithThrowable(TAG, "Cannot parse notices", e);
            return null;
        }
        return result;
    }
}
