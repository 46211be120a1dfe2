/*
 * Robolectric tests that drive the app's own book introduction, download, reader, quiz and comment
 * screens against a local HTTP server, then read that server's tables back through
 * localhost/stub/table to check what was recorded. The helpers statically imported from
 * AccountJobsTest and BrowseJobsTest log in, tap, type, poll and find started intents. The static
 * helpers here build on one another: book fetches a detail, introduction opens the screen with it,
 * download taps and waits for a read button, and read opens the reader that button starts. Each
 * test advances the main looper by fixed durations and polls with waitFor for work finished
 * elsewhere. The setup and teardown empty downloads and saved books, and the media player shadow
 * records every sound into played so tests can compare them with a book's page files.
 */
package com.cyrevel.wisdom.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.dialog.PushActiveDialogActivity;
import com.cyrevel.wisdom.structure.manger.DataBaseManger;
import com.cyrevel.wisdom.structure.pay.PayActivity;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.cyrevel.wisdom.structure.tencent.xinge.bean.PushBean;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.google.gson.Gson;
import com.lornevik.retrofit.download.DownloadManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static android.os.Looper.getMainLooper;
import static com.cyrevel.wisdom.read.AccountJobsTest.call;
import static com.cyrevel.wisdom.read.AccountJobsTest.click;
import static com.cyrevel.wisdom.read.AccountJobsTest.logIn;
import static com.cyrevel.wisdom.read.AccountJobsTest.newUser;
import static com.cyrevel.wisdom.read.AccountJobsTest.settle;
import static com.cyrevel.wisdom.read.AccountJobsTest.toastIs;
import static com.cyrevel.wisdom.read.AccountJobsTest.type;
import static com.cyrevel.wisdom.read.AccountJobsTest.waitFor;
import static com.cyrevel.wisdom.read.BrowseJobsTest.API;
import static com.cyrevel.wisdom.read.BrowseJobsTest.item;
import static com.cyrevel.wisdom.read.BrowseJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A book's introduction, download and reading (J19-J27) through the app's own screens, against
 * the running stand-in server (stubs/server/start).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

    @Rule
    public final TestRule calls = AccountJobsTest.callsEndWithTheTest();

    /**
     * Every sound the app gives the player, in order.
     */
    private final List<DataSource> played = new ArrayList<>();

    /**
     * The host's part of playing sounds: the player knows every file, each a second long. Each
     * test starts as a freshly installed app.
     */
    @Before
    public void mountStorageAndPlayEverySound() throws Exception {
        // Storage is reported as mounted before forgetDownloads runs, because that method works on
        // the download database kept on the card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // STARTED is a static collection shared with BrowseJobsTest, so it outlives a single test
        // and is cleared here.
        BrowseJobsTest.STARTED.clear();
        // Called here as well as after each test, so even the first test of a run starts with no
        // saved books and no downloads.
        forgetDownloads();
        // The provider is asked once for each data source a player is given, so played keeps every
        // sound in order. MediaInfo(1000, 0) gives a duration of 1000 ms and no preparation delay,
        // so each sound ends after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /**
     * The download database lives on the storage card and the download manager in the process,
     * both beyond one test: they are emptied as a new install would find them, with no download
     * running on.
     */
    @After
    public void forgetDownloads() throws Exception {
        // Pausing comes before clear, so no running download is left going on after the manager is
        // emptied.
        DownloadManager.getInstance().pauseAll();
        DownloadManager.getInstance().clear();
        // Only this reset lets the download test take findAll(...).get(0) as book 23: rows saved
        // by earlier tests would otherwise come first.
        DataBaseManger.getDataBase().deleteAll(PictureBookBean.class);
        DataBaseManger.getDataBase().deleteAll(DownloadInfoBean.class);
    }

    /**
     * Fetches one whole server table as a JSON array; the name is appended to the query without
     * encoding.
     */
    static JsonArray table(String name) throws Exception {
        // Try-with-resources closes the stream even if parsing fails.
        try (InputStream in = new URL("http://localhost/stub/table?name=" + name).openStream()) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw NoSuchElementException.
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonArray();
        }
    }

    /**
     * The rows of the table for this user and book.
     */
    static List<JsonObject> rows(String table, String userId, int bookId) throws Exception {
        // Rows are kept in the table's order, so get(0) in the tests is the first matching row the
        // server returned.
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            JsonObject object = row.getAsJsonObject();
            // Both ids are compared as text, so bookId 5 matches a stored "5" and also a stored
            // number 5, because getAsString on a JSON number gives its digits. A row with no
            // userId or bookId key makes get return null and this line throw.
            if (object.get("userId").getAsString().equals(userId) && object.get("bookId").getAsString().equals(bookId + "")) {
                rows.add(object);
            }
        }
        return rows;
    }

    /**
     * How many rows the table holds for the current user and the book.
     */
    static int recorded(String table, int bookId) {
        // Checked exceptions are wrapped as IllegalStateException so this can be used directly
        // inside waitFor conditions.
        try {
            return rows(table, userId(), bookId).size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String userId() {
        // The id of whoever logIn last signed in, as the app's user module holds it.
        return WisDomApplication.getInstance().getUserModule().getUserId();
    }

    static PictureBookBean book(int bookId) throws Exception {
        // call takes alternating name and value pairs; the detail's record object is mapped onto
        // PictureBookBean with Gson.
        return new Gson().fromJson(call(API + "book/queryBookDetail", "bookId", bookId + "").get("record"), PictureBookBean.class);
    }

    /**
     * The introduction of the book, opened as the type grid opens it.
     */
    static IntroductionBookActivity introduction(int bookId) throws Exception {
        // The detail is fetched fresh from the server, so a change a test made there (a score, a
        // count) shows in the screen.
        PictureBookBean book = book(bookId);
        Intent intent = new Intent(WisDomApplication.getInstance(), IntroductionBookActivity.class)
                .putExtra("PictureBookBean", book).putExtra("HuiBenType", book.getType());
        // setup() runs the activity through create, start and resume, so its first requests are
        // already sent.
        IntroductionBookActivity intro = Robolectric.buildActivity(IntroductionBookActivity.class, intent).setup().get();
        // One second of main-looper time runs tasks the screen posted with a delay, and settle
        // then waits for the rest to finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        return intro;
    }

    static String text(Activity screen, int id) {
        // Searching from the decor view also finds views inside fragments and included layouts of
        // the window.
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // absent.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity screen, int id) {
        // Only VISIBLE counts: INVISIBLE and GONE both give false.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Downloads the book from its introduction and waits until it can be read.
     */
    static IntroductionBookActivity download(int bookId, int readButton) throws Exception {
        IntroductionBookActivity intro = introduction(bookId);
        // The tests take the read button showing as the sign that the download has finished and
        // been unzipped. Which button that is depends on the user: startRead for a new user,
        // childRead for student01.
        click(intro, R.id.downloadButton);
        waitFor(() -> shown(intro, readButton));
        return intro;
    }

    /**
     * Taps the read button and opens the reader it starts.
     */
    static com.cyrevel.wisdom.structure.read.activity.ReadingBookActivity read(IntroductionBookActivity intro, int readButton) throws Exception {
        click(intro, readButton);
        // started gives the intent the introduction sent to the reader, which is then used to
        // build the reader itself.
        Intent reader = started(intro, ReadingBookActivity.class);
        return Robolectric.buildActivity(ReadingBookActivity.class, reader).setup().get();
    }

    /**
     * The reader the introduction started, for its result (request 108).
     */
    static Intent readerOpened(IntroductionBookActivity intro) throws InterruptedException {
        // A one-element array lets the lambda hand the found intent out of waitFor.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started-for-result intent off the shadow's queue, so any that
        // do not start the reader are consumed and passed over.
        waitFor(() -> (next[0] = shadowOf(intro).getNextStartedActivityForResult()) != null
                && ReadingBookActivity.class.getName().equals(next[0].intent.getComponent().getClassName()));
        // The introduction starts the reader for a result with request code 108.
        assertEquals(108, next[0].requestCode);
        return next[0].intent;
    }

    /**
     * The files of the book's pages where its zip was unzipped, as the reader looks for them.
     */
    static List<DataSource> pageSounds(ImageBookConfigBean config) {
        // Built with the same getMp3UrlTrans path as the reader, so these sources compare equal to
        // the ones recorded in played.
        List<DataSource> sounds = new ArrayList<>();
        for (ImageBookPageBean page : config.getImageBookPageBeanList()) {
            sounds.add(DataSource.toDataSource(page.getMp3UrlTrans(config.getRelativePath())));
        }
        return sounds;
    }

    @Test
    public void aPushedBookOpensItsIntroductionAndItsDetailIsCached() throws Exception {
        // The book is serialized twice: the inner toJson gives its JSON object, and the outer one
        // turns that into a quoted JSON string. PushBean therefore gets pushObject as a string
        // that holds the book's JSON.
        PushBean push = new Gson().fromJson("{\"pushType\":\"book\",\"pushObject\":"
                + new Gson().toJson(new Gson().toJson(book(4))) + "}", PushBean.class);
        PushActiveDialogActivity popup = Robolectric.buildActivity(PushActiveDialogActivity.class,
                new Intent().putExtra("pushBean", push)).setup().get();
        // Tapping the pushed image is what starts the introduction, which is then built from the
        // started intent.
        popup.findViewById(R.id.img).performClick();
        IntroductionBookActivity intro = Robolectric.buildActivity(IntroductionBookActivity.class,
                started(popup, IntroductionBookActivity.class)).setup().get();
        assertEquals("月亮上的秋千", text(intro, R.id.book_name));
        assertEquals(book(4).getBookDesc(), text(intro, R.id.book_desc));
        // The config is cached after the screen opens, so it is polled for; book 4 has three
        // pages.
        waitFor(() -> BookDetailCachePreferences.getBookConfig("4") != null);
        assertEquals(3, BookDetailCachePreferences.getBookConfig("4").getImageBookPageBeanList().size());
    }

    @Test
    public void downloadPausesContinuesUnzipsAndIsRecorded() throws Exception {
        logIn(newUser(), "123456");
        // The English book's zip is the largest (each page has a second sound): its download lasts
        // long enough to be paused on a busy machine.
        int count = call(API + "book/queryBookDetail", "bookId", "23").getAsJsonObject("record").get("count").getAsInt();
        IntroductionBookActivity intro = introduction(23);
        assertEquals("下载绘本", text(intro, R.id.downloadButton));
        click(intro, R.id.downloadButton);
        // The pattern accepts percentages from 1 to 99, e.g. 暂停(37%), but not 0% or 100%, so the
        // second tap lands while the download is under way.
        waitFor(() -> text(intro, R.id.downloadButton).matches("暂停\\(([1-9]|[1-9][0-9])%\\)"));
        click(intro, R.id.downloadButton);
        waitFor(() -> text(intro, R.id.downloadButton).equals("继续下载"));
        // A real 1.5 s sleep, then a second of looper time, gives a paused download room to move
        // on; the label and the hidden read button show that it did not.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("继续下载", text(intro, R.id.downloadButton));
        assertFalse(shown(intro, R.id.startRead));

        // The third tap resumes from where the pause left off, until the read button replaces the
        // download button.
        click(intro, R.id.downloadButton);
        waitFor(() -> shown(intro, R.id.startRead));
        assertFalse(shown(intro, R.id.downloadButton));
        PictureBookBean saved = WisDomApplication.getInstance().getDbUtils().findAll(PictureBookBean.class).get(0);
        assertEquals(23, saved.getId());
        ImageBookConfigBean config = BookDetailCachePreferences.getBookConfig("23");
        // Every page's sound and image must exist under the book's relative path, which shows the
        // zip was unzipped.
        for (ImageBookPageBean page : config.getImageBookPageBeanList()) {
            assertTrue(new File(page.getMp3UrlTrans(config.getRelativePath())).exists());
            assertTrue(new File(page.getImgUrlTrans(config.getRelativePath())).exists());
        }
        // The count is polled because the download is reported to the server after the screen
        // updates.
        waitFor(() -> {
            try {
                return call(API + "book/queryBookDetail", "bookId", "23").getAsJsonObject("record").get("count").getAsInt() == count + 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aVipBookSendsAUserWhoIsNotVipToPay() throws Exception {
        logIn(newUser(), "123456");
        IntroductionBookActivity intro = introduction(2);
        // For a VIP book and a user who is not a member, the download button offers membership and
        // starts PayActivity.
        assertEquals("购买会员", text(intro, R.id.downloadButton));
        click(intro, R.id.downloadButton);
        started(intro, PayActivity.class);

        // No seeded user is a member; only a test makes one, locally.
        WisDomApplication.getInstance().getUserModule().setIsValid(1);
        // A new introduction is opened because the label is chosen when the screen loads, not when
        // the flag changes.
        assertEquals("下载绘本", text(introduction(2), R.id.downloadButton));
    }

    @Test
    public void collectAndUncollect() throws Exception {
        logIn(newUser(), "123456");
        IntroductionBookActivity intro = introduction(5);
        click(intro, R.id.collect);
        // Each tap is checked both by its toast and by the server's collections table for this
        // user and book 5.
        waitFor(() -> toastIs("收藏成功"));
        assertEquals(1, rows("collections", userId(), 5).size());
        // A second of looper time passes between the two taps.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(intro, R.id.collect);
        waitFor(() -> toastIs("已取消收藏"));
        assertTrue(rows("collections", userId(), 5).isEmpty());
    }

    /**
     * Touches the star row at the star's place, as a finger sets the score.
     */
    static void touchStar(View stars, int star) {
        // The tap goes to the right edge of the chosen fifth of the row, one pixel in. With the
        // row at x 100 and 250 wide, star 3 gives 100 + 250 * 3 / 5 - 1 = 249.
        int[] at = new int[2];
        stars.getLocationOnScreen(at);
        float x = at[0] + stars.getWidth() * star / 5f - 1;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 10 ms apart, make one tap one pixel below the row's top.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + 1, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, at[1] + 1, 0));
    }

    @Test
    public void aCommentWithStarsIsPostedShownAndDeletedByItsWriter() throws Exception {
        logIn(newUser(), "123456");
        IntroductionBookActivity intro = introduction(6);
        click(intro, R.id.leaf2);
        // The comments are shown before one is written: a list still loading when the comment is
        // sent is cancelled by the reload that follows it, which the app reports as a network error.
        settle();
        click(intro, R.id.commentBook);
        type(intro, R.id.commentInput, "颜色真好看");
        touchStar(intro.findViewById(R.id.book_star_layout), 3);
        click(intro, R.id.commentButton);
        waitFor(() -> toastIs("发布成功"));
        // The stored comment keeps the three stars set by touchStar.
        assertEquals(3, rows("comments", userId(), 6).get(0).get("score").getAsInt());
        // The book's score on the server is 3, the same as the one new comment.
        assertEquals(3, call(API + "book/queryBookDetail", "bookId", "6").getAsJsonObject("record").get("score").getAsInt());

        RecyclerView comments = (RecyclerView) BrowseJobsTest.inner(intro.findViewById(R.id.recycle_view));
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        View comment = item(comments, 0);
        assertEquals("颜色真好看", ((TextView) comment.findViewById(R.id.userComment)).getText().toString());
        comment.findViewById(R.id.user_comment_del).performClick();
        // Deleting from the list item removes the comment both on screen and in the server's
        // table.
        waitFor(() -> comments.getAdapter().getItemCount() == 0);
        assertTrue(rows("comments", userId(), 6).isEmpty());
    }

    /**
     * Whether the school book is open to student01, of class 501, as the school's book list says.
     */
    static boolean openToStudent01(int bookId) {
        // Asks for the school list as user 10001 of school 2006, and reads allowed as 1 for an
        // open book.
        try {
            for (JsonElement book : call(API + "book/queryBookList", "userId", "10001", "type", "school",
                    "schoolId", "2006").getAsJsonArray("list")) {
                if (book.getAsJsonObject().get("id").getAsInt() == bookId) {
                    return book.getAsJsonObject().get("allowed").getAsInt() == 1;
                }
            }
            // AssertionError is an Error, not an Exception, so the catch below lets it through
            // unwrapped; other failures are wrapped.
            throw new AssertionError("no school book " + bookId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aTeacherUnlocksASchoolBookForAClass() throws Exception {
        // The server keeps the unlock across tests, so the test records the state before and
        // expects a change, not a fixed value.
        boolean wasOpen = openToStudent01(30);
        logIn("teacher01", "123456");
        IntroductionBookActivity intro = introduction(30);
        assertTrue(shown(intro, R.id.authorization));
        click(intro, R.id.authorization);
        RecyclerView classes = (RecyclerView) intro.findViewById(R.id.recycle_view);
        // The teacher's class list must show two classes; the first one is tapped.
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 2);
        View firstClass = item(classes, 0);
        assertEquals("一年级1班", ((TextView) firstClass.findViewById(R.id.class_name)).getText().toString());
        firstClass.findViewById(R.id.class_view).performClick();
        waitFor(() -> openToStudent01(30) != wasOpen);
    }

    @Test
    public void childParentAndPlainReadingOpenTheReaderWithTheirExtras() throws Exception {
        logIn("student01", "123456");
        // For student01 the download reveals both childRead and parentRead.
        IntroductionBookActivity intro = download(1, R.id.childRead);
        assertTrue(shown(intro, R.id.parentRead));
        click(intro, R.id.childRead);
        // Child reading passes isParent "1", and parent reading "0".
        assertEquals("1", readerOpened(intro).getStringExtra("isParent"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(intro, R.id.parentRead);
        Intent parent = readerOpened(intro);
        assertEquals("0", parent.getStringExtra("isParent"));
        // The parent reader also gets the book and its config, three pages for book 1.
        assertEquals(1, ((PictureBookBean) parent.getParcelableExtra("PictureBookBean")).getId());
        assertEquals(3, ((ImageBookConfigBean) parent.getParcelableExtra("PictureBookConfig")).getImageBookPageBeanList().size());
    }

    @Test
    public void aDownloadedBookIsReadPageByPageWithItsSoundsToTheEndThenRatedAndCommented() throws Exception {
        logIn(newUser(), "123456");
        IntroductionBookActivity intro = download(1, R.id.startRead);
        com.cyrevel.wisdom.structure.read.activity.ReadingBookActivity reader = read(intro, R.id.startRead);
        // Opening the reader starts MedalShowActivity as well.
        started(reader, MedalShowActivity.class);
        // The background music waits while reading.
        assertEquals(0, WisDomApplication.getInstance().getPlayAudioManager().getState());

        List<DataSource> sounds = pageSounds(BookDetailCachePreferences.getBookConfig("1"));
        waitFor(() -> played.containsAll(sounds));
        // retainAll keeps only the page sounds, in the order they were played. The first three
        // must equal the page list in order; book 1 has three pages, and subList throws if fewer
        // were played.
        List<DataSource> pagesPlayed = new ArrayList<>(played);
        pagesPlayed.retainAll(sounds);
        assertEquals(sounds, pagesPlayed.subList(0, 3));

        // Reaching the end starts the share screen and another MedalShowActivity.
        Intent share = started(reader, ReadingShareActivity.class);
        started(reader, MedalShowActivity.class);
        // Both tables are polled because reading is reported to the server after the last page.
        waitFor(() -> recorded("parentingReadings", 1) == 1 && recorded("readRecords", 1) == 1);
        // Auto-flip goes on knocking at the last page; the book stays read once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
        // The real sleep gives any report the idling set off time to reach the server before the
        // count is checked.
        Thread.sleep(500);
        assertEquals(1, recorded("readRecords", 1));
        // Plain reading is recorded with isParent "0".
        assertEquals("0", rows("parentingReadings", userId(), 1).get(0).get("isParent").getAsString());

        ReadingShareActivity rate = Robolectric.buildActivity(ReadingShareActivity.class, share).setup().get();
        RecyclerView recommended = (RecyclerView) rate.findViewById(R.id.reading_share_recyclerView);
        // The share screen loads its recommended list before it is used.
        waitFor(() -> recommended.getAdapter() != null && recommended.getAdapter().getItemCount() > 0);
        click(rate, R.id.reading_share_circle);
        // Tapping the circle button starts AiliaoShareActivity.
        started(rate, AiliaoShareActivity.class);
        click(rate, R.id.reading_star_3);
        type(rate, R.id.reading_share_text, "小兔子找到了妈妈");
        click(rate, R.id.reading_button);
        // Sending the rating finishes the screen, after which the comment row holds its score and
        // text.
        waitFor(rate::isFinishing);
        JsonObject comment = rows("comments", userId(), 1).get(0);
        assertEquals(3, comment.get("score").getAsInt());
        assertEquals("小兔子找到了妈妈", comment.get("content").getAsString());
    }

    @Test
    public void autoFlipTurnsOnePagePerPeriodWithTheSoundOff() throws Exception {
        logIn(newUser(), "123456");
        com.cyrevel.wisdom.structure.read.activity.ReadingBookActivity reader = read(download(23, R.id.startRead), R.id.startRead);
        // The first page's text shows once the reader is ready.
        waitFor(() -> "I fly a red kite.".equals(text(reader, R.id.read_trans_text)));
        // read_sound turns the sound off; played's size is then kept to check that nothing more is
        // played.
        click(reader, R.id.read_sound);
        int heard = played.size();
        // Pages turn every five seconds: after 4 s the first page is still up, at 5 s the second
        // shows, and at 10 s the third.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("I fly a red kite.", text(reader, R.id.read_trans_text));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("The kite goes up high.", text(reader, R.id.read_trans_text));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("The wind brings it home.", text(reader, R.id.read_trans_text));
        assertEquals(heard, played.size());
    }

    /**
     * Chooses the option of the quiz's current question and taps the button.
     */
    static void answer(View quiz, int option) throws InterruptedException {
        // Measuring and laying out at the pager's own size with EXACTLY gives its children their
        // positions before they are searched.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) quiz.findViewById(R.id.answer_vp);
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        ListView options = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager lays each question out one width further than the one before.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                options = (ListView) pager.getChildAt(i).findViewById(R.id.lv_options);
            }
        }
        // If no child matched, options is still null and this throws. The option is passed as both
        // position and id.
        options.performItemClick(options.getChildAt(option), option, option);
        // 300 ms of looper time lets the choice and then the tap take effect before the next step.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        quiz.findViewById(R.id.answer_button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void quizAnswersAreSavedAsChosen() throws Exception {
        logIn(newUser(), "123456");
        com.cyrevel.wisdom.structure.read.activity.ReadingBookActivity reader = read(download(1, R.id.startRead), R.id.startRead);
        waitFor(() -> shown(reader, R.id.read_answer));
        click(reader, R.id.read_answer);
        View quiz = reader.findViewById(R.id.read_fragment);
        // The counter shows question 1 of 3 when the quiz opens.
        waitFor(() -> text(reader, R.id.answer_count).equals("第1题 / 共3题"));
        // The right answers are 2, 1 and 3; the second is answered wrong.
        answer(quiz, 1);
        // Each question takes two taps of the answer button: one inside answer after choosing, and
        // this one.
        reader.findViewById(R.id.answer_button).performClick();
        answer(quiz, 2);
        reader.findViewById(R.id.answer_button).performClick();
        answer(quiz, 2);
        reader.findViewById(R.id.answer_button).performClick();
        // The summary reports three answered and two right.
        waitFor(() -> text(reader, R.id.answer_complete_text).equals("已做3题，正确2题"));
        waitFor(() -> recorded("examAnswers", 1) == 1);
        JsonArray answers = rows("examAnswers", userId(), 1).get(0).getAsJsonArray("answers");
        assertEquals(3, answers.size());
        // Positions start at 0, so 1, 2, 2 are options 2, 3, 3 against the right answers 2, 1, 3,
        // which gives the right flags 1, 0, 1.
        int[] chosen = {1, 2, 2};
        int[] right = {1, 0, 1};
        for (int i = 0; i < 3; i++) {
            assertEquals(chosen[i], answers.get(i).getAsJsonObject().get("answer").getAsInt());
            assertEquals(right[i], answers.get(i).getAsJsonObject().get("isRight").getAsInt());
        }
    }
}
