package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The calls around one book: its comments (which set the book's score), a teacher unlocking a
 * school book for classes (table bookClasses), the medals for opening and finishing a book, the
 * reading records ("readRecords", "parentingReadings"), recommended books, and the quiz ("exams",
 * answers kept in "examAnswers"). GET /stub/table?name=... shows a table's rows.
 */
final class Reading {

    static final String COMMENTS = "comments";
    static final String PARENT_READINGS = "parentingReadings";
    private static final String BOOK_CLASSES = "bookClasses";

    private final Store store;

    Reading(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("book/queryCommentList", this::queryCommentList);
        routes.put("user/saveUserComment", this::saveUserComment);
        routes.put("user/delUserComment", this::delUserComment);
        routes.put("book/getTeacherClassBook", this::getTeacherClassBook);
        routes.put("book/setBookClass", this::setBookClass);
        routes.put("medal/openBook", request -> medal(request, "openBook"));
        routes.put("medal/readBook", request -> medal(request, "readBook"));
        routes.put("user/readOverBook", request -> record(request, Books.READ_RECORDS));
        routes.put("user/parentingReading", request -> record(request, PARENT_READINGS));
        routes.put("book/recommendBookList", this::recommendBookList);
        routes.put("book/getExamList", this::getExamList);
        routes.put("user/saveExam", this::saveExam);
        routes.put("stub/table", request -> Reply.json(200, Books.array(store.table(request.text("name")))));
    }

    /** bookId -> the book's comments, the newest first, with each writer's name and picture. */
    private Reply queryCommentList(Request request) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject row : store.table(COMMENTS)) {
            if (Store.text(row, "bookId").equals(request.text("bookId"))) {
                JsonObject comment = Books.copy(row);
                JsonObject user = store.userById(Store.text(row, "userId"));
                String nickname = user == null ? "" : Store.text(user, "userEngName");
                comment.addProperty("userName", nickname.isEmpty() && user != null ? Store.text(user, "userName") : nickname);
                comment.addProperty("logoUrl", user == null ? "" : Store.text(user, "logoUrl"));
                comments.add(0, comment);
            }
        }
        return Reply.of(Reply.page(comments, request, 20));
    }

    /** userId, bookId, content, score (1-5): a new comment; the book's score becomes the average. */
    private Reply saveUserComment(Request request) {
        JsonObject book = store.row(Books.BOOKS, request.text("bookId"));
        int score = Reply.number(request.text("score"), 0);
        if (store.userById(request.userId()) == null) {
            return Reply.fail("请先登录");
        }
        if (book == null) {
            return Reply.fail("绘本不存在");
        }
        if (request.text("content").isEmpty()) {
            return Reply.fail("请输入评论内容");
        }
        if (score < 1 || score > 5) {
            return Reply.fail("请输入分数");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("bookId", Store.text(book, "id"));
        comment.addProperty("userId", request.userId());
        comment.addProperty("content", request.text("content"));
        comment.addProperty("score", score);
        comment.addProperty("createTime", Store.now());
        store.addRow(COMMENTS, comment);
        int total = 0;
        int count = 0;
        for (JsonObject row : store.table(COMMENTS)) {
            if (Store.text(row, "bookId").equals(Store.text(book, "id"))) {
                total += row.get("score").getAsInt();
                count++;
            }
        }
        book.addProperty("score", Math.round((float) total / count));
        return Reply.ok("发表成功");
    }

    /** userId, commentId: one's own comment goes. */
    private Reply delUserComment(Request request) {
        return deleteOwn(store, request, COMMENTS, request.text("commentId"), "评论");
    }

    /** The row of the table goes if it is the user's own (its userId is the user's). */
    static Reply deleteOwn(Store store, Request request, String table, String id, String what) {
        JsonObject row = store.row(table, id);
        if (row == null) {
            return Reply.fail(what + "不存在");
        }
        if (!Store.text(row, "userId").equals(request.userId())) {
            return Reply.fail("只能删除自己的" + what);
        }
        store.removeRow(table, id);
        return Reply.ok("删除成功");
    }

    /** userId (a teacher), bookId -> result: the teacher's classes, each "allowed" when unlocked. */
    private Reply getTeacherClassBook(Request request) {
        JsonObject teacher = store.userById(request.text("userId"));
        if (teacher == null || !"teacher".equals(Store.text(teacher, "userType"))) {
            return Reply.fail("只有老师可以授权");
        }
        JsonArray classes = new JsonArray();
        for (JsonElement element : teacher.getAsJsonArray("classInfoList")) {
            JsonObject schoolClass = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("classId", Reply.number(Store.text(schoolClass, "classId"), 0));
            item.addProperty("className", Store.text(schoolClass, "className"));
            item.addProperty("allowed", unlocked(store, request.text("bookId"), Store.text(schoolClass, "classId")) == null ? 0 : 1);
            classes.add(item);
        }
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("result", classes);
        return Reply.of(json);
    }

    /** classId, bookId: unlocks the book for the class, or locks it again when it is unlocked. */
    private Reply setBookClass(Request request) {
        String bookId = request.text("bookId");
        String classId = request.text("classId");
        if (store.row(Books.BOOKS, bookId) == null || classId.isEmpty()) {
            return Reply.fail("授权失败");
        }
        JsonObject row = unlocked(store, bookId, classId);
        if (row == null) {
            JsonObject unlock = new JsonObject();
            unlock.addProperty("bookId", bookId);
            unlock.addProperty("classId", classId);
            store.addRow(BOOK_CLASSES, unlock);
            return Reply.ok("已授权");
        }
        store.removeRow(BOOK_CLASSES, Store.text(row, "id"));
        return Reply.ok("已取消授权");
    }

    /** The row that unlocks the book for the class, or null. */
    static JsonObject unlocked(Store store, String bookId, String classId) {
        for (JsonObject row : store.table(BOOK_CLASSES)) {
            if (Store.text(row, "bookId").equals(bookId) && Store.text(row, "classId").equals(classId)) {
                return row;
            }
        }
        return null;
    }

    /** The medal, the first time the user earns it; afterwards "-2" (nothing new). */
    private Reply medal(Request request, String medalCode) {
        String userId = request.userId();
        JsonObject medal = store.medal(medalCode);
        JsonArray list = new JsonArray();
        if (store.userById(userId) != null && medal != null && store.earnMedal(userId, medalCode)) {
            list.add(medal);
        }
        JsonObject json = list.size() > 0 ? Reply.result(Reply.OK, "恭喜获得新勋章") : Reply.result(Reply.NO_DATA, "没有新的勋章");
        json.add("list", list);
        return Reply.of(json);
    }

    /** userId, bookId (and isParent when sent): a row of the table, stamped with readTime. */
    private Reply record(Request request, String table) {
        if (store.userById(request.userId()) == null || store.row(Books.BOOKS, request.text("bookId")) == null) {
            return Reply.fail("记录失败");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", request.userId());
        row.addProperty("bookId", request.text("bookId"));
        if (request.param("isParent") != null) {
            row.addProperty("isParent", request.text("isParent"));
        }
        row.addProperty("readTime", Store.now());
        store.addRow(table, row);
        return Reply.ok("记录成功");
    }

    /** bookId -> up to 6 other books of its type and catalog, the most read first. */
    private Reply recommendBookList(Request request) {
        JsonObject book = store.row(Books.BOOKS, request.text("bookId"));
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject other : store.table(Books.BOOKS)) {
            if (book != null && other != book && Store.text(other, "type").equals(Store.text(book, "type"))
                    && Store.text(other, "catalogId").equals(Store.text(book, "catalogId"))) {
                books.add(Books.card(other));
            }
        }
        books.sort((a, b) -> Reply.number(Store.text(b, "count"), 0) - Reply.number(Store.text(a, "count"), 0));
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("list", Books.array(books.subList(0, Math.min(6, books.size()))));
        return Reply.of(json);
    }

    /** bookId -> result: the book's questions (options a JSON array text, correct counted from 1). */
    private Reply getExamList(Request request) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonObject question : store.table("exams")) {
            if (Store.text(question, "bookId").equals(request.text("bookId"))) {
                questions.add(question);
            }
        }
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("result", Books.array(questions));
        return Reply.of(json);
    }

    /** userId, bookId, answers ([{id, answer, isRight}]): the answers are kept as sent. */
    private Reply saveExam(Request request) {
        JsonArray answers;
        try {
            answers = new JsonParser().parse(request.text("answers")).getAsJsonArray();
        } catch (JsonSyntaxException | IllegalStateException e) {
            return Reply.fail("答题结果有误");
        }
        if (store.userById(request.userId()) == null || store.row(Books.BOOKS, request.text("bookId")) == null) {
            return Reply.fail("保存失败");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", request.userId());
        row.addProperty("bookId", request.text("bookId"));
        row.add("answers", answers);
        row.addProperty("saveTime", Store.now());
        store.addRow("examAnswers", row);
        return Reply.ok("保存成功");
    }
}
