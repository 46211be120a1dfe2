package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The picture-book calls: the school module, the filters (catalogs, age grades, series), the book
 * lists by type and filter, by series, hot books and search, a book's detail with its pages, and a
 * user's collection. Books are the rows of table "books" (PictureBookBean and ImageBookConfigBean
 * fields, the pages under contentList); a school book ("type" school) is seen only by
 * its school ("schoolId"). The files under books/ (covers, zips, page pictures and sounds) are made
 * here from the book's rows.
 */
final class Books {

    static final String BOOKS = "books";
    static final String PAGES = "contentList";
    /** One row a book read to its end: userId, bookId, readTime (yyyy-MM-dd HH:mm:ss). */
    static final String READ_RECORDS = "readRecords";

    private static final String COLLECTIONS = "collections";
    private static final String TYPE_SCHOOL = "school";
    private static final Pattern COVER = Pattern.compile("cover(\\d+)\\.png");
    private static final Pattern ZIP = Pattern.compile("book(\\d+)\\.zip");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final Store store;
    private final Map<String, byte[]> files = new HashMap<>();

    Books(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("book/queryModuleList", this::queryModuleList);
        routes.put("book/queryCatalogGradeList", this::queryCatalogGradeList);
        routes.put("book/queryGradeList", request -> list(filterValues(request, "grades", "grade")));
        routes.put("book/queryCatalogList", request -> list(filterValues(request, "catalogs", "catalogId")));
        routes.put("book/querySeriesList", request -> list(series(request.text("type"))));
        routes.put("book/queryBookList", this::queryBookList);
        routes.put("book/querySeriesBookList", this::querySeriesBookList);
        routes.put("book/hotBook", this::hotBook);
        routes.put("book/searchBook", this::searchBook);
        routes.put("book/queryBookDetail", this::queryBookDetail);
        routes.put("user/queryUserCollectList", this::queryUserCollectList);
        routes.put("user/updateBookCollect", this::updateBookCollect);
        routes.put("user/downLoadBook", this::downLoadBook);
        routes.put("books/", this::file);
    }

    /** schoolId -> "0" when the school has its own books, "-2" when it has none. */
    private Reply queryModuleList(Request request) {
        String schoolId = request.text("schoolId");
        for (JsonObject book : store.table(BOOKS)) {
            if (TYPE_SCHOOL.equals(Store.text(book, "type")) && !schoolId.isEmpty()
                    && schoolId.equals(Store.text(book, "schoolId"))) {
                return Reply.ok("本校有校园绘本");
            }
        }
        return Reply.of(Reply.result(Reply.NO_DATA, "本校暂无校园绘本"));
    }

    /** type, schoolId -> catalogList, gradeList and seriesList of that type's books (not wrapped). */
    private Reply queryCatalogGradeList(Request request) {
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("catalogList", array(filterValues(request, "catalogs", "catalogId")));
        json.add("gradeList", array(filterValues(request, "grades", "grade")));
        json.add("seriesList", array(series(request.text("type"))));
        return Reply.of(json);
    }

    /**
     * The rows of the filter table (catalogs by id, grades by grade) that some book of the type,
     * seen from the school, has in its field.
     */
    private List<JsonObject> filterValues(Request request, String table, String bookField) {
        String key = table.equals("grades") ? "grade" : "id";
        List<JsonObject> values = new ArrayList<>();
        for (JsonObject value : store.table(table)) {
            for (JsonObject book : visibleBooks(request)) {
                if (Store.text(book, "type").equals(request.text("type"))
                        && Store.text(book, bookField).equals(Store.text(value, key))) {
                    values.add(value);
                    break;
                }
            }
        }
        return values;
    }

    private List<JsonObject> series(String type) {
        List<JsonObject> series = new ArrayList<>();
        for (JsonObject row : store.table("series")) {
            if (type.isEmpty() || type.equals(Store.text(row, "seriesType"))) {
                series.add(row);
            }
        }
        return series;
    }

    /** type, schoolId, catalogId, grade, isFree (each left out or empty for all), paged. */
    private Reply queryBookList(Request request) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : visibleBooks(request)) {
            if (matches(book, "type", request.text("type")) && matches(book, "catalogId", request.text("catalogId"))
                    && matches(book, "grade", request.text("grade")) && matches(book, "isFree", request.text("isFree"))) {
                books.add(listed(book, request));
            }
        }
        return books(Reply.page(books, request, 20));
    }

    private Reply querySeriesBookList(Request request) {
        String seriesId = request.text("seriesId");
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : visibleBooks(request)) {
            if (!seriesId.isEmpty() && seriesId.equals(Store.text(book, "seriesId"))) {
                books.add(listed(book, request));
            }
        }
        return books(Reply.page(books, request, 20));
    }

    /** The most read books first ("count", raised by each download). */
    private Reply hotBook(Request request) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : visibleBooks(request)) {
            books.add(listed(book, request));
        }
        books.sort(Comparator.comparingInt((JsonObject book) -> Reply.number(Store.text(book, "count"), 0)).reversed());
        return books(Reply.page(books, request, 8));
    }

    /** keyword -> the books whose name holds it, whatever the case. */
    private Reply searchBook(Request request) {
        String keyword = request.text("keyword").toLowerCase();
        if (keyword.isEmpty()) {
            return Reply.fail("请输入搜索内容");
        }
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : visibleBooks(request)) {
            if (Store.text(book, "bookName").toLowerCase().contains(keyword)) {
                books.add(listed(book, request));
            }
        }
        return books(Reply.page(books, request, 20));
    }

    /** bookId -> record: the book with its pages, whether the user collected it and their best dub score. */
    private Reply queryBookDetail(Request request) {
        JsonObject book = store.row(BOOKS, request.text("bookId"));
        if (book == null) {
            return Reply.fail("绘本不存在");
        }
        JsonObject record = copy(book);
        record.addProperty("isCollect", collection(request.userId(), Store.text(book, "id")) == null ? 0 : 1);
        record.addProperty("evalateScore", Dubs.bestScore(store, request.userId(), Store.text(book, "id")));
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("record", record);
        return Reply.of(json);
    }

    /** The user's collected books, the last collected first. */
    private Reply queryUserCollectList(Request request) {
        String userId = request.userId();
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject collection : store.table(COLLECTIONS)) {
            JsonObject book = store.row(BOOKS, Store.text(collection, "bookId"));
            if (userId.equals(Store.text(collection, "userId")) && book != null) {
                books.add(0, listed(book, request));
            }
        }
        return list(books);
    }

    /** userId, bookId: collects the book, or uncollects it when it is collected -> isCollect. */
    private Reply updateBookCollect(Request request) {
        String userId = request.userId();
        String bookId = request.text("bookId");
        if (store.userById(userId) == null) {
            return Reply.fail("请先登录");
        }
        if (store.row(BOOKS, bookId) == null) {
            return Reply.fail("绘本不存在");
        }
        JsonObject collection = collection(userId, bookId);
        JsonObject json;
        if (collection == null) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("bookId", bookId);
            store.addRow(COLLECTIONS, row);
            json = Reply.result(Reply.OK, "收藏成功");
        } else {
            store.removeRow(COLLECTIONS, Store.text(collection, "id"));
            json = Reply.result(Reply.OK, "已取消收藏");
        }
        json.addProperty("isCollect", collection == null ? 1 : 0);
        return Reply.of(json);
    }

    /** bookId: the book was downloaded once more, which makes it hotter ("count"). */
    private Reply downLoadBook(Request request) {
        JsonObject book = store.row(BOOKS, request.text("bookId"));
        if (book == null) {
            return Reply.fail("绘本不存在");
        }
        book.addProperty("count", Reply.number(Store.text(book, "count"), 0) + 1);
        return Reply.ok("记录成功");
    }

    private JsonObject collection(String userId, String bookId) {
        for (JsonObject collection : store.table(COLLECTIONS)) {
            if (userId.equals(Store.text(collection, "userId")) && bookId.equals(Store.text(collection, "bookId"))) {
                return collection;
            }
        }
        return null;
    }

    /**
     * GET books/NAME: a book's cover (coverN.png), its zip (bookN.zip) or one of its pages' files,
     * named as the page's URLs name them (bookN_pageP.png, bookN_pageP.mp3, bookN_pageP_en.mp3).
     * A "Range: bytes=FROM-" request gets the rest of the file from FROM (206), so a paused
     * download goes on.
     */
    private Reply file(Request request) throws IOException {
        String name = ReadingServer.apiPath(request.path).substring("books/".length());
        byte[] data = media(name);
        if (data == null) {
            return Reply.json(404, Reply.result(Reply.ERROR, "文件不存在"));
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg" : "application/zip";
        // A book's zip comes at about 16 KB a second, as over a slow network, so its download can
        // be seen, paused and continued.
        int pace = type.equals("application/zip") ? 1600 : 0;
        String range = request.headers.getFirst("Range");
        Matcher from = range == null ? null : RANGE.matcher(range);
        if (from != null && from.matches() && Long.parseLong(from.group(1)) < data.length) {
            int start = Integer.parseInt(from.group(1));
            return new Reply(206, type, Arrays.copyOfRange(data, start, data.length)).paced(pace, 100)
                    .header("Content-Range", "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
        }
        return new Reply(200, type, data).paced(pace, 100);
    }

    /** The file's bytes, or null when no book has a file of that name; each is made once. */
    private byte[] media(String name) throws IOException {
        byte[] made = files.get(name);
        if (made == null) {
            made = make(name);
            if (made != null) {
                files.put(name, made);
            }
        }
        return made;
    }

    private byte[] make(String name) throws IOException {
        Matcher cover = COVER.matcher(name);
        if (cover.matches()) {
            return store.row(BOOKS, cover.group(1)) == null ? null : png(Integer.parseInt(cover.group(1)), 0);
        }
        Matcher zip = ZIP.matcher(name);
        JsonObject book = store.row(BOOKS, zip.matches() ? zip.group(1) : "");
        if (book != null && name.equals(fileName(Store.text(book, "zipUrl")))) {
            return zip(book);
        }
        for (JsonObject candidate : store.table(BOOKS)) {
            for (JsonElement page : pages(candidate)) {
                JsonObject fields = page.getAsJsonObject();
                int bookId = Reply.number(Store.text(candidate, "id"), 0);
                int pageNo = Reply.number(Store.text(fields, "pageNo"), 0);
                if (name.equals(fileName(Store.text(fields, "imageUrl")))) {
                    return png(bookId, pageNo);
                }
                if (name.equals(fileName(Store.text(fields, "mp3Url")))) {
                    return Sounds.tone(bookId, pageNo, false);
                }
                if (name.equals(fileName(Store.text(fields, "englishUrl")))) {
                    return Sounds.tone(bookId, pageNo, true);
                }
            }
        }
        return null;
    }

    /** The book's zip: a folder named as the zip, holding every file its pages' URLs name. */
    private byte[] zip(JsonObject book) throws IOException {
        String folder = fileName(Store.text(book, "zipUrl")).replace(".zip", "") + "/";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(folder));
            for (JsonElement page : pages(book)) {
                for (String field : new String[]{"imageUrl", "mp3Url", "englishUrl"}) {
                    String name = fileName(Store.text(page.getAsJsonObject(), field));
                    if (!name.isEmpty()) {
                        zip.putNextEntry(new ZipEntry(folder + name));
                        zip.write(media(name));
                    }
                }
            }
        }
        return bytes.toByteArray();
    }

    private static JsonArray pages(JsonObject book) {
        return book.has(PAGES) ? book.getAsJsonArray(PAGES) : new JsonArray();
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** A solid picture, its hue set by the book and the page (0 for the cover). */
    static byte[] png(int bookId, int page) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(bookId * 0.13f + page * 0.31f, 0.5f, 0.9f));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The books the request's school may see, in id order. */
    private List<JsonObject> visibleBooks(Request request) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : store.table(BOOKS)) {
            if (!TYPE_SCHOOL.equals(Store.text(book, "type"))
                    || Store.text(book, "schoolId").equals(request.text("schoolId"))) {
                books.add(book);
            }
        }
        return books;
    }

    private static boolean matches(JsonObject book, String field, String wanted) {
        return wanted.isEmpty() || wanted.equals(Store.text(book, field));
    }

    /**
     * The book in a list for the request's user: a school book is "allowed" to a teacher, and to a
     * student once a teacher unlocked it for the student's class (table bookClasses).
     */
    private JsonObject listed(JsonObject book, Request request) {
        JsonObject card = card(book);
        JsonObject user = store.userById(request.userId());
        boolean allowed = !TYPE_SCHOOL.equals(Store.text(book, "type"))
                || user != null && ("teacher".equals(Store.text(user, "userType"))
                || Reading.unlocked(store, Store.text(book, "id"), Store.text(user, "classId")) != null);
        card.addProperty("allowed", allowed ? 1 : 0);
        return card;
    }

    /** The book as lists show it (PictureBookBean): every field but the pages. */
    static JsonObject card(JsonObject book) {
        JsonObject card = copy(book);
        card.remove(PAGES);
        return card;
    }

    /** A new object with the same fields, to change without changing the stored row. */
    static JsonObject copy(JsonObject row) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : row.entrySet()) {
            copy.add(field.getKey(), field.getValue());
        }
        return copy;
    }


    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonElement row : rows) {
            array.add(row);
        }
        return array;
    }

    /** {"resultCode":"0","list":[...]}. */
    private static Reply list(List<JsonObject> rows) {
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("list", array(rows));
        return Reply.of(json);
    }

    /**
     * A page of books, answered "0" even when it is empty: the app reads an empty list as the end
     * of the books (its older calls turn the empty list into "-2" themselves).
     */
    private static Reply books(JsonObject page) {
        page.addProperty("resultCode", Reply.OK);
        return Reply.of(page);
    }
}
