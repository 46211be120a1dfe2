package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Original works on a book and the portfolio: the works (table "works": {id, userId, bookId,
 * modeType, title, content, remark, createTime}, content the text or the uploaded file's URL), the
 * dubs (table "dubs": {id, userId, bookId, bookName, bookIcon, score, recordContent, createTime},
 * saved by the dubbing screens), and the teachers' grades, one per student, book and kind of work
 * (table "workGrades": {id, teacherId, studentId, bookId, modeType, score}).
 */
final class Works {

    static final String WORKS = "works";
    static final String GRADES = "workGrades";
    /** The kinds of work and their names: write, speak, draw, act, photograph. */
    private static final Map<String, String> MODES = new LinkedHashMap<>();

    static {
        MODES.put("text", "编一编");
        MODES.put("audio", "讲一讲");
        MODES.put("image", "画一画");
        MODES.put("video", "演一演");
        MODES.put("photo", "拍一拍");
    }

    private final Store store;

    /** The stars of the grades (rows of GRADES), added up. */
    static int stars(List<JsonObject> grades) {
        int stars = 0;
        for (JsonObject grade : grades) {
            stars += Reply.number(Store.text(grade, "score"), 0);
        }
        return stars;
    }

    Works(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("user/saveData", this::saveData);
        routes.put("user/getData", this::getData);
        // userId, id: the user's own work or dub goes.
        routes.put("user/deleteData", request -> Reading.deleteOwn(store, request, WORKS, request.text("id"), "作品"));
        routes.put("center/deleteStudentRecord", request -> Reading.deleteOwn(store, request, Dubs.DUBS, request.text("id"), "作品"));
        routes.put("center/queryDataList", this::queryDataList);
        routes.put("center/queryWorkList", this::queryWorkList);
        routes.put("user/saveBookScore", this::saveBookScore);
        routes.put("center/queryUserWorkBookList", this::queryUserWorkBookList);
    }

    /** userId, bookId, modeType, title, content, remark: a new work of the user on the book. */
    private Reply saveData(Request request) {
        String modeType = request.text("modeType");
        if (store.userById(request.userId()) == null) {
            return Reply.fail("请先登录");
        }
        if (store.row(Books.BOOKS, request.text("bookId")) == null) {
            return Reply.fail("绘本不存在");
        }
        if (!MODES.containsKey(modeType)) {
            return Reply.fail("作品类型有误");
        }
        if (request.text("title").isEmpty() || request.text("content").isEmpty()) {
            return Reply.fail("作品没有名称或内容");
        }
        JsonObject work = new JsonObject();
        work.addProperty("userId", request.userId());
        work.addProperty("bookId", request.text("bookId"));
        work.addProperty("modeType", modeType);
        work.addProperty("title", request.text("title"));
        work.addProperty("content", request.text("content"));
        work.addProperty("remark", request.text("remark"));
        work.addProperty("createTime", Store.now());
        JsonObject json = Reply.result(Reply.OK, "保存成功");
        json.addProperty("id", store.addRow(WORKS, work));
        return Reply.of(json);
    }

    /**
     * authorId (or userId), bookId -> result: one entry per kind of work {modeType, modeDesc,
     * score (the teacher's grade), sublist: the works, the newest first}.
     */
    private Reply getData(Request request) {
        String userId = request.text("authorId").isEmpty() ? request.userId() : request.text("authorId");
        JsonArray result = new JsonArray();
        for (Map.Entry<String, String> mode : MODES.entrySet()) {
            JsonArray sublist = new JsonArray();
            for (JsonObject work : works(userId, request.text("bookId"), mode.getKey())) {
                work.addProperty("authorId", userId);
                work.addProperty("modeDesc", mode.getValue());
                work.addProperty("createDate", Store.text(work, "createTime").substring(0, 10));
                work.addProperty("praiseNum", 0);
                sublist.add(work);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("modeType", mode.getKey());
            entry.addProperty("modeDesc", mode.getValue());
            entry.addProperty("score", grade(userId, request.text("bookId"), mode.getKey()));
            entry.add("sublist", sublist);
            result.add(entry);
        }
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("result", result);
        return Reply.of(json);
    }

    /**
     * userId, modeType, bookId (all books when empty) -> list: the user's works of that kind, the
     * newest first, and score: the grade of that kind on the book.
     */
    private Reply queryDataList(Request request) {
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("list", Books.array(works(request.userId(), request.text("bookId"), request.text("modeType"))));
        json.addProperty("score", grade(request.userId(), request.text("bookId"), request.text("modeType")));
        return Reply.of(json);
    }

    /** userId, bookId (all books when empty) -> list: the user's dubs, the newest first. */
    private Reply queryWorkList(Request request) {
        List<JsonObject> dubs = new ArrayList<>();
        for (JsonObject row : store.table(Dubs.DUBS)) {
            if (Store.text(row, "userId").equals(request.userId())
                    && (request.text("bookId").isEmpty() || Store.text(row, "bookId").equals(request.text("bookId")))) {
                JsonObject dub = Books.copy(row);
                JsonObject book = store.row(Books.BOOKS, Store.text(row, "bookId"));
                dub.addProperty("recordDesc", Store.text(row, "createTime"));
                dub.addProperty("isAcross", book == null ? "" : Store.text(book, "isAcross"));
                dubs.add(0, dub);
            }
        }
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("list", Books.array(dubs));
        return Reply.of(json);
    }

    /**
     * teacherId, studentId, bookId, modeType, score (1-5): the teacher's grade for the student's
     * works of that kind on the book, replacing an earlier one. Only a teacher of the student's
     * class grades.
     */
    private Reply saveBookScore(Request request) {
        JsonObject teacher = store.userById(request.text("teacherId"));
        JsonObject student = store.userById(request.text("studentId"));
        int score = Reply.number(request.text("score"), 0);
        if (teacher == null || student == null || !"teacher".equals(Store.text(teacher, "userType"))
                || !teaches(teacher, Store.text(student, "classId"))) {
            return Reply.fail("只能给自己班级的学生评星");
        }
        if (!MODES.containsKey(request.text("modeType")) || score < 1 || score > 5) {
            return Reply.fail("评星失败");
        }
        JsonObject grade = null;
        for (JsonObject row : store.table(GRADES)) {
            if (Store.text(row, "studentId").equals(request.text("studentId"))
                    && Store.text(row, "bookId").equals(request.text("bookId"))
                    && Store.text(row, "modeType").equals(request.text("modeType"))) {
                grade = row;
            }
        }
        if (grade == null) {
            grade = new JsonObject();
            grade.addProperty("studentId", request.text("studentId"));
            grade.addProperty("bookId", request.text("bookId"));
            grade.addProperty("modeType", request.text("modeType"));
            store.addRow(GRADES, grade);
        }
        grade.addProperty("teacherId", request.text("teacherId"));
        grade.addProperty("score", score);
        return Reply.ok("评星成功");
    }

    /**
     * userId -> list: the books the user made works or dubs on {id, bookName, bookIcon,
     * workCount}, the latest first; "-2" when there are none.
     */
    private Reply queryUserWorkBookList(Request request) {
        Map<String, JsonObject> books = new LinkedHashMap<>();
        List<JsonObject> made = new ArrayList<>(store.table(WORKS));
        made.addAll(store.table(Dubs.DUBS));
        made.sort((a, b) -> Store.text(b, "createTime").compareTo(Store.text(a, "createTime")));
        for (JsonObject row : made) {
            JsonObject book = store.row(Books.BOOKS, Store.text(row, "bookId"));
            if (book != null && Store.text(row, "userId").equals(request.userId())) {
                JsonObject item = books.computeIfAbsent(Store.text(book, "id"), id -> {
                    JsonObject card = new JsonObject();
                    card.addProperty("id", id);
                    card.addProperty("bookName", Store.text(book, "bookName"));
                    card.addProperty("bookIcon", Store.text(book, "bookIcon"));
                    card.addProperty("workCount", 0);
                    return card;
                });
                item.addProperty("workCount", item.get("workCount").getAsInt() + 1);
            }
        }
        JsonObject json = books.isEmpty() ? Reply.result(Reply.NO_DATA, "还没有作品") : Reply.result(Reply.OK, "查询成功");
        json.add("list", Books.array(new ArrayList<>(books.values())));
        return Reply.of(json);
    }

    /** Copies of the user's works of the kind, on the book (any book when empty), the newest first. */
    private List<JsonObject> works(String userId, String bookId, String modeType) {
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject row : store.table(WORKS)) {
            if (Store.text(row, "userId").equals(userId) && Store.text(row, "modeType").equals(modeType)
                    && (bookId.isEmpty() || Store.text(row, "bookId").equals(bookId))) {
                works.add(0, Books.copy(row));
            }
        }
        return works;
    }

    /** The teacher's grade of the student's works of the kind on the book; 0 when none. */
    private int grade(String studentId, String bookId, String modeType) {
        for (JsonObject row : store.table(GRADES)) {
            if (Store.text(row, "studentId").equals(studentId) && Store.text(row, "bookId").equals(bookId)
                    && Store.text(row, "modeType").equals(modeType)) {
                return row.get("score").getAsInt();
            }
        }
        return 0;
    }

    /** Whether the class is one of the teacher's. */
    private static boolean teaches(JsonObject teacher, String classId) {
        for (JsonElement schoolClass : Classes.classes(teacher)) {
            if (!classId.isEmpty() && Store.text(schoolClass.getAsJsonObject(), "classId").equals(classId)) {
                return true;
            }
        }
        return false;
    }
}
