/*
 * Stored files, half-built blocks and the signing secret live only in this object, and a new
 * secret is drawn on each start, so a restart loses every upload and makes every token handed out
 * earlier fail the signature check, whereas QiNiu keeps files in the bucket across requests and
 * sessions.
 */
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for QiNiu cloud storage as the app uses it: xddfile/getQiNiuAccessToken hands out an
 * upload token signed by this server, the QiNiu SDK uploads to the upload hosts (a multipart form
 * POST to "/", or for files above 1 MB the blocks of mkblk/bput/mkfile), and the stored files are
 * served back on GET https://files.example/qiniu/KEY. Files are kept in memory.
 */
final class QiNiu {

    static final String DOMAIN_URL = "https://files.example/qiniu/";

    private static final String FILE_PREFIX = "/qiniu/";
    private static final String ACCESS_KEY = "reading-stand-in";
    private static final String BUCKET = "reading";
    private static final long TOKEN_SECONDS = 3600;
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;

    private static final class StoredFile {
        final byte[] data;
        final String contentType;
        final String hash;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
            this.hash = etag(data);
        }
    }

    private final Store store;
    private final byte[] secret = new byte[32];
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();

    QiNiu(Store store) {
        this.store = store;
        new SecureRandom().nextBytes(secret);
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("xddfile/getQiNiuAccessToken", this::accessToken);
    }

    /** userId -> accessToken (an upload token good for an hour) and domainUrl. */
    private Reply accessToken(Request request) {
        if (store.userById(request.text("userId")) == null) {
            return Reply.fail("请先登录");
        }
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + TOKEN_SECONDS) + "}";
        String encodedPolicy = base64(policy.getBytes(StandardCharsets.UTF_8));
        JsonObject json = Reply.result(Reply.OK, "获取成功");
        json.addProperty("accessToken", ACCESS_KEY + ":" + sign(encodedPolicy) + ":" + encodedPolicy);
        json.addProperty("domainUrl", DOMAIN_URL);
        return Reply.of(json);
    }

    /** Whether the request is an upload or a file download rather than an API call. */
    boolean handles(Request request) {
        if (request.method.equals("POST")) {
            return request.path.equals("/") || request.path.startsWith("/mkblk/")
                    || request.path.startsWith("/bput/") || request.path.startsWith("/mkfile/");
        }
        return request.path.startsWith(FILE_PREFIX);
    }

    synchronized Reply answer(Request request) {
        if (!request.method.equals("POST")) {
            return download(request.path.substring(FILE_PREFIX.length()));
        }
        String token = request.path.equals("/") ? formToken(request) : headerToken(request);
        if (!validToken(token)) {
            return error(401, "bad token");
        }
        if (request.path.equals("/")) {
            return formUpload(request);
        }
        String[] segments = request.path.substring(1).split("/");
        try {
            switch (segments[0]) {
                case "mkblk":
                    return makeBlock(request, Integer.parseInt(segments[1]));
                case "bput":
                    return putChunk(request, segments[1], Long.parseLong(segments[2]));
                default:
                    return makeFile(request, segments);
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            return error(400, "invalid request: " + request.path);
        }
    }

    /** Multipart fields token, key, file (and crc32, x:...) -> {"key":...,"hash":...}. */
    private Reply formUpload(Request request) {
        Map<String, Multipart.Part> parts = Multipart.parse(request.contentType(), request.body);
        Multipart.Part file = parts.get("file");
        if (file == null) {
            return error(400, "file not specified");
        }
        Multipart.Part crc32 = parts.get("crc32");
        if (crc32 != null && !crc32.text().trim().equals(String.valueOf(crc32(file.data)))) {
            return error(406, "crc32 not match");
        }
        Multipart.Part key = parts.get("key");
        String type = file.contentType;
        if (type == null || type.equals("application/octet-stream")) {
            type = file.fileName == null ? null : URLConnection.guessContentTypeFromName(file.fileName);
        }
        return save(key == null ? null : key.text(), file.data, type);
    }

    /** POST /mkblk/SIZE with the first chunk of a block. */
    private Reply makeBlock(Request request, int blockSize) {
        if (blockSize <= 0 || blockSize > BLOCK_SIZE || request.body.length > blockSize) {
            return error(400, "invalid block size");
        }
        String ctx = UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream block = new ByteArrayOutputStream(blockSize);
        block.write(request.body, 0, request.body.length);
        // A ctx kept here has no expiry and is removed only when a successful mkfile consumes it,
        // while QiNiu's mkblk and bput answers also carry an expired_at after which the ctx is
        // refused; chunkReply sends no such field.
        blocks.put(ctx, block);
        return chunkReply(request, ctx, block);
    }

    /** POST /bput/CTX/OFFSET with the next chunk of that block. */
    private Reply putChunk(Request request, String ctx, long offset) {
        ByteArrayOutputStream block = blocks.get(ctx);
        if (block == null || block.size() != offset || block.size() + request.body.length > BLOCK_SIZE) {
            return error(701, "invalid ctx or offset");
        }
        block.write(request.body, 0, request.body.length);
        return chunkReply(request, ctx, block);
    }

    private Reply chunkReply(Request request, String ctx, ByteArrayOutputStream block) {
        JsonObject json = new JsonObject();
        json.addProperty("ctx", ctx);
        json.addProperty("checksum", base64(sha1(request.body)));
        json.addProperty("crc32", crc32(request.body));
        json.addProperty("offset", block.size());
        json.addProperty("host", "https://" + request.host);
        return qiniuReply(200, json);
    }

    /**
     * POST /mkfile/SIZE[/key/B64][/mimeType/B64][/fname/B64][/x:name/B64] with the blocks' last
     * ctx values, comma separated: joins the blocks into the file.
     */
    private Reply makeFile(Request request, String[] segments) {
        long size = Long.parseLong(segments[1]);
        String key = null;
        String type = null;
        for (int i = 2; i + 1 < segments.length; i += 2) {
            String value = new String(Base64.getUrlDecoder().decode(segments[i + 1]), StandardCharsets.UTF_8);
            if (segments[i].equals("key")) {
                key = value;
            } else if (segments[i].equals("mimeType")) {
                type = value;
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        String[] contexts = new String(request.body, StandardCharsets.UTF_8).trim().split(",");
        for (String ctx : contexts) {
            ByteArrayOutputStream block = blocks.get(ctx.trim());
            if (block == null) {
                return error(701, "invalid ctx");
            }
            file.write(block.toByteArray(), 0, block.size());
        }
        if (file.size() != size) {
            return error(400, "file size mismatch");
        }
        for (String ctx : contexts) {
            blocks.remove(ctx.trim());
        }
        return save(key, file.toByteArray(), type);
    }

    /** Stores the bytes under key (the hash when no key is given); an existing key is not overwritten. */
    private Reply save(String key, byte[] data, String contentType) {
        StoredFile file = new StoredFile(data, contentType);
        if (key == null || key.isEmpty()) {
            key = file.hash;
        }
        StoredFile existing = files.get(key);
        if (existing != null && !existing.hash.equals(file.hash)) {
            return error(614, "file exists");
        }
        files.put(key, file);
        System.out.println("QiNiu stored " + key + " (" + data.length + " bytes)");
        JsonObject json = new JsonObject();
        json.addProperty("key", key);
        json.addProperty("hash", file.hash);
        return qiniuReply(200, json);
    }

    /**
     * Keeps a file that came another way than QiNiu's upload (the app's file/upload) and returns
     * the http URL it is served back on.
     */
    synchronized String keep(String fileName, byte[] data) {
        String key = etag(data) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        files.put(key, new StoredFile(data, URLConnection.guessContentTypeFromName(fileName)));
        return "http://files.example" + FILE_PREFIX + key;
    }

    private Reply download(String key) {
        StoredFile file = files.get(key);
        if (file == null) {
            return error(404, "no such file or directory");
        }
        String type = file.contentType != null ? file.contentType : URLConnection.guessContentTypeFromName(key);
        return new Reply(200, type != null ? type : "application/octet-stream", file.data)
                .header("ETag", "\"" + file.hash + "\"");
    }

    private static String formToken(Request request) {
        Multipart.Part token = Multipart.parse(request.contentType(), request.body).get("token");
        return token == null ? "" : token.text().trim();
    }

    private static String headerToken(Request request) {
        String authorization = request.headers.getFirst("Authorization");
        return authorization != null && authorization.startsWith("UpToken ")
                ? authorization.substring("UpToken ".length()).trim() : "";
    }

    /** ACCESS_KEY:sign:policy, signed by this server and not past its deadline. */
    private boolean validToken(String token) {
        String[] items = token.split(":");
        if (items.length != 3 || !items[0].equals(ACCESS_KEY) || !items[1].equals(sign(items[2]))) {
            return false;
        }
        try {
            String policy = new String(Base64.getUrlDecoder().decode(items[2]), StandardCharsets.UTF_8);
            JsonObject json = Reply.GSON.fromJson(policy, JsonObject.class);
            return json.get("deadline").getAsLong() >= System.currentTimeMillis() / 1000;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** QiNiu answers carry an X-Reqid header; errors are {"error":message}. */
    private static Reply qiniuReply(int status, JsonObject json) {
        return Reply.json(status, json).header("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
    }

    private static Reply error(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return qiniuReply(status, json);
    }

    /**
     * QiNiu's file hash: for up to one 4 MB block 0x16 + SHA-1 of the data, else 0x96 + SHA-1 of
     * the blocks' SHA-1s, in URL-safe Base64.
     */
    static String etag(byte[] data) {
        byte[] digest;
        byte prefix;
        if (data.length <= BLOCK_SIZE) {
            prefix = 0x16;
            digest = sha1(data);
        } else {
            prefix = (byte) 0x96;
            ByteArrayOutputStream blockDigests = new ByteArrayOutputStream();
            for (int start = 0; start < data.length; start += BLOCK_SIZE) {
                int end = Math.min(start + BLOCK_SIZE, data.length);
                byte[] block = java.util.Arrays.copyOfRange(data, start, end);
                blockDigests.write(sha1(block), 0, 20);
            }
            digest = sha1(blockDigests.toByteArray());
        }
        byte[] hash = new byte[21];
        hash[0] = prefix;
        System.arraycopy(digest, 0, hash, 1, 20);
        return base64(hash);
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        return crc.getValue();
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
