/*
 * Drives the user centre, its reports and its medal screens under Robolectric, starting from the
 * home screen after a real log-in, and checks what the screens draw and start. The static helpers
 * build the data first: `student` and `read` create users and record finished books through server
 * calls, and then `userCentre`, `pickPeriod` and `open` move through the screens in the order a
 * user would. Read-outs such as `drawnTexts`, `bars` and `rows` turn views back into strings the
 * tests can compare. `BrowseJobsTest.STARTED`, the download manager and the medal manager are
 * shared across tests, so the `@Before` method resets them first.
 */
package com.cyrevel.wisdom.read;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.structure.dialog.ReadBookDetailInReadGuijiDialog;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.BaseFragment1Activity;
import com.cyrevel.wisdom.structure.user.activity.MedalClearActivity;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterActivity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterTypeBaseActivity;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.cyrevel.wisdom.structure.user.dialog.DateSelectDialog;
import com.cyrevel.wisdom.structure.user.manager.MedalResManger;
import com.google.gson.JsonObject;
import com.lornevik.retrofit.download.DownloadManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.cyrevel.wisdom.read.ReadingJobsTest.text;
import static android.os.Looper.getMainLooper;
import static com.cyrevel.wisdom.read.AccountJobsTest.call;
import static com.cyrevel.wisdom.read.AccountJobsTest.click;
import static com.cyrevel.wisdom.read.AccountJobsTest.logIn;
import static com.cyrevel.wisdom.read.AccountJobsTest.newUser;
import static com.cyrevel.wisdom.read.AccountJobsTest.settle;
import static com.cyrevel.wisdom.read.AccountJobsTest.storedUser;
import static com.cyrevel.wisdom.read.AccountJobsTest.toastIs;
import static com.cyrevel.wisdom.read.AccountJobsTest.waitFor;
import static com.cyrevel.wisdom.read.BrowseJobsTest.openFromHome;
import static com.cyrevel.wisdom.read.BrowseJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user centre, reports and medals (J46-J53) through the app's own screens, from the home
 * screen, against the running stand-in server (stubs/server/start). Books are read as the reader
 * reports them, through the server's user/readOverBook.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    /**
     * Built by AccountJobsTest and applied around every test in this class.
     */
    @Rule
    public final TestRule calls = AccountJobsTest.callsEndWithTheTest();

    /**
     * A period kind is the row position clicked first in the date dialog, so these values must
     * follow that dialog's row order.
     */
    private static final int WEEK = 0;
    private static final int MONTH = 1;
    private static final int SEASON = 2;

    @Before
    public void mountStorageAndForgetDownloads() {
        // Code that checks external storage sees it as mounted, so downloads and medal files have
        // somewhere to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BrowseJobsTest.registerMusic();
        // `started` looks up intents in this shared collection, so entries from an earlier test
        // would otherwise be found here.
        BrowseJobsTest.STARTED.clear();
        // Each test is a new start of the app: no download or medal check is left from another.
        // A download still running would go on writing and finishing into this test.
        DownloadManager.getInstance().pauseAll();
        // Paused before it is cleared, so nothing is still running when the list is emptied.
        DownloadManager.getInstance().clear();
        // The medal manager goes back to its "no" state, so the first log-in of each test checks
        // medals again.
        MedalResManger.getInstance().setState(MedalResManger.STATE_NO);
    }

    /**
     * A new student of the class, as the server stores it.
     */
    static JsonObject student(String classId) throws Exception {
        // `newUser` returns the mobile number, which is the key for looking up the stored user.
        String mobile = newUser();
        call("http://localhost/stub/joinClass?userId=" + storedUser(mobile).get("userId").getAsString() + "&classId=" + classId);
        // The user is read again after joining, so the returned object reflects the class join
        // rather than the state before it.
        return storedUser(mobile);
    }

    /**
     * The user reads the books to their end; the reader reports each to user/readOverBook.
     */
    static void read(JsonObject user, int... bookIds) throws Exception {
        // There is one call per book, with the user as both reader and operator; with no book ids,
        // no call is made.
        String userId = user.get("userId").getAsString();
        for (int bookId : bookIds) {
            call("https://api.example/huiyuedu2/user/readOverBook?userId=" + userId + "&operatorId=" + userId
                    + "&bookId=" + bookId + "&version=1.0");
        }
    }

    static UserCenterActivity userCentre(String account) throws Exception {
        // Every account used here, whether fixed like teacher01 or new, logs in with this same
        // password.
        logIn(account, "123456");
        return openFromHome(R.id.home_user_center, UserCenterActivity.class);
    }

    /**
     * Chooses a period in the user centre's picker: a kind (week, month, season), then the row
     * whose text starts with the given one.
     */
    static void pickPeriod(UserCenterActivity centre, int kind, String row) throws InterruptedException {
        // Settling first lets the centre finish loading before its spinner is tapped.
        settle();
        click(centre, R.id.date_spinner);
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        // The kind serves as both position and id, and choosing it fills the same list with that
        // kind's periods.
        rows.performItemClick(null, kind, kind);
        // Takes the first row whose text starts with the prefix. For example, "2026年 11月" picks
        // that month's row even if more text follows it.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((DateSelectDialog.DataBean) rows.getAdapter().getItem(i)).getContent().startsWith(row)) {
                rows.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        // Reached only when no row matches, so a wrong prefix fails the test here.
        throw new AssertionError("no period " + row);
    }

    static String thisMonth() {
        LocalDate today = LocalDate.now();
        // On 5 March 2026 this gives "2026年 3月", which is the prefix of that month's row in the
        // picker.
        return today.getYear() + "年 " + today.getMonthValue() + "月";
    }

    /**
     * The texts the view draws, in order.
     */
    static List<String> drawnTexts(View view) {
        // The bitmap takes the view's size; a view that has not been laid out (width or height 0)
        // makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // ShadowCanvas records each drawText call in order, which is what is read back below.
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /**
     * The bars of a histogram: its label -> its value. It draws each bar's value and label, then
     * six steps of its y axis and its two titles.
     */
    static Map<String, String> bars(View histogram) {
        List<String> texts = drawnTexts(histogram);
        Map<String, String> bars = new HashMap<>();
        // Texts come in value/label pairs, and the last 8 (six axis steps and two titles) are
        // skipped. For example, ["2","15","0","16", then 8 axis texts] gives {15→2, 16→0}. With 8
        // texts or fewer, the map stays empty, and a repeated label keeps its later value.
        for (int i = 0; i < texts.size() - 8; i += 2) {
            bars.put(texts.get(i + 1), texts.get(i));
        }
        return bars;
    }

    /**
     * The rows of a list, as its adapter makes them.
     */
    static List<View> rows(AdapterView<?> list) {
        List<View> rows = new ArrayList<>();
        // A null adapter gives an empty list. Each row is a fresh view made with no view to reuse,
        // not the one on screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /**
     * A teacher's user centre on the second class (一年级2班) and this month.
     */
    static UserCenterActivity teachersSecondClass() throws Exception {
        UserCenterActivity centre = userCentre("teacher01");
        settle();
        // The class dialog's row 1 is the second class; the label check below confirms that the
        // choice was applied.
        click(centre, R.id.class_spinner);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        pickPeriod(centre, MONTH, thisMonth());
        // The label ends in an ideographic space, so the comparison includes it.
        assertEquals("一年级2班　", ((TextView) centre.findViewById(R.id.class_spinner)).getText().toString());
        return centre;
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
        // The activity is built from the intent that the source screen started, then settled so
        // its loading has ended before the caller reads it.
        T opened = Robolectric.buildActivity(screen, started(from, screen)).setup().get();
        settle();
        return opened;
    }

    @Test
    public void studentSeesTheBooksReadThisMonthInTheUserCentre() throws Exception {
        JsonObject student = student("501");
        // One Chinese and one English book, both read today, which gives the 50/50 pie and today's
        // bar of 2 below.
        read(student, 1, 23);
        UserCenterActivity centre = userCentre(student.get("mobile").getAsString());
        pickPeriod(centre, MONTH, thisMonth());

        assertEquals(Arrays.asList("中文绘本 50%", "英文绘本 50%"), drawnTexts(centre.findViewById(R.id.pie_view)));
        // Bars are keyed by day-of-month labels, so today's label holds both books.
        assertEquals("2", bars(centre.findViewById(R.id.histogram)).get(String.valueOf(LocalDate.now().getDayOfMonth())));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.rel_my_ranking).getVisibility());
        assertEquals("2", text(centre, R.id.my_read_book_num));
        click(centre, R.id.rel_my_ranking);
        UserCenterTypeBaseActivity mine = open(centre, UserCenterTypeBaseActivity.class);
        assertEquals("我的阅读详情", text(mine, R.id.title));
        // Two detail rows, one for each book read.
        assertEquals(2, ((ListView) mine.findViewById(R.id.content_view)).getAdapter().getCount());
        // Turned, the screen is built again with the same details.
        mine = Robolectric.buildActivity(UserCenterTypeBaseActivity.class, mine.getIntent()).setup().recreate().get();
        // The rebuilt screen loads again, so it is settled before counting.
        settle();
        assertEquals(2, ((ListView) mine.findViewById(R.id.content_view)).getAdapter().getCount());
    }

    @Test
    public void signInCountsOnceADay() throws Exception {
        String mobile = newUser();
        UserCenterActivity centre = userCentre(mobile);
        settle();
        click(centre, R.id.score_info);
        // Reads the rules text out of the dialog that the info tap opened.
        String rules = text(ShadowDialog.getLatestDialog().findViewById(R.id.text), R.id.text);
        assertTrue(rules, rules.contains("得5积分"));
        // Closed so the sign-in taps below act on the centre, not on the dialog.
        ShadowDialog.getLatestDialog().dismiss();

        click(centre, R.id.sign);
        waitFor(() -> toastIs("签到成功"));
        settle();
        // The screen and the stored user both show the 5 points of one sign-in.
        assertEquals("我的积分:　　5", text(centre, R.id.score));
        assertEquals(5, storedUser(mobile).get("score").getAsInt());
        click(centre, R.id.sign);
        // The second tap on the same day is turned away in the app, so no server wait is needed.
        assertTrue(toastIs("已经签过到啦"));
        // On another phone, which does not know of today's sign-in, the server refuses it.
        UserModelManger.getInstance().getUserModel().setIsSign(0);
        // With the local flag cleared, the app asks the server again, and the server answers that
        // the points were already given today.
        click(centre, R.id.sign);
        waitFor(() -> toastIs("签到成功,不同设备同一天签到积分不增加"));
        // The score is still 5, so the second device added nothing.
        assertEquals(5, storedUser(mobile).get("score").getAsInt());
    }

    @Test
    public void thePickedPeriodBoundsTheReports() throws Exception {
        // student01 read on Sunday 1 and Monday 2 November 2026, Sunday 8 and Monday 9.
        UserCenterActivity centre = userCentre("student01");
        // The week row runs from Monday 2 to Sunday 8, so only the Monday and Sunday readings fall
        // inside it.
        pickPeriod(centre, WEEK, "2026年 第45周:11月2-11月8");
        Map<String, String> week = bars(centre.findViewById(R.id.histogram));
        // The seven weekday labels are read in order: Monday 2 gives 1, Sunday 8 gives 1, and
        // every other day gives 0.
        assertEquals(Arrays.asList("1", "0", "0", "0", "0", "0", "1"), Arrays.asList(week.get("周一"), week.get("周二"),
                week.get("周三"), week.get("周四"), week.get("周五"), week.get("周六"), week.get("周日")));
        assertEquals(Arrays.asList("中文绘本 50%", "英文绘本 50%"), drawnTexts(centre.findViewById(R.id.pie_view)));

        pickPeriod(centre, MONTH, "2026年 11月");
        // The month holds all four readings; three are Chinese and one is English, giving 75% and
        // 25%.
        assertEquals(Arrays.asList("中文绘本 75%", "英文绘本 25%"), drawnTexts(centre.findViewById(R.id.pie_view)));

        pickPeriod(centre, SEASON, "2026年 第3季");
        // A season with no reading shows the empty image and hides the pie.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.pie_empty_img).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.pie_view).getVisibility());
    }

    @Test
    public void teacherSeesTheClassBooksByType() throws Exception {
        // Two students of class 502: book 1 is read twice in all and book 23 once.
        read(student("502"), 1, 23);
        read(student("502"), 1);
        UserCenterActivity centre = teachersSecondClass();
        click(centre, R.id.menu_read_type);
        UserCenterTypeBaseActivity types = open(centre, UserCenterTypeBaseActivity.class);
        assertEquals("一年级2班周阅读书目类型", text(types, R.id.title));

        List<String> books = new ArrayList<>();
        int last = Integer.MAX_VALUE;
        // Rows are listed from most read to least; each row's count, with its unit character
        // removed, may not exceed the one before it.
        for (View row : rows((ListView) types.findViewById(R.id.list_view))) {
            books.add(text(row, R.id.book_name));
            int times = Integer.parseInt(text(row, R.id.read_times).replace("次", ""));
            assertTrue(times <= last);
            last = times;
        }
        assertTrue(books.toString(), books.contains("小兔子找妈妈") && books.contains("Red Kite"));

        // After the English filter, only English titles are left.
        click(types, R.id.type_english);
        settle();
        List<String> english = new ArrayList<>();
        for (View row : rows((ListView) types.findViewById(R.id.list_view))) {
            english.add(text(row, R.id.book_name));
        }
        assertTrue(english.toString(), english.contains("Red Kite") && !english.contains("小兔子找妈妈"));
    }

    @Test
    public void teacherFollowsOneStudentsReadingTrail() throws Exception {
        JsonObject student = student("502");
        read(student, 1, 23);
        UserCenterActivity centre = teachersSecondClass();
        click(centre, R.id.menu_read_guiji);
        UserCenterTypeBaseActivity trail = open(centre, UserCenterTypeBaseActivity.class);

        String name = student.get("userName").getAsString();
        // Finds the student's cell by nickname and taps its background, which loads that student's
        // chart.
        for (View cell : rows((AdapterView<?>) trail.findViewById(R.id.grid_view))) {
            if (name.equals(text(cell, R.id.nick_name))) {
                cell.findViewById(R.id.bg_view).performClick();
            }
        }
        settle();
        View histogram = trail.findViewById(R.id.histogram);
        // The bar for today's date holds the two books the student read.
        assertEquals("2", bars(histogram).get(String.valueOf(LocalDate.now().getDayOfMonth())));

        // Taps along the chart until a bar with books opens their list.
        for (int x = 0; x < histogram.getWidth() && !(ShadowDialog.getLatestDialog() instanceof ReadBookDetailInReadGuijiDialog); x += 2) {
            // The down and up events share a down time and come 50 ms apart at mid-height, like a
            // tap; x moves 2 pixels per try.
            long t = SystemClock.uptimeMillis();
            histogram.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, histogram.getHeight() / 2f, 0));
            histogram.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, histogram.getHeight() / 2f, 0));
        }
        List<String> books = new ArrayList<>();
        for (View row : rows((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view))) {
            books.add(text(row, R.id.text));
        }
        // The dialog lists the books in this exact order.
        assertEquals(Arrays.asList("小兔子找妈妈", "Red Kite"), books);
    }

    @Test
    public void teacherSeesTheClassRankingAndOneStudentsDetail() throws Exception {
        JsonObject first = student("502");
        read(first, 1, 23);
        // Book 1 read once more with 孩子读, as a parent reading.
        call("https://api.example/huiyuedu2/user/parentingReading?userId=" + first.get("userId").getAsString()
                + "&isParent=0&bookId=1&version=1.0");
        JsonObject second = student("502");
        read(second, 5);
        UserCenterActivity centre = teachersSecondClass();
        click(centre, R.id.menu_read_ranking);
        UserCenterTypeBaseActivity ranking = open(centre, UserCenterTypeBaseActivity.class);

        ListView list = (ListView) ranking.findViewById(R.id.list_view);
        List<String> ids = new ArrayList<>();
        int last = Integer.MAX_VALUE;
        // The ranking beans must come in non-increasing order of total reading, and each id is
        // kept to compare places.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            UserReadRankingBean row = (UserReadRankingBean) list.getAdapter().getItem(i);
            assertTrue(row.getTotalReading() <= last);
            last = row.getTotalReading();
            ids.add(String.valueOf(row.getUserId()));
        }
        int firstPlace = ids.indexOf(first.get("userId").getAsString());
        // The first student, with three readings, ranks above the second, who has one.
        assertTrue(ids.toString(), firstPlace >= 0 && firstPlace < ids.indexOf(second.get("userId").getAsString()));
        assertEquals("1", text(list.getAdapter().getView(firstPlace, null, list), R.id.book_num_child));

        // Tapping the first student's row opens their detail screen.
        list.performItemClick(list.getAdapter().getView(firstPlace, null, list), firstPlace, 0);
        UserCenterTypeBaseActivity detail = open(ranking, UserCenterTypeBaseActivity.class);
        assertEquals(first.get("userName").getAsString() + "的阅读详情", text(detail, R.id.title));
        List<String> books = new ArrayList<>();
        for (View row : rows((ListView) detail.findViewById(R.id.content_view))) {
            books.add(text(row, R.id.book_name) + " " + text(row, R.id.read_self_num) + " " + text(row, R.id.read_parent_num)
                    + " " + text(row, R.id.answer_radio));
        }
        // Red Kite was read once alone, while book 1 was read once alone and once as a parent
        // reading; neither has answers.
        assertEquals(Arrays.asList("Red Kite 1次 0次 未做", "小兔子找妈妈 1次 1次 未做"), books);
    }

    /**
     * The user's medal screen, opened from the user centre, once its medals are shown.
     */
    static BaseFragment1Activity medals(Activity from) throws InterruptedException {
        BaseFragment1Activity medals = open(from, BaseFragment1Activity.class);
        AdapterView<?> grid = (AdapterView<?>) medals.findViewById(R.id.grid_view);
        // Medals load after the screen opens, so the helper waits until the grid holds at least
        // one.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return medals;
    }

    /**
     * Taps the first medal; the medal the popup is opened with.
     */
    static Intent tapFirstMedal(BaseFragment1Activity medals) throws InterruptedException {
        // The popups started before (the medal of the login) are passed over.
        BrowseJobsTest.STARTED.clear();
        while (shadowOf(medals).getNextStartedActivity() != null) {
            // passed over
        }
        AdapterView<?> grid = (AdapterView<?>) medals.findViewById(R.id.grid_view);
        // Taps position 0 and returns the intent that the tap started for the popup.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return started(medals, MedalShowActivity.class);
    }

    @Test
    public void myMedalsHoldTheMedalOfTheFirstLogIn() throws Exception {
        UserCenterActivity centre = userCentre(newUser());
        click(centre, R.id.my_medal);
        BaseFragment1Activity medals = medals(centre);
        assertEquals("我的勋章", text(medals, R.id.title));

        // The first medal is carried in the popup's intent as the serializable extra "medal".
        MedalBean medal = (MedalBean) tapFirstMedal(medals).getSerializableExtra("medal");
        assertTrue(medal.isHasGain());
        assertEquals("开启阅读之旅", medal.getContent());
        // The medal image was unpacked to a real file on storage.
        assertTrue(new File(medal.getMedalPng()).exists());
    }

    @Test
    public void medalPopupShowsTheMedalAndPlaysItsSound() throws Exception {
        UserCenterActivity centre = userCentre(newUser());
        click(centre, R.id.my_medal);
        Intent tapped = tapFirstMedal(medals(centre));
        // The sound file lives in the medal unpack folder, named by the MD5 of its file name.
        String sound = MedalResManger.getInstance().getUnZipPath() + "/" + MD5Util.getMD5Code("startTrip.mp3");
        // ShadowMediaPlayer needs media info for a source before it can play it: here a 60000 ms
        // length and no prepare delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(60000, 0));

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every player created, so the one the popup makes can be found.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        MedalShowActivity popup = Robolectric.buildActivity(MedalShowActivity.class, tapped).setup().get();
        // The most recently created player is the popup's.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(sound), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Moves the main looper 1200 ms ahead, so the popup's delayed display has run before its
        // views are checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("开启阅读之旅", text(popup, R.id.content));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.medal).getVisibility());
        // Tapping the background closes the popup.
        popup.findViewById(R.id.bg_1).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void resettingMedalsShowsThemAndTakesThemAway() throws Exception {
        UserCenterActivity centre = userCentre(newUser());
        click(centre, R.id.my_medal);
        BaseFragment1Activity medals = medals(centre);
        click(medals, R.id.medal_clear);
        MedalClearActivity reset = open(medals, MedalClearActivity.class);
        // The reset screen starts the popup with the list of medals it took away, and the
        // first-log-in medal is first.
        List<MedalInfoBean> shown = (List<MedalInfoBean>) started(reset, MedalShowActivity.class).getSerializableExtra("list");
        assertEquals("startTrip", shown.get(0).getMedalCode());

        click(centre, R.id.my_medal);
        MedalBean medal = (MedalBean) tapFirstMedal(medals(centre)).getSerializableExtra("medal");
        // After the reset, the same medal is no longer held, and its text changes to the condition
        // for earning it.
        assertFalse(medal.isHasGain());
        assertEquals("第一次登录,开启阅读之旅", medal.getContent());
        // With no medal left, a second reset has nothing to show.
        while (shadowOf(centre).getNextStartedActivity() != null) {
            // the screens opened so far
        }
        // Built without an intent this time, since the reset does not need one.
        MedalClearActivity again = Robolectric.buildActivity(MedalClearActivity.class).setup().get();
        settle();
        // Nothing started means there was no medal to show.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void myReadingListPagesTenBooksAtATime() throws Exception {
        JsonObject reader = storedUser(newUser());
        // Eleven books, one more than a page.
        read(reader, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        UserCenterActivity centre = userCentre(reader.get("mobile").getAsString());
        click(centre, R.id.my_reading);
        BaseFragment1Activity reading = open(centre, BaseFragment1Activity.class);
        assertEquals("我的阅读", text(reading, R.id.title));
        ListView list = (ListView) reading.findViewById(R.id.content_view);
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("我不怕黑", text(rows(list).get(0), R.id.book_name));

        // Scrolled to its end, the list asks for the next page, then has no more.
        scrollToEnd(list);
        settle();
        // The second page adds the eleventh book.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("小兔子找妈妈", text(rows(list).get(10), R.id.book_name));
        scrollToEnd(list);
        // Scrolling past the last page only shows the end-of-list message.
        assertTrue(toastIs("已经加载完了"));
    }

    /**
     * Shows the list's last row and ends the scroll there, as a finger would.
     */
    static void scrollToEnd(ListView list) {
        // A 1200×60000 exact size is tall enough for every row to be laid out, so the last row is
        // on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 60000);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
