package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A book's chat (聊一聊): text or voice messages about the book, kept in table "chats" as
 * {id, userId, bookId, content, audioUrl, createTime}. The chat's delete has the same path as the
 * book comments' (user/delUserComment) under the base reading/, so that base is answered here and
 * the others are left to the comments.
 */
final class Chat {

    private static final String CHATS = "chats";

    private final Store store;

    Chat(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("user/getComments", this::getComments);
        routes.put("user/saveUserPComment", this::saveUserPComment);
        ReadingServer.Route comments = routes.get("user/delUserComment");
        // userId, commentId: one's own message goes.
        routes.put("user/delUserComment", request -> request.path.startsWith("/reading/")
                ? Reading.deleteOwn(store, request, CHATS, request.text("commentId"), "评论") : comments.answer(request));
    }

    /**
     * bookId, pageNumber, pageSize -> comments (the newest first, with each writer's name and
     * picture) and topic. The first page is "0" even when empty, so the topic shows.
     */
    private Reply getComments(Request request) {
        JsonObject book = store.row(Books.BOOKS, request.text("bookId"));
        if (book == null) {
            return Reply.fail("绘本不存在");
        }
        List<JsonObject> chats = new ArrayList<>();
        for (JsonObject row : store.table(CHATS)) {
            if (Store.text(row, "bookId").equals(Store.text(book, "id"))) {
                JsonObject chat = Books.copy(row);
                JsonObject user = store.userById(Store.text(row, "userId"));
                chat.addProperty("userName", user == null ? "" : Classes.name(user));
                chat.addProperty("logoUrl", user == null ? "" : Store.text(user, "logoUrl"));
                chats.add(0, chat);
            }
        }
        JsonObject json = Reply.page(chats, request, 20);
        if (chats.isEmpty() && json.get("pageNumber").getAsInt() == 1) {
            json.addProperty("resultCode", Reply.OK);
        }
        json.add("comments", json.remove("list"));
        json.addProperty("topic", "读完《" + Store.text(book, "bookName") + "》，你想说些什么？");
        return Reply.of(json);
    }

    /** userId, bookId, content or audioUrl: a new message about the book. */
    private Reply saveUserPComment(Request request) {
        if (store.userById(request.userId()) == null) {
            return Reply.fail("请先登录");
        }
        if (store.row(Books.BOOKS, request.text("bookId")) == null) {
            return Reply.fail("绘本不存在");
        }
        if (request.text("content").isEmpty() && request.text("audioUrl").isEmpty()) {
            return Reply.fail("请输入内容");
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("userId", request.userId());
        chat.addProperty("bookId", request.text("bookId"));
        chat.addProperty("content", request.text("content"));
        chat.addProperty("audioUrl", request.text("audioUrl"));
        chat.addProperty("createTime", Store.now());
        store.addRow(CHATS, chat);
        return Reply.ok("发表成功");
    }
}
