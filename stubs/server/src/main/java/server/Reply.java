package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An answer: status, content type, extra headers and body. The app's calls are answered with a
 * JSON object carrying resultCode ("0" ok, "-1" error, "-2" no data) and message, plus the field
 * the caller reads (data, record, list, result ...).
 */
final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static final String OK = "0";
    static final String ERROR = "-1";
    static final String NO_DATA = "-2";

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();
    private int paceBytes;
    private long paceMillis;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** {"resultCode":code,"message":message}, to which a handler adds its fields. */
    static JsonObject result(String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("resultCode", code);
        json.addProperty("message", message);
        return json;
    }

    static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json;charset=UTF-8",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static Reply of(JsonObject json) {
        return json(200, json);
    }

    static Reply ok(String message) {
        return of(result(OK, message));
    }

    static Reply fail(String message) {
        return of(result(ERROR, message));
    }

    /**
     * Page pageNumber (from 1, default 1) of pageSize rows (default defaultSize) of the rows, as
     * {"resultCode":"0","list":[...],"pageNumber":n,"pageSize":s,"totalPage":t}; "-2" with an
     * empty list when the page holds nothing.
     */
    static JsonObject page(List<? extends JsonElement> rows, Request request, int defaultSize) {
        int pageNumber = number(request.text("pageNumber"), number(request.text("pageNum"), 1));
        int pageSize = number(request.text("pageSize"), defaultSize);
        int from = Math.max(0, (pageNumber - 1) * pageSize);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject json = list.size() > 0 ? result(OK, "查询成功") : result(NO_DATA, "暂无数据");
        json.add("list", list);
        json.addProperty("pageNumber", pageNumber);
        json.addProperty("pageSize", pageSize);
        json.addProperty("totalPage", (rows.size() + pageSize - 1) / pageSize);
        return json;
    }

    private static void pause(long millis) throws IOException {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The number in the text, or the default when it is empty or not a positive number. */
    static int number(String text, int defaultValue) {
        try {
            int value = Integer.parseInt(text.trim());
            return value > 0 ? value : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Sends the body at most this many bytes every so many milliseconds, as a slow network would. */
    Reply paced(int bytes, long millis) {
        paceBytes = bytes;
        paceMillis = millis;
        return this;
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    void send(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                int chunk = paceBytes > 0 ? paceBytes : body.length;
                for (int from = 0; from < body.length; from += chunk) {
                    out.write(body, from, Math.min(chunk, body.length - from));
                    out.flush();
                    pause(from + chunk < body.length ? paceMillis : 0);
                }
            }
        }
    }
}
