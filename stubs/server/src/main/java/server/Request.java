package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as the handlers see it: the URL path, the parameters of the query string and of a
 * form-encoded body (UTF-8), and the raw body for uploads.
 */
final class Request {

    final String method;
    final String host;
    final String path;
    final Headers headers;
    final byte[] body;
    final Map<String, String> params = new LinkedHashMap<>();

    private Request(String method, String host, String path, Headers headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.headers = headers;
        this.body = body;
    }

    static Request read(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Headers headers = exchange.getRequestHeaders();
        String host = headers.getFirst("Host");
        if (host == null) {
            host = "";
        } else if (host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        Request request = new Request(exchange.getRequestMethod(), host,
                exchange.getRequestURI().getPath(), headers, body);
        request.addForm(exchange.getRequestURI().getRawQuery());
        String type = request.contentType();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            request.addForm(new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    /** The parameter, or null when it was not sent. */
    String param(String name) {
        return params.get(name);
    }

    /** The parameter, or "" when it was not sent. */
    String text(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** The user the call is about: userId, or operatorId when userId is not sent. */
    String userId() {
        return text("userId").isEmpty() ? text("operatorId") : text("userId");
    }

    String contentType() {
        String type = headers.getFirst("Content-Type");
        return type == null ? "" : type.toLowerCase();
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return text;
        }
    }
}
