package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The community: banners, the recommended feed, the three kinds of item the app numbers as types
 * (1 discussion topic, 2 question help, 3 lecture), their comments, likes and the users'
 * collections, topics and comments.
 */
public class CommunityActions implements ActionGroup {
    public static final int TOPIC = 1;
    public static final int QUESTION = 2;
    public static final int LECTURE = 3;

    private final List<Item> items = new ArrayList<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Collect> collects = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private int nextId = 1;

    /** A topic, question or lecture. */
    public static class Item {
        public int id;
        public int type;
        public String title;
        public String text;
        public String mark;
        public String videoPic;
        public List<String> pictures = new ArrayList<>();
        public List<Integer> pictureIds = new ArrayList<>();
        public long createTime = System.currentTimeMillis();
        public long userId;
        public int likeNum;
    }

    public static class Comment {
        public int id;
        public int type;
        public int dataId;
        public long userId;
        public String content;
        public long createTime = System.currentTimeMillis();
    }

    public static class Collect {
        public int aid;
        public int type;
        public int archivesId;
        public long userId;
        public long createTime = System.currentTimeMillis();
    }

    @Override
    public void register(StubServer server) {
        server.action("/community/banner/list", call -> bannerList());
        server.action("/community/recommend/list", this::recommendList);
        server.action("/community/questionHelp/list", call -> itemList(call, QUESTION));
        server.action("/community/lecture/list", call -> itemList(call, LECTURE));
        server.action("/community/topic/list", call -> itemList(call, TOPIC));
        server.action("/community/topic/add", this::addTopic);
        server.action("/community/topic/del", this::deleteTopic);
        server.action("/community/community/get", this::communityGet);
        server.action("/community/comComment/get/V1", this::commentList);
        server.action("/community/comment/add", this::addComment);
        server.action("/community/comm/add/like", this::addLike);
        server.action("/community/archiver/verify", this::verifyCollect);
        server.action("/community/archives/add", this::addCollect);
        server.action("/community/myarchives/del", this::deleteCollect);
        server.action("/community/myarchives/list", this::myCollects);
        server.action("/community/mytopic/list", this::myTopics);
        server.action("/community/mycomment/list", this::myComments);
        server.action("/community/mycomment/del", this::deleteComment);
    }

    /** Puts an item on the server (what the editors publish): a question or a lecture. */
    public synchronized Item publish(int type, String title, String text) {
        Item item = new Item();
        item.id = nextId++;
        item.type = type;
        item.title = title;
        item.text = text;
        item.mark = text;
        items.add(item);
        return item;
    }

    public synchronized void addBanner(String picUrl, String url) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("no", banners.size() + 1);
        banner.put("picUrl", picUrl);
        banner.put("url", url);
        banners.add(banner);
    }

    public synchronized List<Item> items(int type) {
        List<Item> list = new ArrayList<>();
        for (Item item : items) {
            if (item.type == type) {
                list.add(item);
            }
        }
        Collections.reverse(list); // newest first
        return list;
    }

    public synchronized Item item(int type, int id) {
        for (Item item : items) {
            if (item.type == type && item.id == id) {
                return item;
            }
        }
        return null;
    }

    public synchronized List<Comment> comments(int type, int dataId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.type == type && comment.dataId == dataId) {
                list.add(comment);
            }
        }
        return list;
    }

    public synchronized List<Collect> collects(long userId) {
        List<Collect> list = new ArrayList<>();
        for (Collect collect : collects) {
            if (collect.userId == userId) {
                list.add(collect);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private synchronized Object bannerList() {
        return Reply.ok().with("list", new ArrayList<>(banners));
    }

    private Map<String, Object> user(Call call, long userId) {
        Map<String, Object> user = new LinkedHashMap<>();
        Accounts.User account = call.server.accounts.user(userId);
        user.put("id", userId);
        if (account != null) {
            user.put("mobile", account.mobile);
            user.put("name", account.mobile);
        }
        return user;
    }

    /** An item in the fields of the app's Recommend, Topic, QuestionHelp and Lecture. */
    private Map<String, Object> view(Call call, Item item) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", item.id);
        view.put("type", item.type);
        view.put("title", item.title);
        view.put("text", item.text);
        view.put("mark", item.mark);
        view.put("videoPic", item.videoPic);
        view.put("sharePic", item.pictures.isEmpty() ? item.videoPic : item.pictures.get(0));
        view.put("pictures", item.pictures);
        view.put("likeNum", item.likeNum);
        view.put("commentNum", comments(item.type, item.id).size());
        view.put("createTime", item.createTime);
        view.put("createtime", item.createTime);
        view.put("state", 0);
        if (item.type == TOPIC) {
            List<Map<String, Object>> pictures = new ArrayList<>();
            for (int i = 0; i < item.pictures.size(); i++) {
                Map<String, Object> picture = new LinkedHashMap<>();
                picture.put("id", item.pictureIds.get(i));
                picture.put("url", item.pictures.get(i));
                pictures.add(picture);
            }
            view.put("topicPictures", pictures);
            view.put("user", user(call, item.userId));
        }
        return view;
    }

    private synchronized Object recommendList(Call call) {
        List<Item> all = new ArrayList<>(items);
        Collections.reverse(all);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Item item : call.page(all)) {
            list.add(view(call, item));
        }
        return Reply.ok().with("list", list);
    }

    private synchronized Object itemList(Call call, int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Item item : call.page(items(type))) {
            list.add(view(call, item));
        }
        return Reply.ok().with("list", list);
    }

    /** A topic needs a title; its pictures are the topic pictures uploaded before (pictureId). */
    private synchronized Object addTopic(Call call) {
        String title = call.str("title");
        if (title == null || title.trim().isEmpty()) {
            return Reply.error(10001, "标题不能为空");
        }
        Item item = new Item();
        item.type = TOPIC;
        item.title = title;
        item.text = call.str("text");
        item.mark = item.text;
        item.userId = call.user().id;
        if (call.json().has("pictureId") && call.json().get("pictureId").isJsonArray()) {
            UploadActions uploads = call.server.group(UploadActions.class);
            for (com.google.gson.JsonElement id : call.json().getAsJsonArray("pictureId")) {
                String url = null;
                for (String ext : new String[]{".jpg", ".png", ""}) {
                    if (url == null && uploads.file("/files/" + id.getAsInt() + ext) != null) {
                        url = call.server.baseUrl() + "/files/" + id.getAsInt() + ext;
                    }
                }
                if (url == null) {
                    return Reply.error(10001, "图片不存在");
                }
                item.pictureIds.add(id.getAsInt());
                item.pictures.add(url);
            }
        }
        item.id = nextId++;
        items.add(item);
        return Reply.ok();
    }

    private synchronized Object deleteTopic(Call call) {
        Item item = item(TOPIC, call.integer("topicId") == null ? -1 : call.integer("topicId"));
        if (item == null || item.userId != call.user().id) {
            return Reply.error(10001, "话题不存在");
        }
        items.remove(item);
        return Reply.ok();
    }

    private Collect collect(long userId, int type, int archivesId) {
        for (Collect collect : collects) {
            if (collect.userId == userId && collect.type == type && collect.archivesId == archivesId) {
                return collect;
            }
        }
        return null;
    }

    private synchronized Object communityGet(Call call) {
        Item item = item(call.integer("dataType"), call.integer("dataId"));
        if (item == null) {
            return Reply.error(10001, "内容不存在");
        }
        Map<String, Object> data = view(call, item);
        data.put("comComCount", comments(item.type, item.id).size());
        Collect collect = collect(call.user().id, item.type, item.id);
        // The app deletes a collection with this id (/community/myarchives/del takes its aid).
        data.put("comCommuntiyId", collect != null ? collect.aid : item.id);
        data.put("fowardUrl", call.server.baseUrl() + "/community/get/" + item.type + "/" + item.id);
        data.put("isCollection", collect != null ? "1" : "0");
        return Reply.ok().with("communityData", data);
    }

    private static final Pattern PAGE = Pattern.compile("/community/get/(\\d+)/(\\d+)/?");

    /** The item's page (what the detail screens load and a shared link leads to): /community/get/{type}/{id}. */
    public synchronized String page(String path) {
        Matcher m = PAGE.matcher(path);
        Item item = m.matches() ? item(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))) : null;
        if (item == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(item.title) + "</title></head><body><h3>"
                + escape(item.title) + "</h3><p>" + escape(item.text) + "</p></body></html>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** startId -1: the newest pageSize comments; else those older than startId. None is 10005. */
    private synchronized Object commentList(Call call) {
        List<Comment> all = comments(call.integer("dataType"), call.integer("dataId"));
        int startId = call.integer("startId") == null ? -1 : call.integer("startId");
        int pageSize = call.integer("pageSize") == null ? 10 : call.integer("pageSize");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && list.size() < pageSize; i--) {
            Comment comment = all.get(i);
            if (startId < 0 || comment.id < startId) {
                Map<String, Object> view = new LinkedHashMap<>();
                view.put("id", comment.id);
                view.put("content", comment.content);
                view.put("createTime", comment.createTime);
                view.put("floorNo", i + 1);
                view.put("user", user(call, comment.userId));
                list.add(view);
            }
        }
        if (list.isEmpty()) {
            return Reply.error(10005, "没有更多评论");
        }
        return Reply.ok().with("comnets", list);
    }

    private synchronized Object addComment(Call call) {
        String content = call.str("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.error(10001, "评论内容不能为空");
        }
        Item item = item(call.integer("type"), call.integer("commentId"));
        if (item == null) {
            return Reply.error(10001, "内容不存在");
        }
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.type = item.type;
        comment.dataId = item.id;
        comment.userId = call.user().id;
        comment.content = content;
        comments.add(comment);
        return Reply.ok();
    }

    /** One like per user and item. */
    private synchronized Object addLike(Call call) {
        Item item = item(call.integer("dataType"), call.integer("dataId"));
        if (item == null) {
            return Reply.error(10001, "内容不存在");
        }
        if (!likes.add(call.user().id + "/" + item.type + "/" + item.id)) {
            return Reply.error(10001, "您已经点过赞了");
        }
        item.likeNum++;
        return Reply.ok();
    }

    /** states 1 with the collection's aid when collected, 0 when not, 3 when the item is gone. */
    private synchronized Object verifyCollect(Call call) {
        int type = Integer.parseInt(call.str("type"));
        int id = Integer.parseInt(call.str("communityId"));
        if (item(type, id) == null) {
            return Reply.ok().with("states", 3);
        }
        Collect collect = collect(call.user().id, type, id);
        return collect == null ? Reply.ok().with("states", 0) : Reply.ok().with("aid", collect.aid).with("states", 1);
    }

    private synchronized Object addCollect(Call call) {
        int type = call.integer("type");
        int id = call.integer("archivesId");
        if (item(type, id) == null) {
            return Reply.error(10001, "内容不存在");
        }
        Collect collect = collect(call.user().id, type, id);
        if (collect == null) {
            collect = new Collect();
            collect.aid = nextId++;
            collect.type = type;
            collect.archivesId = id;
            collect.userId = call.user().id;
            collects.add(collect);
        }
        return Reply.ok().with("aid", collect.aid).with("states", 1);
    }

    private synchronized Object deleteCollect(Call call) {
        Integer aid = call.integer("aid");
        for (Collect collect : collects) {
            if (aid != null && collect.aid == aid && collect.userId == call.user().id) {
                collects.remove(collect);
                return Reply.ok();
            }
        }
        return Reply.error(10001, "收藏不存在");
    }

    private synchronized Object myCollects(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Collect collect : call.page(collects(call.user().id))) {
            Item item = item(collect.type, collect.archivesId);
            Map<String, Object> view = new LinkedHashMap<>();
            view.put("aid", collect.aid);
            view.put("title", item == null ? "" : item.title);
            view.put("archivesId", collect.archivesId);
            view.put("type", collect.type);
            view.put("createTime", collect.createTime);
            list.add(view);
        }
        return Reply.ok().with("list", list);
    }

    private synchronized Object myTopics(Call call) {
        List<Item> mine = new ArrayList<>();
        for (Item item : items(TOPIC)) {
            if (item.userId == call.user().id) {
                mine.add(item);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Item item : call.page(mine)) {
            list.add(view(call, item));
        }
        return Reply.ok().with("list", list);
    }

    private synchronized Object myComments(Call call) {
        List<Comment> mine = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.userId == call.user().id) {
                mine.add(0, comment);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment comment : call.page(mine)) {
            Item item = item(comment.type, comment.dataId);
            Map<String, Object> view = new LinkedHashMap<>();
            view.put("commentId", comment.dataId);
            view.put("title", item == null ? "" : item.title);
            view.put("cid", comment.id);
            view.put("type", comment.type);
            view.put("content", comment.content);
            view.put("createTime", comment.createTime);
            list.add(view);
        }
        return Reply.ok().with("list", list);
    }

    private synchronized Object deleteComment(Call call) {
        Integer cid = call.integer("cid");
        for (Comment comment : comments) {
            if (cid != null && comment.id == cid && comment.userId == call.user().id) {
                comments.remove(comment);
                return Reply.ok();
            }
        }
        return Reply.error(10001, "评论不存在");
    }
}
