/*
 * Drives the picture-book circle screens as a user would, under Robolectric. Each test first
 * writes data through HTTP calls with `call`, logs in, then opens the circle home from
 * `HomeActivity` and follows each started intent with `next`. It checks rows bound through the
 * list's adapter and, where it matters, what the server stored. The helpers share the main looper,
 * so clicks and pulls are followed by idling or `waitFor` polling before anything is checked. The
 * class rule and the permission setup below apply to every test.
 */
package com.cyrevel.wisdom.read;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.utils.zuopin.UploadZuoPinTool;
import com.cyrevel.wisdom.structure.circle.ativity.NewMessageActivity;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
import static com.cyrevel.wisdom.read.AccountJobsTest.storedUser;
import static com.cyrevel.wisdom.read.AccountJobsTest.toastIs;
import static com.cyrevel.wisdom.read.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture-book circle jobs (J37-J43) through the app's own screens, from the home screen,
 * against the running stand-in server (stubs/server/start).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    /**
     * Uses the same call rule that AccountJobsTest builds, so every test here runs under the rule
     * the account tests use.
     */
    @Rule
    public final TestRule calls = AccountJobsTest.callsEndWithTheTest();

    /**
     * Most endpoints are this prefix plus a path such as "circle/saveSendInfo". The unread count
     * and the like call further down use a different base path.
     */
    static final String API = "https://m.reading-service.example/huiyuedu2/";

    @Before
    public void grantStorageAndMicrophone() {
        // Runs before each test so storage and permission checks pass: it marks external storage
        // mounted and grants read, write, record-audio and camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** A new user, logged in; returns the user id. */
    static String logInNewUser() throws Exception {
        // `newUser` hands back the mobile it registered, and the login uses the fixed password.
        // The id is then read from the user record that `storedUser` returns for that mobile.
        String mobile = newUser();
        logIn(mobile, "123456");
        return storedUser(mobile).get("userId").getAsString();
    }

    /** A new user's post in the circle, written as another phone would; returns its id. */
    static String postAs(String userId, String circleId, String content) throws Exception {
        // Passes the same id as both author and operator and returns the "id" field of the saved
        // post. A caller can put the user's post in any circle id, which the tests use to fill
        // several circles.
        return call(API + "circle/saveSendInfo", "userId", userId, "operatorId", userId, "circleId", circleId,
                "content", content).get("id").getAsString();
    }

    static String newUserId() throws Exception {
        // Registers a user without logging in, for posts and replies that must come from someone
        // other than the logged-in user.
        return storedUser(newUser()).get("userId").getAsString();
    }

    /** The activity that the screen started last, set up. */
    static <T extends Activity> T next(Activity screen, Class<T> type) {
        // `getNextStartedActivity` takes the intent off the screen's queue. Calling `next` twice
        // on one screen therefore reaches the second screen it started, and a screen that started
        // nothing fails the assertion.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull(screen.getClass().getSimpleName() + " opened nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target from the very intent the app sent, so its extras arrive as the app set
        // them, and `setup()` carries it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static HuiBenCircleActivity openCircleHome() throws Exception {
        // Every test reaches the circle the same way, from the home screen's circle entry.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_circle).performClick();
        HuiBenCircleActivity circle = next(home, HuiBenCircleActivity.class);
        // A non-null adapter marks the first load of the list as done. Checks on rows before this
        // would see nothing.
        waitFor(() -> list(circle).getAdapter() != null);
        return circle;
    }

    static RecyclerView list(Activity screen) {
        // The pull-to-refresh widget wraps the real RecyclerView, and only that inner view holds
        // the adapter.
        return ((PullRefreshRecyclerView) screen.findViewById(R.id.circle_recycle_view)).getRefreshableView();
    }

    /** The row at the position, as the list's adapter makes and binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Makes and binds a fresh holder instead of reading laid-out children. Any position can be
        // checked even if it is scrolled out of view, but each call returns a new View object.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The first row showing the text, or null. */
    static View rowWith(RecyclerView list, String text) {
        // A list with no adapter yet returns null at once. Otherwise every row up to the first
        // match is bound.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        // A hidden or gone view hides its whole subtree, so a visible child under it does not
        // count as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is on the exact full text, not a substring. "2" matches a count label reading
        // "2" but not "12".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The words a user sees on the view: the shown texts and the words drawn on shown buttons. */
    static List<String> words(View view) {
        // Returns the words in depth-first order, so tests can compare the exact sequence. An
        // invisible view contributes nothing.
        List<String> words = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return words;
        }
        // Image buttons drawn as ScaleImageView carry their word in the content description. Other
        // non-text views add nothing, and empty texts are skipped.
        CharSequence word = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof ScaleImageView ? view.getContentDescription() : null;
        if (word != null && word.length() > 0) {
            words.add(word.toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.addAll(words(((ViewGroup) view).getChildAt(i)));
        }
        return words;
    }

    /** Drags the list down from its top (refresh) or up at its end (next page), as a finger would. */
    static void pull(Activity screen, boolean up) throws InterruptedException {
        PullRefreshRecyclerView view = (PullRefreshRecyclerView) screen.findViewById(R.id.circle_recycle_view);
        RecyclerView list = view.getRefreshableView();
        // Scrolls to the last row for a page pull or to row 0 for a refresh, then idles so the
        // scroll settles before the gesture starts.
        list.scrollToPosition(up ? list.getAdapter().getItemCount() - 1 : 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // The gesture starts at mid-height and travels 400 pixels. For a view 800 high it goes
        // down at 400, then moves to 360 and 0, and lifts at 0 for an upward pull.
        float from = view.getHeight() / 2f;
        float to = up ? from - 400 : from + 400;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {from, up ? from - 40 : from + 40, to, to};
        for (int i = 0; i < actions.length; i++) {
            // Events are spaced 50 ms apart on one down time, always at x = 50. Each is recycled
            // after dispatch because `MotionEvent.obtain` takes it from a pool.
            MotionEvent event = MotionEvent.obtain(now, now + i * 50, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idles again so the refresh or load-more callback the drag triggered can run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static JsonObject serverPost(String id) throws Exception {
        // Asks for a page of 1000 so every post in these tests fits in one response. The result is
        // null when the id is absent, which the delete test relies on.
        for (JsonElement post : call(API + "circle/querySendList", "pageSize", "1000").getAsJsonArray("list")) {
            if (id.equals(post.getAsJsonObject().get("id").getAsString())) {
                return post.getAsJsonObject();
            }
        }
        return null;
    }

    static int clicksOfBanner(String id) throws Exception {
        // Returns -1 for an unknown banner id, so it never equals a real count plus one.
        for (JsonElement banner : call(API + "circle/queryBannerList").getAsJsonArray("list")) {
            if (id.equals(banner.getAsJsonObject().get("id").getAsString())) {
                return banner.getAsJsonObject().get("clickNum").getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void circleHomeShowsBannersPostsAndUnreadReplies() throws Exception {
        // The seeding order sets the rows: the other user's post with attachments, made last, is
        // row 0, then my second post, then my first. The single reply to my second post is the one
        // unread message.
        String me = logInNewUser();
        postAs(me, "32324", "我的第一帖");
        String other = newUserId();
        String mine = postAs(me, "32322", "我的第二帖");
        postWithAttachments(other, "有声音和图片");
        call(API + "circle/savaReplyInfo", "userId", other, "sendId", mine, "content", "写得好");

        HuiBenCircleActivity circle = openCircleHome();
        waitFor(() -> "最新消息1".equals(((TextView) circle.findViewById(R.id.circle_text_news)).getText().toString()));
        // The post button's word must appear exactly once in the whole window, checked through the
        // root view.
        assertEquals(1, Collections.frequency(words(circle.findViewById(R.id.circle_home).getRootView()), "发帖"));
        View second = row(list(circle), 1);
        assertTrue(shows(second, "我的第二帖"));
        assertTrue(shows(second, "#原创区"));
        // The reply-count label on my second post reflects the one reply seeded above.
        assertEquals("1", ((TextView) second.findViewById(R.id.user_replay_num)).getText().toString());
        assertTrue(shows(row(list(circle), 2), "我的第一帖"));
        openAttachments(circle, row(list(circle), 0));

        // Pages 100 to 103 show the four banners; each opens by its type and is counted.
        String[] opens = {"com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity",
                LunBoWebActivity.class.getName(), HbCircleDetailActivity.class.getName(),
                "com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity"};
        // The pager is the support-library ViewPager, named in full because it is not imported.
        android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) circle.findViewById(R.id.bannerViewPage);
        // For each i the banner id is i + 1. For i = 2 that is banner "3", expected to open
        // HbCircleDetailActivity.
        for (int i = 0; i < opens.length; i++) {
            String id = String.valueOf(i + 1);
            int clicks = clicksOfBanner(id);
            // Jumps to the page without animation, and the idle lets the pager lay out its
            // children before one is looked for.
            banners.setCurrentItem(100 + i, false);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            for (int child = 0; child < banners.getChildCount(); child++) {
                // Among the pager's children, the one whose left edge equals the scroll position
                // is the page in view. Only that one is tapped.
                if (banners.getChildAt(child).getLeft() == banners.getScrollX()) {
                    banners.getChildAt(child).findViewById(R.id.circle_banner).performClick();
                }
            }
            assertEquals(opens[i], shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
            // The count is checked on the server because the click is recorded by a request. The
            // lambda rethrows the checked exception unchecked, since the condition cannot throw
            // it.
            waitFor(() -> {
                try {
                    return clicksOfBanner(id) == clicks + 1;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            // Back on the circle home, the banners can be tapped again.
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(circle);
        }
    }

    static int rows(Activity screen) {
        RecyclerView.Adapter adapter = list(screen).getAdapter();
        // Returns -1 when the list is not loaded, so a wait for 0 rows is not satisfied before the
        // first load.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void pagingStopsAtTheLastPage() throws Exception {
        String me = logInNewUser();
        // Twenty-one posts is one more than the 20 rows of the first page.
        for (int i = 1; i <= 21; i++) {
            postAs(me, "32324", "第" + i + "帖");
        }
        HuiBenCircleActivity circle = openCircleHome();
        click(circle, R.id.circle_mytiezi);
        HbCircleModuleActivity mine = next(circle, HbCircleModuleActivity.class);
        waitFor(() -> rows(mine) == 20);
        assertTrue(shows(row(list(mine), 0), "第21帖"));
        // The first upward pull brings the last post. The second finds no more, shows the toast
        // and leaves 21 rows, and the downward pull reloads only the first page.
        pull(mine, true);
        waitFor(() -> rows(mine) == 21);
        assertTrue(shows(row(list(mine), 20), "第1帖"));
        pull(mine, true);
        waitFor(() -> toastIs("没有更多帖子信息了"));
        assertEquals(21, rows(mine));
        pull(mine, false);
        waitFor(() -> rows(mine) == 20);
    }

    /** The entries of the class dialog the spinner opened, as laid out. */
    static RecyclerView classChoices() throws InterruptedException {
        // The spinner opens a dialog. Once it shows, its list is taken and the idle lets its rows
        // be laid out.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView choices = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        return choices;
    }

    static View choice(RecyclerView choices, String name) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // Unlike `row`, this looks at laid-out children, because the click must reach a real view
        // in the dialog. A missing entry fails the test with its name.
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (shows(choices.getChildAt(i), name)) {
                return choices.getChildAt(i);
            }
        }
        throw new AssertionError("no choice " + name);
    }

    @Test
    public void aCircleIsNarrowedToTheClassChosen() throws Exception {
        // A post by a user without a class stays visible until a class is chosen. Its disappearing
        // marks the narrowed reload.
        postAs(newUserId(), "32322", "没有班级的人写的");
        logIn("teacher01", "123456");
        HuiBenCircleActivity circle = openCircleHome();
        click(circle, R.id.circle_yuanchuang);
        HbCircleModuleActivity original = next(circle, HbCircleModuleActivity.class);
        waitFor(() -> rowWith(list(original), "没有班级的人写的") != null);

        click(original, R.id.class_spinner);
        RecyclerView choices = classChoices();
        // The spaced heading entry is tapped before the class entry, and the class entry is then
        // looked up again in the same list.
        choice(choices, "　班　级　").performClick();
        choice(choices, "一年级2班").performClick();
        waitFor(() -> rowWith(list(original), "没有班级的人写的") == null);
        assertEquals("一年级2班", ((TextView) original.findViewById(R.id.class_spinner)).getText().toString());
        assertTrue(rows(original) > 0);
        // Every row left must show the same author name, and the assertion above keeps the loop
        // from passing on an empty list.
        for (int i = 0; i < rows(original); i++) {
            assertTrue(shows(row(list(original), i), "王老师"));
        }
    }

    @Test
    public void aStudentChoosesAmongTheirOwnGradeAndClass() throws Exception {
        postAs(newUserId(), "32324", "没有班级的人聊的");
        logIn("student01", "123456");
        HuiBenCircleActivity circle = openCircleHome();
        click(circle, R.id.circle_ailiao);
        HbCircleModuleActivity chat = next(circle, HbCircleModuleActivity.class);
        waitFor(() -> rowWith(list(chat), "没有班级的人聊的") != null);
        // A student's chat circle must not offer the join-activity word anywhere in the window.
        assertFalse(words(chat.findViewById(R.id.circle_home).getRootView()).contains("参与活动"));
        click(chat, R.id.class_spinner);
        RecyclerView choices = classChoices();
        // The grade entry is only looked up, not tapped. Its presence is the check, since `choice`
        // throws when it is missing.
        choice(choices, "一年级");
        choice(choices, "一年级1班").performClick();
        waitFor(() -> rowWith(list(chat), "没有班级的人聊的") == null);
        assertNotNull(rowWith(list(chat), "今天读完了小兔子找妈妈，真好看！"));
        assertEquals("一年级1班", ((TextView) chat.findViewById(R.id.class_spinner)).getText().toString());
    }

    @Test
    public void myPostsArePickedByCircleAndAnAvatarOpensThatUsersPosts() throws Exception {
        String other = newUserId();
        postAs(other, "32320", "别人的配音帖");
        String me = logInNewUser();
        postAs(me, "32320", "我的配音帖");
        postAs(me, "32324", "我的聊天帖");
        HuiBenCircleActivity circle = openCircleHome();
        click(circle, R.id.circle_mytiezi);
        HbCircleModuleActivity mine = next(circle, HbCircleModuleActivity.class);
        waitFor(() -> rows(mine) == 2);
        click(mine, R.id.circle_mytiezi);
        // The my-posts entry opens a circle picker. Each pick reloads my posts for that circle
        // only: 1 for the chat pick, 0 for the original pick, 2 again for all.
        click(mine, R.id.alq);
        waitFor(() -> rows(mine) == 1);
        assertTrue(shows(row(list(mine), 0), "我的聊天帖"));
        // A circle without posts of mine shows the empty view.
        click(mine, R.id.circle_mytiezi);
        click(mine, R.id.ycq);
        // `settle` lets the reload finish before the single check, because the row count is read
        // only once here.
        settle();
        assertEquals(0, rows(mine));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.recycle_empty_view).getVisibility());
        click(mine, R.id.circle_mytiezi);
        click(mine, R.id.all);
        waitFor(() -> rows(mine) == 2);

        // The circle home built earlier is still usable. Its next started intent is the dub
        // circle, because the my-posts intent was already taken at the earlier `next`.
        click(circle, R.id.circle_peiyin);
        HbCircleModuleActivity dub = next(circle, HbCircleModuleActivity.class);
        waitFor(() -> rowWith(list(dub), "别人的配音帖") != null);
        rowWith(list(dub), "别人的配音帖").findViewById(R.id.userPhoto).performClick();
        HbCircleModuleActivity theirs = next(dub, HbCircleModuleActivity.class);
        waitFor(() -> rows(theirs) == 1);
        assertTrue(shows(row(list(theirs), 0), "别人的配音帖"));
    }

    static final String VOICE = "https://files.example/qiniu/voice.mp3";
    /**
     * The attachment list is a JSON string of three entries: the voice note first, then two
     * pictures. Each has an empty "discription" field, spelled as the server field is.
     */
    static final String ATTACHMENTS = "[{\"url\":\"" + VOICE + "\",\"discription\":\"\"},"
            + "{\"url\":\"https://files.example/qiniu/picture.png\",\"discription\":\"\"},"
            + "{\"url\":\"https://files.example/qiniu/second.png\",\"discription\":\"\"}]";

    /** A post with a voice note and a picture, by a new user; returns its id. */
    static String postWithAttachments(String userId, String content) throws Exception {
        return call(API + "circle/saveSendInfo", "userId", userId, "circleId", "32324", "content", content,
                "attachUrl", ATTACHMENTS).get("id").getAsString();
    }

    /** Taps the voice note, then the second picture, of the post's row and checks what each opens. */
    static void openAttachments(Activity screen, View post) {
        // ShadowMediaPlayer needs media info for a data source before it can prepare it. This
        // gives the voice a 3000 ms length with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RecyclerView attachments = (RecyclerView) post.findViewById(R.id.attachRecyclerView);
        row(attachments, 0).findViewById(R.id.attach_image_view).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Playing a voice note shows the audio board on the hosting screen, not inside the row.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.playAudio_bottom_board).getVisibility());
        row(attachments, 2).findViewById(R.id.attach_image_view).performClick();
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowseImageFileActivity.class.getName(), browse.getComponent().getClassName());
        // The image browser gets only the two pictures. The voice note is left out, so attachment
        // 2 opens at position 1 of a list of 2.
        assertEquals(1, browse.getIntExtra("initImageBrowsePosition", -1));
        assertEquals(2, ((java.util.List<?>) browse.getSerializableExtra("filePathList")).size());
    }

    static String praiseShown(Activity detail) {
        // Row 0 of a detail list is the post itself, so its like count is read there.
        return ((TextView) row(list(detail), 0).findViewById(R.id.user_praise_num)).getText().toString();
    }

    @Test
    public void aPostShowsItsRepliesTakesRepliesAndLikesAndOpensItsAttachments() throws Exception {
        String author = newUserId();
        String id = postWithAttachments(author, "带附件的帖子");
        call(API + "circle/savaReplyInfo", "userId", newUserId(), "sendId", id, "content", "第一条回复");
        logInNewUser();
        HuiBenCircleActivity circle = openCircleHome();
        waitFor(() -> rowWith(list(circle), "带附件的帖子") != null);
        rowWith(list(circle), "带附件的帖子").performClick();
        HbCircleDetailActivity detail = next(circle, HbCircleDetailActivity.class);
        // Two rows are the post plus the one seeded reply. The logged-in user is not the author,
        // so delete is INVISIBLE.
        waitFor(() -> rows(detail) == 2);
        assertTrue(shows(row(list(detail), 1), "第一条回复"));
        assertEquals(View.INVISIBLE, row(list(detail), 0).findViewById(R.id.deletePost).getVisibility());

        // Tapping the reply count opens the bottom reply board, where the text is typed before
        // sending.
        row(list(detail), 0).findViewById(R.id.view_user_replay_num).performClick();
        View board = detail.findViewById(R.id.circle_replay_bottom);
        ((android.widget.EditText) board.findViewById(R.id.replay_content)).setText("我也来说两句");
        detail.findViewById(R.id.replay).performClick();
        // The post row's reply count turning "2" shows the send succeeded, and the board is hidden
        // afterwards.
        waitFor(() -> shows(row(list(detail), 0), "2"));
        assertEquals(View.GONE, detail.findViewById(R.id.circle_replay_bottom).getVisibility());
        // The new reply appears only after a refresh, at index 2, after the older reply.
        pull(detail, false);
        waitFor(() -> rows(detail) == 3);
        assertTrue(shows(row(list(detail), 2), "我也来说两句"));

        // A like toggles: it counts once, and a second tap takes it back.
        row(list(detail), 0).findViewById(R.id.view_user_praise_num).performClick();
        // Each like tap is checked both on the screen and in the server's stored count.
        waitFor(() -> "1".equals(praiseShown(detail)));
        assertEquals(1, serverPost(id).get("praiseNum").getAsInt());
        row(list(detail), 0).findViewById(R.id.view_user_praise_num).performClick();
        waitFor(() -> "0".equals(praiseShown(detail)));
        assertEquals(0, serverPost(id).get("praiseNum").getAsInt());

        openAttachments(detail, row(list(detail), 0));
    }

    @Test
    public void onlyTheAuthorIsOfferedDeleteAndItRemovesThePost() throws Exception {
        String me = logInNewUser();
        String id = postAs(me, "32324", "要删掉的帖子");
        HuiBenCircleActivity circle = openCircleHome();
        waitFor(() -> rowWith(list(circle), "要删掉的帖子") != null);
        View mine = rowWith(list(circle), "要删掉的帖子");
        // Only the author's row shows delete. Other rows keep the button INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.deletePost).getVisibility());
        for (int i = 0; i < rows(circle); i++) {
            // The text check is what skips the author's row, since each `row` call builds a new
            // view.
            if (row(list(circle), i) != mine && !shows(row(list(circle), i), "要删掉的帖子")) {
                assertEquals(View.INVISIBLE, row(list(circle), i).findViewById(R.id.deletePost).getVisibility());
            }
        }
        mine.findViewById(R.id.deletePost).performClick();
        // Deleting asks for confirmation first, and only the dialog's positive button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor(() -> rowWith(list(circle), "要删掉的帖子") == null);
        assertEquals(null, serverPost(id));
    }

    /** A file of the size given, as the camera, gallery or microphone of the phone would leave it. */
    static String hostFile(String path, int size) throws Exception {
        // Creates missing parent folders and writes `size` zero bytes, replacing any file already
        // there.
        java.io.File file = new java.io.File(path);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[size]);
        return file.getPath();
    }

    /** Whether every attachment of the post being written is uploaded. */
    static boolean uploaded(Activity post) {
        RecyclerView attachments = (RecyclerView) post.findViewById(R.id.attachViewList);
        // A row still showing progress or an upload error means not done.
        for (int i = 0; i < attachments.getAdapter().getItemCount(); i++) {
            View attachment = row(attachments, i);
            if (attachment.findViewById(R.id.attachment_progress).getVisibility() == View.VISIBLE
                    || attachment.findViewById(R.id.attachment_uploadfile_error).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        // An empty attachment list never counts as uploaded.
        return attachments.getAdapter().getItemCount() > 0;
    }

    /**
     * From the circle home, writes a post with a picture from the gallery and a voice note from
     * the recorder; returns the circle home.
     */
    static HuiBenCircleActivity writePost(String content) throws Exception {
        HuiBenCircleActivity circle = openCircleHome();
        click(circle, R.id.add_post);
        HbCirclePostActivity post = next(circle, HbCirclePostActivity.class);
        // Idles once so the new post screen finishes its start-up work before buttons are tapped.
        shadowOf(getMainLooper()).idle();

        // Sending with no text must be refused with a toast before any attachment is added.
        click(post, R.id.commentButton);
        assertTrue("an empty post is caught", toastIs("请输入内容..."));

        click(post, R.id.getPhoto);
        // The gallery intent is not run. Instead a result carrying one 2048-byte file path under
        // "result" is fed straight back to the post screen.
        Intent gallery = shadowOf(post).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putStringArrayListExtra("result", new java.util.ArrayList<>(java.util.Collections.singletonList(
                hostFile(post.getCacheDir() + "/gallery/picture.png", 2048))));
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, picked);

        click(post, R.id.recordAudio);
        Intent record = shadowOf(post).getNextStartedActivityForResult().intent;
        // The phone binds the recorder service that the recording screen asks for.
        RecorderService service = Robolectric.buildService(RecorderService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecorderService.class), service.onBind(new Intent()));
        // The recording screen is built from the intent the post screen sent, so the "AudioPath"
        // extra names where the recording is expected.
        RecordAudioActivity recorder = Robolectric.buildActivity(RecordAudioActivity.class, record).setup().get();
        // The 8 KiB file is written at that path before confirming, standing where a recording
        // would be.
        hostFile(record.getStringExtra("AudioPath"), 8 * 1024);
        recorder.findViewById(R.id.confirm_record).performClick();
        // The recorder's own result code and intent are handed back to the post screen as its
        // activity result.
        shadowOf(post).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

        // Waits for both the picture and the voice note to be listed and uploaded before typing
        // and sending.
        waitFor(() -> uploaded(post) && ((RecyclerView) post.findViewById(R.id.attachViewList)).getAdapter().getItemCount() == 2);
        AccountJobsTest.type(post, R.id.commentInput, content);
        click(post, R.id.commentButton);
        waitFor(post::isFinishing);
        assertTrue(toastIs("发帖成功!"));
        return circle;
    }

    @Test
    public void aPostIsWrittenWithAPictureAndAVoiceNote() throws Exception {
        String me = logInNewUser();
        HuiBenCircleActivity circle = writePost("看我画的小熊");
        waitFor(() -> shows(row(list(circle), 0), "看我画的小熊"));
        assertEquals(View.VISIBLE, row(list(circle), 0).findViewById(R.id.attach_view).getVisibility());
        // The newest of my posts is first in the list, and its attachments come back as a JSON
        // string to parse.
        JsonObject stored = call(API + "circle/queryMySendList", "userId", me).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("32324", stored.get("circleId").getAsString());
        JsonArray attachments = new com.google.gson.JsonParser().parse(stored.get("attachUrl").getAsString()).getAsJsonArray();
        assertEquals(2, attachments.size());
        for (JsonElement attachment : attachments) {
            String url = attachment.getAsJsonObject().get("url").getAsString();
            // Each uploaded file's URL starts with the file host prefix, then the user id and an
            // underscore.
            assertTrue(url, url.startsWith("https://files.example/qiniu/" + me + "_"));
        }
        // The picture was added before the voice note, and the stored order follows that.
        assertTrue(attachments.get(0).getAsJsonObject().get("url").getAsString().endsWith(".png"));
        assertTrue(attachments.get(1).getAsJsonObject().get("url").getAsString().endsWith(".mp3"));
    }

    static int unread(String userId) throws Exception {
        // Unread messages come from a different base path than API.
        return call("https://m.reading-service.example/api/circle/queryNewMessageCount", "userId", userId).get("count").getAsInt();
    }

    @Test
    public void repliesToMeStayUnreadUntilReadAndLeadToThePost() throws Exception {
        String me = logInNewUser();
        String id = postAs(me, "32324", "等你回复");
        String other = newUserId();
        call(API + "circle/savaReplyInfo", "userId", other, "sendId", id, "content", "回复你啦");
        call("https://m.reading-service.example/api/circle/savaPraiseInfo", "userId", other, "sendId", id);
        // One reply and one like make two unread for the author. The replier, who has no posts,
        // has none.
        assertEquals(2, unread(me));
        assertEquals(0, unread(other));

        HuiBenCircleActivity circle = openCircleHome();
        waitFor(() -> "最新消息2".equals(((TextView) circle.findViewById(R.id.circle_text_news)).getText().toString()));
        click(circle, R.id.circle_img_news);
        NewMessageActivity messages = next(circle, NewMessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.join_activity_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // Opening the message list resets the author's unread count to 0 on the server.
        assertEquals(0, unread(me));
        // The like, made last, is row 0. The reply below it shows both its own text and the post's
        // text.
        assertTrue(shows(row(list, 0), "赞了你一下"));
        View reply = row(list, 1);
        assertTrue(shows(reply, "回复你啦"));
        assertTrue(shows(reply, "等你回复"));

        reply.performClick();
        HbCircleDetailActivity detail = next(messages, HbCircleDetailActivity.class);
        // The post row is checked at once, while the reply row arrives only after the detail
        // screen's own load.
        assertTrue(shows(row(list(detail), 0), "等你回复"));
        waitFor(() -> rows(detail) == 2 && shows(row(list(detail), 1), "回复你啦"));
    }

    static AiliaoShareActivity openShare(ShareBean shareBean) {
        // Starts the share screen as the reading flow would, with the bean as the "shareBean"
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiliaoShareActivity.class).putExtra("shareBean", shareBean);
        return Robolectric.buildActivity(AiliaoShareActivity.class, intent).setup().get();
    }

    @Test
    public void aBookSharedAfterReadingShowsInTheChatCircle() throws Exception {
        String me = logInNewUser();
        // The share that ReadingShareActivity makes after a book is read.
        AiliaoShareActivity share = openShare(new ShareBean(1).setBookId("1").setBookName("小兔子找妈妈").setBookIcon(""));
        // Only the circle button shows in this build, and a book has no score.
        assertEquals(Arrays.asList("分享到", "绘本圈"), words(share.findViewById(R.id.activity_dub_share)));
        // With no text, the share tap only prompts for some. The share is sent on the second tap,
        // after typing.
        share.findViewById(R.id.dub_share_peiyin).performClick();
        assertTrue(toastIs("说点什么吧"));
        AccountJobsTest.type(share, R.id.dub_share_text, "推荐大家读小兔子找妈妈");
        share.findViewById(R.id.dub_share_peiyin).performClick();
        waitFor(share::isFinishing);
        assertTrue(toastIs("分享成功"));

        HuiBenCircleActivity circle = openCircleHome();
        click(circle, R.id.circle_ailiao);
        HbCircleModuleActivity chat = next(circle, HbCircleModuleActivity.class);
        waitFor(() -> rows(chat) > 0 && shows(row(list(chat), 0), "推荐大家读小兔子找妈妈"));
        JsonObject stored = call(API + "circle/queryMySendList", "userId", me).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("32324", stored.get("circleId").getAsString());
        // A book share is stored in the chat circle with object type "book".
        assertEquals("book", stored.get("objectType").getAsString());
    }

    @Test
    public void worksAndDubsAreSharedToTheirOwnCircles() throws Exception {
        String me = logInNewUser();
        UploadZuoPinTool tool = new UploadZuoPinTool();
        AiliaoShareActivity work = openShare(tool.createShareBean("我画的小熊", "image", "https://files.example/qiniu/work.png"));
        work.findViewById(R.id.dub_share_peiyin).performClick();
        // Sharing a work asks in a dialog. Its positive button opens that circle's list and closes
        // the share screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Intent circle = shadowOf(work).getNextStartedActivity();
        assertEquals(HbCircleModuleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("32322", circle.getStringExtra("circleId"));
        assertTrue(work.isFinishing());

        AiliaoShareActivity dub = openShare(tool.createShareBeanPeiyin("听我配的小熊", "https://files.example/qiniu/dub.mp3", "7"));
        dub.findViewById(R.id.dub_share_peiyin).performClick();
        // The earlier dialog may still be the latest, so the wait also requires the negative
        // button to read the dub dialog's label.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.negative)).getText().toString().equals("留在这里"));
        JsonArray mine = call(API + "circle/queryMySendList", "userId", me).getAsJsonArray("list");
        assertEquals(2, mine.size());
        // The dub share is newest, so it is first. Its attachUrl is the plain audio URL rather
        // than a JSON list.
        JsonObject dubPost = mine.get(0).getAsJsonObject();
        assertEquals("32320", dubPost.get("circleId").getAsString());
        assertEquals("record", dubPost.get("objectType").getAsString());
        assertEquals("https://files.example/qiniu/dub.mp3", dubPost.get("attachUrl").getAsString());
        JsonObject workPost = mine.get(1).getAsJsonObject();
        assertEquals("32322", workPost.get("circleId").getAsString());
        assertTrue(workPost.get("attachUrl").getAsString().contains("https://files.example/qiniu/work.png"));
    }

    @Test
    public void theDubActivityListsBooksAndStartRecordOpensTheBook() throws Exception {
        logInNewUser();
        HuiBenCircleActivity circle = openCircleHome();
        click(circle, R.id.circle_peiyin);
        HbCircleModuleActivity dub = next(circle, HbCircleModuleActivity.class);
        click(dub, R.id.circle_join_activity);
        HbCircleJoinInActivity join = next(dub, HbCircleJoinInActivity.class);
        RecyclerView books = (RecyclerView) join.findViewById(R.id.join_activity_recyclerview);
        // The join screen loads its book list itself, so the wait is for at least one row.
        waitFor(() -> books.getAdapter().getItemCount() > 0);
        View first = row(books, 0);
        String name = ((TextView) first.findViewById(R.id.book_name)).getText().toString();
        first.findViewById(R.id.start_record).performClick();
        // The idle lets the start-record tap finish before the started intent is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent book = shadowOf(join).getNextStartedActivity();
        assertEquals("com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity", book.getComponent().getClassName());
        // The book screen gets the tapped book as a parcelable extra, and its name must match the
        // row.
        assertEquals(name, ((com.cyrevel.wisdom.bean.PictureBookBean) book.getParcelableExtra("PictureBookBean")).getBookName());
    }
}
