package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The classes: a class's students are the users of type student whose classId is the class's; a
 * class itself is an entry of a teacher's classInfoList. /stub/joinClass puts a user in a class,
 * as a school would, for people and tests.
 */
final class Classes {

    private final Store store;

    Classes(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("user/getStudentsByClassId", this::getStudentsByClassId);
        routes.put("stub/joinClass", this::joinClass);
    }

    /** classId -> studentInfos: userId, userName (the nickname when there is one), logoUrl. */
    private Reply getStudentsByClassId(Request request) {
        JsonArray students = new JsonArray();
        for (JsonObject user : students(store, request.text("classId"))) {
            JsonObject student = new JsonObject();
            student.addProperty("userId", Store.text(user, "userId"));
            student.addProperty("userName", name(user));
            student.addProperty("logoUrl", Store.text(user, "logoUrl"));
            students.add(student);
        }
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("studentInfos", students);
        return Reply.of(json);
    }

    /** GET /stub/joinClass?userId=...&classId=...: the user becomes a student of the school's class. */
    private Reply joinClass(Request request) {
        JsonObject user = store.userById(request.text("userId"));
        for (JsonObject teacher : store.users()) {
            JsonArray classInfoList = teacher.has("classInfoList") ? teacher.getAsJsonArray("classInfoList") : new JsonArray();
            for (JsonElement classInfo : classInfoList) {
                if (user != null && Store.text(classInfo.getAsJsonObject(), "classId").equals(request.text("classId"))) {
                    user.addProperty("classId", Long.parseLong(request.text("classId")));
                    user.addProperty("classCode", Store.text(classInfo.getAsJsonObject(), "classCode"));
                    user.addProperty("schoolId", Store.text(teacher, "schoolId"));
                    user.addProperty("schoolName", Store.text(teacher, "schoolName"));
                    user.addProperty("userIdentify", "2B");
                    JsonArray classes = new JsonArray();
                    classes.add(classInfo);
                    user.add("classInfoList", classes);
                    return Reply.ok("已加入班级");
                }
            }
        }
        return Reply.json(404, Reply.result(Reply.ERROR, "没有这个用户或班级"));
    }

    /** The students of the class, in the order of the users. */
    static List<JsonObject> students(Store store, String classId) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject user : store.users()) {
            if ("student".equals(Store.text(user, "userType")) && !classId.isEmpty()
                    && classId.equals(Store.text(user, "classId"))) {
                students.add(user);
            }
        }
        return students;
    }

    /** The name a class shows for a user: the nickname, or the login name when there is none. */
    static String name(JsonObject user) {
        String nickname = Store.text(user, "userEngName");
        return nickname.isEmpty() ? Store.text(user, "userName") : nickname;
    }
}
