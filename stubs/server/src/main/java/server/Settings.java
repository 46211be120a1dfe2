package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The settings menu's calls: the app version on offer (checkVersion), the about page, feedback
 * (user/saveUserFeedback) and the file uploads of feedback images and background uploads
 * (file/upload); plus /stub/versions to publish a version and /stub/feedbacks to see the feedback.
 */
final class Settings {

    private final Store store;
    private final QiNiu files;

    Settings(Store store, QiNiu files) {
        this.store = store;
        this.files = files;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("checkVersion", this::checkVersion);
        routes.put("hyun/auth/about", this::about);
        routes.put("file/upload", this::upload);
        routes.put("user/saveUserFeedback", this::saveFeedback);
        routes.put("stub/versions", this::versions);
        routes.put("stub/feedbacks", request -> list(store.table("feedbacks")));
    }

    /** The version published last: {versionCode, versionName}. */
    private Reply checkVersion(Request request) {
        List<JsonObject> versions = store.table("versions");
        if (versions.isEmpty()) {
            return Reply.fail("暂无版本");
        }
        return Reply.of(versions.get(versions.size() - 1));
    }

    /** The about page, an HTML page of the first row of "about". */
    private Reply about(Request request) {
        JsonObject about = store.table("about").get(0);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.text(about, "title")
                + "</title></head><body><h1>" + Store.text(about, "title") + "</h1><p>"
                + Store.text(about, "content") + "</p></body></html>";
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A multipart part "filePath" holding the file -> filePath (the http URL it is served back
     * on) and fileName; an upload with no file or an empty one is refused with 400.
     */
    private Reply upload(Request request) {
        Multipart.Part file = Multipart.parse(request.contentType(), request.body).get("filePath");
        if (file == null || file.data.length == 0) {
            return Reply.json(400, Reply.result(Reply.ERROR, "没有上传的文件"));
        }
        String fileName = file.fileName == null ? "file" : file.fileName;
        JsonObject json = Reply.result(Reply.OK, "上传成功");
        json.addProperty("filePath", files.keep(fileName, file.data));
        json.addProperty("fileName", fileName);
        return Reply.of(json);
    }

    /** userId, type, content and attachUrl (a JSON array of {"url":...}) are stored as they come. */
    private Reply saveFeedback(Request request) {
        if (request.text("content").isEmpty()) {
            return Reply.fail("反馈内容不能为空");
        }
        JsonObject feedback = new JsonObject();
        for (String field : new String[]{"userId", "type", "content", "attachUrl"}) {
            feedback.addProperty(field, request.text(field));
        }
        store.addRow("feedbacks", feedback);
        return Reply.ok("提交成功");
    }

    /** With versionCode and versionName publishes that version and answers it; else lists them all. */
    private Reply versions(Request request) {
        if (request.text("versionCode").isEmpty()) {
            return list(store.table("versions"));
        }
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", Reply.number(request.text("versionCode"), 1));
        version.addProperty("versionName", request.text("versionName"));
        store.addRow("versions", version);
        return Reply.of(version);
    }

    private static Reply list(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        return Reply.json(200, list);
    }
}
