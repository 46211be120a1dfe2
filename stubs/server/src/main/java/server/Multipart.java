package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Reads the parts of a multipart/form-data body. */
final class Multipart {

    static final class Part {
        String name = "";
        String fileName;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private Multipart() {
    }

    /** The parts by name; empty when the content type names no boundary. */
    static Map<String, Part> parse(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String boundary = boundary(contentType);
        if (boundary == null) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);

        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            int dataEnd = indexOf(body, nextDelimiter, headersEnd + headerEnd.length);
            if (dataEnd < 0) {
                break;
            }
            Part part = new Part();
            readHeaders(part, new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            part.data = Arrays.copyOfRange(body, headersEnd + headerEnd.length, dataEnd);
            // A later part with the same name replaces the earlier one in the map, so a form that
            // repeats a field name, which multipart/form-data allows, keeps only its last part
            // here.
            parts.put(part.name, part);
            position = dataEnd + 2;
        }
        return parts;
    }

    private static String boundary(String contentType) {
        for (String item : contentType.split(";")) {
            item = item.trim();
            if (item.toLowerCase().startsWith("boundary=")) {
                String boundary = item.substring("boundary=".length());
                if (boundary.length() > 1 && boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
                return boundary;
            }
        }
        return null;
    }

    private static void readHeaders(Part part, String headers) {
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-type")) {
                part.contentType = value;
            } else if (name.equals("content-disposition")) {
                for (String item : value.split(";")) {
                    item = item.trim();
                    if (item.startsWith("name=")) {
                        part.name = unquote(item.substring("name=".length()));
                    } else if (item.startsWith("filename=")) {
                        part.fileName = unquote(item.substring("filename=".length()));
                    }
                }
            }
        }
    }

    private static String unquote(String text) {
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
