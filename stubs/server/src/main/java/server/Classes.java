package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class calls: a teacher's classes (user/getTeacherClass, from the teacher's classInfoList) and
 * a class's students (user/getStudentsByClassId, the users of type student whose classId it is).
 * /stub/joinClass puts a user in a class, as a school would, for people and tests.
 */
final class Classes {

    private final Store store;

    Classes(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("user/getTeacherClass", this::getTeacherClass);
        routes.put("user/getStudentsByClassId", this::getStudentsByClassId);
        routes.put("stub/joinClass", this::joinClass);
    }

    /** userId -> classList: the teacher's classes. */
    private Reply getTeacherClass(Request request) {
        JsonObject teacher = store.userById(request.text("userId"));
        if (teacher == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("classList", classes(teacher));
        return Reply.of(json);
    }

    /** classId -> studentInfos: each student's userId, name and logoUrl. */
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
            for (JsonElement classInfo : classes(teacher)) {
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

    /** The user's classInfoList, empty when there is none. */
    static JsonArray classes(JsonObject user) {
        JsonElement classes = user.get("classInfoList");
        return classes != null && classes.isJsonArray() ? classes.getAsJsonArray() : new JsonArray();
    }

    /** The students whose classId is this one, in the order they were stored. */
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

    /** The name others see: the nickname, or the login name when there is none. */
    static String name(JsonObject user) {
        String nickname = Store.text(user, "userEngName");
        return nickname.isEmpty() ? Store.text(user, "userName") : nickname;
    }
}
