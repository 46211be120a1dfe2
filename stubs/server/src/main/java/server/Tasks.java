package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Teachers' book lists (table "tasks") and the reading state. A list is saved as a draft
 * (taskStatus 0) and sent to students (taskStatus 1, sendTime); each row keeps its teacher
 * ("userId"), "bookIds" and the students' "userIds". A student has read a book of a list when
 * table readRecords (user/readOverBook) holds a reading of it since the list was sent, and has
 * finished the list when every book is read. The reading state counts the rows of readRecords by
 * school, class and student, and for a class and a student also their parent readings, for a class
 * its students' book comments and for a student the stars of their graded works.
 */
final class Tasks {

    private static final String TASKS = "tasks";
    /** taskStatus: a draft, a sent list, a list every student finished (TaskTeacherBean's states). */
    private static final int NOT_SENT = 0;
    private static final int GOING = 1;
    private static final int COMPLETE = 2;

    private final Store store;

    Tasks(Store store) {
        this.store = store;
    }

    /** Registered after Books, whose book lists the pickers share. */
    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("task/queryTeacherTaskList", this::queryTeacherTaskList);
        routes.put("task/queryStudentTaskList", this::queryStudentTaskList);
        routes.put("task/delListInfo", this::delListInfo);
        routes.put("task/saveListInfo", request -> save(request, false));
        routes.put("task/shareListInfo", request -> save(request, true));
        routes.put("task/queryBookByCatalog", routes.get("book/queryBookList"));
        routes.put("task/queryBookBySearch", routes.get("book/searchBook"));
        routes.put("task/queryBookByCollect", routes.get("user/queryUserCollectList"));
        routes.put("task/queryBookTaskDetail", this::classProgress);
        routes.put("task/queryUserTaskDetail", this::studentProgress);
        routes.put("user/getBookReadRecord", this::getBookReadRecord);
        routes.put("user/getTeacherClassRecord", this::getTeacherClassRecord);
        routes.put("user/getStudentsReadRecord", this::getStudentsReadRecord);
    }

    /** userId -> the teacher's lists, the newest first, 10 a page. */
    private Reply queryTeacherTaskList(Request request) {
        String userId = request.text("userId");
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject task : store.table(TASKS)) {
            if (userId.equals(Store.text(task, "userId"))) {
                tasks.add(0, view(task, null));
            }
        }
        return Reply.of(Reply.page(tasks, request, 10));
    }

    /** userId -> the sent lists this student is one of, the newest first, 10 a page. */
    private Reply queryStudentTaskList(Request request) {
        String userId = request.text("userId");
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject task : store.table(TASKS)) {
            if (ids(task, "userIds").contains(userId)) {
                tasks.add(0, view(task, userId));
            }
        }
        return Reply.of(Reply.page(tasks, request, 10));
    }

    /** operatorId, id: the teacher deletes the list. */
    private Reply delListInfo(Request request) {
        JsonObject task = ownTask(request.text("id"), request.text("operatorId"));
        if (task == null) {
            return Reply.fail("书单不存在");
        }
        store.removeRow(TASKS, Store.text(task, "id"));
        return Reply.ok("删除成功");
    }

    /**
     * userId, id (none for a new list), taskName, userName, endTime, bookIds -> id; a send also
     * takes userIds, the students, and sends the list to them.
     */
    private Reply save(Request request, boolean send) {
        String userId = request.text("userId");
        if (store.userById(userId) == null) {
            return Reply.fail("请先登录");
        }
        JsonObject task = new JsonObject();
        if (!request.text("id").isEmpty()) {
            task = ownTask(request.text("id"), userId);
            if (task == null) {
                return Reply.fail("书单不存在");
            }
        }
        JsonArray bookIds = new JsonArray();
        for (String bookId : request.text("bookIds").split(",")) {
            if (store.row(Books.BOOKS, bookId.trim()) != null) {
                bookIds.add(bookId.trim());
            }
        }
        JsonArray userIds = new JsonArray();
        for (String studentId : request.text("userIds").split(",")) {
            JsonObject student = store.userById(studentId.trim());
            if (student != null && "student".equals(Store.text(student, "userType"))) {
                userIds.add(studentId.trim());
            }
        }
        if (bookIds.size() == 0) {
            return Reply.fail("请选择书本");
        }
        if (send && userIds.size() == 0) {
            return Reply.fail("请选择学生");
        }
        task.addProperty("userId", userId);
        task.addProperty("userName", request.text("userName"));
        task.addProperty("taskName", request.text("taskName"));
        task.addProperty("endTime", request.text("endTime"));
        task.add("bookIds", bookIds);
        if (send) {
            task.add("userIds", userIds);
            task.addProperty("sendTime", Store.now());
        }
        if (send || !task.has("id")) {
            task.addProperty("taskStatus", send ? GOING : NOT_SENT);
        }
        if (!task.has("id")) {
            task.addProperty("createTime", Store.now());
            store.addRow(TASKS, task);
        }
        JsonObject json = Reply.result(Reply.OK, send ? "发布成功" : "保存成功");
        json.addProperty("id", Store.text(task, "id"));
        return Reply.of(json);
    }

    /** operatorId, taskId, classId -> finishList, unFinishList: the list's students of the class. */
    private Reply classProgress(Request request) {
        JsonObject task = store.row(TASKS, request.text("taskId"));
        if (task == null) {
            return Reply.fail("书单不存在");
        }
        JsonArray finished = new JsonArray();
        JsonArray unfinished = new JsonArray();
        for (JsonObject user : Classes.students(store, request.text("classId"))) {
            String studentId = Store.text(user, "userId");
            if (ids(task, "userIds").contains(studentId)) {
                JsonObject student = new JsonObject();
                student.addProperty("userId", studentId);
                student.addProperty("taskId", Store.text(task, "id"));
                student.addProperty("userName", Classes.name(user));
                student.addProperty("logoUrl", Store.text(user, "logoUrl"));
                int read = readBooks(task, studentId).size();
                student.addProperty("finishRate", (float) read / ids(task, "bookIds").size());
                (read == ids(task, "bookIds").size() ? finished : unfinished).add(student);
            }
        }
        return progress(finished, unfinished);
    }

    /** operatorId, taskId, userId (a student of the list) -> finishList, unFinishList: its books. */
    private Reply studentProgress(Request request) {
        JsonObject task = store.row(TASKS, request.text("taskId"));
        String studentId = request.text("userId");
        if (task == null || !ids(task, "userIds").contains(studentId)) {
            return Reply.fail("书单不存在");
        }
        Set<String> read = readBooks(task, studentId);
        JsonArray finished = new JsonArray();
        JsonArray unfinished = new JsonArray();
        for (String bookId : ids(task, "bookIds")) {
            JsonObject book = store.row(Books.BOOKS, bookId);
            if (book != null) {
                (read.contains(bookId) ? finished : unfinished).add(Books.card(book));
            }
        }
        return progress(finished, unfinished);
    }

    private static Reply progress(JsonArray finished, JsonArray unfinished) {
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("finishList", finished);
        json.add("unFinishList", unfinished);
        return Reply.of(json);
    }

    /** schoolId -> result: the books the school's users read, the most read first (statNum). */
    private Reply getBookReadRecord(Request request) {
        String schoolId = request.text("schoolId");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject record : store.table(Books.READ_RECORDS)) {
            JsonObject user = store.userById(Store.text(record, "userId"));
            if (user != null && !schoolId.isEmpty() && schoolId.equals(Store.text(user, "schoolId"))) {
                counts.merge(Store.text(record, "bookId"), 1, Integer::sum);
            }
        }
        List<JsonObject> books = new ArrayList<>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject book = store.row(Books.BOOKS, count.getKey());
            if (book != null) {
                JsonObject row = new JsonObject();
                row.addProperty("id", count.getKey());
                row.addProperty("bookName", Store.text(book, "bookName"));
                row.addProperty("bookIcon", Store.text(book, "bookIcon"));
                row.addProperty("statNum", count.getValue());
                books.add(row);
            }
        }
        books.sort((a, b) -> b.get("statNum").getAsInt() - a.get("statNum").getAsInt());
        return result(books);
    }

    /**
     * userId (a teacher) -> result: each of the teacher's classes with its students' readings,
     * parent readings and book comments.
     */
    private Reply getTeacherClassRecord(Request request) {
        JsonObject teacher = store.userById(request.text("userId"));
        if (teacher == null) {
            return Reply.fail("用户不存在");
        }
        List<JsonObject> classes = new ArrayList<>();
        for (JsonElement element : Classes.classes(teacher)) {
            String classId = Store.text(element.getAsJsonObject(), "classId");
            int reads = 0;
            int parentReadings = 0;
            int comments = 0;
            for (JsonObject student : Classes.students(store, classId)) {
                reads += rows(Books.READ_RECORDS, "userId", Store.text(student, "userId")).size();
                parentReadings += rows(Reading.PARENT_READINGS, "userId", Store.text(student, "userId")).size();
                comments += rows(Reading.COMMENTS, "userId", Store.text(student, "userId")).size();
            }
            JsonObject row = new JsonObject();
            row.addProperty("classId", classId);
            row.addProperty("className", Store.text(element.getAsJsonObject(), "className"));
            row.addProperty("ownReading", reads);
            row.addProperty("parentReading", parentReadings);
            row.addProperty("comments", comments);
            classes.add(row);
        }
        return result(classes);
    }

    /**
     * classId -> result: each student of the class with the readings, the parent readings and the
     * stars teachers gave the student's works (commentScore).
     */
    private Reply getStudentsReadRecord(Request request) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject user : Classes.students(store, request.text("classId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.text(user, "userId"));
            row.addProperty("userName", Classes.name(user));
            row.addProperty("logoUrl", Store.text(user, "logoUrl"));
            row.addProperty("userSex", Store.text(user, "userSex"));
            row.addProperty("ownReading", rows(Books.READ_RECORDS, "userId", Store.text(user, "userId")).size());
            row.addProperty("parentReading", rows(Reading.PARENT_READINGS, "userId", Store.text(user, "userId")).size());
            row.addProperty("commentScore", Works.stars(rows(Works.GRADES, "studentId", Store.text(user, "userId"))));
            students.add(row);
        }
        return result(students);
    }

    private static Reply result(List<JsonObject> rows) {
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        JsonArray result = new JsonArray();
        rows.forEach(result::add);
        json.add("result", result);
        return Reply.of(json);
    }

    /** The rows of the table whose userField is the user. */
    private List<JsonObject> rows(String table, String userField, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table(table)) {
            if (userId.equals(Store.text(row, userField))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The list as TaskTeacherBean reads it, for its teacher (studentId null) or a student. */
    private JsonObject view(JsonObject task, String studentId) {
        JsonObject view = Books.copy(task);
        String id = Store.text(task, "id");
        List<String> bookIds = ids(task, "bookIds");
        view.addProperty("taskId", id);
        view.addProperty("createDate", Store.text(task, "createTime").split(" ")[0]);
        view.addProperty("updateTime", Store.text(task, "sendTime"));
        view.addProperty("updateDate", Store.text(task, "sendTime").split(" ")[0]);
        view.addProperty("bookNum", bookIds.size());
        JsonArray books = new JsonArray();
        for (String bookId : bookIds) {
            JsonObject book = store.row(Books.BOOKS, bookId);
            if (book == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("taskId", id);
            row.addProperty("bookId", bookId);
            row.addProperty("bookIcon", Store.text(book, "bookIcon"));
            row.addProperty("catalogName", Store.text(book, "catalogName"));
            row.addProperty("type", Store.text(book, "type"));
            books.add(row);
        }
        view.add("bookList", books);
        view.add("classList", classList(task));
        try {
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(Store.text(task, "endTime")));
            view.addProperty("timeOver", days < 0 ? 1 : 0);
            view.addProperty("restTime", days == 0 ? "今天截止" : "还剩" + days + "天");
        } catch (DateTimeParseException e) {
            view.addProperty("restTime", "");
        }
        if (studentId == null) {
            int finished = 0;
            for (String userId : ids(task, "userIds")) {
                finished += readBooks(task, userId).size() == bookIds.size() ? 1 : 0;
            }
            int students = ids(task, "userIds").size();
            view.addProperty("finishNum", finished);
            view.addProperty("unFinishNum", students - finished);
            if (students > 0 && finished == students) {
                view.addProperty("taskStatus", COMPLETE);
            }
        } else {
            int read = readBooks(task, studentId).size();
            view.addProperty("readNum", read);
            view.addProperty("isFinish", read == bookIds.size() ? 1 : 0);
            view.addProperty("progress", (float) read / bookIds.size());
        }
        return view;
    }

    /** The teacher's classes that hold a student of the list: classId, className, taskId. */
    private JsonArray classList(JsonObject task) {
        JsonArray classList = new JsonArray();
        JsonObject teacher = store.userById(Store.text(task, "userId"));
        for (JsonElement element : teacher == null ? new JsonArray() : Classes.classes(teacher)) {
            String classId = Store.text(element.getAsJsonObject(), "classId");
            for (JsonObject student : Classes.students(store, classId)) {
                if (ids(task, "userIds").contains(Store.text(student, "userId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("classId", classId);
                    row.addProperty("className", Store.text(element.getAsJsonObject(), "className"));
                    row.addProperty("taskId", Store.text(task, "id"));
                    classList.add(row);
                    break;
                }
            }
        }
        return classList;
    }

    /** The books of the list that the student read to their end since the list was sent. */
    private Set<String> readBooks(JsonObject task, String studentId) {
        Set<String> read = new HashSet<>();
        String sent = Store.text(task, "sendTime");
        List<String> bookIds = ids(task, "bookIds");
        for (JsonObject record : store.table(Books.READ_RECORDS)) {
            if (studentId.equals(Store.text(record, "userId")) && bookIds.contains(Store.text(record, "bookId"))
                    && !sent.isEmpty() && Store.text(record, "readTime").compareTo(sent) >= 0) {
                read.add(Store.text(record, "bookId"));
            }
        }
        return read;
    }

    /** The list of the teacher with this id, or null. */
    private JsonObject ownTask(String id, String teacherId) {
        JsonObject task = store.row(TASKS, id);
        return task != null && teacherId.equals(Store.text(task, "userId")) ? task : null;
    }

    private static List<String> ids(JsonObject task, String field) {
        List<String> ids = new ArrayList<>();
        if (task.has(field)) {
            for (JsonElement id : task.getAsJsonArray(field)) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }
}
