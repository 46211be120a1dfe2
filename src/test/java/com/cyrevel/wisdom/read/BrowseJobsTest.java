/*
 * Tests home, picture-book grids, the shelf and search by driving the app's activities under
 * Robolectric and comparing what their views hold with what the server API returns through
 * AccountJobsTest.call. openFromHome builds the home screen, taps an entry and builds the screen
 * it started. started moves every intent an activity has queued into the shared STARTED list and
 * takes out the first one for the wanted class, so a screen started out of order waits for a later
 * call. item lays a RecyclerView out very tall so that its view holders are bound before their
 * books are read, and serverBooks fetches the expected ids in one page. Before each test, storage
 * is marked mounted, STARTED is emptied and the music file is registered; waits use waitFor and
 * idling the main looper.
 */
package com.cyrevel.wisdom.read;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.db.SearchRecordBean;
import com.cyrevel.wisdom.adapter.PictureBookGridAdapter;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.dialog.PushActiveDialogActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.shelf.BookShelfActivity;
import com.cyrevel.wisdom.structure.shelf.BookShelfInfoBean;
import com.cyrevel.wisdom.structure.tencent.xinge.bean.PushBean;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornevik.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.cyrevel.wisdom.read.AccountJobsTest.call;
import static com.cyrevel.wisdom.read.AccountJobsTest.click;
import static com.cyrevel.wisdom.read.AccountJobsTest.logIn;
import static com.cyrevel.wisdom.read.AccountJobsTest.newUser;
import static com.cyrevel.wisdom.read.AccountJobsTest.settle;
import static com.cyrevel.wisdom.read.AccountJobsTest.toastIs;
import static com.cyrevel.wisdom.read.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home and browsing picture books (J14-J18) through the app's own screens, from the home screen,
 * against the running stand-in server (stubs/server/start).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    @Rule
    public final TestRule calls = AccountJobsTest.callsEndWithTheTest();

    /**
     * Base of every API path that serverBooks and the direct calls below request.
     */
    static final String API = "https://m.reading-service.example/huiyuedu2/";

    @Before
    public void mountStorageAndRegisterMusic() {
        // Storage is marked mounted before any screen is built; the tests create files under the
        // app's storage root and the music path is built from it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Intents a previous test left unclaimed would otherwise match this test's started calls.
        STARTED.clear();
        registerMusic();
    }

    /**
     * The host's part of playing the background music: the player knows the file the app plays.
     */
    static void registerMusic() {
        // The path has to be the one the app plays; without registered info, ShadowMediaPlayer
        // rejects the data source.
        String bgm = new File(WisDomApplication.getInstance().getSDFileManager().getRootPath() + "/cache", "bgm.mp3").getAbsolutePath();
        // MediaInfo(60000, 0) gives a sixty-second duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bgm), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Opens the home screen, taps the entry and opens the screen it starts.
     */
    static <T extends Activity> T openFromHome(int entry, Class<T> screen) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, entry);
        // started waits until home has queued the screen, and building from that intent passes its
        // extras (for example the book type) on.
        return Robolectric.buildActivity(screen, started(home, screen)).setup().get();
    }

    /**
     * Lays the list out tall enough for every item to be bound.
     */
    static RecyclerView layOut(RecyclerView list) {
        // RecyclerView binds holders only for positions inside its visible area, so a 1200 by
        // 60000 pixel layout gives room for every item in these lists;
        // findViewHolderForAdapterPosition returns null for an unbound position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 60000);
        return list;
    }

    static View item(RecyclerView list, int position) {
        // Laying out on every call picks up adapter changes since the last layout; a position that
        // is still unbound throws NullPointerException here.
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The ids of the books of the type grid; each cover holds its book.
     */
    static List<Integer> gridBooks(HuibenGridShowActivity grid) {
        RecyclerView list = inner(grid.findViewById(R.id.recycler_view));
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each cover's ScaleImageView carries its PictureBookBean via getObject, so ids come
            // out in adapter order from what was actually bound.
            ids.add(((PictureBookBean) ((ScaleImageView) item(list, i).findViewById(R.id.book_img)).getObject()).getId());
        }
        return ids;
    }

    /**
     * The list inside a pull-to-refresh view.
     */
    static RecyclerView inner(View pullToRefresh) {
        // The grids' recycler_view ids name the pull-to-refresh wrapper; getRefreshableView
        // returns the list inside it.
        return (RecyclerView) ((PullToRefreshBase<?>) pullToRefresh).getRefreshableView();
    }

    static List<Integer> adapterBooks(RecyclerView list) {
        PictureBookGridAdapter adapter = (PictureBookGridAdapter) list.getAdapter();
        List<Integer> ids = new ArrayList<>();
        // With no adapter yet the result is empty rather than an exception, so waitFor can poll
        // before data arrives; unlike gridBooks it reads the adapter without any layout.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            ids.add(adapter.getBook(i).getId());
        }
        return ids;
    }

    /**
     * The ids of the books the server lists for these fields, all on one page.
     */
    static List<Integer> serverBooks(String path, String... fields) throws Exception {
        // fields are name-value pairs and pageSize 100 is added, so ("type", "Chinese") becomes
        // ["type", "Chinese", "pageSize", "100"]; any books past the hundredth are not listed.
        String[] form = new String[fields.length + 2];
        System.arraycopy(fields, 0, form, 0, fields.length);
        form[fields.length] = "pageSize";
        form[fields.length + 1] = "100";
        List<Integer> ids = new ArrayList<>();
        // The response's "list" array supplies one id per book.
        for (JsonElement book : call(API + path, form).getAsJsonArray("list")) {
            ids.add(book.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    /**
     * Drags the list as a finger would: up from its end to load more, or down from its top.
     */
    static void pull(PullToRefreshBase<?> list, boolean up) throws InterruptedException {
        RecyclerView items = inner(list);
        if (up) {
            // Scrolling to the last item first puts the list at its end, where a pull up means
            // loading more.
            items.scrollToPosition(items.getAdapter().getItemCount() - 1);
        }
        // Idling 300 ms lets the scroll finish before the touch starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        float dy = up ? -600 : 600;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of 150 pixels at 10 ms apart, then the release at the full 600 pixels at 50
        // ms; pulling up from centre y goes through y-150, y-300, y-450 to y-600.
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * The screens the app started that a test has not looked at yet, in order.
     */
    static final List<Intent> STARTED = new ArrayList<>();

    /**
     * The app whose screens STARTED holds: each test has its own.
     */
    private static Application startedBy;

    /**
     * The first screen of this kind that the app started (and the test has not taken yet); the
     * others started meanwhile (a medal after a login) wait for their turn.
     */
    static Intent started(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        // Robolectric gives each test a new Application, so a change means intents from an earlier
        // test are dropped.
        if (startedBy != RuntimeEnvironment.getApplication()) {
            STARTED.clear();
            startedBy = RuntimeEnvironment.getApplication();
        }
        // A one-element array lets the lambda hand the match back out.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains the whole queue, so intents for other screens stay in STARTED for
            // later calls.
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                STARTED.add(next);
            }
            for (Intent intent : STARTED) {
                if (screen.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    // remove returns true for the found intent, which ends waitFor.
                    return STARTED.remove(intent);
                }
            }
            return false;
        });
        return found[0];
    }

    static void assertOpensIntroduction(Activity screen, int bookId) throws InterruptedException {
        Intent intro = started(screen, IntroductionBookActivity.class);
        // The book travels as the "PictureBookBean" parcelable extra.
        assertEquals(bookId, ((PictureBookBean) intro.getParcelableExtra("PictureBookBean")).getId());
    }

    /**
     * Opens the filter panel of the type grid, runs the choice on it and closes it with its button.
     */
    static void filter(HuibenGridShowActivity grid, Runnable choice) throws InterruptedException {
        click(grid, R.id.img_select);
        // The type list gets its adapter only once the catalogs are loaded, and a further two
        // seconds pass before the choice is made.
        waitFor(() -> ((RecyclerView) grid.findViewById(R.id.recycler_view_type)).getAdapter() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        choice.run();
        // 600 ms after the panel's button lets the filtered request start.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void homeReadsTheUserShowsSchoolBooksPlaysMusicAndHandsOnAPush() throws Exception {
        logIn("teacher01", "123456");
        UserModule user = WisDomApplication.getInstance().getUserModule();
        // Setting local values that differ from the server's lets the test see home refresh the
        // user: isValid must turn back to 0 and, after a restart, the name must be replaced.
        user.setIsValid(1);
        user.setUserEngName("旧名字");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitFor(() -> home.findViewById(R.id.home_school).getVisibility() == View.VISIBLE);
        waitFor(() -> WisDomApplication.getInstance().getUserModule().getIsValid() == 0);
        // The player must be in state 2 once home is up; registerMusic in the @Before method is
        // what lets it play the file.
        assertEquals(2, WisDomApplication.getInstance().getPlayAudioManager().getState());

        WisDomApplication.getInstance().getUserModule().setUserEngName("旧名字");
        // Running the whole stop-and-return cycle checks that coming back to home fetches the user
        // again.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "王老师".equals(WisDomApplication.getInstance().getUserModule().getUserEngName()));

        // The push is given to home as the "pushBean" extra; home must hand it on by starting
        // PushActiveDialogActivity.
        PushBean push = new Gson().fromJson("{\"pushType\":\"book\",\"pushObject\":\"1\"}", PushBean.class);
        HomeActivity pushed = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("pushBean", push)).setup().get();
        started(pushed, PushActiveDialogActivity.class);
    }

    @Test
    public void schoolBooksEntryStaysHiddenWithoutSchoolBooks() throws Exception {
        logIn(newUser(), "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Letting pending loads finish first keeps GONE from being just the state before the
        // answer arrived.
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.home_school).getVisibility());
    }

    @Test
    public void typeGridFiltersByCatalogAndOpensABook() throws Exception {
        HuibenGridShowActivity grid = openFromHome(R.id.home_chinese, HuibenGridShowActivity.class);
        // The first page holds 20 books.
        waitFor(() -> gridBooks(grid).size() == 20);

        // The type list starts with "all", then the catalogs: 科普认知 (id 2) is the third.
        filter(grid, () -> {
            // The type list is a plain RecyclerView, so item is used on it directly without inner.
            View scienceCatalog = item((RecyclerView) grid.findViewById(R.id.recycler_view_type), 2);
            assertEquals("科普认知", ((TextView) scienceCatalog).getText().toString());
            scienceCatalog.performClick();
            grid.findViewById(R.id.siv_ensure).performClick();
        });
        // The grid must end up showing exactly the server's books for the same type and catalog,
        // in the same order.
        List<Integer> science = serverBooks("book/queryBookList", "type", "Chinese", "catalogId", "2");
        waitFor(() -> gridBooks(grid).equals(science));

        // The introduction must open for the first book shown.
        item(inner(grid.findViewById(R.id.recycler_view)), 0).findViewById(R.id.book_img).performClick();
        assertOpensIntroduction(grid, science.get(0));
    }

    @Test
    public void aSeriesListsItsBooks() throws Exception {
        HuibenGridShowActivity grid = openFromHome(R.id.home_chinese, HuibenGridShowActivity.class);
        waitFor(() -> gridBooks(grid).size() == 20);
        filter(grid, () -> {
            // The second series item is checked by its name, then tapped through its background
            // view.
            View dinosaurs = item((RecyclerView) grid.findViewById(R.id.series_recycler_view), 1);
            assertEquals("恐龙系列", ((TextView) dinosaurs.findViewById(R.id.name)).getText().toString());
            dinosaurs.findViewById(R.id.bg).performClick();
        });
        List<Integer> series = serverBooks("book/querySeriesBookList", "seriesId", "2");
        // Series 2 holds three books on the server.
        assertEquals(3, series.size());
        waitFor(() -> gridBooks(grid).equals(series));
    }

    @Test
    public void loadMoreStopsAtTheLastPage() throws Exception {
        HuibenGridShowActivity grid = openFromHome(R.id.home_chinese, HuibenGridShowActivity.class);
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) grid.findViewById(R.id.recycler_view);
        waitFor(() -> gridBooks(grid).size() == 20);
        // all comes from one server page of up to 100 books.
        int all = serverBooks("book/queryBookList", "type", "Chinese").size();
        pull(list, true);
        waitFor(() -> gridBooks(grid).size() == all);
        pull(list, true);
        // Once everything is loaded, a further pull up only shows the end-of-list toast.
        waitFor(() -> toastIs("已经加载全部书本了"));
        pull(list, true);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A third pull adds nothing: the count still equals the server's total.
        assertEquals(all, gridBooks(grid).size());
        // Pulling down starts again from the first page.
        pull(list, false);
        // The list is back to its first 20 books.
        waitFor(() -> gridBooks(grid).size() == 20);
    }

    @Test
    public void ageAndCategoryGridFiltersAndOpensABook() throws Exception {
        // This grid's list is a plain RecyclerView read through its adapter, so adapterBooks is
        // used instead of gridBooks.
        PictureBookGirdActivity grid = openFromHome(R.id.home_grid, PictureBookGirdActivity.class);
        RecyclerView list = (RecyclerView) grid.findViewById(R.id.recycler_view);
        waitFor(() -> adapterBooks(list).size() == 20);
        assertEquals("所有年龄", ((TextView) grid.findViewById(R.id.title_age)).getText().toString());

        click(grid, R.id.title_age);
        ViewGroup ages = (ViewGroup) grid.findViewById(R.id.lableViewGroup);
        // Age labels are TextViews; the one whose text matches is tapped.
        for (int i = 0; i < ages.getChildCount(); i++) {
            if ("7-8岁".equals(((TextView) ages.getChildAt(i)).getText().toString())) {
                ages.getChildAt(i).performClick();
            }
        }
        // The server query with grade 3 is the one expected to match the chosen age label.
        List<Integer> sevenToEight = serverBooks("book/queryBookList", "type", "Chinese", "grade", "3");
        waitFor(() -> adapterBooks(list).equals(sevenToEight));
        assertEquals("7-8岁", ((TextView) grid.findViewById(R.id.title_age)).getText().toString());

        // "全部分类" leads, then 童话故事 (id 1) ... 情绪情感 (id 3).
        click(grid, R.id.title_type);
        RecyclerView catalogs = (RecyclerView) grid.findViewById(R.id.classify_recyclerview);
        item(catalogs, 1).findViewById(R.id.classify_bg).performClick();
        waitFor(() -> adapterBooks(list).equals(Arrays.asList(17, 22)));
        // The first cover of the filtered grid must open book 17's introduction.
        item(list, 0).findViewById(R.id.imageBook).performClick();
        assertOpensIntroduction(grid, 17);

        // No 情绪情感 book is for 7-8: the grid empties.
        click(grid, R.id.title_type);
        View feelings = item((RecyclerView) grid.findViewById(R.id.classify_recyclerview), 3);
        assertEquals("情绪情感", ((TextView) feelings.findViewById(R.id.classify_text)).getText().toString());
        feelings.findViewById(R.id.classify_bg).performClick();
        waitFor(() -> toastIs("暂无该类书籍"));
        // The empty result also empties the adapter instead of keeping the previous books.
        assertTrue(adapterBooks(list).isEmpty());
    }

    /**
     * The books the shelf shows on its page, slot by slot.
     */
    static List<Integer> shelfBooks(BookShelfActivity shelf) {
        // The shelf shows six slots per page.
        int[] slots = {R.id.book_shelf_book_item_1, R.id.book_shelf_book_item_2, R.id.book_shelf_book_item_3,
                R.id.book_shelf_book_item_4, R.id.book_shelf_book_item_5, R.id.book_shelf_book_item_6};
        List<Integer> ids = new ArrayList<>();
        for (int slot : slots) {
            View book = shelf.findViewById(slot);
            // Only visible slots count, and each one's tag carries its BookShelfInfoBean.
            if (book.getVisibility() == View.VISIBLE) {
                ids.add(((BookShelfInfoBean) book.getTag()).getPictureBookBean().getId());
            }
        }
        return ids;
    }

    /**
     * Long-presses the shelf's first book for delete mode, taps it and confirms.
     */
    static void removeFirstBook(BookShelfActivity shelf) throws InterruptedException {
        // Books can be tapped once the page has turned.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        View book = shelf.findViewById(R.id.book_shelf_book_item_1);
        // The long press turns on delete mode, and the tap then brings up the dialog whose
        // positive button confirms; the last idle lets the removal finish.
        book.performLongClick();
        book.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void shelfShowsADownloadedBookAndRemovesItWithItsFiles() throws Exception {
        // Saving the server's detail record in the app's database makes the shelf list the book as
        // downloaded.
        PictureBookBean book = new Gson().fromJson(call(API + "book/queryBookDetail", "bookId", "1")
                .get("record"), PictureBookBean.class);
        WisDomApplication.getInstance().getDbUtils().save(book);
        File zip = new File(WisDomApplication.getInstance().getSDFileManager().getBookZipFile(book));
        File folder = new File(WisDomApplication.getInstance().getSDFileManager().getBookZipFolder(book));
        // The storage card outlives a test: the files of a reading test's download go first.
        FileUtils.deleteFile(folder);
        zip.delete();
        // The && chain fails the assertion if any step fails: the folder, an empty zip and one
        // page file.
        assertTrue(folder.mkdirs() && zip.createNewFile() && new File(folder, "page").createNewFile());

        BookShelfActivity shelf = openFromHome(R.id.home_shelf, BookShelfActivity.class);
        waitFor(() -> shelfBooks(shelf).equals(Collections.singletonList(1)));
        removeFirstBook(shelf);
        assertTrue(shelfBooks(shelf).isEmpty());
        // Removing the book must delete its database row, its zip and its folder.
        assertTrue(WisDomApplication.getInstance().getDbUtils().findAll(PictureBookBean.class).isEmpty());
        assertFalse(zip.exists());
        assertFalse(folder.exists());
    }

    @Test
    public void aCollectedBookShowsOnTheShelfOpensAndLeavesWhenUncollected() throws Exception {
        // A new user has no collected books, so book 4 is the only one.
        logIn(newUser(), "123456");
        String userId = WisDomApplication.getInstance().getUserModule().getUserId();
        // The book is collected through the API directly rather than through the app.
        call(API + "user/updateBookCollect", "userId", userId, "bookId", "4");

        BookShelfActivity shelf = openFromHome(R.id.home_shelf, BookShelfActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This button switches the shelf to the collected books.
        click(shelf, R.id.my_collect_img_1);
        waitFor(() -> shelfBooks(shelf).equals(Collections.singletonList(4)));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        shelf.findViewById(R.id.book_shelf_book_item_1).performClick();
        assertOpensIntroduction(shelf, 4);

        removeFirstBook(shelf);
        waitFor(() -> shelfBooks(shelf).isEmpty());
        // Removing a collected book must also remove it on the server.
        assertEquals(0, call(API + "user/queryUserCollectList", "userId", userId).getAsJsonArray("list").size());
    }

    static View openSearch(HomeActivity home) throws InterruptedException {
        click(home, R.id.home_search);
        View search = home.findViewById(R.id.activity_search);
        // isShown also requires every ancestor to be visible.
        assertTrue(search.isShown());
        return search;
    }

    static void search(View search, String keyword) {
        EditText input = (EditText) search.findViewById(R.id.search_input_edit);
        input.setText(keyword);
        // Both halves of an Enter press are sent, as the input's listener may act on either.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchShowsHotBooksFindsABookByPartOfItsNameAndOpensIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View search = openSearch(home);
        RecyclerView hot = inner(search.findViewById(R.id.search_hot_recycleview));
        List<Integer> hotBooks = serverBooks("book/hotBook");
        // Only the first eight of the server's hot books are shown.
        waitFor(() -> adapterBooks(hot).equals(hotBooks.subList(0, 8)));

        search(search, "兔子");
        RecyclerView found = inner(search.findViewById(R.id.search_recycle_view));
        // A keyword that is part of a name finds books 1, 2 and 3.
        waitFor(() -> adapterBooks(found).equals(Arrays.asList(1, 2, 3)));
        assertTrue(found.isShown());
        item(found, 1).findViewById(R.id.imageBook).performClick();
        Intent intro = started(home, IntroductionBookActivity.class);
        assertEquals(2, ((PictureBookBean) intro.getParcelableExtra("PictureBookBean")).getId());
        // The introduction also gets the book's type as the "HuiBenType" extra.
        assertEquals("Chinese", intro.getStringExtra("HuiBenType"));
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndKeepsAKeywordOnceInTheHistory() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View search = openSearch(home);
        // The user types once the hot books are shown.
        waitFor(() -> !adapterBooks(inner(search.findViewById(R.id.search_hot_recycleview))).isEmpty());
        // A blank keyword is refused with a toast.
        search(search, "  ");
        assertTrue(toastIs("请输入搜索内容"));

        search(search, "恐龙");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Searching the same keyword twice must leave one history tag and one cached record.
        search(search, "恐龙");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup history = (ViewGroup) search.findViewById(R.id.search_tag_Layout);
        assertEquals(1, history.getChildCount());
        assertEquals("恐龙", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals(1, WisDomApplication.getInstance().getCacheDbUtils().findAll(SearchRecordBean.class).size());
    }
}
