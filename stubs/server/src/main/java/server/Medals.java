package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The medals: a user's medals (each medal of data.json, gained or not), resetting them, and the
 * medal resources, a zip the app unpacks with the medal list (temp.txt, one line of JSON) and the
 * files the medals' URLs name, which are also served one by one under medals/: a plain picture
 * (orange for a gained medal, grey for one not gained yet) and a sound (medal.mp3 beside
 * data.json). The resources change only with data.json, so they are as new as the server.
 */
final class Medals {

    static final String ZIP = "medals/medalRes.zip";

    private static final String[] FILE_FIELDS = {"imageUrl", "unImageUrl", "audioUrl", "unAudioUrl"};
    private static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss");

    private final Store store;
    private final LocalDateTime version = LocalDateTime.now().withNano(0);

    Medals(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("medal/queryMedalList", this::queryMedalList);
        routes.put("medal/queryMedalZipUrl", this::queryMedalZipUrl);
        routes.put("medal/resetUserMedal", this::resetUserMedal);
        routes.put("medals/", this::file);
    }

    /** userId -> list: every medal, hasGain 1 with its texts and files, or 0 with the un* ones. */
    private Reply queryMedalList(Request request) {
        Set<String> earned = store.earnedMedals(request.userId());
        JsonArray list = new JsonArray();
        for (JsonObject medal : store.medals()) {
            String prefix = earned.contains(Store.text(medal, "medalCode")) ? "" : "un";
            JsonObject bean = new JsonObject();
            bean.addProperty("medalCode", Store.text(medal, "medalCode"));
            bean.addProperty("hasGain", prefix.isEmpty() ? 1 : 0);
            bean.addProperty("content", Store.text(medal, prefix.isEmpty() ? "content" : "unContent"));
            bean.addProperty("imageUrl", Store.text(medal, prefix.isEmpty() ? "imageUrl" : "unImageUrl"));
            bean.addProperty("audioUrl", Store.text(medal, prefix.isEmpty() ? "audioUrl" : "unAudioUrl"));
            list.add(bean);
        }
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("list", list);
        return Reply.of(json);
    }

    /**
     * time (the app's last download, yyyy-MM-dd HH-mm-ss) -> zipUrl; "-1" when that download is
     * not older than the resources, which the app takes as "keep the files you have".
     */
    private Reply queryMedalZipUrl(Request request) {
        try {
            if (!LocalDateTime.parse(request.text("time"), APP_TIME).isBefore(version)) {
                return Reply.fail("勋章资源已是最新");
            }
        } catch (DateTimeParseException e) {
            // no earlier download
        }
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.addProperty("zipUrl", "https://m.reader.example/app/" + ZIP);
        return Reply.of(json);
    }

    /** userId: takes all the user's medals away -> list: the medals taken; "-2" when there were none. */
    private Reply resetUserMedal(Request request) {
        Set<String> earned = store.earnedMedals(request.userId());
        JsonArray list = new JsonArray();
        for (JsonObject medal : store.medals()) {
            if (earned.contains(Store.text(medal, "medalCode"))) {
                list.add(medal);
            }
        }
        earned.clear();
        JsonObject json = list.size() > 0 ? Reply.result(Reply.OK, "勋章已重置") : Reply.result(Reply.NO_DATA, "没有可重置的勋章");
        json.add("list", list);
        return Reply.of(json);
    }

    /** GET medals/medalRes.zip, or a file a medal's URL names. */
    private Reply file(Request request) throws IOException {
        String path = ReadingServer.apiPath(request.path);
        if (path.equals(ZIP)) {
            return new Reply(200, "application/zip", zip());
        }
        for (JsonObject medal : store.medals()) {
            for (String field : FILE_FIELDS) {
                if (Store.text(medal, field).endsWith("/" + path)) {
                    return new Reply(200, path.endsWith(".mp3") ? "audio/mpeg" : "image/png", content(field, path));
                }
            }
        }
        return Reply.json(404, Reply.result(Reply.ERROR, "文件不存在"));
    }

    /** medalRes/temp.txt with the medals, and each file their URLs name, under its own name. */
    private byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonArray medals = new JsonArray();
            store.medals().forEach(medals::add);
            put(zip, "temp.txt", Reply.GSON.toJson(medals).getBytes(StandardCharsets.UTF_8));
            Set<String> names = new HashSet<>();
            for (JsonObject medal : store.medals()) {
                for (String field : FILE_FIELDS) {
                    String url = Store.text(medal, field);
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    if (!name.isEmpty() && names.add(name)) {
                        put(zip, name, content(field, name));
                    }
                }
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry("medalRes/" + name));
        zip.write(content);
        zip.closeEntry();
    }

    /** The sound for an mp3, else the picture: grey for the un* (not gained) fields. */
    private static byte[] content(String field, String name) throws IOException {
        if (name.endsWith(".mp3")) {
            return Files.readAllBytes(Paths.get("stubs/server/medal.mp3"));
        }
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(field.startsWith("un") ? Color.LIGHT_GRAY : Color.ORANGE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

}
