package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user centre's calls: the daily sign-in, and the reading reports, worked out from the reading
 * records (table readRecords, a row for each book read to its end: userId, bookId, readTime)
 * joined with the books and the users. A report covers one user (userId) or the students of one
 * class (classId), over the period that year, season, month or week names (Period).
 */
final class UserCentre {

    /** The points a sign-in earns. */
    static final int SIGN_IN_SCORE = 5;

    /** The book types of the reading pie, with their names and the tags of their buttons. */
    private static final String[] TYPES = {"Chinese", "English", "school", "original"};
    private static final String[] TYPE_NAMES = {"中文绘本", "英文绘本", "校园绘本", "原创绘本"};
    private static final int[] TYPE_TAGS = {1, 2, 3, 0};

    private final Store store;

    UserCentre(Store store) {
        this.store = store;
    }

    void addRoutes(Map<String, ReadingServer.Route> routes) {
        routes.put("center/signIn", this::signIn);
        routes.put("report1/queryPieGraphData", this::pieGraph);
        routes.put("report1/queryLineGraphData", this::lineGraph);
        routes.put("report1/queryClassStudentsReadList", this::classRanking);
        routes.put("report1/queryClassBookRankList", this::classBookRanking);
        routes.put("report1/queryStudentReadDetail", request -> readDetail(request, Period.of(request)));
        routes.put("report/queryMyReadRecord", request -> readDetail(request, null));
    }

    /** userId: once a day, for SIGN_IN_SCORE points; a second sign-in that day is refused. */
    private Reply signIn(Request request) {
        JsonObject user = store.userById(request.userId());
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        String today = LocalDate.now().toString();
        if (today.equals(Store.text(user, "signDate"))) {
            return Reply.fail("今天已经签到");
        }
        user.addProperty("signDate", today);
        user.addProperty("score", Reply.number(Store.text(user, "score"), 0) + SIGN_IN_SCORE);
        user.addProperty("accumulatedScore", Reply.number(Store.text(user, "accumulatedScore"), 0) + SIGN_IN_SCORE);
        return Reply.ok("签到成功");
    }

    /** list: per book type read, typeStr, typeTag, count and the counts by catalog (subList). */
    private Reply pieGraph(Request request) {
        List<JsonObject> records = records(readers(request), Period.of(request));
        JsonArray types = new JsonArray();
        for (int t = 0; t < TYPES.length; t++) {
            Map<String, Integer> catalogs = new LinkedHashMap<>();
            for (JsonObject record : records) {
                JsonObject book = book(record);
                if (TYPES[t].equals(Store.text(book, "type"))) {
                    catalogs.merge(Store.text(book, "catalogName"), 1, Integer::sum);
                }
            }
            if (!catalogs.isEmpty()) {
                JsonArray subList = new JsonArray();
                for (Map.Entry<String, Integer> catalog : catalogs.entrySet()) {
                    JsonObject sub = new JsonObject();
                    sub.addProperty("catalogName", catalog.getKey());
                    sub.addProperty("count", catalog.getValue());
                    subList.add(sub);
                }
                JsonObject type = new JsonObject();
                type.addProperty("typeStr", TYPE_NAMES[t]);
                type.addProperty("typeTag", TYPE_TAGS[t]);
                type.addProperty("count", catalogs.values().stream().mapToInt(Integer::intValue).sum());
                type.add("subList", subList);
                types.add(type);
            }
        }
        return list(types);
    }

    /** list: a bar for each day (a week, a month) or month (a season, a year): time, count, bookList. */
    private Reply lineGraph(Request request) {
        Period period = Period.of(request);
        List<JsonObject> records = records(readers(request), period);
        JsonArray bars = new JsonArray();
        for (LocalDate start = period.from; start.isBefore(period.to); start = period.next(start)) {
            JsonArray books = new JsonArray();
            for (JsonObject record : records) {
                LocalDate day = readDay(record);
                if (!day.isBefore(start) && day.isBefore(period.next(start))) {
                    JsonObject book = new JsonObject();
                    book.addProperty("bookName", Store.text(book(record), "bookName"));
                    books.add(book);
                }
            }
            JsonObject bar = new JsonObject();
            bar.addProperty("time", period.label(start));
            bar.addProperty("count", books.size());
            bar.add("bookList", books);
            bars.add(bar);
        }
        return list(bars);
    }

    /**
     * classId -> list: every student of the class with the books read (totalReading) and, as the
     * reading detail counts them, the parent readings of those books (parentReading), most read first.
     */
    private Reply classRanking(Request request) {
        Period period = Period.of(request);
        List<JsonObject> ranking = new ArrayList<>();
        for (JsonObject user : Classes.students(store, request.text("classId"))) {
            String userId = Store.text(user, "userId");
            List<JsonObject> records = records(Collections.singletonList(userId), period);
            int parentReading = 0;
            for (JsonObject book : books(records, "ownReading")) {
                parentReading += rows(Reading.PARENT_READINGS, "userId", userId, Store.text(book, "bookId")).size();
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("userName", Classes.name(user));
            row.addProperty("logoUrl", Store.text(user, "logoUrl"));
            row.addProperty("totalReading", records.size());
            row.addProperty("parentReading", parentReading);
            ranking.add(row);
        }
        ranking.sort(Comparator.comparingInt((JsonObject row) -> row.get("totalReading").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        ranking.forEach(list::add);
        return list(list);
    }

    /** classId, type (empty for all) -> a page of the books the class read, most read first. */
    private Reply classBookRanking(Request request) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : records(readers(request), Period.of(request))) {
            if (request.text("type").isEmpty() || request.text("type").equals(Store.text(book(record), "type"))) {
                records.add(record);
            }
        }
        List<JsonObject> books = books(records, "count");
        books.sort(Comparator.comparingInt((JsonObject book) -> book.get("count").getAsInt()).reversed());
        return Reply.of(Reply.page(books, request, 10));
    }

    /**
     * userId -> a page of the books the user read in the period (or ever, when it is null), the
     * last read first, with how often each was read (ownReading). No answers are stored, so each
     * book's questions count as not done (correctRate -1).
     */
    private Reply readDetail(Request request, Period period) {
        String userId = request.userId();
        List<JsonObject> records = records(Collections.singletonList(userId), period);
        Collections.reverse(records);
        List<JsonObject> books = books(records, "ownReading");
        for (JsonObject book : books) {
            String bookId = Store.text(book, "bookId");
            book.addProperty("parentReading", rows(Reading.PARENT_READINGS, "userId", userId, bookId).size());
            book.addProperty("workCount", rows(Works.WORKS, "userId", userId, bookId).size());
            book.addProperty("workScore", Works.stars(rows(Works.GRADES, "studentId", userId, bookId)));
            book.addProperty("correctRate", correctRate(userId, bookId));
        }
        return Reply.of(Reply.page(books, request, 10));
    }

    /** The rows of the table about the book whose userField is the user. */
    private List<JsonObject> rows(String table, String userField, String userId, String bookId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table(table)) {
            if (userId.equals(Store.text(row, userField)) && bookId.equals(Store.text(row, "bookId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The share of right answers in the user's last quiz on the book: -2 when the book has no quiz,
     * -1 when the user has not answered it.
     */
    private float correctRate(String userId, String bookId) {
        boolean hasQuiz = false;
        for (JsonObject question : store.table("exams")) {
            hasQuiz |= bookId.equals(Store.text(question, "bookId"));
        }
        List<JsonObject> answered = rows("examAnswers", "userId", userId, bookId);
        if (!hasQuiz || answered.isEmpty()) {
            return hasQuiz ? -1 : -2;
        }
        JsonArray answers = answered.get(answered.size() - 1).getAsJsonArray("answers");
        int right = 0;
        for (int i = 0; i < answers.size(); i++) {
            right += Reply.number(Store.text(answers.get(i).getAsJsonObject(), "isRight"), 0);
        }
        return answers.size() == 0 ? -1 : (float) right / answers.size();
    }

    /** One row per book of the records, in their order: bookName, bookIcon and the count under countName. */
    private List<JsonObject> books(List<JsonObject> records, String countName) {
        Map<String, JsonObject> books = new LinkedHashMap<>();
        for (JsonObject record : records) {
            JsonObject row = books.computeIfAbsent(Store.text(record, "bookId"), id -> {
                JsonObject book = new JsonObject();
                book.addProperty("bookId", id);
                book.addProperty("bookName", Store.text(book(record), "bookName"));
                book.addProperty("bookIcon", Store.text(book(record), "bookIcon"));
                book.addProperty(countName, 0);
                return book;
            });
            row.addProperty(countName, row.get(countName).getAsInt() + 1);
        }
        return new ArrayList<>(books.values());
    }

    /** The user ids a report covers: the class's students for a classId, else the user. */
    private List<String> readers(Request request) {
        if (request.text("classId").isEmpty()) {
            return Collections.singletonList(request.userId());
        }
        List<String> readers = new ArrayList<>();
        for (JsonObject student : Classes.students(store, request.text("classId"))) {
            readers.add(Store.text(student, "userId"));
        }
        return readers;
    }

    /** The records of the readers, of books the server has, in the period (any time when null). */
    private List<JsonObject> records(List<String> readers, Period period) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : store.table(Books.READ_RECORDS)) {
            if (readers.contains(Store.text(record, "userId")) && book(record) != null
                    && (period == null || period.contains(readDay(record)))) {
                records.add(record);
            }
        }
        return records;
    }

    private JsonObject book(JsonObject record) {
        return store.row(Books.BOOKS, Store.text(record, "bookId"));
    }

    private static LocalDate readDay(JsonObject record) {
        return LocalDate.parse(Store.text(record, "readTime").substring(0, 10));
    }


    /** {"resultCode":"0","list":[...]}, or "-2" when the list is empty. */
    private static Reply list(JsonArray list) {
        JsonObject json = list.size() > 0 ? Reply.result(Reply.OK, "查询成功") : Reply.result(Reply.NO_DATA, "暂无数据");
        json.add("list", list);
        return Reply.of(json);
    }

    /**
     * The days a report covers, as the app's period picker names them: a year; a season (1-4) or
     * a month of it; or a week of it, the seven days from the Monday of the year's week number
     * (weeks start on Sunday, week 1 holds 1 January). A year left out is this year.
     */
    static final class Period {
        final LocalDate from;
        /** The day after the last one. */
        final LocalDate to;
        private final boolean byMonth;
        private final boolean week;

        private Period(LocalDate from, LocalDate to, boolean byMonth, boolean week) {
            this.from = from;
            this.to = to;
            this.byMonth = byMonth;
            this.week = week;
        }

        static Period of(Request request) {
            int year = Reply.number(request.text("year"), LocalDate.now().getYear());
            int season = Reply.number(request.text("season"), 0);
            int month = Reply.number(request.text("month"), 0);
            int week = Reply.number(request.text("week"), 0);
            LocalDate newYear = LocalDate.of(year, 1, 1);
            if (week > 0) {
                LocalDate monday = newYear.minusDays(newYear.getDayOfWeek().getValue() % 7).plusWeeks(week - 1).plusDays(1);
                return new Period(monday, monday.plusDays(7), false, true);
            }
            if (month > 0) {
                LocalDate first = LocalDate.of(year, month, 1);
                return new Period(first, first.plusMonths(1), false, false);
            }
            if (season > 0) {
                LocalDate first = LocalDate.of(year, season * 3 - 2, 1);
                return new Period(first, first.plusMonths(3), true, false);
            }
            return new Period(newYear, newYear.plusYears(1), true, false);
        }

        boolean contains(LocalDate day) {
            return !day.isBefore(from) && day.isBefore(to);
        }

        /** The start of the bar after the one starting on start. */
        LocalDate next(LocalDate start) {
            return byMonth ? start.plusMonths(1) : start.plusDays(1);
        }

        /** The label of the bar starting on start: 周一..周日 in a week, the day in a month, else the month. */
        String label(LocalDate start) {
            if (byMonth) {
                return start.getMonthValue() + "月";
            }
            return week ? "周" + "一二三四五六日".charAt(start.getDayOfWeek().getValue() - 1) : String.valueOf(start.getDayOfMonth());
        }
    }
}
