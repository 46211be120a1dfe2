/*
 * Drives the settings menu, the eye-protection timer, the version check, feedback, push handling
 * and background uploads through activities and services built by Robolectric. Each result is
 * checked on screen and, where the server keeps it, by reading it back from the server's stub
 * endpoints. Each test either logs in a freshly created user or builds HomeActivity first, and
 * AccountJobsTest supplies the login, click, network-call and polling steps. clickPush and
 * clickPopup carry a delivered push through its notification's PendingIntent and the popup
 * activity to the screen that is finally started. listenToUploads and queueUpload both go through
 * the application's upload manager, so listeners must be registered before a file is queued or
 * they miss its start event.
 */
package com.cyrevel.wisdom.read;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrevel.upload.UpLoadFileListener;
import com.cyrevel.upload.UploadService;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.fragment.EyeProtectFragment;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.structure.bookList.activity.BookListActivity;
import com.cyrevel.wisdom.structure.dialog.AboutMeDialog;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog2;
import com.cyrevel.wisdom.structure.dialog.PushActiveDialogActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.shelf.BookShelfActivity;
import com.cyrevel.wisdom.structure.user.activity.FeedbackActivity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornevik.imageselect.activity.ImageSelectActivity;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushShowedResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static android.os.Looper.getMainLooper;
import static com.cyrevel.wisdom.read.AccountJobsTest.call;
import static com.cyrevel.wisdom.read.AccountJobsTest.click;
import static com.cyrevel.wisdom.read.AccountJobsTest.logIn;
import static com.cyrevel.wisdom.read.AccountJobsTest.newUser;
import static com.cyrevel.wisdom.read.AccountJobsTest.readAll;
import static com.cyrevel.wisdom.read.AccountJobsTest.toastIs;
import static com.cyrevel.wisdom.read.AccountJobsTest.type;
import static com.cyrevel.wisdom.read.AccountJobsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings menu (J60), feedback (J61), push (J3) and background upload (J4), through the app's
 * own classes against the running stand-in server (stubs/server/start).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Shared with the other job tests through AccountJobsTest, so the server calls a test makes
     * are tied to that test's lifetime.
     */
    @Rule
    public final TestRule calls = AccountJobsTest.callsEndWithTheTest();

    /**
     * The Robolectric application of the running test; clickPush delivers pushes to it and reads
     * its NotificationManager and the activities it starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mountStorage() {
        // Runs before every test so that any app code that consults the external storage state
        // sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The user centre of a new user who has logged in. */
    private static UserCenterActivity userCentre() throws Exception {
        // The login runs before the activity is built, so setup() already finds a signed-in
        // session; a new account each time keeps tests from seeing one another's data.
        logIn(newUser(), "123456");
        return Robolectric.buildActivity(UserCenterActivity.class).setup().get();
    }

    /** Opens the settings menu from the user centre's settings icon and picks the item. */
    private static void chooseSetting(Activity centre, String label) throws InterruptedException {
        // The menu is opened again on every call, so picking several items in a row needs no extra
        // setup from the caller.
        click(centre, R.id.setting);
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Items are matched by their view tag rather than their text;
            // settingsMenuOpensItsItems reads these same tags.
            if (label.equals(menu.getChildAt(i).getTag())) {
                menu.getChildAt(i).performClick();
                // Idling runs the work the click posts (a new dialog or a started activity) before
                // the caller inspects it.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row carries the label, for example an item this build does not
        // show.
        fail("no menu item " + label);
    }

    /**
     * Random contents make the byte-for-byte comparison after a download meaningful. A size of 0
     * gives the empty file that the failure test relies on. Reusing a name overwrites the earlier
     * file in the cache directory.
     */
    private static File newFile(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random().nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] download(String url) throws Exception {
        // The stream is closed by try-with-resources even when readAll throws.
        try (InputStream in = new URL(url).openStream()) {
            return readAll(in);
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void settingsMenuOpensItsItems() throws Exception {
        UserCenterActivity centre = userCentre();
        click(centre, R.id.setting);
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            labels.add(menu.getChildAt(i).getTag());
        }
        // This build (com.cyrevel.minxue.read) is not one that may share the app.
        assertEquals(Arrays.asList("视力保护", "关于我们", "问题反馈", "修改密码", "检查版本", "退出"), labels);
        // On a landscape phone the last row can be brought onto the screen.
        View quit = menu.getChildAt(menu.getChildCount() - 1);
        // With immediate set to true, scrolling parents jump to the row without animating, so a
        // single idle is enough before the visibility check.
        quit.requestRectangleOnScreen(new Rect(0, 0, quit.getWidth(), quit.getHeight()), true);
        shadowOf(getMainLooper()).idle();
        Rect shown = new Rect();
        // The row counts as shown only when its whole height is visible, not just a part of it.
        assertTrue(quit.getGlobalVisibleRect(shown) && shown.height() == quit.getHeight());
        // The menu is dismissed so that chooseSetting's getLatestDialog finds its own freshly
        // opened menu.
        ShadowDialog.getLatestDialog().dismiss();

        chooseSetting(centre, "视力保护");
        // The dialog is matched by its simple class name because that class is not imported here.
        assertEquals("EyeProtectDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        chooseSetting(centre, "关于我们");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutMeDialog);
        // The WebView shadow records the URL the dialog loaded; that address is then fetched
        // directly to confirm the server serves the about page.
        String page = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://m.edu-portal.example/hyun/auth/about?"));
        assertTrue(new String(download(page), "UTF-8").contains("<h1>关于我们</h1>"));
        chooseSetting(centre, "问题反馈");
        // getNextStartedActivity removes the intent it returns, so each later assertion sees only
        // the screen started by the item just chosen.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        chooseSetting(centre, "修改密码");
        assertEquals(ModifyPsdAvtivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the step (0 off, 1 to 5 for 10 to 60 minutes) in the eye-protection dialog. */
    private static void chooseEyeProtectStep(UserCenterActivity centre, int step) throws InterruptedException {
        chooseSetting(centre, "视力保护");
        // The step row lives in the dialog that chooseSetting has just opened.
        ViewGroup steps = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_view);
        // Circles and lines alternate: the circle of a step is child 2 * step.
        steps.getChildAt(2 * step).performClick();
        // Dismissing the dialog leaves the activity on top for the timer checks that follow.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void eyeProtectTimeIsStoredAndHonoured() throws Exception {
        UserCenterActivity centre = userCentre();
        chooseEyeProtectStep(centre, 1);
        // The preference stores the step number, not minutes: step 1 is saved as "1", and "0" is
        // the default read back when nothing is stored.
        assertEquals("1", UserSharedPreferences.getString(centre, UserSharedPreferences.eyeProtectTime, "0"));
        // Nine minutes of virtual time stay under the 10-minute period of step 1, so no rest
        // screen may appear yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertNull(centre.getSupportFragmentManager().findFragmentByTag(EyeProtectFragment.TAG));
        // Two more minutes bring the total to 11, past the 10-minute mark, so the rest fragment
        // must now be attached.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNotNull(centre.getSupportFragmentManager().findFragmentByTag(EyeProtectFragment.TAG));
        click(centre, R.id.rest_close);
        assertNull(centre.getSupportFragmentManager().findFragmentByTag(EyeProtectFragment.TAG));
        // The count starts again once the rest is over.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertNull(centre.getSupportFragmentManager().findFragmentByTag(EyeProtectFragment.TAG));
        // Off: no rest however long the app is used.
        chooseEyeProtectStep(centre, 0);
        // 61 minutes is longer than the longest step (60), so when the timer is off no period
        // could ever fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertNull(centre.getSupportFragmentManager().findFragmentByTag(EyeProtectFragment.TAG));
    }

    @Test
    public void updateIsOfferedOnlyForANewerServerVersion() throws Exception {
        UserCenterActivity centre = userCentre();
        // The app's manifest is version 113 (1.1.3).
        call("http://localhost/stub/versions", "versionCode", "113", "versionName", "1.1.3");
        chooseSetting(centre, "检查版本");
        waitFor(() -> toastIs("已是最新版本"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof EnsureDialog2);

        // A server version code one higher than the app's makes the check show the update offer.
        call("http://localhost/stub/versions", "versionCode", "114", "versionName", "1.1.4");
        chooseSetting(centre, "检查版本");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EnsureDialog2);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(R.id.message)).getText().toString().contains("1.1.4"));
        offer.findViewById(R.id.positive).performClick();
        // Accepting the offer starts an intent whose data is the store details page of this
        // build's package.
        assertEquals("market://details?id=com.cyrevel.minxue.read", shadowOf(centre).getNextStartedActivity().getDataString());
        // The server's version is set back to the app's, so later tests that check versions start
        // from an equal version.
        call("http://localhost/stub/versions", "versionCode", "113", "versionName", "1.1.3");
    }

    @Test
    public void feedbackWithAPictureReachesTheServer() throws Exception {
        logIn(newUser(), "123456");
        String userId = WisDomApplication.getInstance().getUserModule().getUserId();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with no text only shows the toast, and nothing is sent to the server.
        feedback.findViewById(R.id.submit).performClick();
        assertTrue(toastIs("没有输入你的反馈说明呢"));

        // R.id.delete is the id of the feedback text field on this screen.
        type(feedback, R.id.delete, "翻页按钮有时点不动");
        feedback.findViewById(R.id.add_lin).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The gallery is the host's: it hands back the picture the user chose.
        File picture = newFile("page.jpg", 30000);
        // The extra name "result" and a list holding one path are the form in which the image
        // picker hands back its choice.
        Intent chosen = new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(picture.getPath())));
        // receiveResult delivers the intent to the activity's onActivityResult as a reply to the
        // pick request.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, chosen);
        feedback.findViewById(R.id.submit).performClick();
        // The screen finishes only once the submission has completed, so after this wait the
        // server has stored it.
        waitFor(feedback::isFinishing);
        assertTrue(toastIs("提交成功,感谢您的反馈"));

        // The new feedback is the last entry the server lists.
        JsonArray stored = new JsonParser().parse(new String(download("http://localhost/stub/feedbacks"), "UTF-8")).getAsJsonArray();
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals(userId, last.get("userId").getAsString());
        assertEquals("翻页按钮有时点不动", last.get("content").getAsString());
        // attachUrl is itself a JSON string holding an array of objects; the url of the first
        // object is the uploaded picture.
        String url = new JsonParser().parse(last.get("attachUrl").getAsString()).getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString();
        // A byte-for-byte match shows that the picture reached the server unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), download(url));
    }

    /**
     * Delivers a push as the push service does, clicks the notification the app shows and returns
     * the screen that the click starts, or null.
     */
    private Intent clickPush(int actionType, String activity, String customContent) {
        // The constructor arguments are, in order: an id, a title, a message, the action type, a
        // target activity or address, and the custom JSON content.
        XGPushManager.deliver(app, new XGPushShowedResult(1, "绘本阅读", "新消息", actionType, activity, customContent));
        shadowOf(getMainLooper()).idle();
        Notification[] shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().toArray(new Notification[0]);
        // This holds across several pushes in one test, so each new push replaces the notification
        // already shown rather than adding another.
        assertEquals(1, shown.length);
        try {
            // Checked exceptions from send are wrapped in an AssertionError so that callers need
            // not declare them.
            shown[0].contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(getMainLooper()).idle();
        // This is null when the tap starts nothing, as for a book-list push when nobody is logged
        // in.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A push that opens its popup, the popup's picture clicked: the screen the picture opens. */
    private Intent clickPopup(String pushType, String pushObject) {
        // The popup's target is taken from pushType and pushObject; pushObject is a JSON string
        // nested inside the outer JSON.
        JsonObject push = new JsonObject();
        push.addProperty("pushType", pushType);
        push.addProperty("pushObject", pushObject);
        // Action type 2 with no activity and with custom content must open the popup activity
        // rather than the target itself.
        Intent popup = clickPush(2, "", push.toString());
        assertEquals(PushActiveDialogActivity.class.getName(), popup.getComponent().getClassName());
        // The popup is built from the intent the notification started, so it sees the push exactly
        // as it was delivered.
        PushActiveDialogActivity dialog = Robolectric.buildActivity(PushActiveDialogActivity.class, popup).setup().get();
        dialog.findViewById(R.id.img).performClick();
        // The popup must finish as it opens the target, so it does not stay under the new screen.
        assertTrue(dialog.isFinishing());
        return shadowOf(dialog).getNextStartedActivity();
    }

    @Test
    public void deliveredPushShowsANotificationWhoseClickOpensItsBook() {
        // HomeActivity is built first so that the app is running when the push arrives.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent book = clickPopup("book", "{\"id\":1,\"bookName\":\"小熊过生日\",\"type\":\"Chinese\"}");
        assertEquals(IntroductionBookActivity.class.getName(), book.getComponent().getClassName());
        // The book's id and type come from pushObject and reach the introduction screen as the
        // PictureBookBean and HuiBenType extras.
        assertEquals(1, ((PictureBookBean) book.getParcelableExtra("PictureBookBean")).getId());
        assertEquals("Chinese", book.getStringExtra("HuiBenType"));

        // A second push before the first is tapped: the tap opens the second.
        XGPushManager.deliver(app, new XGPushShowedResult(1, "绘本阅读", "新消息", 2, "",
                "{\"pushType\":\"book\",\"pushObject\":\"{\\\"id\\\":14,\\\"type\\\":\\\"Chinese\\\"}\"}"));
        // clickPopup still expects exactly one notification, so the link push replaces the
        // undelivered book push and its tap opens the link.
        Intent link = clickPopup("link", "https://m.reading-app.example/huiyuedu2/index.html");
        assertEquals(LunBoWebActivity.class.getName(), link.getComponent().getClassName());
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent link = clickPopup("link", "https://m.reading-app.example/huiyuedu2/index.html");
        assertEquals(LunBoWebActivity.class.getName(), link.getComponent().getClassName());
        // The address given in pushObject is handed on unchanged as the url extra.
        assertEquals("https://m.reading-app.example/huiyuedu2/index.html", link.getStringExtra("url"));

        Intent series = clickPopup("series", "{\"id\":7,\"seriesType\":\"Chinese\"}");
        assertEquals(HuibenGridShowActivity.class.getName(), series.getComponent().getClassName());
        assertTrue(series.getBooleanExtra("isSeries", false));
        // The series id is a number in the JSON but is passed on as the string extra "7".
        assertEquals("7", series.getStringExtra("seriesId"));

        // A task list opens only for a user who has logged in.
        assertNull(clickPush(2, "", "{\"pushType\":\"bookList\"}"));
        assertTrue(toastIs("未登录"));
        UserModule user = new UserModule();
        user.setUserId("10001");
        // A user module holding only a user id is set directly, which is enough for the book-list
        // push to open its screen.
        WisDomApplication.getInstance().setUserModule(user);
        assertEquals(BookListActivity.class.getName(), clickPush(2, "", "{\"pushType\":\"bookList\"}").getComponent().getClassName());

        // A push with no content: a web address opens it, anything else the home screen.
        Intent web = clickPush(2, "https://m.reading-app.example/huiyuedu2/index.html", "");
        assertEquals(LunBoWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), clickPush(2, "", "").getComponent().getClassName());

        // An intent push names the screen itself.
        Intent named = clickPush(3, BookShelfActivity.class.getName(), "{\"from\":\"push\"}");
        assertEquals(BookShelfActivity.class.getName(), named.getComponent().getClassName());
        assertEquals("{\"from\":\"push\"}", named.getStringExtra("customContent"));
    }

    /** Records what the upload listeners hear, one line per event. */
    private static List<String> listenToUploads() {
        // The listener below writes into this list, so the caller reads events as they arrive from
        // the upload thread.
        List<String> heard = new ArrayList<>();
        WisDomApplication.getInstance().registerUpLoadStateChangeListener(new UpLoadFileListener() {
            @Override
            public void onUpLoadStart(String filePath) {
                heard.add("start");
            }

            @Override
            public void onUpLoadFailure(String filePath) {
                heard.add("failure");
            }

            @Override
            public void onUpLoadSuccess(String filePath, String webPath) {
                heard.add("success " + webPath);
            }

            @Override
            public void onUpLoadLoading(String filePath, long count, long current) {
                // A progress event is recorded as "loading current/count", which the success test
                // splits apart again.
                heard.add("loading " + current + "/" + count);
            }
        });
        return heard;
    }

    /** Queues the file through the app's upload manager and runs the service it starts. */
    private static UploadService queueUpload(Activity screen, File file) {
        // The file is queued with the type "image" and the category "works"; the manager starts
        // the service through the given screen.
        WisDomApplication.getInstance().getUpLoadFileManager().upLoadFile(screen, file.getPath(), "image", "works");
        Intent start = shadowOf(screen).getNextStartedService();
        assertEquals(UploadService.ACTION_ADD_TO_UPLOAD, start.getAction());
        // The service is built from the intent the manager sent and given start id 1; the failure
        // test later sends start id 2.
        return Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1).get();
    }

    @Test
    public void queuedFileIsUploadedInTheBackground() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<String> heard = listenToUploads();
        File file = newFile("drawing.png", 200000);
        queueUpload(home, file);
        // The test waits until the last recorded event is a success; an upload that never succeeds
        // leaves waitFor to end the wait.
        waitFor(() -> heard.size() > 0 && heard.get(heard.size() - 1).startsWith("success "));
        assertEquals("start", heard.get(0));
        // The last progress before the finish: the whole request body, file and form, was sent.
        String[] sent = heard.get(heard.size() - 2).replace("loading ", "").split("/");
        assertEquals(heard.toString(), sent[1], sent[0]);
        // The request body also carries form fields, so its total exceeds the file: a 200000-byte
        // file gives a count above 200000.
        assertTrue(Long.parseLong(sent[1]) > file.length());
        String webPath = heard.get(heard.size() - 1).substring("success ".length());
        assertTrue(webPath, webPath.startsWith("http://files.example/"));
        // The returned web path must serve exactly the bytes that were uploaded.
        assertArrayEquals(Files.readAllBytes(file.toPath()), download(webPath));
    }

    @Test
    public void failedUploadReportsItsErrorAndPauseAllStopsTheService() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<String> heard = listenToUploads();
        // The server refuses an empty file.
        UploadService service = queueUpload(home, newFile("empty.png", 0));
        waitFor(() -> heard.contains("failure"));
        assertFalse(heard.toString(), heard.toString().contains("success"));
        // The failed job stays queued, so the service runs on until every upload is paused.
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Pausing everything makes the manager start the service again with a new command intent.
        WisDomApplication.getInstance().getUpLoadFileManager().pasueAllUpLoadJob(home);
        // That command is handed to the running service by hand, with start id 2, and it must stop
        // itself.
        service.onStartCommand(shadowOf(home).getNextStartedService(), 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
