/*
 * Loads the local server's world from a seed JSON once, in the constructor; request code then
 * changes it through these methods and renders parts of it as maps for JSON output. The seed is
 * read in a fixed order, so users, posts, sessions and messages may name only blogs defined before
 * them, and a reblogged post's source must come earlier among the posts. Posts and messages are
 * inserted at the front, which leaves the seed's last entry first. Run-time ids for blogs, posts,
 * notes, letters and messages share one counter starting at 100001. Likes, replies and reblogs
 * push notes onto the post or reblog root, and unliking removes that user's like notes.
 */
package com.wellaza.stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The local server's data, held in memory: users, blogs, posts with their notes, inbox sessions, messages and
 * images, seeded from wellaza-seed.json. Also renders them as the JSON objects the app's parsers read.
 */
final class Store {
    static final class User {
        long id;
        String account, phone = "", password;
        boolean verified = true;
        final List<Blog> blogs = new ArrayList<Blog>();
        final Set<Blog> follows = new LinkedHashSet<Blog>();
        final Set<String> tags = new LinkedHashSet<String>();
        final Set<String> connectors = new HashSet<String>();
    }

    static final class Blog {
        long id;
        String url, name, desc = "", avatar;
        int priv;
        final List<User> members = new ArrayList<User>();
    }

    static final class Post {
        long id, time;
        int type, reblogs;
        /** A private post shows only to its blog's members. */
        boolean priv;
        Blog blog, author, reblogFrom;
        String title = "", content = "", image, cover;
        List<String> tags = new ArrayList<String>();
        final Map<String, Object> extra = new LinkedHashMap<String, Object>();
        final List<String[]> photos = new ArrayList<String[]>();
        Post source;
        final Set<User> likers = new LinkedHashSet<User>();
        final List<Note> notes = new ArrayList<Note>();
    }

    static final class Note {
        long id;
        int type;
        Blog author, blog;
        String text, description = "";
    }

    static final class Session {
        long id, updated;
        Blog a, b;
        int unreadA, unreadB;
        final List<Letter> letters = new ArrayList<Letter>();
    }

    static final class Letter {
        long id, time;
        Blog from;
        String content;
    }

    static final class Message {
        long id, time;
        int type;
        Blog to, sender;
        Post post;
        String comment = "";
        boolean read;
    }

    static final class Image {
        String type = "png";
        int width = 180, height = 180;
        byte[] bytes;
    }

    /** Post fields read from the seed into named members; the others go to Post.extra as they are. */
    private static final Set<String> POST_FIELDS = new HashSet<String>(Arrays.asList("id", "blog", "author", "type",
            "time", "title", "content", "tags", "image", "cover", "photos", "likes", "replies", "source"));
    /** Feed keys that FeedView has setters for, so Jackson can map a feed as a bean (post detail). */
    private static final Set<String> BEAN_FEED_KEYS = new HashSet<String>(Arrays.asList("feedId", "feedType", "blog",
            "author", "createTime", "title", "tags", "commentCount", "likeCount", "reblogCount", "liked", "likable",
            "repliable", "rebloggable", "deletable", "content", "abbr", "comment", "artistName", "songName", "coverUrl",
            "musicUrl", "cover", "link", "desc", "videoImgUrl", "videoName", "videoUrl", "flashUrl", "source",
            "reblogFrom"));

    final List<User> users = new ArrayList<User>();
    final Map<String, Blog> blogs = new LinkedHashMap<String, Blog>();
    /** Newest first. */
    final List<Post> posts = new ArrayList<Post>();
    final List<Session> sessions = new ArrayList<Session>();
    final List<Message> messages = new ArrayList<Message>();
    final Map<String, Image> images = new HashMap<String, Image>();
    final List<String> hotTags = new ArrayList<String>();
    final List<Blog> recommended = new ArrayList<Blog>();
    final Map<String, String> codes = new HashMap<String, String>();
    final Map<String, Object> constants = new LinkedHashMap<String, Object>();
    final List<String> crashReports = new ArrayList<String>();
    final List<String> feedback = new ArrayList<String>();
    Blog official;
    String imageDomain;
    private long nextId = 100000;

    @SuppressWarnings("unchecked")
    Store(InputStream seed, String imageDomain) throws IOException {
        this.imageDomain = imageDomain;
        JsonNode root = new ObjectMapper().readTree(seed);
        constants.putAll(new ObjectMapper().readValue(root.get("constants"), LinkedHashMap.class));
        for (JsonNode b : root.get("blogs")) {
            Blog blog = new Blog();
            blog.id = b.get("id").asLong();
            blog.url = b.get("url").asText();
            blog.name = b.get("name").asText();
            blog.desc = b.path("desc").asText();
            blog.priv = b.path("private").asInt();
            blog.avatar = "av-" + blog.url;
            blogs.put(blog.url, blog);
        }
        for (JsonNode u : root.get("users")) {
            User user = new User();
            user.id = u.get("id").asLong();
            user.account = u.get("account").asText();
            user.phone = u.path("phone").asText();
            user.password = u.get("password").asText();
            for (JsonNode b : u.get("blogs")) {
                user.blogs.add(blogs.get(b.asText()));
                blogs.get(b.asText()).members.add(user);
            }
            for (JsonNode t : u.path("tags")) {
                user.tags.add(t.asText());
            }
            for (JsonNode c : u.path("connectors")) {
                user.connectors.add(c.asText());
            }
            users.add(user);
        }
        for (JsonNode u : root.get("users")) {
            for (JsonNode b : u.path("follows")) {
                owner(u.get("blogs").get(0).asText()).follows.add(blogs.get(b.asText()));
            }
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = root.get("images").getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            Image image = new Image();
            image.type = e.getValue().get("type").asText();
            image.width = e.getValue().get("width").asInt();
            image.height = e.getValue().get("height").asInt();
            images.put(e.getKey(), image);
        }
        for (JsonNode t : root.get("hotTags")) {
            hotTags.add(t.asText());
        }
        for (JsonNode b : root.get("recommend")) {
            recommended.add(blogs.get(b.asText()));
        }
        official = blogs.get(root.get("official").asText());
        for (Iterator<Map.Entry<String, JsonNode>> it = root.get("codes").getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            codes.put(e.getKey(), e.getValue().asText());
        }
        Map<Long, Post> byId = new HashMap<Long, Post>();
        for (JsonNode p : root.get("posts")) {
            Post post = new Post();
            post.id = p.get("id").asLong();
            post.type = p.get("type").asInt();
            post.time = p.get("time").asLong();
            post.blog = blogs.get(p.get("blog").asText());
            post.author = p.has("author") ? blogs.get(p.get("author").asText()) : post.blog;
            post.title = p.path("title").asText();
            post.content = p.path("content").asText();
            for (JsonNode t : p.path("tags")) {
                post.tags.add(t.asText());
            }
            post.image = p.has("image") ? p.get("image").asText() : null;
            post.cover = p.has("cover") ? p.get("cover").asText() : null;
            for (JsonNode ph : p.path("photos")) {
                post.photos.add(new String[] {ph.get(0).asText(), ph.get(1).asText()});
            }
            for (Iterator<Map.Entry<String, JsonNode>> it = p.getFields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                if (!POST_FIELDS.contains(e.getKey())) {
                    post.extra.put(e.getKey(), e.getValue().asText());
                }
            }
            if (p.has("source")) {
                Post source = byId.get(p.get("source").asLong());
                reblog(post, source, post.blog);
            }
            for (JsonNode l : p.path("likes")) {
                like(owner(l.asText()), post, true);
            }
            for (JsonNode r : p.path("replies")) {
                reply(post, blogs.get(r.get(0).asText()), r.get(1).asText());
            }
            byId.put(post.id, post);
            posts.add(0, post);
        }
        for (JsonNode s : root.get("sessions")) {
            Session session = new Session();
            session.id = s.get("id").asLong();
            session.a = blogs.get(s.get("blogs").get(0).asText());
            session.b = blogs.get(s.get("blogs").get(1).asText());
            for (JsonNode l : s.get("letters")) {
                letter(session, blogs.get(l.get(0).asText()), l.get(1).asText(), l.get(2).asLong());
            }
            session.unreadA = s.get("unread").get(0).asInt();
            session.unreadB = s.get("unread").get(1).asInt();
            sessions.add(session);
        }
        for (JsonNode m : root.get("messages")) {
            Message message = new Message();
            message.id = nextId();
            message.time = m.get("time").asLong();
            message.type = m.get("type").asInt();
            message.to = blogs.get(m.get("to").asText());
            message.sender = blogs.get(m.get("sender").asText());
            message.post = m.has("post") ? byId.get(m.get("post").asLong()) : null;
            message.comment = m.path("comment").asText();
            message.read = m.path("read").asBoolean();
            messages.add(0, message);
        }
    }

    long nextId() {
        return ++nextId;
    }

    User owner(String blogUrl) {
        return blogs.get(blogUrl).members.get(0);
    }

    User findUser(String account) {
        for (User u : users) {
            if (u.account.equalsIgnoreCase(account) || (!u.phone.isEmpty() && u.phone.equals(account))) {
                return u;
            }
        }
        return null;
    }

    User findConnected(String key) {
        for (User u : users) {
            if (u.connectors.contains(key)) {
                return u;
            }
        }
        return null;
    }

    /** A new user with one blog, named after the account unless a name is given. */
    User register(String account, boolean mobile, String password, String name) {
        User u = new User();
        u.id = users.size() + 1;
        u.account = account;
        u.phone = mobile ? account : "";
        u.password = password;
        String slug = mobile ? "m" + account : account.replaceAll("@.*", "").toLowerCase().replaceAll("[^a-z0-9-]", "");
        String url = slug.isEmpty() ? "blog" : slug;
        for (int i = 2; blogs.containsKey(url); i++) {
            url = slug + i;
        }
        Blog blog = new Blog();
        blog.id = nextId();
        blog.url = url;
        blog.name = name.isEmpty() ? url : name;
        blog.avatar = "av-" + url;
        blog.members.add(u);
        blogs.put(url, blog);
        u.blogs.add(blog);
        users.add(u);
        return u;
    }

    Post post(String id) {
        for (Post p : posts) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    Post newPost(int type, Blog blog, User by, String title, String content, List<String> tags) {
        Post p = new Post();
        p.id = nextId();
        p.time = System.currentTimeMillis();
        p.type = type;
        p.blog = blog;
        p.author = blog.members.contains(by) ? by.blogs.get(0) : blog;
        p.title = title;
        p.content = content;
        p.tags = tags;
        posts.add(0, p);
        return p;
    }

    void reblog(Post post, Post of, Blog by) {
        Post root = of.source != null ? of.source : of;
        post.source = root;
        post.reblogFrom = of.blog;
        root.reblogs++;
        note(root, 2, by, of.blog, "reblogged this", "");
    }

    void like(User u, Post p, boolean like) {
        if (like && p.likers.add(u)) {
            note(p, 1, u.blogs.get(0), null, "liked this", "");
        } else if (!like && p.likers.remove(u)) {
            for (Iterator<Note> it = p.notes.iterator(); it.hasNext(); ) {
                Note n = it.next();
                if (n.type == 1 && n.author == u.blogs.get(0)) {
                    it.remove();
                }
            }
        }
    }

    Note reply(Post p, Blog by, String content) {
        return note(p, 3, by, p.blog, "replied", content);
    }

    private Note note(Post p, int type, Blog author, Blog blog, String text, String description) {
        Note n = new Note();
        n.id = nextId();
        n.type = type;
        n.author = author;
        n.blog = blog;
        n.text = text;
        n.description = description;
        p.notes.add(0, n);
        return n;
    }

    Letter letter(Session s, Blog from, String content, long time) {
        Letter l = new Letter();
        l.id = nextId();
        l.time = time;
        l.from = from;
        l.content = content;
        s.letters.add(0, l);
        s.updated = time;
        if (from == s.a) {
            s.unreadB++;
        } else {
            s.unreadA++;
        }
        return l;
    }

    void message(int type, Blog to, Blog sender, Post post, String comment) {
        if (to.members.contains(sender.members.get(0))) {
            return;
        }
        Message m = new Message();
        m.id = nextId();
        m.time = System.currentTimeMillis();
        m.type = type;
        m.to = to;
        m.sender = sender;
        m.post = post;
        m.comment = comment;
        messages.add(0, m);
    }

    Image image(String id) {
        Image image = images.get(id);
        return image != null ? image : new Image();
    }

    // ---- JSON views, as the app's parsers read them (see the notes' shapes) ----

    Map<String, Object> imageJson(String id) {
        Image image = image(id);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", id);
        m.put("domain", imageDomain);
        m.put("type", image.type);
        m.put("width", image.width);
        m.put("height", image.height);
        return m;
    }

    /** BlogInfo (also AuthorInfo, and a bean for Jackson): only keys both parsers and BlogInfo's setters know. */
    Map<String, Object> blogJson(Blog b, User viewer) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        int postCount = 0;
        for (Post p : posts) {
            postCount += p.blog == b ? 1 : 0;
        }
        m.put("blogId", b.id);
        m.put("name", b.name);
        m.put("cname", b.url);
        m.put("url", b.url);
        m.put("desc", b.desc);
        m.put("avatar", imageJson(b.avatar));
        m.put("admin", viewer != null && b.members.contains(viewer));
        m.put("default", viewer != null && viewer.blogs.get(0) == b);
        m.put("canSendInbox", viewer == null || !b.members.contains(viewer));
        m.put("followed", viewer != null && viewer.follows.contains(b) ? 1 : 0);
        m.put("followerCount", followers(b).size());
        m.put("memberCount", b.members.size());
        m.put("postCount", postCount);
        m.put("private", b.priv);
        // bound share accounts: none (the blog settings screen reads these two)
        m.put("qq", "");
        m.put("sina", "");
        return m;
    }

    List<Blog> followers(Blog b) {
        List<Blog> list = new ArrayList<Blog>();
        for (User u : users) {
            if (u.follows.contains(b)) {
                list.add(u.blogs.get(0));
            }
        }
        return list;
    }

    /** FeedView for the list parsers (FeedInfo.parseFeedView). */
    Map<String, Object> feedJson(Post p, User viewer) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        int replies = 0;
        for (Note n : p.notes) {
            replies += n.type == 3 ? 1 : 0;
        }
        m.put("feedId", String.valueOf(p.id));
        m.put("feedType", p.type);
        m.put("blog", blogJson(p.blog, viewer));
        m.put("author", blogJson(p.author, viewer));
        m.put("createTime", p.time);
        m.put("title", p.title);
        m.put("tags", p.tags);
        m.put("commentCount", replies);
        m.put("likeCount", p.likers.size());
        m.put("notesCount", p.notes.size());
        m.put("reblogCount", p.reblogs);
        m.put("liked", viewer != null && p.likers.contains(viewer) ? 1 : 0);
        m.put("likable", 1);
        m.put("repliable", 1);
        m.put("rebloggable", 1);
        m.put("deletable", viewer != null && p.blog.members.contains(viewer) ? 1 : 0);
        m.put("content", p.content);
        if (p.type == 1) {
            String text = p.content.replaceAll("<[^>]*>", "");
            m.put("abbr", text.length() > 140 ? text.substring(0, 140) + "…" : text);
        }
        if (p.image != null) {
            m.put("image", imageJson(p.image));
        }
        if (p.cover != null) {
            m.put("cover", imageJson(p.cover));
        }
        if (p.type == 3) {
            m.put("description", p.content);
            List<Object> photos = new ArrayList<Object>();
            for (String[] photo : p.photos) {
                Map<String, Object> ph = new LinkedHashMap<String, Object>();
                ph.put("description", photo[0]);
                ph.put("image", imageJson(photo[1]));
                photos.add(ph);
            }
            m.put("photos", photos);
        }
        m.putAll(p.extra);
        if (p.source != null) {
            m.put("source", feedJson(p.source, viewer));
            m.put("reblogFrom", blogJson(p.reblogFrom, viewer));
        }
        return m;
    }

    /** A feed with only the keys FeedView has setters for, for Jackson's bean mapping. */
    @SuppressWarnings("unchecked")
    Map<String, Object> feedBean(Map<String, Object> feed) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : feed.entrySet()) {
            if (BEAN_FEED_KEYS.contains(e.getKey())) {
                m.put(e.getKey(), "source".equals(e.getKey()) ? feedBean((Map<String, Object>) e.getValue()) : e.getValue());
            }
        }
        return m;
    }

    Map<String, Object> noteJson(Note n, User viewer) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("noteId", n.id);
        m.put("type", n.type);
        m.put("text", n.text);
        m.put("description", n.description);
        m.put("author", blogJson(n.author, viewer));
        if (n.blog != null) {
            m.put("blog", blogJson(n.blog, viewer));
        }
        return m;
    }

    /** InboxSessionInfo as seen from one of its two blogs. */
    Map<String, Object> sessionJson(Session s, Blog self) {
        Blog other = s.a == self ? s.b : s.a;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", s.id);
        m.put("creator", s.a.id);
        m.put("creatorId", s.a.members.get(0).id);
        m.put("oppsiteAvatar", imageJson(other.avatar));
        m.put("oppsiteBlogCNname", other.url);
        m.put("oppsiteCanSendInbox", true);
        m.put("oppsiteName", other.name);
        m.put("selfAvatar", imageJson(self.avatar));
        m.put("selfCName", self.url);
        m.put("selfName", self.name);
        m.put("unreadCount", s.a == self ? s.unreadA : s.unreadB);
        m.put("updateTime", s.updated);
        return m;
    }

    Map<String, Object> letterJson(Letter l, User viewer) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", l.id);
        m.put("content", l.content);
        m.put("createTime", l.time);
        m.put("sender", blogJson(l.from, viewer));
        return m;
    }

    Map<String, Object> messageJson(Message msg, User viewer) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("msgId", msg.id);
        m.put("type", msg.type);
        m.put("blogId", msg.to.id);
        m.put("blogName", msg.to.name);
        m.put("commentContent", msg.comment);
        m.put("postTitle", msg.post == null ? "" : !msg.post.title.isEmpty() ? msg.post.title
                : msg.post.content.replaceAll("<[^>]*>", ""));
        m.put("postType", msg.post == null ? 0 : msg.post.type);
        m.put("senderBlog", blogJson(msg.sender, viewer));
        if (msg.post != null) {
            m.put("postBase", feedJson(msg.post, viewer));
        }
        return m;
    }

    Map<String, Object> tagJson(String tag) {
        int count = 0;
        for (Post p : posts) {
            count += p.tags.contains(tag) ? 1 : 0;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("tag", tag);
        m.put("count", count);
        return m;
    }
}
