package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The dubbing calls: saving a user's dub of a book, the book's dub ranking and a dub's detail.
 * Table "dubs": {id, userId, bookId, bookName, bookIcon, score, recordContent (the JSON text the
 * app sends, [{pageNo, recordUrl}], pageNo counted from 1), recordDesc, createTime}; the page files
 * are the app's QiNiu uploads.
 */
final class Dubs {

    static final String DUBS = "dubs";

    private final Store store;

    Dubs(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("user/saveUserRecord", this::saveUserRecord);
        routes.put("book/queryBookRecordList", this::queryBookRecordList);
        routes.put("circle/queryRecordDetail", this::queryRecordDetail);
    }

    /** userId, bookId, recordContent, recordDesc, score -> recordId of the new dub. */
    private Reply saveUserRecord(Request request) {
        JsonObject book = store.row(Books.BOOKS, request.text("bookId"));
        if (store.userById(request.text("userId")) == null) {
            return Reply.fail("请先登录");
        }
        if (book == null) {
            return Reply.fail("绘本不存在");
        }
        JsonObject dub = new JsonObject();
        for (String field : new String[]{"userId", "bookId", "recordContent", "recordDesc"}) {
            dub.addProperty(field, request.text(field));
        }
        dub.addProperty("bookName", Store.text(book, "bookName"));
        dub.addProperty("bookIcon", Store.text(book, "bookIcon"));
        dub.addProperty("score", Reply.number(request.text("score"), 0));
        dub.addProperty("createTime", Store.now());
        JsonObject json = Reply.result(Reply.OK, "保存成功");
        json.addProperty("recordId", store.addRow(DUBS, dub));
        return Reply.of(json);
    }

    /** bookId, paged 20 a page -> the book's dubs (DubRankBean), the highest score first. */
    private Reply queryBookRecordList(Request request) {
        JsonObject book = store.row(Books.BOOKS, request.text("bookId"));
        List<JsonObject> ranking = new ArrayList<>();
        for (JsonObject dub : store.table(DUBS)) {
            if (book != null && Store.text(dub, "bookId").equals(Store.text(book, "id"))) {
                JsonObject user = store.userById(Store.text(dub, "userId"));
                JsonObject row = new JsonObject();
                row.addProperty("objectId", Long.parseLong(Store.text(dub, "id")));
                row.addProperty("isAcross", Reply.number(Store.text(book, "isAcross"), 0));
                row.addProperty("score", dub.get("score").getAsInt());
                row.addProperty("userName", user == null ? "" : Classes.name(user));
                row.addProperty("logoUrl", user == null ? "" : Store.text(user, "logoUrl"));
                row.addProperty("content", Store.text(dub, "recordDesc"));
                ranking.add(row);
            }
        }
        ranking.sort(Comparator.comparingInt((JsonObject row) -> row.get("score").getAsInt()).reversed());
        return Reply.of(Reply.page(ranking, request, 20));
    }

    /**
     * recordId -> record (PeiyinDetailBean): the dub with every page of its book in order, each
     * with its picture and the dub's recording of it ("" for a page not dubbed).
     */
    private Reply queryRecordDetail(Request request) {
        JsonObject dub = store.row(DUBS, request.text("recordId"));
        JsonObject book = dub == null ? null : store.row(Books.BOOKS, Store.text(dub, "bookId"));
        if (book == null) {
            return Reply.fail("作品不存在");
        }
        JsonArray recorded = new JsonParser().parse(Store.text(dub, "recordContent")).getAsJsonArray();
        JsonArray pages = new JsonArray();
        for (JsonElement bookPage : book.getAsJsonArray(Books.PAGES)) {
            String pageNo = Store.text(bookPage.getAsJsonObject(), "pageNo");
            JsonObject page = new JsonObject();
            page.addProperty("pageNo", pageNo);
            page.addProperty("imageUrl", Store.text(bookPage.getAsJsonObject(), "imageUrl"));
            page.addProperty("recordUrl", "");
            for (JsonElement recording : recorded) {
                if (pageNo.equals(Store.text(recording.getAsJsonObject(), "pageNo"))) {
                    page.addProperty("recordUrl", Store.text(recording.getAsJsonObject(), "recordUrl"));
                }
            }
            pages.add(page);
        }
        JsonObject record = Books.copy(dub);
        record.addProperty("delFlag", 0);
        record.add("recordContent", pages);
        JsonObject json = Reply.result(Reply.OK, "查询成功");
        json.add("record", record);
        return Reply.of(json);
    }

    /** The user's highest dub score of the book, 0 when the user has not dubbed it. */
    static int bestScore(Store store, String userId, String bookId) {
        int best = 0;
        for (JsonObject dub : store.table(DUBS)) {
            if (Store.text(dub, "userId").equals(userId) && Store.text(dub, "bookId").equals(bookId)) {
                best = Math.max(best, dub.get("score").getAsInt());
            }
        }
        return best;
    }
}
