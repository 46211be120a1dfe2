/*
 * Runs the teacher's book lists (creating, saving as a draft, sending, deleting), the students'
 * views of them and the reading-state screens through activities built by Robolectric. Every
 * result is checked against the server's task and record endpoints. send, read and records set up
 * or read server state directly through call, while openLists, openAdd, picker, loaded and choose
 * walk the screens. find, fragment, item and inner locate views inside the built hierarchies, and
 * waitFor polls because server replies arrive asynchronously. freshStart clears the selection maps
 * the adapters keep in static fields, since those outlive any single add screen.
 */
package com.cyrevel.wisdom.read;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.presenter.ReadingBookPresenter;
import com.cyrevel.wisdom.structure.bookList.activity.BookListActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListAddActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListStudentTaskDetailActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListTeacherTaskDetailActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListTeacherTaskDetailOneActivity;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectBookAdapter;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectClassAdapter;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListShowAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultBookBeanTask;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddFromCollectFragment;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddFromSearchFragment;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddFromSelectFragment;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;
import com.cyrevel.wisdom.structure.widget.SpinnerBookListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

import static com.cyrevel.wisdom.read.ReadingJobsTest.text;
import static android.os.Looper.getMainLooper;
import static com.cyrevel.wisdom.read.AccountJobsTest.call;
import static com.cyrevel.wisdom.read.AccountJobsTest.click;
import static com.cyrevel.wisdom.read.AccountJobsTest.logIn;
import static com.cyrevel.wisdom.read.AccountJobsTest.toastIs;
import static com.cyrevel.wisdom.read.AccountJobsTest.type;
import static com.cyrevel.wisdom.read.AccountJobsTest.waitFor;
import static com.cyrevel.wisdom.read.BrowseJobsTest.API;
import static com.cyrevel.wisdom.read.BrowseJobsTest.inner;
import static com.cyrevel.wisdom.read.BrowseJobsTest.item;
import static com.cyrevel.wisdom.read.BrowseJobsTest.openFromHome;
import static com.cyrevel.wisdom.read.BrowseJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Teachers' book lists, tasks and reading state (J54-J57) through the app's own screens, from the
 * home screen, against the running stand-in server (stubs/server/start). Seeded: teacher01 (10002)
 * teaches classes 501 (student01 10001, student02 10021) and 502 (student03 10022).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /**
     * Shared with the other job tests through AccountJobsTest, so each test's server calls are
     * tied to that test.
     */
    @Rule
    public final TestRule calls = AccountJobsTest.callsEndWithTheTest();

    /**
     * These ids are sent as plain form values; TEACHER is both the operator and the owner of every
     * list that send creates.
     */
    static final String TEACHER = "10002";
    static final String STUDENT01 = "10001";
    static final String STUDENT02 = "10021";
    static final String STUDENT03 = "10022";

    /**
     * The chosen books and students are static in the app, cleared when the add screen is
     * destroyed; each test starts as after a fresh start.
     */
    @Before
    public void freshStart() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The same music registration the browse tests use is repeated before each test here.
        BrowseJobsTest.registerMusic();
        // Nulling these maps drops selections left behind by an add screen that an earlier test
        // never destroyed.
        BookListSelectBookAdapter.mAllSelectBookHashMap = null;
        BookListSelectClassAdapter.selectHashMap = null;
        BookListSelectClassAdapter.selectAllHashMap = null;
    }

    /**
     * Sends a list to the students as the add screen does; returns its id.
     */
    static String send(String name, String bookIds, String userIds) throws Exception {
        // Book and user ids are comma-separated strings such as "5,6"; the end date is fixed, and
        // the returned id is the field "id" of the reply.
        return call(API + "task/shareListInfo", "operatorId", TEACHER, "userId", TEACHER, "userName", "teacher01",
                "taskName", name, "endTime", "2030-06-01", "userIds", userIds, "bookIds", bookIds).get("id").getAsString();
    }

    /**
     * The logged-in student reads the book to its end, through the reader's own call.
     */
    static void read(BaseActivity screen, int bookId) throws Exception {
        // A bean carrying only the id is all that the end-of-reading request needs here.
        PictureBookBean book = new PictureBookBean();
        book.setId(bookId);
        int before = records();
        new ReadingBookPresenter(screen, book, null).requestReadOverMark();
        // Success is detected through class 501's totals, so only students of that class may be
        // used; a student of class 502 would leave this wait unfinished.
        waitFor(() -> records() == before + 1);
    }

    /**
     * The ownReading counts of all rows of class 501 are added up: rows of 2 and 3 give 5.
     */
    static int records() {
        try {
            int count = 0;
            for (JsonElement row : call(API + "user/getStudentsReadRecord", "classId", "501").getAsJsonArray("result")) {
                count += row.getAsJsonObject().get("ownReading").getAsInt();
            }
            return count;
        } catch (Exception e) {
            // The checked exception is wrapped so that records can run inside waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The book lists the list screen shows, the newest first.
     */
    static List<TaskTeacherBean> tasks(BookListActivity screen) {
        RecyclerView list = list(screen);
        // Before the adapter is set this gives an empty list rather than failing, which lets
        // first() be polled safely.
        return list.getAdapter() == null ? new ArrayList<>() : ((BookListShowAdapter) list.getAdapter()).getDataList();
    }

    /**
     * The list of BookListShowFragment, the screen's only content.
     */
    static RecyclerView list(BookListActivity screen) {
        // The fragment's view is the frame layout's first child, and inner reaches the
        // RecyclerView inside it.
        return inner(((ViewGroup) screen.findViewById(R.id.frameLayout)).getChildAt(0));
    }

    static BookListActivity openLists(String account, String firstTaskName) throws Exception {
        logIn(account, "123456");
        BookListActivity screen = openFromHome(R.id.home_book_list, BookListActivity.class);
        // The test waits for the named list to come first, so the caller gets a screen already
        // filled from the server.
        waitFor(() -> first(screen, firstTaskName));
        return screen;
    }

    static boolean first(BookListActivity screen, String taskName) {
        // This is false on an empty list, so polling before any data has arrived is harmless.
        return !tasks(screen).isEmpty() && tasks(screen).get(0).getTaskName().equals(taskName);
    }

    static View card(BookListActivity screen, int position) {
        return item(list(screen), position);
    }

    /**
     * The first view under the root that matches, depth first.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Predicate<View> match) {
        // The root itself counts as a match. Children are searched in index order and each subtree
        // fully before its next sibling, and null is returned when nothing matches. The cast is
        // unchecked, so the predicate must only accept views of the type the caller expects.
        if (match.test(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    static <T extends Fragment> T fragment(AppCompatActivity screen, Class<T> kind) {
        // Only fragments registered with the support manager are searched; null comes back when
        // none is of the kind given.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Opens a picker of the add screen from its entry.
     */
    static View picker(BookListAddActivity add, int entry, Class<? extends Fragment> kind) {
        add.findViewById(entry).performClick();
        // 600 ms of virtual time let the fragment be attached before it is looked up; if it is not
        // there, fragment returns null and getView fails.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        return fragment(add, kind).getView();
    }

    /**
     * The picker's grid of books, once it holds some.
     */
    static RecyclerView loaded(View picker) throws InterruptedException {
        // A one-element array lets the lambda hand back the grid it found.
        RecyclerView[] books = new RecyclerView[1];
        // The first RecyclerView holding at least one item is taken, which skips grids whose
        // results have not yet arrived.
        waitFor(() -> (books[0] = find(picker, view -> view instanceof RecyclerView
                && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0)) != null);
        return books[0];
    }

    /**
     * Taps the cover of the book at the position and adds the marked books to the list.
     */
    static void choose(BookListAddActivity add, RecyclerView books, int position) throws InterruptedException {
        // Tapping the cover marks the book, and add_ensure then moves the marked books into the
        // list.
        item(books, position).findViewById(R.id.image).performClick();
        click(add, R.id.add_ensure);
    }

    static BookListAddActivity openAdd(BookListActivity lists) throws InterruptedException {
        click(lists, R.id.add_book_list);
        // started checks that the tap launched the add screen, and its intent is then used to
        // build it.
        return Robolectric.buildActivity(BookListAddActivity.class, started(lists, BookListAddActivity.class)).setup().get();
    }

    static List<Long> books(RecyclerView grid) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
            // Each cell's ScaleImageView holds its TaskResultBookBeanTask; the ids come back as
            // Long, so callers compare them against lists such as Arrays.asList(5L).
            ids.add(((TaskResultBookBeanTask) ((ScaleImageView) item(grid, i).findViewById(R.id.book_img)).getObject()).getId());
        }
        return ids;
    }

    @Test
    public void teacherMakesAListOfTwoBooksForAClassAndSendsIt() throws Exception {
        logIn("teacher01", "123456");
        // The collection picker needs at least one book for loaded to return, so one is added when
        // the teacher's collection is empty.
        if (collection() == 0) {
            call(API + "user/updateBookCollect", "userId", TEACHER, "bookId", "9");
        }
        BookListActivity lists = openFromHome(R.id.home_book_list, BookListActivity.class);
        click(lists, R.id.add_book_list);
        Intent adding = started(lists, BookListAddActivity.class);
        BookListAddActivity add = Robolectric.buildActivity(BookListAddActivity.class, adding).setup().get();
        type(add, R.id.et_book_list_title, "春天的书单");

        // Book 1 by catalog (the first Chinese book), book 7 by name; the collection lists the collected.
        choose(add, loaded(picker(add, R.id.select, BookListAddFromSelectFragment.class)), 0);
        assertEquals("共添加1本", text(add.getWindow().getDecorView(), R.id.tv_add_book_num));
        View search = picker(add, R.id.img_search, BookListAddFromSearchFragment.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("恐龙");
        search.findViewById(R.id.bt_search).performClick();
        choose(add, loaded(search), 0);
        assertEquals("共添加2本", text(add.getWindow().getDecorView(), R.id.tv_add_book_num));
        // The collection picker shows exactly as many books as the server's collection holds.
        assertEquals(collection(), loaded(picker(add, R.id.collect, BookListAddFromCollectFragment.class)).getAdapter().getItemCount());
        // back_fragment closes the picker so the class list under it can be reached.
        click(add, R.id.back_fragment);

        // The teacher's first class, all of its students, and an end date.
        RecyclerView students = find(add.getWindow().getDecorView(),
                view -> view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BookListSelectClassAdapter);
        List<String> classOne = classOne();
        // The class list has one more row than the class has students: the select-all box comes
        // first.
        waitFor(() -> students.getAdapter().getItemCount() == classOne.size() + 1);
        assertEquals("一年级1班", ((SpinnerBookListView) add.findViewById(R.id.spinner_select_class)).getTextView().getText().toString());
        CheckBox all = (CheckBox) item(students, 0);
        assertEquals("全部", all.getText().toString());
        // Ticking the select-all box chooses every student of the class.
        all.performClick();
        click(add, R.id.rel_end_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 0 is January; the screen must then show the
        // matching day.
        date.updateDate(2030, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("2030-01-05", text(add.getWindow().getDecorView(), R.id.tv_end_time_content));

        click(add, R.id.book_list_send);
        waitFor(() -> toastIs("发布成功") && add.isFinishing());
        JsonObject sent = call(API + "task/queryTeacherTaskList", "userId", TEACHER).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("春天的书单", sent.get("taskName").getAsString());
        assertEquals("2030-01-05", sent.get("endTime").getAsString());
        // TreeSets make the comparison ignore order and duplicates in the ids the server stored.
        assertEquals(new TreeSet<>(Arrays.asList("1", "7")), new TreeSet<>(strings(sent.getAsJsonArray("bookIds"))));
        assertEquals(new TreeSet<>(classOne), new TreeSet<>(strings(sent.getAsJsonArray("userIds"))));

        // The RESULT_OK reply from the add screen makes the list screen load its lists again.
        shadowOf(lists).receiveResult(adding, Activity.RESULT_OK, null);
        waitFor(() -> first(lists, "春天的书单"));
        View card = card(lists, 0);
        assertEquals("共2本书", text(card, R.id.book_num));
        assertEquals("进行中", text(card, R.id.tv_state));
        // Nobody has read yet, so every student of the class counts as unfinished.
        assertEquals(classOne.size() + "人未完成", text(card, R.id.un_complete_num));
    }

    static int collection() throws Exception {
        return call(API + "user/queryUserCollectList", "userId", TEACHER).getAsJsonArray("list").size();
    }

    @Test
    public void eachSeesTheirOwnListsAndATapOpensWhatTheListNeeds() throws Exception {
        // Only the first list's id is kept; it is expected later as the taskId extra.
        String forStudent02 = send("小红的书单", "3,4", STUDENT02);
        send("二班的书单", "5", STUDENT03);

        // A student sees only their own lists; a list of several books opens its detail, of one
        // book that book's introduction.
        BookListActivity student02 = openLists("student02", "小红的书单");
        for (TaskTeacherBean task : tasks(student02)) {
            assertFalse(task.getTaskName().equals("二班的书单"));
        }
        // Of the two books in this list, none has been read yet.
        assertEquals("已读0本\n未读2本", text(card(student02, 0), R.id.student_state));
        card(student02, 0).performClick();
        assertEquals(forStudent02, started(student02, BookListStudentTaskDetailActivity.class).getStringExtra("taskId"));
        BookListActivity student03 = openLists("student03", "二班的书单");
        card(student03, 0).performClick();
        // A list of one book skips its detail and opens that book's introduction, passing the
        // book's id.
        assertEquals("5", started(student03, IntroductionBookActivity.class).getStringExtra("bookId"));

        // The teacher's lists open the reading detail of one or several books; a long press deletes.
        BookListActivity teacher = openLists("teacher01", "二班的书单");
        card(teacher, 0).performClick();
        started(teacher, BookListTeacherTaskDetailOneActivity.class);
        // Virtual time is moved on between the two card taps before the second tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        card(teacher, 1).performClick();
        Intent detail = started(teacher, BookListTeacherTaskDetailActivity.class);
        // student02 belongs to only one class, so the detail receives a class list of size 1.
        assertEquals(1, ((List<?>) detail.getSerializableExtra("classList")).size());
        // A long press on the newest card offers deletion, and confirming it removes that list
        // both on screen and on the server.
        card(teacher, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor(() -> first(teacher, "小红的书单"));
        assertEquals("小红的书单", call(API + "task/queryTeacherTaskList", "userId", TEACHER)
                .getAsJsonArray("list").get(0).getAsJsonObject().get("taskName").getAsString());
    }

    @Test
    public void theTeacherSeesWhoFinishedFromTheReadingRecords() throws Exception {
        send("两本书的书单", "5,6", STUDENT01 + "," + STUDENT02);
        send("一本书的书单", "7", STUDENT01 + "," + STUDENT02);
        logIn("student01", "123456");
        BaseActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // student01 reads book 5 from the two-book list and book 7 from the one-book list, but
        // never book 6.
        read(home, 5);
        read(home, 7);

        // One book: the class's students who read it and who did not.
        BookListActivity lists = openLists("teacher01", "一本书的书单");
        card(lists, 0).performClick();
        BookListTeacherTaskDetailOneActivity one = Robolectric.buildActivity(BookListTeacherTaskDetailOneActivity.class,
                started(lists, BookListTeacherTaskDetailOneActivity.class)).setup().get();
        // For book 7 one student finished (student01) and one did not (student02).
        waitFor(() -> "(1人)".equals(text(one.getWindow().getDecorView(), R.id.has_complete_num)));
        assertEquals("(1人)", text(one.getWindow().getDecorView(), R.id.has_un_complete_num));
        assertEquals("小明", text(item((RecyclerView) one.findViewById(R.id.student_complete_recycler_view), 0), R.id.text));

        // Two books: a student of the class shows the book read under finished, the other under not.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        card(lists, 1).performClick();
        BookListTeacherTaskDetailActivity detail = Robolectric.buildActivity(BookListTeacherTaskDetailActivity.class,
                started(lists, BookListTeacherTaskDetailActivity.class)).setup().get();
        RecyclerView students = (RecyclerView) detail.findViewById(R.id.student_recycler_view);
        // Both students the lists were sent to are listed.
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 2);
        View xiaoMing = item(students, 0);
        assertEquals("小明", text(xiaoMing, R.id.text));
        xiaoMing.performClick();
        RecyclerView finished = (RecyclerView) detail.findViewById(R.id.student_complete_recycler_view);
        // Book 5, which was read, shows as finished and book 6 as unfinished for the student
        // tapped.
        waitFor(() -> books(finished).equals(Arrays.asList(5L)));
        assertEquals(Arrays.asList(6L), books((RecyclerView) detail.findViewById(R.id.student_un_complete_recycler_view)));
        assertEquals("小明的阅读详情", text(detail.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void aStudentSeesTheBooksOfAListAndABookOpensItsIntroduction() throws Exception {
        send("读书周", "8,9", STUDENT02);
        logIn("student02", "123456");
        read(Robolectric.buildActivity(HomeActivity.class).setup().get(), 8);
        BookListActivity lists = openLists("student02", "读书周");
        assertEquals("已读1本\n未读1本", text(card(lists, 0), R.id.student_state));
        card(lists, 0).performClick();
        BookListStudentTaskDetailActivity detail = Robolectric.buildActivity(BookListStudentTaskDetailActivity.class,
                started(lists, BookListStudentTaskDetailActivity.class)).setup().get();
        RecyclerView unread = (RecyclerView) detail.findViewById(R.id.student_un_complete_recycler_view);
        waitFor(() -> books(unread).equals(Arrays.asList(9L)));
        // Book 8 was read before the lists screen opened, so it sits in the finished row; the tap
        // that follows must open book 9's introduction.
        assertEquals(Arrays.asList(8L), books((RecyclerView) detail.findViewById(R.id.student_complete_recycler_view)));
        item(unread, 0).findViewById(R.id.book_img).performClick();
        assertEquals("9", started(detail, IntroductionBookActivity.class).getStringExtra("bookId"));
    }

    @Test
    public void theReadingStateCountsAStudentsReadParentReadingsCommentsAndGrades() throws Exception {
        logIn("student01", "123456");
        // Baselines are taken first because earlier tests may already have added records to this
        // class.
        int before = classCount("ownReading");
        int parentReadingsBefore = classCount("parentReading");
        int commentsBefore = classCount("comments");
        read(Robolectric.buildActivity(HomeActivity.class).setup().get(), 10);
        assertEquals(before + 1, classCount("ownReading"));
        // A new student of the class: two parent readings, a ★4 comment, and a 编 work graded 3★.
        String student = UserCentreJobsTest.student("501").get("userId").getAsString();
        for (String book : new String[] {"12", "25"}) {
            // Two parent readings are recorded for the new student, one per book.
            call(API + "user/parentingReading", "userId", student, "isParent", "0", "bookId", book, "version", "1.0");
        }
        call(API + "user/saveUserComment", "userId", student, "bookId", "16", "content", "好看", "score", "4");
        // The teacher grades the new student's work with a score of 3.
        call(API + "user/saveBookScore", "teacherId", TEACHER, "studentId", student, "bookId", "16",
                "modeType", "text", "score", "3");

        logIn("teacher01", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.home_read_state);
        View state = home.findViewById(R.id.function_bar).getRootView();
        RecyclerView books = inner(home.findViewById(R.id.readStateRecycleView));
        // The book list must include the book read at the start of the test.
        waitFor(() -> books.getAdapter().getItemCount() > 0);
        boolean listed = false;
        for (int i = 0; i < books.getAdapter().getItemCount(); i++) {
            listed |= text(item(books, i), R.id.bookName).equals("刷牙啦");
        }
        assertTrue(listed);

        click(home, R.id.readStateClass);
        RecyclerView classes = inner(home.findViewById(R.id.readStateClassRecycleView));
        // The teacher has two classes, and the first row must be class 501 with each baseline
        // raised by this test's additions.
        waitFor(() -> classes.getAdapter().getItemCount() == 2);
        assertEquals("一年级1班", text(item(classes, 0), R.id.classNum));
        assertEquals("" + (before + 1), text(item(classes, 0), R.id.readNum));
        assertEquals("" + (parentReadingsBefore + 2), text(item(classes, 0), R.id.qinziNum));
        assertEquals("" + (commentsBefore + 1), text(item(classes, 0), R.id.lycsNum));

        click(home, R.id.readStateStudent);
        RecyclerView students = inner(home.findViewById(R.id.readStateStudentRecycleView));
        int classSize = classOne().size();
        waitFor(() -> students.getAdapter().getItemCount() == classSize);
        assertEquals("小明", text(item(students, 0), R.id.userName));
        // The student's row is found by the server's order of the class, so the screen is expected
        // to list students in that same order.
        View newStudent = item(students, classOne().indexOf(student));
        assertEquals("2", text(newStudent, R.id.qinziNum));
        // Expected: the new student's two parent readings, and the value 3 matching the score of
        // the saved grade.
        assertEquals("3", text(newStudent, R.id.lycsNum));
        assertEquals("一年级1班", text(state, R.id.classNameLabel));
    }

    static int classCount(String column) throws Exception {
        // Only the first class row is read, which is the row for class 501 that the screen also
        // shows first.
        return call(API + "user/getTeacherClassRecord", "userId", TEACHER).getAsJsonArray("result")
                .get(0).getAsJsonObject().get(column).getAsInt();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aListWithoutBooksOrClassIsCaughtAndItsDraftOpensForEditing() throws Exception {
        logIn("teacher01", "123456");
        BookListActivity lists = openFromHome(R.id.home_book_list, BookListActivity.class);
        BookListAddActivity add = openAdd(lists);
        // On a landscape phone, with text measured as drawn, the search box holds its hint 搜索绘本 on one line.
        EditText search = (EditText) add.findViewById(R.id.et_search);
        // Each character of the hint is allowed about one text size of width: a four-character
        // hint at 16 px needs at least 64 px inside the padding.
        assertTrue(search.getWidth() - search.getTotalPaddingLeft() - search.getTotalPaddingRight()
                >= search.getTextSize() * search.getHint().length());
        // Validation runs in a fixed order (books, then title, then class), and each send below
        // fixes one gap and meets the next message.
        click(add, R.id.book_list_send);
        assertTrue(toastIs("请选择书本"));
        choose(add, loaded(picker(add, R.id.select, BookListAddFromSelectFragment.class)), 1);
        click(add, R.id.book_list_send);
        assertTrue(toastIs("请输入标题"));
        type(add, R.id.et_book_list_title, "草稿书单");
        click(add, R.id.book_list_send);
        assertTrue(toastIs("请选择班级"));
        // Saving as a draft needs no class, so the same list that could not be sent is stored.
        click(add, R.id.book_list_save);
        waitFor(() -> toastIs("保存成功"));

        BookListActivity again = openLists("teacher01", "草稿书单");
        assertEquals("未发布", text(card(again, 0), R.id.tv_state));
        card(again, 0).performClick();
        // A draft card opens the add screen for editing, already filled with the saved title and
        // book.
        BookListAddActivity edit = Robolectric.buildActivity(BookListAddActivity.class,
                started(again, BookListAddActivity.class)).setup().get();
        assertEquals("草稿书单", ((EditText) edit.findViewById(R.id.et_book_list_title)).getText().toString());
        assertEquals("共添加1本", text(edit.getWindow().getDecorView(), R.id.tv_add_book_num));
        choose(edit, loaded(picker(edit, R.id.select, BookListAddFromSelectFragment.class)), 2);
        // Clearing the toasts keeps the earlier save toast from satisfying the wait below.
        ShadowToast.reset();
        click(edit, R.id.book_list_save);
        waitFor(() -> toastIs("保存成功"));
        JsonObject draft = call(API + "task/queryTeacherTaskList", "userId", TEACHER).getAsJsonArray("list").get(0).getAsJsonObject();
        // The edit updates the same draft, with the same task id, rather than creating a new list;
        // its book count becomes 2.
        assertEquals(tasks(again).get(0).getTaskId(), draft.get("taskId").getAsLong());
        assertEquals(2, draft.get("bookNum").getAsInt());
    }

    /**
     * The students of class 501, as the server lists them.
     */
    static List<String> classOne() throws Exception {
        List<String> ids = new ArrayList<>();
        // Ids are kept in the server's order, which the reading-state test relies on to find a
        // student's row.
        for (JsonElement student : call(API + "user/getStudentsByClassId", "classId", "501").getAsJsonArray("studentInfos")) {
            ids.add(student.getAsJsonObject().get("userId").getAsString());
        }
        return ids;
    }

    static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        // Each element is read as a string, so numeric ids become strings such as "7".
        array.forEach(element -> strings.add(element.getAsString()));
        return strings;
    }
}
