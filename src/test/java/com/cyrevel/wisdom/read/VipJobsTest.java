/*
 * Drives the app's VIP paths under Robolectric: a locked book opening the pay screen, a paid plan
 * making the user centre read the user again, the invitation link handed to a share target, and
 * the card pack with an activation the server refuses. Each test logs in through AccountJobsTest's
 * helpers and builds real activities from the intents the app starts. It then checks both the
 * screens and the server's own answers, fetched with call. buyFirstPlan is shared by the two pay
 * tests: it waits for the plan grid, checks the first plan and returns the pay page that plan
 * opens.
 */
package com.cyrevel.wisdom.read;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.wisdom.activity.PayWebViewActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.http.request.PopParamsUtils;
import com.cyrevel.wisdom.structure.pay.PayActivity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterActivity;
import com.cyrevel.wisdom.structure.utils.EncryptTokenUtils;
import com.cyrevel.wisdom.structure.utils.VipUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.cyrevel.wisdom.read.AccountJobsTest.call;
import static com.cyrevel.wisdom.read.AccountJobsTest.click;
import static com.cyrevel.wisdom.read.AccountJobsTest.logIn;
import static com.cyrevel.wisdom.read.AccountJobsTest.newUser;
import static com.cyrevel.wisdom.read.AccountJobsTest.readAll;
import static com.cyrevel.wisdom.read.AccountJobsTest.toastIs;
import static com.cyrevel.wisdom.read.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying VIP (J58), invitations and VIP cards (J59), through the app's own classes against the
 * running stand-in server (stubs/server/start). Payment is not rebuilt: only these
 * tests make a payment succeed, by calling the pay page's MobileObjec.onPaySuccess themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    /**
     * The rule is taken from AccountJobsTest, so each test here ends its server calls the same way
     * the account tests do.
     */
    @Rule
    public final TestRule calls = AccountJobsTest.callsEndWithTheTest();

    @Before
    public void mountStorage() {
        // Before each test, external storage reports mounted, so app code that checks the storage
        // state finds a card to use.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Reads the user through the application on every call rather than keeping it, so a test sees
     * fields that change after the app reads the user again.
     */
    static UserModule user() {
        return WisDomApplication.getInstance().getUserModule();
    }

    /** Waits for the pay screen's plans and taps the first one's buy button: the pay page opens. */
    static PayWebViewActivity buyFirstPlan(PayActivity pay) throws Exception {
        GridView grid = (GridView) pay.findViewById(R.id.grid_view);
        // The adapter is set only once the plans have arrived, so the grid is polled until it has
        // one.
        waitFor(() -> grid.getAdapter() != null);
        // The first of the four plans is checked by name and price here, so a change in plan order
        // fails at this step rather than later in the pay page.
        assertEquals(4, grid.getAdapter().getCount());
        View plan = grid.getAdapter().getView(0, null, grid);
        assertEquals("年卡", ((TextView) plan.findViewById(R.id.item_pay_name)).getText().toString());
        assertEquals("198", ((TextView) plan.findViewById(R.id.item_pay_money)).getText().toString());
        plan.findViewById(R.id.item_pay_bt).performClick();
        // Robolectric records started activities without running them, so the pay page is built
        // from the recorded intent.
        Intent page = shadowOf(pay).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PayWebViewActivity.class, page).setup().get();
    }

    @Test
    public void vipBookOpensThePayScreenWhosePaymentAnswersUnpaid() throws Exception {
        logIn(newUser(), "123456");
        String userId = user().getUserId();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Book 2's detail is fetched from the server and its record parsed into the same bean the
        // app uses, so canReadBook judges the server's own book.
        PictureBookBean book = new Gson().fromJson(call("https://m.reading-service.example/huiyuedu2/book/queryBookDetail",
                "operatorId", userId, "userId", userId, "bookId", "2").get("record"), PictureBookBean.class);

        // For a user without VIP, canReadBook returns false and starts PayActivity for
        // REQUEST_FOR_VIP; the next two checks read that started intent.
        assertFalse(VipUtils.canReadBook(home, book));
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(VipUtils.REQUEST_FOR_VIP, opened.requestCode);

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, opened.intent).setup().get();
        PayWebViewActivity page = buyFirstPlan(pay);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The pay page's URL must carry the user's code, the operator id, the client version and
        // the plan code, in that order, before any further parameters.
        assertTrue(url, url.startsWith("https://m.learning-app.example/mpay/order/toOpenPayPage?account="
                + user().getUserCode() + "&operatorId=" + userId + "&clientVersion=1.0&mcode=M365&"));
        // Opening the URL directly reads the page the server serves, which names the chosen plan
        // and shows the order as unpaid.
        String html = new String(readAll(new URL(url).openStream()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("年卡 (365天) ¥198") && html.contains("订单未支付"));

        // Back on the pay screen ends it with RESULT_OK even though nothing was paid, and the book
        // stays locked afterwards.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertFalse(VipUtils.canReadBook(home, book, false));
    }

    @Test
    public void afterAPaymentThatSucceedsTheUserCentreReadsTheUserAgain() throws Exception {
        logIn(newUser(), "123456");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        TextView account = (TextView) center.findViewById(R.id.user_account);
        // The account line ends with the user code only once the centre has loaded the user, so
        // the VIP button is tapped after that point.
        waitFor(() -> account.getText().toString().endsWith(user().getUserCode()));
        click(center, R.id.vip_add);
        ShadowActivity.IntentForResult opened = shadowOf(center).getNextStartedActivityForResult();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, opened.intent).setup().get();
        PayWebViewActivity page = buyFirstPlan(pay);

        // The success callback is called directly, and the pay page must finish with RESULT_OK.
        page.onPaySuccess();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page's result is delivered to the pay screen by hand; Back then returns an intent
        // whose updateUserData flag is true.
        shadowOf(pay).receiveResult(page.getIntent(), Activity.RESULT_OK, null);
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("updateUserData", false));

        // The phone believes the user paid; the server, which bills, decides when the user is re-read.
        user().setIsValid(1);
        // setIsValid(1) was set just before, so a later value of 0 can only come from the centre
        // reading the user from the server again after this result.
        shadowOf(center).receiveResult(opened.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitFor(() -> user().getIsValid() == 0);
        assertFalse(VipUtils.isVip(center, false));
    }

    @Test
    public void invitationLinkIsBuiltFromTheServersLinkAndSharedToQq() throws Exception {
        logIn(newUser(), "123456");
        // A package with the share target's name is installed, so the share dialog treats that
        // target as present on the phone.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.home_invite);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        // The share path ends on the cancel toast, and only after that is the built link read from
        // the log.
        waitFor(() -> toastIs("分享取消"));

        String served = call("https://m.reading-service.example/hyun/auth/saveInviteInfo",
                "operatorId", user().getUserId(), "userCode", user().getUserCode()).get("data").getAsString();
        // The app logs the link it built under the tag inviteDialog after the prefix "onSuccess:
        // "; splitting at '?' gives the base and the query.
        String[] link = ShadowLog.getLogsForTag("inviteDialog").get(0).msg.substring("onSuccess: ".length()).split("\\?");
        // The base must equal the part of the server's link before its first '?'.
        assertEquals(served.substring(0, served.indexOf('?')), link[0]);
        Map<String, String> query = new HashMap<>();
        // Each pair is split at its first '='; a repeated key keeps its last value, and values are
        // compared as they appear, without decoding.
        for (String pair : link[1].split("&")) {
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        HashMap<String, String> expected = PopParamsUtils.getPopParams();
        // inviteCode is everything after "inviteCode=" in the server's link. For a link ending
        // "?inviteCode=AB12" that is "AB12".
        expected.put("inviteCode", served.substring(served.indexOf("inviteCode=") + "inviteCode=".length()));
        // The token is computed over the common params plus inviteCode only; operatorId is added
        // after it, so it is not part of what the token covers.
        expected.put("token", EncryptTokenUtils.getToken(expected));
        expected.put("operatorId", user().getUserId());
        // Map equality means the query has exactly these keys and values, with nothing missing and
        // nothing extra.
        assertEquals(expected, query);
    }

    @Test
    public void cardPackListsTheCardsAndARefusedActivationLeavesThemAsTheyWere() throws Exception {
        // An existing account is used because the test needs its two cards, one not yet active and
        // one active.
        logIn("student01", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.home_invite);
        // The card pack is opened from inside the invite dialog, and its list becomes the latest
        // dialog's list.
        ShadowDialog.getLatestDialog().findViewById(R.id.ka_bao).performClick();
        ListView cards = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        waitFor(() -> cards.getAdapter() != null);
        assertEquals("累计获得37天VIP会员权限",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_introduce)).getText().toString());
        ListAdapter adapter = cards.getAdapter();
        assertEquals(2, adapter.getCount());
        TextView active = adapter.getView(0, null, cards).findViewById(R.id.tv_active);
        assertEquals("激活", active.getText().toString());
        assertEquals("已激活", ((TextView) adapter.getView(1, null, cards).findViewById(R.id.tv_active)).getText().toString());

        // Tapping activate opens a confirm dialog, whose positive button sends the activation.
        active.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the dialog closes, the main looper is idled so any pending list update runs before
        // the row is read again.
        shadowOf(getMainLooper()).idle();
        // The first card still shows activate, and the server's first card record keeps isActive
        // at 0: the refused activation changed nothing.
        assertEquals("激活", ((TextView) adapter.getView(0, null, cards).findViewById(R.id.tv_active)).getText().toString());
        assertEquals(0, call("https://m.reading-service.example/hyun/auth/getUserCardList", "userId", user().getUserId())
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().get("isActive").getAsInt());
    }
}
