package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The picture-book circle calls: banners, the posts of the three circles (32320 dub, 32322
 * original work, 32324 chat), replies, likes, the replies and likes to a user's posts ("new
 * messages", unread until the user lists them), and the school, grade and class scopes a post list
 * can be narrowed to. Tables: circleBanners, circlePosts (a post keeps the ids of the users who
 * like it in praiseUserIds), circleReplies and circleMessages.
 * <p>
 * A reply is sent back with receiverId = its author, the user that answering it reaches (the app
 * sends it back as "id"), and receiverName = the user it answered, if any.
 */
final class Circle {

    private static final List<String> CIRCLES = Arrays.asList("32320", "32322", "32324");

    private final Store store;

    Circle(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("circle/queryBannerList", this::queryBannerList);
        routes.put("circle/saveUserBanner", this::saveUserBanner);
        routes.put("circle/querySendList", request -> queryPosts(request, false));
        routes.put("circle/queryMySendList", request -> queryPosts(request, true));
        routes.put("circle/saveSendInfo", this::saveSendInfo);
        routes.put("circle/delSendInfo", this::delSendInfo);
        routes.put("circle/savaPraiseInfo", this::savaPraiseInfo);
        routes.put("circle/queryReplyList", this::queryReplyList);
        routes.put("circle/savaReplyInfo", this::savaReplyInfo);
        routes.put("circle/queryNewMessageCount", this::queryNewMessageCount);
        routes.put("circle/queryNewMessage", this::queryNewMessage);
        routes.put("user/queryClassListByTeacherId", this::queryClassListByTeacherId);
        routes.put("user/queryStudentInfo", this::queryStudentInfo);
    }

    /** -> list: every banner {id,type,content,imageUrl,clickNum}. */
    private Reply queryBannerList(Request request) {
        return list(store.table("circleBanners"));
    }

    /** bannerId: one more open of the banner, counted in its clickNum. */
    private Reply saveUserBanner(Request request) {
        JsonObject banner = store.row("circleBanners", request.text("bannerId"));
        if (banner == null) {
            return Reply.fail("广告不存在");
        }
        banner.addProperty("clickNum", number(banner, "clickNum") + 1);
        return Reply.ok("保存成功");
    }

    /**
     * circleId ("" for all circles), scope ("", school, grade or class) with its id, paged 20 a
     * page, newest first. The user's own list is the posts of userId; the other, everybody's.
     */
    private Reply queryPosts(Request request, boolean onesOwn) {
        String circleId = request.text("circleId");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.table("circlePosts")) {
            JsonObject author = store.userById(Store.text(post, "userId"));
            if ((circleId.isEmpty() || circleId.equals(Store.text(post, "circleId")))
                    && (!onesOwn || Store.text(post, "userId").equals(request.text("userId")))
                    && inScope(author, request.text("scope"), request.text("id"))) {
                posts.add(0, view(post, request.text("operatorId")));
            }
        }
        return Reply.of(Reply.page(posts, request, 20));
    }

    private static boolean inScope(JsonObject author, String scope, String id) {
        if (scope.isEmpty()) {
            return true;
        }
        if (author == null) {
            return false;
        }
        if (scope.equals("school")) {
            return id.equals(Store.text(author, "schoolId"));
        }
        for (JsonElement schoolClass : author.getAsJsonArray("classInfoList")) {
            if (id.equals(Store.text(schoolClass.getAsJsonObject(), scope.equals("grade") ? "grade" : "classId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * userId, circleId, content, attachUrl (JSON list of {url,...}), objectType and objectId: a
     * new post. A shared book ("book") carries the book's row of the books table, if there is one,
     * and a shared dub ("record") its row of the dubs table.
     */
    private Reply saveSendInfo(Request request) {
        JsonObject user = store.userById(request.text("userId"));
        if (user == null) {
            return Reply.fail("请先登录");
        }
        if (!CIRCLES.contains(request.text("circleId"))) {
            return Reply.fail("圈子不存在");
        }
        if (request.text("content").isEmpty() && request.text("attachUrl").isEmpty()) {
            return Reply.fail("请输入内容");
        }
        JsonObject post = new JsonObject();
        for (String field : new String[]{"userId", "circleId", "content", "attachUrl", "objectType", "objectId"}) {
            post.addProperty(field, request.text(field));
        }
        JsonObject book = store.row("books", request.text("objectId"));
        post.addProperty("objectContent", request.text("objectType").equals("book") && book != null ? book.toString() : "");
        JsonObject dub = store.row(Dubs.DUBS, request.text("objectId"));
        if (request.text("objectType").equals("record") && dub != null) {
            post.addProperty("objectContent", dub.toString());
        }
        post.addProperty("createTime", Store.now());
        post.add("praiseUserIds", new JsonArray());
        JsonObject json = Reply.result(Reply.OK, "发帖成功");
        json.addProperty("id", store.addRow("circlePosts", post));
        return Reply.of(json);
    }

    /** sendId: the user's own post goes, with its replies and messages. */
    private Reply delSendInfo(Request request) {
        JsonObject post = store.row("circlePosts", request.text("sendId"));
        if (post == null) {
            return Reply.fail("帖子不存在");
        }
        if (!Store.text(post, "userId").equals(request.text("userId"))) {
            return Reply.fail("只能删除自己的帖子");
        }
        store.removeRow("circlePosts", request.text("sendId"));
        store.table("circleReplies").removeIf(reply -> Store.text(reply, "sendId").equals(request.text("sendId")));
        store.table("circleMessages").removeIf(message -> Store.text(message, "sendId").equals(request.text("sendId")));
        return Reply.ok("删除成功");
    }

    /** sendId: the user likes the post, or unlikes it if they did -> praiseCount, isPraise. */
    private Reply savaPraiseInfo(Request request) {
        JsonObject post = store.row("circlePosts", request.text("sendId"));
        String userId = request.text("userId");
        if (post == null || store.userById(userId) == null) {
            return Reply.fail(post == null ? "帖子不存在" : "请先登录");
        }
        JsonArray likes = post.getAsJsonArray("praiseUserIds");
        boolean liked = likes.remove(new JsonPrimitive(userId));
        if (liked) {
            store.table("circleMessages").removeIf(message -> Store.text(message, "type").equals("praise")
                    && Store.text(message, "sendId").equals(Store.text(post, "id"))
                    && Store.text(message, "fromUserId").equals(userId));
        } else {
            likes.add(userId);
            addMessage(Store.text(post, "userId"), userId, "praise", "", post);
        }
        JsonObject json = Reply.result(Reply.OK, liked ? "取消点赞" : "点赞成功");
        json.addProperty("praiseCount", likes.size());
        json.addProperty("isPraise", liked ? "0" : "1");
        return Reply.of(json);
    }

    /** sendId -> the replies, oldest first, 20 a page. */
    private Reply queryReplyList(Request request) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject reply : store.table("circleReplies")) {
            if (Store.text(reply, "sendId").equals(request.text("sendId"))) {
                JsonObject author = store.userById(Store.text(reply, "userId"));
                JsonObject view = new JsonObject();
                view.addProperty("receiverId", Store.text(reply, "userId"));
                view.addProperty("receiverName", name(store.userById(Store.text(reply, "receiverId"))));
                view.addProperty("userName", name(author));
                view.addProperty("userSex", author == null ? "" : Store.text(author, "userSex"));
                view.addProperty("logoUrl", author == null ? "" : Store.text(author, "logoUrl"));
                view.addProperty("content", Store.text(reply, "content"));
                view.addProperty("replyTime", Store.text(reply, "replyTime"));
                replies.add(view);
            }
        }
        return Reply.of(Reply.page(replies, request, 20));
    }

    /**
     * sendId, content, and id, the user answered when the reply answers another reply -> the
     * post's replyCount. The post's author, and the user answered, get it as a new message.
     */
    private Reply savaReplyInfo(Request request) {
        JsonObject post = store.row("circlePosts", request.text("sendId"));
        String userId = request.text("userId");
        if (post == null || store.userById(userId) == null) {
            return Reply.fail(post == null ? "帖子不存在" : "请先登录");
        }
        if (request.text("content").isEmpty()) {
            return Reply.fail("说点什么吧...");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("sendId", Store.text(post, "id"));
        reply.addProperty("userId", userId);
        reply.addProperty("receiverId", request.text("id"));
        reply.addProperty("content", request.text("content"));
        reply.addProperty("replyTime", Store.now());
        store.addRow("circleReplies", reply);
        addMessage(Store.text(post, "userId"), userId, "reply", request.text("content"), post);
        if (!request.text("id").equals(Store.text(post, "userId"))) {
            addMessage(request.text("id"), userId, "reply", request.text("content"), post);
        }
        JsonObject json = Reply.result(Reply.OK, "回复成功");
        json.addProperty("replyCount", replyCount(post));
        return Reply.of(json);
    }

    /** A message for the user about the post, unless the user is the one who wrote it. */
    private void addMessage(String toUserId, String fromUserId, String type, String content, JsonObject post) {
        if (toUserId.isEmpty() || toUserId.equals(fromUserId)) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("toUserId", toUserId);
        message.addProperty("fromUserId", fromUserId);
        message.addProperty("type", type);
        message.addProperty("content", content);
        message.addProperty("sendId", Store.text(post, "id"));
        message.addProperty("replyTime", Store.now());
        message.addProperty("read", false);
        store.addRow("circleMessages", message);
    }

    /** userId -> count: the user's unread messages. */
    private Reply queryNewMessageCount(Request request) {
        int count = 0;
        for (JsonObject message : messagesTo(request.text("userId"))) {
            count += message.get("read").getAsBoolean() ? 0 : 1;
        }
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.addProperty("count", count);
        return Reply.of(json);
    }

    /** userId -> list: the user's messages, newest first, {type,content,userName,logoUrl,replyTime,sendInfo}; now read. */
    private Reply queryNewMessage(Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject message : messagesTo(request.text("userId"))) {
            JsonObject from = store.userById(Store.text(message, "fromUserId"));
            JsonObject view = new JsonObject();
            view.addProperty("type", Store.text(message, "type"));
            view.addProperty("content", Store.text(message, "content"));
            view.addProperty("userName", name(from));
            view.addProperty("logoUrl", from == null ? "" : Store.text(from, "logoUrl"));
            view.addProperty("replyTime", Store.text(message, "replyTime"));
            view.add("sendInfo", view(store.row("circlePosts", Store.text(message, "sendId")), request.text("userId")));
            list.add(0, view);
            message.addProperty("read", true);
        }
        return list(list);
    }

    private List<JsonObject> messagesTo(String userId) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : store.table("circleMessages")) {
            if (Store.text(message, "toUserId").equals(userId)) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** teacherId -> result: the teacher's classes by grade, [{grade,gradeName,classList:[{classId,className}]}]. */
    private Reply queryClassListByTeacherId(Request request) {
        JsonObject teacher = store.userById(request.text("teacherId"));
        List<JsonObject> grades = new ArrayList<>();
        for (JsonElement element : teacher == null ? new JsonArray() : teacher.getAsJsonArray("classInfoList")) {
            JsonObject schoolClass = element.getAsJsonObject();
            JsonObject grade = null;
            for (JsonObject known : grades) {
                grade = Store.text(known, "grade").equals(Store.text(schoolClass, "grade")) ? known : grade;
            }
            if (grade == null) {
                grade = new JsonObject();
                grade.add("grade", schoolClass.get("grade"));
                grade.add("gradeName", schoolClass.get("gradeName"));
                grade.add("classList", new JsonArray());
                grades.add(grade);
            }
            JsonObject classView = new JsonObject();
            classView.add("classId", schoolClass.get("classId"));
            classView.add("className", schoolClass.get("className"));
            grade.getAsJsonArray("classList").add(classView);
        }
        JsonObject json = grades.isEmpty() ? Reply.result(Reply.NO_DATA, "暂无班级") : Reply.result(Reply.OK, "查询成功");
        JsonArray result = new JsonArray();
        grades.forEach(result::add);
        json.add("result", result);
        return Reply.of(json);
    }

    /** userId -> record: the student's class {grade,gradeName,classId,className}. */
    private Reply queryStudentInfo(Request request) {
        JsonObject student = store.userById(request.text("userId"));
        if (student != null) {
            for (JsonElement element : student.getAsJsonArray("classInfoList")) {
                JsonObject schoolClass = element.getAsJsonObject();
                if (Store.text(schoolClass, "classId").equals(Store.text(student, "classId"))) {
                    JsonObject json = Reply.result(Reply.OK, "查询成功");
                    json.add("record", schoolClass);
                    return Reply.of(json);
                }
            }
        }
        return Reply.of(Reply.result(Reply.NO_DATA, "暂无班级信息"));
    }

    /** The post as the app reads it (HuiBenCirclePostBean), seen by the viewer. */
    private JsonObject view(JsonObject post, String viewerId) {
        JsonObject view = new JsonObject();
        if (post == null) {
            return view;
        }
        for (String field : new String[]{"id", "userId", "circleId", "content", "attachUrl", "objectType",
                "objectContent", "createTime", "topFlag", "essenceFlag"}) {
            view.addProperty(field, Store.text(post, field));
        }
        JsonObject author = store.userById(Store.text(post, "userId"));
        view.addProperty("userName", name(author));
        view.addProperty("userSex", author == null ? "" : Store.text(author, "userSex"));
        view.addProperty("logoUrl", author == null ? "" : Store.text(author, "logoUrl"));
        JsonArray likes = post.getAsJsonArray("praiseUserIds");
        view.addProperty("praiseNum", likes.size());
        view.addProperty("isPraise", likes.contains(new JsonPrimitive(viewerId)) ? "1" : "0");
        view.addProperty("replyNum", replyCount(post));
        return view;
    }

    private int replyCount(JsonObject post) {
        int count = 0;
        for (JsonObject reply : store.table("circleReplies")) {
            count += Store.text(reply, "sendId").equals(Store.text(post, "id")) ? 1 : 0;
        }
        return count;
    }

    /** The name the circle shows: the nickname, else the login name. */
    private static String name(JsonObject user) {
        if (user == null) {
            return "";
        }
        String nickname = Store.text(user, "userEngName");
        return nickname.isEmpty() ? Store.text(user, "userName") : nickname;
    }

    private static Reply list(List<JsonObject> rows) {
        JsonObject json = rows.isEmpty() ? Reply.result(Reply.NO_DATA, "暂无数据") : Reply.result(Reply.OK, "查询成功");
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        json.add("list", list);
        return Reply.of(json);
    }

    private static int number(JsonObject row, String name) {
        return Store.text(row, name).isEmpty() ? 0 : row.get(name).getAsInt();
    }

}
