package com.cyrevel.wisdom.read;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.cyrevel.wisdom.read.AccountJobsTest.call;
import static com.cyrevel.wisdom.read.AccountJobsTest.click;
import static com.cyrevel.wisdom.read.AccountJobsTest.logIn;
import static com.cyrevel.wisdom.read.AccountJobsTest.newUser;
import static com.cyrevel.wisdom.read.AccountJobsTest.storedUser;
import static com.cyrevel.wisdom.read.AccountJobsTest.toastIs;
import static com.cyrevel.wisdom.read.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture-book circle jobs (J37-J43) through the app's own screens, from the home screen,
 * against the running stand-in server (stubs/server/start).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    static final String API = "https://m.reading-service.example/huiyuedu2/";

    @Before
    public void grantStorageAndMicrophone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** A new user, logged in; returns the user id. */
    static String logInNewUser() throws Exception {
        String mobile = newUser();
        logIn(mobile, "123456");
        return storedUser(mobile).get("userId").getAsString();
    }

    /** A new user's post in the circle, written as another phone would; returns its id. */
    static String postAs(String userId, String circleId, String content) throws Exception {
        return call(API + "circle/saveSendInfo", "userId", userId, "operatorId", userId, "circleId", circleId,
                "content", content).get("id").getAsString();
    }

    static String newUserId() throws Exception {
        return storedUser(newUser()).get("userId").getAsString();
    }

    /** The activity that the screen started last, set up. */
    static <T extends Activity> T next(Activity screen, Class<T> type) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull(screen.getClass().getSimpleName() + " opened nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static HuiBenCircleActivity openCircleHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_circle).performClick();
        HuiBenCircleActivity circle = next(home, HuiBenCircleActivity.class);
        waitFor(() -> list(circle).getAdapter() != null);
        return circle;
    }

    static RecyclerView list(Activity screen) {
        return ((PullRefreshRecyclerView) screen.findViewById(R.id.circle_recycle_view)).getRefreshableView();
    }

    /** The row at the position, as the list's adapter makes and binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The first row showing the text, or null. */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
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

    /** Drags the list down from its top (refresh) or up at its end (next page), as a finger would. */
    static void pull(Activity screen, boolean up) throws InterruptedException {
        PullRefreshRecyclerView view = (PullRefreshRecyclerView) screen.findViewById(R.id.circle_recycle_view);
        RecyclerView list = view.getRefreshableView();
        list.scrollToPosition(up ? list.getAdapter().getItemCount() - 1 : 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        float from = view.getHeight() / 2f;
        float to = up ? from - 400 : from + 400;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {from, up ? from - 40 : from + 40, to, to};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 50, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static JsonObject serverPost(String id) throws Exception {
        for (JsonElement post : call(API + "circle/querySendList", "pageSize", "1000").getAsJsonArray("list")) {
            if (id.equals(post.getAsJsonObject().get("id").getAsString())) {
                return post.getAsJsonObject();
            }
        }
        return null;
    }

    static int clicksOfBanner(String id) throws Exception {
        for (JsonElement banner : call(API + "circle/queryBannerList").getAsJsonArray("list")) {
            if (id.equals(banner.getAsJsonObject().get("id").getAsString())) {
                return banner.getAsJsonObject().get("clickNum").getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void circleHomeShowsBannersPostsAndUnreadReplies() throws Exception {
        String me = logInNewUser();
        postAs(me, "32324", "我的第一帖");
        String other = newUserId();
        String mine = postAs(me, "32322", "我的第二帖");
        call(API + "circle/savaReplyInfo", "userId", other, "sendId", mine, "content", "写得好");

        HuiBenCircleActivity circle = openCircleHome();
        waitFor(() -> "最新消息1".equals(((TextView) circle.findViewById(R.id.circle_text_news)).getText().toString()));
        View top = row(list(circle), 0);
        assertTrue(shows(top, "我的第二帖"));
        assertTrue(shows(top, "#原创区"));
        assertTrue(shows(top, "1"));
        assertTrue(shows(row(list(circle), 1), "我的第一帖"));

        // The banner shown first is the book one: it opens the book and is counted.
        int clicks = clicksOfBanner("1");
        android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) circle.findViewById(R.id.bannerViewPage);
        View page = banners.getChildAt(0);
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                page = banners.getChildAt(i);
            }
        }
        page.findViewById(R.id.circle_banner).performClick();
        Intent book = shadowOf(circle).getNextStartedActivity();
        assertEquals("com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity", book.getComponent().getClassName());
        assertEquals("小熊的一天", ((com.cyrevel.wisdom.bean.PictureBookBean) book.getParcelableExtra("PictureBookBean")).getBookName());
        waitFor(() -> {
            try {
                return clicksOfBanner("1") == clicks + 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
