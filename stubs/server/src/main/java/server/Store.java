package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's data, in memory, seeded from data.json: the users (the fields of the app's
 * UserModule plus "password", the MD5 hex the app sends), the medals (MedalInfoBean fields), and
 * a table of rows for every other array of data.json (books, comments, posts ...), each row a JSON
 * object with a numeric "id". Callers hold the store's lock while they read and change it.
 */
final class Store {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> medals = new LinkedHashMap<>();
    private final Map<String, Set<String>> earnedMedals = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private long lastUserId;

    static Store load(Path dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = Reply.GSON.fromJson(reader, JsonObject.class);
        }
        Store store = new Store();
        for (JsonElement user : array(data, "users")) {
            store.users.add(user.getAsJsonObject());
            store.lastUserId = Math.max(store.lastUserId, user.getAsJsonObject().get("userId").getAsLong());
        }
        for (JsonElement medal : array(data, "medals")) {
            JsonObject object = medal.getAsJsonObject();
            store.medals.put(object.get("medalCode").getAsString(), object);
        }
        for (Map.Entry<String, JsonElement> table : data.entrySet()) {
            if (!table.getKey().equals("users") && !table.getKey().equals("medals") && table.getValue().isJsonArray()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    store.addRow(table.getKey(), row.getAsJsonObject());
                }
            }
        }
        return store;
    }

    private static JsonArray array(JsonObject data, String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    List<JsonObject> users() {
        return users;
    }

    JsonObject userById(String userId) {
        for (JsonObject user : users) {
            if (text(user, "userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** The user who signs in with this account: the login name, the user code or the mobile. */
    JsonObject userByAccount(String account) {
        if (account.isEmpty()) {
            return null;
        }
        for (JsonObject user : users) {
            if (account.equals(text(user, "userName")) || account.equals(text(user, "userCode"))
                    || account.equals(text(user, "mobile"))) {
                return user;
            }
        }
        return null;
    }

    JsonObject userByMobile(String mobile) {
        for (JsonObject user : users) {
            if (!mobile.isEmpty() && mobile.equals(text(user, "mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** Adds the user under the next free user id, which it returns. */
    String addUser(JsonObject user) {
        lastUserId++;
        String userId = String.valueOf(lastUserId);
        user.addProperty("userId", userId);
        users.add(user);
        return userId;
    }

    /** The rows of the table, in the order they were added; empty for a table never filled. */
    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** The row of the table whose "id" is this id, or null. */
    JsonObject row(String table, String id) {
        for (JsonObject row : table(table)) {
            if (text(row, "id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** Adds the row to the table; a row without an id gets the next free one. Returns the id. */
    String addRow(String table, JsonObject row) {
        long last = lastIds.getOrDefault(table, 0L);
        if (text(row, "id").isEmpty()) {
            row.addProperty("id", String.valueOf(++last));
        } else {
            last = Math.max(last, row.get("id").getAsLong());
        }
        lastIds.put(table, last);
        table(table).add(row);
        return text(row, "id");
    }

    /** Removes the row with this id from the table; false when there is none. */
    boolean removeRow(String table, String id) {
        return table(table).removeIf(row -> text(row, "id").equals(id));
    }

    JsonObject medal(String medalCode) {
        return medals.get(medalCode);
    }

    /** Every medal, in the order of data.json. */
    Collection<JsonObject> medals() {
        return medals.values();
    }

    /** Records that the user has the medal; true only the first time. */
    boolean earnMedal(String userId, String medalCode) {
        return earnedMedals(userId).add(medalCode);
    }

    /** The codes of the medals the user has; changes to the set are kept. */
    Set<String> earnedMedals(String userId) {
        return earnedMedals.computeIfAbsent(userId, id -> new HashSet<>());
    }

    /**
     * The user as the app gets it: every field but the password, with isValid (VIP) worked out
     * from endTime, the last day of the membership, isSign from signDate, the day of the last
     * sign-in, and the level (one per 100 points) with the points it ends at (maxScore).
     */
    static JsonObject view(JsonObject user) {
        JsonObject view = new JsonObject();
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (!field.getKey().equals("password")) {
                view.add(field.getKey(), field.getValue());
            }
        }
        view.addProperty("isValid", isMember(text(user, "endTime")) ? 1 : 0);
        view.addProperty("isSign", LocalDate.now().toString().equals(text(user, "signDate")) ? 1 : 0);
        int level = Reply.number(text(user, "score"), 0) / 100 + 1;
        view.addProperty("level", level);
        view.addProperty("maxScore", level * 100);
        return view;
    }

    private static boolean isMember(String endTime) {
        if (endTime.length() < 10) {
            return false;
        }
        try {
            return !LocalDate.parse(endTime.substring(0, 10)).isBefore(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** The time now, as the rows keep it: yyyy-MM-dd HH:mm:ss. */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
