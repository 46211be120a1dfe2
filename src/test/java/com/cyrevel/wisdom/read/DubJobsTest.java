/*
 * Robolectric tests that drive the app's dubbing, recording, file-picking and playback screens end
 * to end, using helpers from AccountJobsTest, ReadingJobsTest, BrowseJobsTest and CircleJobsTest
 * to log in, tap, wait and read server tables. Each test builds an activity, takes the intent that
 * screen started, and builds the next screen from that intent, so the flow follows the app's own
 * navigation. setUp sends every MediaPlayer data source into the played list and gives each source
 * a one-second length, so tests prove playback by waiting for a source to appear there. Sound
 * comes either from speak, which feeds a synthetic tone to AudioRecord, or from hostRecorder with
 * microphone, which drive RecorderService through its bind and unbind. The @After step removes
 * downloaded books, so each test starts from an empty download state.
 */
package com.cyrevel.wisdom.read;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.fragment.SelectFileFragment;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.cyrevel.wisdom.structure.dub.activity.DubActivity;
import com.cyrevel.wisdom.structure.dub.activity.DubRankActivity;
import com.cyrevel.wisdom.structure.dub.bean.DubRankBean;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.google.gson.JsonArray;
import com.lornevik.imageselect.activity.ImageSelectActivity;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.cyrevel.wisdom.read.AccountJobsTest.call;
import static com.cyrevel.wisdom.read.AccountJobsTest.click;
import static com.cyrevel.wisdom.read.AccountJobsTest.logIn;
import static com.cyrevel.wisdom.read.AccountJobsTest.newUser;
import static com.cyrevel.wisdom.read.AccountJobsTest.type;
import static com.cyrevel.wisdom.read.AccountJobsTest.waitFor;
import static com.cyrevel.wisdom.read.BrowseJobsTest.started;
import static com.cyrevel.wisdom.read.ReadingJobsTest.text;
import static com.cyrevel.wisdom.read.ReadingJobsTest.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dubbing, recording and the media helpers (J5, J31-J35, J62) through the app's own screens,
 * against the running stand-in server (stubs/server/start).
 */
@RunWith(RobolectricTestRunner.class)
public class DubJobsTest {

    @Rule
    public final TestRule calls = AccountJobsTest.callsEndWithTheTest();

    /**
     * Every sound the app gives the player, in order.
     */
    private final List<DataSource> played = new ArrayList<>();

    /**
     * The host's part: the player knows every sound (each a second long) and the app may use the
     * microphone.
     */
    @Before
    public void setUp() throws Exception {
        // Storage is marked mounted before any screen starts, because downloads and recordings are
        // written under the app's SD file manager paths, which later assertions read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // STARTED is a static list, so it outlives a test; it is emptied here so nothing left by
        // an earlier test remains in it.
        BrowseJobsTest.STARTED.clear();
        // The provider is consulted for each source the player is given. It records the source in
        // played and answers with a 1000 ms duration and no preparation delay, so a sound ends
        // after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // The permission is granted up front so the app's runtime check for the microphone passes
        // without showing a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The storage card and the download manager outlive the test: the books downloaded go, as a
     * new install finds them.
     */
    @After
    public void forgetDownloadedBooks() throws Exception {
        // forgetDownloads is an instance method, so a throwaway ReadingJobsTest is created only to
        // call it.
        new ReadingJobsTest().forgetDownloads();
        // The files are deleted as well as forgotten, so a later test that downloads the same book
        // fetches it again.
        com.cyrevel.utils.FileUtils.deleteDirectory(WisDomApplication.getInstance().getSDFileManager().getDownLoadPath());
    }

    /**
     * The microphone hears a 440 Hz tone of this share of full scale (0 is silence), as fast as
     * a real one: 16 kHz.
     */
    static void speak(double loudness) {
        // The source is set on ShadowAudioRecord as a whole, so the latest call to speak applies
        // to every recording made afterwards. Each call builds a new source, which restarts the
        // sample counter at zero.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The counter persists across reads, so the sine wave continues smoothly from one
            // buffer into the next instead of restarting at phase zero.
            private int sample;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Worked value: at loudness 0.5 the peak is about 16383; at sample 10 the
                    // phase is 2π·440·10/16000 ≈ 1.728 rad, and its sine ≈ 0.988, giving about
                    // 16182 after the cast truncates. Loudness 0 fills the buffer with zeros.
                    buffer[offset + i] = (short) (loudness * 32767 * Math.sin(2 * Math.PI * 440 * sample++ / 16000));
                }
                try {
                    // Sleeping paces reads at real time: a 1600-sample read sleeps 1600·1000/16000
                    // = 100 ms. Because of this, wall-clock waits in the tests decide how much
                    // sound is captured.
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored rather than swallowed, and the full size is
                    // still returned, so a reader that was interrupted still receives a filled
                    // buffer.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /**
     * A new user downloads book 1 (whose pages are scored) and taps 配音 in its introduction.
     */
    static DubActivity openDub() throws Exception {
        // Each call signs up a fresh user, so no earlier recordings or scores belong to the
        // account.
        logIn(newUser(), "123456");
        // Book 1 is downloaded and its introduction screen is returned; the dub screen's text and
        // score assertions depend on that book's pages.
        IntroductionBookActivity intro = ReadingJobsTest.download(1, R.id.startRead);
        click(intro, R.id.readAudio);
        // The dub screen is built from the very intent the introduction started, so it receives
        // whatever extras the introduction supplied.
        return Robolectric.buildActivity(DubActivity.class, started(intro, DubActivity.class)).setup().get();
    }

    /**
     * Records the page shown: 录音, the count-down, some speech, 停止录音, then waits for the score.
     */
    static void recordPage(DubActivity dub, double loudness) throws Exception {
        speak(loudness);
        click(dub, R.id.start_record);
        // Right after the tap, the clock starts its countdown at 3; advancing the main looper
        // three seconds lets it reach the point where the stop button appears.
        assertEquals("3", text(dub, R.id.clock));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, dub.findViewById(R.id.stop_record).getVisibility());
        // This is a real sleep, not looper time, because the tone is read on the recorder's own
        // thread at real-time pace; 600 ms is about 9600 samples at 16 kHz.
        Thread.sleep(600);
        click(dub, R.id.stop_record);
        // Both conditions are needed: the record label switches to its re-record text, and a
        // non-blank score is shown, only after the recording has been scored.
        waitFor(() -> text(dub, R.id.text_record).equals("重新录音") && !text(dub, R.id.evaluate_score).trim().isEmpty());
    }

    static void nextPage(DubActivity dub) throws Exception {
        // After paging, the wait for the plain record label confirms that the new page shows as
        // not yet recorded.
        click(dub, R.id.page_right);
        waitFor(() -> text(dub, R.id.text_record).equals("点击录音"));
    }

    /**
     * The folder of the user's recordings of the book, as the dub screen names it.
     */
    static File recordings(String bookName) {
        // The folder is the local cache path joined with the MD5 of the book's name; the
        // no-argument form uses book 1's name.
        return new File(WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath(), MD5Util.getMD5Code(bookName));
    }

    static File recordings() {
        return recordings("小兔子找妈妈");
    }

    static int score(DubActivity dub) {
        // parseInt throws on the blank score an unrecorded page shows, so this is called only
        // after a page's score has been waited for.
        return Integer.parseInt(text(dub, R.id.evaluate_score));
    }

    /**
     * Opens the dub screen and records its first two pages, as loud as a voice.
     */
    static DubActivity dubTwoPages() throws Exception {
        // Loudness 0.5 gives a half-scale tone; the second test shows a tone this loud scores
        // above 50.
        DubActivity dub = openDub();
        recordPage(dub, 0.5);
        nextPage(dub);
        recordPage(dub, 0.5);
        return dub;
    }

    @Test
    public void aDownloadedBookIsDubbedPageByPageScoredAndPlayedBack() throws Exception {
        DubActivity dub = openDub();
        // The counter starts at zero of three, because book 1 has three pages and none is recorded
        // yet.
        assertEquals("已录0/3", text(dub, R.id.dub_donut_text));
        assertEquals("小兔子醒来，妈妈不见了。", text(dub, R.id.evaluate_text));
        assertEquals("点击录音", text(dub, R.id.text_record));
        recordPage(dub, 0.5);
        assertEquals("已录1/3", text(dub, R.id.dub_donut_text));
        assertTrue(score(dub) > 0);
        // The scored sentence is shown again, each character coloured by its score.
        assertEquals("小兔子醒来，妈妈不见了。", text(dub, R.id.evaluate_text));

        nextPage(dub);
        assertEquals("它问小鸟：你看见我妈妈了吗？", text(dub, R.id.evaluate_text));
        // A page with no recording shows its score as a single space, not an empty string.
        assertEquals(" ", text(dub, R.id.evaluate_score));
        // Share stays dimmed until two pages are recorded: it is not fully opaque after the first
        // recording, and it is fully opaque after the second.
        assertFalse(dub.findViewById(R.id.share).getAlpha() == 1f);
        recordPage(dub, 0.5);
        assertEquals("已录2/3", text(dub, R.id.dub_donut_text));
        assertEquals(1f, dub.findViewById(R.id.share).getAlpha(), 0);

        click(dub, R.id.play_record);
        // Recording files are named by zero-based page index, so the second page's recording is
        // record1.mp3.
        waitFor(() -> played.contains(DataSource.toDataSource(new File(recordings(), "record1.mp3").getPath())));
        assertEquals(View.VISIBLE, dub.findViewById(R.id.stop_play).getVisibility());
        // The stop button hides again once the one-second sound from setUp has finished.
        waitFor(() -> dub.findViewById(R.id.stop_play).getVisibility() == View.GONE);

        click(dub, R.id.play_source);
        ImageBookConfigBean config = BookDetailCachePreferences.getBookConfig("1");
        // The page sound URL is resolved from the cached book config, using the book's relative
        // path for page index 1, the page currently shown.
        String original = config.getImageBookPageBeanList().get(1).getMp3UrlTrans(config.getRelativePath());
        waitFor(() -> played.contains(DataSource.toDataSource(original)));
    }

    @Test
    public void eachPageKeepsItsMp3MadeFromTheWavAndALouderRecordingScoresAboveASilentOne() throws Exception {
        DubActivity dub = openDub();
        // A silent tone (loudness 0) is recorded on the first page, and the next line expects its
        // score to be exactly zero.
        recordPage(dub, 0);
        assertEquals(0, score(dub));
        nextPage(dub);
        recordPage(dub, 0.5);
        assertTrue(score(dub) > 50);

        // The second page's WAV file disappears once its MP3 is made, so waiting for that ensures
        // both MP3 files are complete.
        waitFor(() -> !new File(recordings(), "record1.wav").exists());
        for (String page : new String[]{"record0.mp3", "record1.mp3"}) {
            byte[] mp3 = Files.readAllBytes(new File(recordings(), page).toPath());
            // An MP3 starts with an ID3 tag or a frame's sync bits.
            assertTrue(page, new String(mp3, 0, 3, "ISO-8859-1").equals("ID3")
                    || (mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0);
        }
        // Exactly two entries remain, the two MP3 files, so no WAV or other temporary file is left
        // in the folder.
        assertEquals(2, recordings().list().length);

        // Back on the first page, its silent recording still shows its score.
        click(dub, R.id.page_left);
        // The wait matches the start of the first page's sentence, so the score is read only after
        // the screen has moved back.
        waitFor(() -> text(dub, R.id.evaluate_text).startsWith("小兔子"));
        assertEquals(0, score(dub));
    }

    @Test
    public void aDubIsUploadedPageByPageSavedAndSharedToTheDubCircle() throws Exception {
        DubActivity dub = dubTwoPages();
        click(dub, R.id.share);
        // The share screen is built from the intent the dub screen started, carrying the recording
        // folder and book details that dub screen supplied.
        DubShareActivity share = Robolectric.buildActivity(DubShareActivity.class, started(dub, DubShareActivity.class)).setup().get();
        type(share, R.id.dub_share_text, "听我读小兔子找妈妈");
        share.findViewById(R.id.dub_share_peiyin).performClick();
        // The dialog with a positive button appears only after the uploads and the save have
        // finished, so the server tables can be read after this wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null);

        JsonArray dubs = ReadingJobsTest.table("dubs");
        // The last row of the dubs table is taken as the newest save, which is this test's dub.
        JsonObject saved = dubs.get(dubs.size() - 1).getAsJsonObject();
        assertEquals(userId(), saved.get("userId").getAsString());
        assertEquals("1", saved.get("bookId").getAsString());
        // recordContent is stored as a JSON string, so it is parsed a second time to reach the
        // page array.
        JsonArray pages = new JsonParser().parse(saved.get("recordContent").getAsString()).getAsJsonArray();
        assertEquals(2, pages.size());
        List<Integer> pageNos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            JsonObject page = pages.get(i).getAsJsonObject();
            pageNos.add(page.get("pageNo").getAsInt());
            String url = page.get("recordUrl").getAsString();
            // Each page URL must point into the upload host's storage and end in .mp3, which shows
            // each page's MP3 file was uploaded.
            assertTrue(url, url.startsWith("https://files.example/qiniu/") && url.endsWith(".mp3"));
        }
        // Saved page numbers are one-based (1 and 2), while the files on disk are zero-based
        // (record0, record1).
        assertTrue(pageNos.contains(1) && pageNos.contains(2));
        assertTrue(saved.get("score").getAsInt() > 0);

        // The first entry of the user's sent list is checked; this fresh user has posted nothing
        // else.
        JsonObject post = call(BrowseJobsTest.API + "circle/queryMySendList", "userId", userId()).getAsJsonArray("list").get(0).getAsJsonObject();
        // The post goes to the fixed circle 32320, which the positive button later opens.
        assertEquals("32320", post.get("circleId").getAsString());
        assertEquals("record", post.get("objectType").getAsString());
        // The post carries the dub, which its row opens to be listened to.
        assertEquals(saved.get("id").getAsString(), new JsonParser().parse(post.get("objectContent").getAsString())
                .getAsJsonObject().get("id").getAsString());
        assertEquals("听我读小兔子找妈妈", post.get("content").getAsString());

        // Confirming the dialog opens the circle screen with that circle's id and closes the share
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Intent circle = started(share, HbCircleModuleActivity.class);
        assertEquals("32320", circle.getStringExtra("circleId"));
        assertTrue(share.isFinishing());

        // The book's ranking lists the dub, and its introduction shows the user's score.
        boolean ranked = false;
        // A page size of 1000 fetches every ranking row in a single call, so the new dub cannot
        // fall onto a later page.
        for (JsonElement row : call(BrowseJobsTest.API + "book/queryBookRecordList", "bookId", "1", "pageSize", "1000").getAsJsonArray("list")) {
            // The OR-assignment keeps ranked true once any row matches the saved dub's id.
            ranked |= row.getAsJsonObject().get("objectId").getAsString().equals(saved.get("id").getAsString());
        }
        assertTrue(ranked);
        // The introduction shows the stored score followed by the 分 suffix, for example "87分" for
        // a score of 87.
        assertEquals(saved.get("score").getAsInt() + "分", text(ReadingJobsTest.introduction(1), R.id.score));
    }

    /**
     * Book 1's dub ranking, as the dub screen opens it on top of itself for a book that is scored.
     */
    static DubRankActivity rankingOfBook1() throws Exception {
        DubActivity dub = openDub();
        // For a scored book, the dub screen opens the ranking for a result as soon as it starts,
        // so the next result-started activity is the ranking.
        ShadowActivity.IntentForResult rank = shadowOf(dub).getNextStartedActivityForResult();
        assertEquals(DubRankActivity.class.getName(), rank.intent.getComponent().getClassName());
        DubRankActivity ranking = Robolectric.buildActivity(DubRankActivity.class, rank.intent).setup().get();
        // The adapter is set only once the ranking has loaded, so rows are read after this wait.
        waitFor(() -> list(ranking).getAdapter() != null);
        return ranking;
    }

    static RecyclerView list(DubRankActivity ranking) {
        return (RecyclerView) ranking.findViewById(R.id.recycler_view);
    }

    /**
     * Another user's dub of book 1 with this score, saved as the app saves one; its two pages are
     * recorded with the book's own page sounds.
     */
    static String dubOfAnother(int score) throws Exception {
        // The pages reuse book 1's own page sounds, so playback can be recognised by those URLs in
        // played.
        String[] pages = {"https://m.books.example/reading/books/book1_page1.mp3", "https://m.books.example/reading/books/book1_page2.mp3"};
        // Page 2 is listed before page 1, so the listening test's finding that page 1 plays first
        // does not come from array order. The server's recordId is returned as a string.
        return call("https://m.reading.example/app2/user/saveUserRecord", "userId", CircleJobsTest.newUserId(), "bookId", "1",
                "recordContent", "[{\"pageNo\":2,\"recordUrl\":\"" + pages[1] + "\"},{\"pageNo\":1,\"recordUrl\":\"" + pages[0] + "\"}]",
                "recordDesc", "", "score", score + "").get("recordId").getAsString();
    }

    @Test
    public void aBooksDubRankingListsItsDubsByStoredScoreAndOpensOne() throws Exception {
        String low = dubOfAnother(41);
        String high = dubOfAnother(95);
        DubRankActivity ranking = rankingOfBook1();
        // layOut gives the list a size and lays it out, so a view holder exists for each position
        // read below.
        RecyclerView rows = BrowseJobsTest.layOut(list(ranking));
        List<Long> ids = new ArrayList<>();
        // Starting at Integer.MAX_VALUE lets the first row pass the check that scores never rise
        // from one row to the next.
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            int score = Integer.parseInt(((TextView) row.findViewById(R.id.score)).getText().toString());
            assertTrue(score <= last);
            last = score;
            // Each row's tag is its DubRankBean, whose object id is the saved dub's id.
            ids.add(((DubRankBean) row.getTag()).getObjectId());
        }
        // The 95-point dub must appear before the 41-point one, which shows rows are ordered by
        // stored score.
        assertTrue(ids.indexOf(Long.parseLong(high)) < ids.indexOf(Long.parseLong(low)));

        rows.findViewHolderForAdapterPosition(ids.indexOf(Long.parseLong(high))).itemView.performClick();
        Intent listen = started(ranking, ListenDubActivity.class);
        // The listen screen receives the dub as a parcelable SamplePeiyinBean, whose id must equal
        // the tapped dub's.
        assertEquals(Integer.parseInt(high), ((SamplePeiyinBean) listen.getParcelableExtra("SamplePeiyinBean")).getId());
    }

    @Test
    public void anotherUsersDubIsHeardPageByPageFromTheRanking() throws Exception {
        String id = dubOfAnother(100);
        DubRankActivity ranking = rankingOfBook1();
        RecyclerView rows = BrowseJobsTest.layOut(list(ranking));
        int position = 0;
        // The loop scans rows until the tag's id matches; an id not among the laid-out rows would
        // end in a NullPointerException rather than a failed assertion.
        while (((DubRankBean) rows.findViewHolderForAdapterPosition(position).itemView.getTag()).getObjectId() != Long.parseLong(id)) {
            position++;
        }
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        ListenDubActivity listen = Robolectric.buildActivity(ListenDubActivity.class, started(ranking, ListenDubActivity.class)).setup().get();
        waitFor(() -> played.contains(DataSource.toDataSource("https://m.books.example/reading/books/book1_page1.mp3")));
        // On the first page, the previous-page button is hidden.
        assertEquals(View.GONE, listen.findViewById(R.id.dub_pre).getVisibility());

        click(listen, R.id.dub_next);
        waitFor(() -> played.contains(DataSource.toDataSource("https://m.books.example/reading/books/book1_page2.mp3")));
        // One second of looper time lets page 2's one-second sound finish before the next tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The third page is not dubbed: there is nothing to hear.
        click(listen, R.id.dub_next);
        // Book 1's third page has no recording, so its listen control hides and the next button
        // also hides at the last page.
        waitFor(() -> listen.findViewById(R.id.peiyin_listen).getVisibility() == View.GONE);
        assertEquals(View.GONE, listen.findViewById(R.id.dub_next).getVisibility());
    }

    @Test
    public void theShareLinkNamesTheBookAndTheSavedDub() throws Exception {
        logIn(newUser(), "123456");
        // A cache folder named dub stands in for the recording folder the dub screen would pass.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dub");
        for (String page : new String[]{"record0.mp3", "record2.mp3"}) {
            // Files exist only for record0 and record2, so two pages are recorded and page 2 is
            // skipped; the saved dub should have two pages.
            CircleJobsTest.hostFile(new File(dir, page).getPath(), 4096);
        }
        // The phone has WeChat.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // Installing the package makes the package manager report it, which the share intent later
        // targets.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // As the dub screen opens it.
        String cover = "https://m.books.example/reading/books/cover1.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubShareActivity.class).putExtra("recordDir", dir.getPath())
                .putExtra("bookId", "1").putExtra("userId", userId()).putExtra("bookIcon", cover).putExtra("bookName", "小兔子找妈妈")
                .putExtra("bookImgUrl", cover).putExtra("recordScore", 80);
        DubShareActivity share = Robolectric.buildActivity(DubShareActivity.class, intent).setup().get();
        // This build shows only the dub circle; the WeChat button is the other builds'.
        assertEquals(View.GONE, share.findViewById(R.id.dub_share_wx).getVisibility());
        // The button is hidden, but performClick still runs its listener, so the send path is
        // exercised anyway.
        share.findViewById(R.id.dub_share_wx).performClick();
        Intent[] sent = new Intent[1];
        // A one-element array lets the lambda store the intent it found; the wait skips any other
        // started activity until a send intent appears.
        waitFor(() -> (sent[0] = shadowOf(share).getNextStartedActivity()) != null && Intent.ACTION_SEND.equals(sent[0].getAction()));

        JsonArray dubs = ReadingJobsTest.table("dubs");
        JsonObject saved = dubs.get(dubs.size() - 1).getAsJsonObject();
        assertEquals(80, saved.get("score").getAsInt());
        // The shared text is the reader page link, carrying the book id and the id of the row just
        // saved.
        assertEquals("https://m.dubshare.example/huiyuedu2/huibenshare/reader.html?bookId=1&recordId=" + saved.get("id").getAsString(),
                sent[0].getStringExtra(Intent.EXTRA_TEXT));
        // The send intent is addressed to the messaging app's package installed above.
        assertEquals("com.tencent.mm", sent[0].getPackage());
        JsonArray pages = new JsonParser().parse(saved.get("recordContent").getAsString()).getAsJsonArray();
        assertEquals(2, pages.size());
        assertTrue(share.isFinishing());
    }

    /**
     * The host's part of the recorder service: the phone binds the service the app asks for.
     */
    static RecorderService hostRecorder() {
        // The service is created but not bound; binding is arranged on the next line.
        RecorderService service = Robolectric.buildService(RecorderService.class).create().get();
        // The application answers a bind for RecorderService with this instance's binder, so the
        // screen under test talks to the same service that the test later unbinds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecorderService.class), service.onBind(new Intent()));
        return service;
    }

    /**
     * The microphone's part of a recording into the file: its sound, then, once the app has let
     * the service go, the system's unbinding of it, which ends the recording.
     */
    static void microphone(RecorderService service, File file, Runnable stop) throws Exception {
        // An 8 KB file is written at the target path, as if the microphone had recorded into it.
        CircleJobsTest.hostFile(file.getPath(), 8 * 1024);
        stop.run();
        // The app must have released its service connection before the system's unbind is
        // simulated; otherwise, this assertion fails.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
        service.onUnbind(new Intent());
    }

    @Test
    public void aPageOfABookThatIsNotScoredIsRecordedByTheRecorderServiceAndPlayedBack() throws Exception {
        logIn(newUser(), "123456");
        IntroductionBookActivity intro = ReadingJobsTest.download(3, R.id.startRead);
        click(intro, R.id.readAudio);
        DubActivity dub = Robolectric.buildActivity(DubActivity.class, started(intro, DubActivity.class)).setup().get();
        // For a book that is not scored, the header row is hidden.
        assertEquals(View.GONE, dub.findViewById(R.id.line_head).getVisibility());
        RecorderService service = hostRecorder();
        click(dub, R.id.start_record);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Book 3's recordings live in the MD5-named folder of its title, with the first page at
        // record0.mp3.
        File page = new File(recordings("小兔子过生日"), "record0.mp3");
        microphone(service, page, () -> dub.findViewById(R.id.stop_record).performClick());
        waitFor(() -> text(dub, R.id.dub_donut_text).equals("已录1/3"));
        assertEquals("重新录音", text(dub, R.id.text_record));

        // The screen takes one tap each half second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        click(dub, R.id.play_record);
        // Playback is confirmed by the recorded file's path reaching the player.
        waitFor(() -> played.contains(DataSource.toDataSource(page.getPath())));
    }

    @Test
    public void theOlderDubScreenFromTheReaderRecordsPlaysAndShares() throws Exception {
        logIn(newUser(), "123456");
        com.cyrevel.wisdom.structure.read.activity.ReadingBookActivity reader = ReadingJobsTest.read(
                ReadingJobsTest.download(3, R.id.startRead), R.id.startRead);
        click(reader, R.id.read_dub);
        RecordDubActivity older = Robolectric.buildActivity(RecordDubActivity.class, started(reader, RecordDubActivity.class)).setup().get();
        waitFor(() -> text(older, R.id.dub_progress_tv).equals("已录0/3"));
        // This older screen keeps recordings in a folder named by the plain book title, not by its
        // MD5 as the newer dub screen does.
        File dir = new File(WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath(), "小兔子过生日");
        RecorderService service = hostRecorder();
        // Two of the three pages are recorded, so the counter reaches 2 of 3 and sharing becomes
        // possible.
        for (int page = 0; page < 2; page++) {
            click(older, R.id.dub_record);
            assertEquals(View.VISIBLE, older.findViewById(R.id.dun_count).getVisibility());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(View.VISIBLE, older.findViewById(R.id.dub_pause).getVisibility());
            microphone(service, new File(dir, "record" + page + ".mp3"), () -> older.findViewById(R.id.dub_pause).performClick());
            String recorded = "已录" + (page + 1) + "/3";
            waitFor(() -> text(older, R.id.dub_progress_tv).equals(recorded));
            assertEquals("重新录制", text(older, R.id.dub_record_tv));
            if (page == 0) {
                // After a single page, share is still disabled.
                assertFalse(older.findViewById(R.id.dub_share).isEnabled());
                click(older, R.id.dub_listen);
                waitFor(() -> played.contains(DataSource.toDataSource(new File(dir, "record0.mp3").getPath()))
                        && older.findViewById(R.id.dub_play_box).getVisibility() == View.VISIBLE);
                // The play box hides again once the one-second sound ends.
                waitFor(() -> older.findViewById(R.id.dub_play_box).getVisibility() == View.GONE);
                // Moving to the next page resets the record label to its initial text.
                click(older, R.id.dub_next);
                assertEquals("点击录音", text(older, R.id.dub_record_tv));
            }
        }
        click(older, R.id.dub_share);
        Intent share = started(older, DubShareActivity.class);
        // The share screen is given the same folder the recordings were written to.
        assertEquals(dir.getPath(), share.getStringExtra("recordDir"));
        assertEquals("3", share.getStringExtra("bookId"));
    }

    /**
     * A screen started for its result, set up, and the request it was started with.
     */
    static <T extends Activity> T startedForResult(Activity from, Class<T> type, int[] requestCode) {
        // The request code is returned through the one-element array, because the method already
        // returns the built screen.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        requestCode[0] = started.requestCode;
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    @Test
    public void theVideoRecorderHandsBackTheVideoItRecorded() throws Exception {
        // The phone's back camera, its recording profile and its permission.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back-facing camera is registered at index 0 for the recorder to open.
        ShadowCamera.addCameraInfo(0, back);
        // A high-quality profile for camera 0 is registered so the recorder can configure itself;
        // the numbers are passed as they stand.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                60, CamcorderProfile.QUALITY_HIGH, 2, 2, 2000000, 30, 640, 480, 3, 96000, 44100, 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RichMediaToolsUtils tools = new RichMediaToolsUtils(home);
        String[] handedBack = new String[1];
        tools.setOnRecordVideoListener(path -> handedBack[0] = path);
        String path = new File(home.getCacheDir(), "yan.mp4").getPath();
        tools.cameraShooting(path);
        int[] request = new int[1];
        RecordVideoActivity camera = startedForResult(home, RecordVideoActivity.class, request);
        SurfaceView surface = (SurfaceView) camera.findViewById(R.id.surfaceView);
        // Robolectric's fake surface does not call its callbacks by itself, so surfaceCreated is
        // called on each one to let the preview start.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }

        camera.findViewById(R.id.recordVideo).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds after recording starts, the clock shows 00:58, so it counts down.
        assertEquals("00:58", text(camera, R.id.record_video_time));
        camera.findViewById(R.id.recordVideo).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        // The helper was created outside the activity's result path, so the result is handed to it
        // directly with the recorded request code.
        tools.onActivityResult(request[0], shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(path, handedBack[0]);
    }

    @Test
    public void theFilePickerHandsBackThePicturesChosen() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        List<String> pictures = new ArrayList<>();
        pictures.add(CircleJobsTest.hostFile(new File(dcim, "a.png").getPath(), 1024));
        pictures.add(CircleJobsTest.hostFile(new File(dcim, "b.jpg").getPath(), 1024));
        // The text file is not a picture, so only the two images are listed.
        CircleJobsTest.hostFile(new File(dcim, "notes.txt").getPath(), 1024);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFileActivity.class)
                .putExtra("FileCategoryType", SelectFileFragment.Picture).putExtra("LimitNumber", 1);
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, intent).setup().get();
        RecyclerView files = (RecyclerView) picker.findViewById(R.id.filegridview);
        waitFor(() -> files.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            // With a limit of 1, tapping the second picture shows the limit toast instead of
            // selecting it.
            BrowseJobsTest.item(files, i).findViewById(R.id.file_image).performClick();
        }
        assertTrue(AccountJobsTest.toastIs("您只能选择1张图片"));
        assertEquals("确认(1/1)", text(picker, R.id.confirmButton));
        picker.findViewById(R.id.confirmButton).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<String> chosen = shadowOf(picker).getResultIntent().getStringArrayListExtra("result");
        assertEquals(1, chosen.size());
        // The result holds exactly one path, and it is one of the two pictures; which one is not
        // asserted.
        assertTrue(pictures.contains(chosen.get(0)));

        // A long press shows the picture.
        BrowseJobsTest.item(files, 0).findViewById(R.id.file_image).performLongClick();
        BrowseImageFileActivity browse = Robolectric.buildActivity(BrowseImageFileActivity.class,
                started(picker, BrowseImageFileActivity.class)).setup().get();
        assertEquals("1/1", text(browse, R.id.indication));
    }

    /**
     * An AttachBean holding only a path and the "image" type is enough for the viewer.
     */
    static AttachBean picture(String path) {
        AttachBean picture = new AttachBean();
        picture.setFileSdCardPath(path);
        picture.setFileType("image");
        return picture;
    }

    @Test
    public void thePictureViewerHandsBackThePicturesDeleted() throws Exception {
        ArrayList<AttachBean> pictures = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            paths.add(CircleJobsTest.hostFile(RuntimeEnvironment.getApplication().getCacheDir() + "/" + name, 1024));
            pictures.add(picture(paths.get(paths.size() - 1)));
        }
        // As a post being written or a feedback opens it.
        Bundle extras = new Bundle();
        extras.putSerializable(BrowseImageFileActivity.filePathList, pictures);
        extras.putBoolean(BrowseImageFileActivity.fileCanDelete, true);
        // Opening at position 1 shows the second picture, so the indicator reads 2/2.
        extras.putInt(BrowseImageFileActivity.initImageBrowsePosition, 1);
        BrowseImageFileActivity browse = Robolectric.buildActivity(BrowseImageFileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowseImageFileActivity.class).putExtras(extras)).setup().get();
        assertEquals("2/2", text(browse, R.id.indication));
        // Deleting the second picture leaves one, and the indicator becomes 1/1.
        browse.findViewById(R.id.deleteImage).performClick();
        assertEquals("1/1", text(browse, R.id.indication));
        // The screen is laid out again before a finger can tap a second time.
        shadowOf(getMainLooper()).idle();
        // Deleting the last picture finishes the screen with RESULT_OK.
        browse.findViewById(R.id.deleteImage).performClick();
        assertTrue(browse.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browse).getResultCode());
        List<?> deleted = (List<?>) shadowOf(browse).getResultIntent().getSerializableExtra(BrowseImageFileActivity.deletefilePathList);
        assertEquals(2, deleted.size());
        // Deleted pictures are returned in the order they were deleted, so the first entry is the
        // path at index 1.
        assertEquals(paths.get(1), ((AttachBean) deleted.get(0)).getFileSdCardPath());
    }

    @Test
    public void aVideoPickedFromHomePlaysUnderItsTitleAndBackCloses() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "DCIM");
        String video = CircleJobsTest.hostFile(new File(movies, "yan.mp4").getPath(), 4096);
        // The PNG file is not a video, so the picker lists only one file.
        CircleJobsTest.hostFile(new File(movies, "a.png").getPath(), 1024);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.home_local_video);
        Intent pick = started(home, SelectFileActivity.class);
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, pick).setup().get();
        RecyclerView files = (RecyclerView) picker.findViewById(R.id.filegridview);
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        BrowseJobsTest.item(files, 0).findViewById(R.id.file_image).performClick();
        picker.findViewById(R.id.confirmButton).performClick();
        // The picker's result is delivered to the home screen by hand, which makes it start the
        // player.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, started(home, PlayVideoActivity.class)).setup().get();
        assertEquals("yan.mp4", text(player, R.id.titleName));
        // The video view plays the file path that was picked.
        assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.video)).getVideoPath());
        player.findViewById(R.id.activity_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aWorkOpensInTheDialogAToldStoryPlaysAndATapBesideItCloses() throws Exception {
        // The "bian" tag shows a written work's title and content.
        DialogActivity written = Robolectric.buildActivity(DialogActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DialogActivity.class).putExtra("tag", "bian").putExtra("title", "小兔子").putExtra("content", "小兔子找到了妈妈。")).setup().get();
        assertEquals("小兔子", text(written, R.id.bian_item_title));
        assertEquals("小兔子找到了妈妈。", text(written, R.id.bian_item_content));

        String story = "https://files.example/qiniu/story.mp3";
        // The "jiang" tag shows a told story with an audio player for the given URL.
        DialogActivity told = Robolectric.buildActivity(DialogActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DialogActivity.class).putExtra("tag", "jiang").putExtra("audioUrl", story)).setup().get();
        told.findViewById(R.id.ivPlayAudio).performClick();
        // The total time reads 00:01 because setUp gives each sound a duration of 1000 ms.
        waitFor(() -> played.contains(DataSource.toDataSource(story)) && text(told, R.id.total_time).equals("00:01"));
        assertEquals(View.VISIBLE, told.findViewById(R.id.ivPauseAudio).getVisibility());
        // Tapping the dialog's root layout, outside its content, closes the screen.
        told.findViewById(R.id.activity_dialog).performClick();
        assertTrue(told.isFinishing());
    }

    @Test
    public void aVideoOpensInThePlayerAndPlays() throws Exception {
        String video = "https://files.example/qiniu/yan.mp4";
        // The phone is on WiFi, where the player plays without asking.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected WiFi network is reported so the player starts without asking about mobile
        // data.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoPlayerActivity.class).putExtra("videoUrl", video).putExtra("title", "我演的小兔子")).setup().get();
        // The screen's picture surface becomes ready, as it does once drawn.
        JCMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        waitFor(() -> played.contains(DataSource.toDataSource(video)));
    }

    /**
     * The phone's gallery: MediaStore lists the pictures of the camera folder, newest first.
     */
    public static class Gallery extends ContentProvider {
        /**
         * The list is static so a test can fill it before the provider is registered; it is not
         * cleared between tests.
         */
        static final List<String> PICTURES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the DATA column is returned, one row per path in list order, whatever the
            // projection, selection or sort order asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String picture : PICTURES) {
                cursor.addRow(new Object[]{picture});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given text
     * exactly, or null; a view that is not a ViewGroup skips the loop.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theGalleryHandsBackThePicturesPickedInTheirOrder() throws Exception {
        // The static list is cleared first, so paths left by an earlier test are not served.
        Gallery.PICTURES.clear();
        // Paths are added as c, b, a, so the list order that MediaStore returns does not follow
        // the file names.
        for (String name : new String[]{"c.png", "b.png", "a.png"}) {
            Gallery.PICTURES.add(CircleJobsTest.hostFile(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name).getPath(), 1024));
        }
        // Registering under MediaStore's authority makes the gallery's queries reach this
        // provider.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RichMediaToolsUtils tools = new RichMediaToolsUtils(home);
        List<String> handedBack = new ArrayList<>();
        tools.setOnGetPhotoListener(handedBack::addAll);
        // At most two pictures may be chosen, starting with none preselected.
        tools.getPhoto(2, new ArrayList<>());
        int[] request = new int[1];
        ImageSelectActivity gallery = startedForResult(home, ImageSelectActivity.class, request);
        View root = gallery.findViewById(android.R.id.content);
        assertTrue(withText(root, "已选择 0/2") != null);
        // The grid is reached by position, as the second child of the content's first child.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(1);
        assertEquals(3, grid.getAdapter().getCount());
        // Positions 2 and 0 are selected; the third tap at position 1 exceeds the limit of two and
        // raises the toast.
        for (int picture : new int[]{2, 0, 1}) {
            grid.performItemClick(null, picture, picture);
        }
        assertTrue(AccountJobsTest.toastIs("最多只能选择2张图片"));
        withText(root, "完成").performClick();
        tools.onActivityResult(request[0], shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // Paths come back in tap order: a.png (index 2), then c.png (index 0), not in list order.
        assertEquals(Arrays.asList(Gallery.PICTURES.get(2), Gallery.PICTURES.get(0)), handedBack);
    }

    @Test
    public void theVoiceRecorderCountsDownAndRefusesARecordingTooShortToHandBack() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RichMediaToolsUtils tools = new RichMediaToolsUtils(home);
        String path = new File(home.getCacheDir(), "note.mp3").getPath();
        // The limit is 60 000 ms, so after two seconds the remaining time shows 00:58.
        tools.recordAudio(60 * 1000, path);
        RecorderService service = hostRecorder();
        int[] request = new int[1];
        RecordAudioActivity recorder = startedForResult(home, RecordAudioActivity.class, request);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("剩余时长:00:58", text(recorder, R.id.record_audio_time));
        // Only a little sound reached the file.
        CircleJobsTest.hostFile(path, 1024);
        recorder.findViewById(R.id.confirm_record).performClick();
        // Unbinding ends the recording, after which the screen finishes with RESULT_CANCELED and
        // shows the too-short toast.
        service.onUnbind(new Intent());
        assertTrue(recorder.isFinishing());
        assertTrue(AccountJobsTest.toastIs("录音时间数据太少了"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
    }
}
