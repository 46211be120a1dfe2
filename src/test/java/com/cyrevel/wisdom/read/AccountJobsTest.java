/*
 * Drives the app's login, registration, password and profile screens under Robolectric against a
 * running local server, checking both what the screens show and what the server stored. Tests
 * create fresh accounts with direct HTTP calls (newUser, call, lastSms), work the screens through
 * type and click, and wait with waitFor or settle, which pump the main looper while the server and
 * OkHttp threads run in real time. The rule drains outstanding calls and stops downloads after
 * each test, so no answer reaches the next test's screens. The @Before and @After methods mount
 * external storage and clear the Tencent sign-in user.
 */
package com.cyrevel.wisdom.read;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyrevel.http.OkHttp3Utils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornevik.retrofit.download.DownloadManager;
import com.tencent.tauth.Tencent;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs (J6-J13) through the app's own screens, against the running stand-in server
 * (stubs/server/start).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * JUnit runs the resource's after() once each test body ends, including when it fails.
     */
    @Rule
    public final TestRule calls = callsEndWithTheTest();

    /**
     * Unseeded, so each run draws different mobile numbers.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void mountStorage() {
        // Code that checks the external storage state sees it mounted in every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void signOutOfQq() {
        // Undoes the sign-in user set by qqLogInHandsOnTheSignedInUser so later tests start
        // without one.
        Tencent.setSignInUser(null);
    }

    /**
     * Runs the main looper, where network answers and animations end, until the condition holds.
     * The server and the app's own threads work in real time, so the limit is real time, long
     * enough for a busy machine.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // nanoTime is monotonic, so the deadline is unaffected by wall-clock changes.
        long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        do {
            // Advances the looper clock by 100 ms and runs whatever falls due, so delayed tasks
            // and animations move 100 ms per round even though less real time passes.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checked only after an idle, so a condition already true still costs one round.
            if (condition.getAsBoolean()) {
                return;
            }
            // Real sleep gives the server and OkHttp threads time to answer and post their
            // results.
            Thread.sleep(50);
        } while (System.nanoTime() < end);
        // The latest toast is usually the app's own explanation of why the expected state was not
        // reached.
        fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs the main looper until the app's calls are answered and their answers shown, as a user
     * waits for a screen to finish loading.
     */
    static void settle() throws InterruptedException {
        // Calls made through OkHttp3Utils' client pass through this dispatcher.
        Dispatcher calls = OkHttp3Utils.getClient().dispatcher();
        // Both checks are needed: a call can finish with its callback already posted but not yet
        // run, which only isIdle catches, and an idle looper says nothing about calls still in
        // flight.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(getMainLooper()).isIdle());
    }

    /**
     * Lets a test's calls end within it and stops its downloads, as the app does when it exits: an
     * answer or a download that went on would be handled during the next test, by the screens of
     * this one.
     */
    static TestRule callsEndWithTheTest() {
        // after() cannot throw checked exceptions, hence the wrapping below.
        return new ExternalResource() {
            @Override
            protected void after() {
                try {
                    settle();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                } finally {
                    // In finally so downloads stop even when settle times out and fail throws.
                    DownloadManager.getInstance().pauseAll();
                    DownloadManager.getInstance().clear();
                }
            }
        };
    }

    /**
     * Calling equals on the literal makes a missing toast (null) give false instead of throwing.
     */
    static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Calls the stand-in server directly, as a phone or another client would.
     */
    static JsonObject call(String url, String... form) throws Exception {
        // Stays a GET unless a form is given; setDoOutput plus writing the body makes
        // HttpURLConnection send a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // form holds name, value pairs; an odd length throws ArrayIndexOutOfBoundsException at
        // form[i + 1].
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                // Only values are URL-encoded; e.g. ("mobile", "13900004821", "optType",
                // "register") gives mobile=13900004821&optType=register.
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so a refused call fails the test here.
        try (InputStream in = connection.getInputStream()) {
            // The answer must be a JSON object; an array or primitive makes getAsJsonObject throw.
            return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static String lastSms(String mobile) throws Exception {
        // Reads from the server the SMS code it last recorded for mobile, so a test can type it as
        // the user would.
        return call("http://localhost/stub/sms?mobile=" + mobile).get("code").getAsString();
    }

    /**
     * The user as the server stores it, or null.
     */
    static JsonObject storedUser(String mobile) {
        try {
            // Fetches every user and searches on this side; the first one whose mobile matches is
            // returned.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost/stub/users").openConnection();
            try (InputStream in = connection.getInputStream()) {
                JsonArray users = new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonArray();
                for (JsonElement user : users) {
                    if (mobile.equals(user.getAsJsonObject().get("mobile").getAsString())) {
                        return user.getAsJsonObject();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            // Unchecked, so storedUser can be called inside the BooleanSupplier lambdas given to
            // waitFor.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads until read returns -1; the caller closes the stream.
     */
    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    static String newMobile() {
        // nextInt gives 0 to 99999999, zero-padded to eight digits: 4821 becomes 13900004821,
        // always eleven digits.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /**
     * A new student with password 123456, registered straight with the server.
     */
    static String newUser() throws Exception {
        String mobile = newMobile();
        // The registration call needs the identifier returned with this code request.
        String identifier = call("https://api.example/users/sms/getCode", "mobile", mobile, "optType", "register")
                .get("identifier").getAsString();
        // Mirrors the app's form: the password goes as its MD5Util digest, the code comes from
        // lastSms, and the user name is u plus the mobile.
        call("https://api.example/hyun/auth/mobileRegister", "userName", "u" + mobile, "mobile", mobile,
                "pwd", MD5Util.getMD5Code("123456"), "randCode", lastSms(mobile), "userType", "student",
                "identifier", identifier, "optType", "register");
        // The mobile is also the login account.
        return mobile;
    }

    static LoginActivity typeLogin(String account, String password) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its views exist.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, account);
        type(login, R.id.login_psd, password);
        login.findViewById(R.id.login_btn).performClick();
        // Same press-animation delay as in click; field checks that toast without the server
        // finish within it, network answers do not.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return login;
    }

    /**
     * Logs in and waits, as the user does, for what the login brings: the user's details and, on
     * a first login, the medal popup, which would otherwise open over a later screen.
     */
    static void logIn(String account, String password) throws Exception {
        LoginActivity login = typeLogin(account, password);
        waitFor(login::isFinishing);
        // The screen can finish while the calls it started are still running; settle waits for
        // them.
        settle();
    }

    /**
     * id must name an EditText on the screen; setText replaces its content without key events.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) throws InterruptedException {
        // performClick throws NullPointerException if id is not on the screen.
        screen.findViewById(id).performClick();
        // The app's buttons act when their press animation ends.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Opens the register or forgotten-password form from the login screen, fills it in and asks
     * the server for an SMS code.
     */
    static LoginActivity askSmsCode(int entry, String mobile, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // entry is the register or forgotten-password link; both open a form with the same field
        // ids.
        click(login, entry);
        type(login, R.id.register_phone_number, mobile);
        type(login, R.id.register_psd, password);
        click(login, R.id.send_code);
        // Waiting for this toast comes before any lastSms call on this mobile.
        waitFor(() -> toastIs("验证码已发送"));
        return login;
    }

    @Test
    public void logInStoresTheUserAndShowsTheTripMedal() throws Exception {
        // A fresh account keeps the test independent of what other tests left on the server.
        String mobile = newUser();
        LoginActivity login = typeLogin(mobile, "123456");
        waitFor(login::isFinishing);
        // The server's userId is compared with both the in-memory user and the persisted one.
        String userId = storedUser(mobile).get("userId").getAsString();
        assertEquals(userId, WisDomApplication.getInstance().getUserModule().getUserId());
        assertEquals(userId, UserSharedPreferences.getUserModule(RuntimeEnvironment.getApplication()).getUserId());
        // A one-element array lets the lambda below store the intent it found, since captured
        // locals must be effectively final.
        Intent[] medal = new Intent[1];
        // getNextStartedActivity removes intents in start order, so this takes the first activity
        // the login started.
        waitFor(() -> (medal[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MedalShowActivity.class.getName(), medal[0].getComponent().getClassName());
    }

    @Test
    public void logInChecksItsFieldsAndTheServerRefusesAWrongPassword() throws Exception {
        // Asserted without waitFor: the empty-account check happens on the screen, within
        // typeLogin's idle.
        LoginActivity login = typeLogin("", "123456");
        assertTrue(toastIs("账号不能为空"));
        login = typeLogin("student01", "654321");
        waitFor(() -> toastIs("账号或密码错误"));
        assertFalse(login.isFinishing());
        // Once the server has answered, back closes the screen again.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        // -999 is the app's id for nobody logged in.
        assertEquals("-999", UserSharedPreferences.getUserModule(RuntimeEnvironment.getApplication()).getUserId());
    }

    @Test
    public void qqLogInHandsOnTheSignedInUser() throws Exception {
        String openId = "E0A6537A0A917FBE8A7B1BACF1ADE471";
        Tencent.setSignInUser(openId);
        // The hand-off shows up only in what the app prints, so System.out is captured into
        // printed and restored in finally even when a wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each line reach printed at once.
        System.setOut(new PrintStream(printed, true));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, R.id.login_qq);
            waitFor(() -> printed.toString().contains("2===" + openId));
            // The second tap finds the session still valid and hands on the kept openId.
            printed.reset();
            click(login, R.id.login_qq);
            // Waits for any such line and then asserts it carries openId, so a wrong id fails with
            // the printed text rather than a timeout.
            waitFor(() -> printed.toString().contains("2==="));
            assertTrue(printed.toString(), printed.toString().contains("2===" + openId));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        // newMobile rather than newUser, since registering is what is tested.
        String mobile = newMobile();
        LoginActivity login = askSmsCode(R.id.login_register, mobile, "secret1");
        assertTrue(login.findViewById(R.id.agree_text).isShown());
        type(login, R.id.sure_ode, lastSms(mobile));
        click(login, R.id.register_btn);
        // The identity choice exists only once the server accepted the code.
        waitFor(() -> login.findViewById(R.id.identifier_btn) != null);
        click(login, R.id.iv_student);
        click(login, R.id.identifier_btn);
        // An empty back stack means the identity step has closed.
        waitFor(() -> login.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("student", storedUser(mobile).get("userType").getAsString());

        logIn(mobile, "secret1");
        assertEquals(mobile, WisDomApplication.getInstance().getUserModule().getMobile());
    }

    @Test
    public void registerRefusesAWrongSmsCode() throws Exception {
        String mobile = newMobile();
        LoginActivity login = askSmsCode(R.id.login_register, mobile, "secret1");
        String code = lastSms(mobile);
        // Always a code other than the real one: "111111" if the real code is "000000", otherwise
        // "000000".
        type(login, R.id.sure_ode, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.register_btn);
        waitFor(() -> toastIs("验证码错误"));
        // No identity step and no stored user, so the refusal happened before any account was
        // made.
        assertNull(login.findViewById(R.id.identifier_btn));
        assertNull(storedUser(mobile));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // Resetting needs an existing account.
        String mobile = newUser();
        LoginActivity login = askSmsCode(R.id.login_forget, mobile, "newpass1");
        // The agreement line belongs to registering only.
        assertFalse(login.findViewById(R.id.agree_text).isShown());
        type(login, R.id.sure_ode, lastSms(mobile));
        click(login, R.id.register_btn);
        // The server stores the digest, so the wait compares against MD5 of the new password.
        waitFor(() -> MD5Util.getMD5Code("newpass1").equals(storedUser(mobile).get("password").getAsString()));
        // Succeeds only if the new password is the one the server now checks.
        logIn(mobile, "newpass1");
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        String mobile = newUser();
        logIn(mobile, "123456");
        ModifyPsdAvtivity modify = Robolectric.buildActivity(ModifyPsdAvtivity.class).setup().get();
        type(modify, R.id.modify_psd_old, "123456");
        type(modify, R.id.modify_psd_new, "changed1");
        type(modify, R.id.modify_psd_sure, "changed2");
        click(modify, R.id.modify_psd_btn);
        // The mismatch is caught on the screen, so the toast is there right after click, without
        // waiting.
        assertTrue(toastIs("两次输入的密码不符"));
        type(modify, R.id.modify_psd_sure, "changed1");
        click(modify, R.id.modify_psd_btn);
        waitFor(modify::isFinishing);
        // The server keeps the digest of the confirmed password, not the mismatched one.
        assertEquals(MD5Util.getMD5Code("changed1"), storedUser(mobile).get("password").getAsString());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogIn() throws Exception {
        String mobile = newUser();
        logIn(mobile, "123456");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        click(center, R.id.setting);
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // Menu items are found by tag, so the order of the menu does not matter.
            if ("退出".equals(item.getTag())) {
                item.performClick();
            }
        }
        // Checked without waiting: logging out acts within performClick.
        assertTrue(center.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        assertEquals("-999", UserSharedPreferences.getUserModule(RuntimeEnvironment.getApplication()).getUserId());
    }

    @Test
    public void avatarIsUploadedAndStored() throws Exception {
        String mobile = newUser();
        logIn(mobile, "123456");
        UcChangeIconActivity icons = Robolectric.buildActivity(UcChangeIconActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) icons.findViewById(R.id.iconViewList);
        // A RecyclerView creates holders only once measured and laid out; without this
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1200, 800);
        // Any laid-out position would do; 2 fits within the 1200 by 800 layout.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.userPhoto).performClick();
        waitFor(icons::isFinishing);
        String logoUrl = storedUser(mobile).get("logoUrl").getAsString();
        // The URL is the failure message, so a wrong prefix shows the stored value.
        assertTrue(logoUrl, logoUrl.startsWith("https://files.example/qiniu/"));
        assertEquals(logoUrl, WisDomApplication.getInstance().getUserModule().getLogoUrl());
    }

    @Test
    public void nicknameIsChangedFromTheUserCentre() throws Exception {
        String mobile = newUser();
        logIn(mobile, "123456");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The same button is clicked before typing and again after, and the server is checked only
        // after the second.
        click(center, R.id.edit_nick_name);
        type(center, R.id.nick_name_edit, "小读者");
        click(center, R.id.edit_nick_name);
        // The nickname is stored on the server under userEngName.
        waitFor(() -> "小读者".equals(storedUser(mobile).get("userEngName").getAsString()));
    }

    @Test
    public void requestTokenIsTheMd5OfTheUserTokenAndTheSortedParams() {
        // The server checks passwords against this digest: MD5 of "123456".
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.getMD5Code("123456"));
        UserModule user = new UserModule();
        user.setToken("tk");
        // encryptToken reads the token from the application's user, so it is set there first.
        WisDomApplication.getInstance().setUserModule(user);
        HashMap<String, String> params = new HashMap<>();
        // Inserted out of key order, so the expected digest only matches if encryptToken sorts the
        // keys.
        params.put("b", "2");
        params.put("a", "1");
        // MD5("tka1b2"), characters 8 to 24
        assertEquals("509efb637c944286", new BaseEntry(null).encryptToken(params));
    }
}
