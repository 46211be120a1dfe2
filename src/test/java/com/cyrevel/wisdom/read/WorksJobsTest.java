/*
 * Drives the reader's chat, its original-work tools, the "my works" pages and the portfolio, plus
 * the user centre's works screens, through real activities under Robolectric. Each test checks
 * both the views and the rows the server stored. Before each test, storage is mounted, permissions
 * are granted and SDFileManager.rootPath is pointed at this test's card. A Microphone recorder is
 * also bound, so a recording leaves a real file; after each test the downloads are forgotten.
 * Works are stored directly on the server with saved and dubbed, then read back through works and
 * ReadingJobsTest.rows. Helpers such as openTool, holdToRecord, draw, name, askedFor and page
 * carry the UI steps that several tests share.
 */
package com.cyrevel.wisdom.read;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.fragment.SampleBianFragment;
import com.cyrevel.wisdom.fragment.SampleHuaFragment;
import com.cyrevel.wisdom.fragment.SampleJiangFragment;
import com.cyrevel.wisdom.fragment.SamplePeiyinFragment;
import com.cyrevel.wisdom.fragment.WoBianFragment;
import com.cyrevel.wisdom.fragment.WoJiangFragment;
import com.cyrevel.wisdom.fragment.WoYanFragment;
import com.cyrevel.wisdom.structure.qiniu.QiNiuManger;
import com.cyrevel.wisdom.structure.read.activity.ReadingBookActivity;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.user.activity.SampleReelsListActivity;
import com.cyrevel.wisdom.structure.user.activity.SelectBookForSampleReelsActivity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterActivity;
import com.cyrevel.wisdom.structure.widget.StarView;
import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static android.os.Looper.getMainLooper;
import static com.cyrevel.wisdom.read.AccountJobsTest.call;
import static com.cyrevel.wisdom.read.AccountJobsTest.click;
import static com.cyrevel.wisdom.read.AccountJobsTest.settle;
import static com.cyrevel.wisdom.read.AccountJobsTest.toastIs;
import static com.cyrevel.wisdom.read.AccountJobsTest.type;
import static com.cyrevel.wisdom.read.AccountJobsTest.waitFor;
import static com.cyrevel.wisdom.read.BrowseJobsTest.started;
import static com.cyrevel.wisdom.read.CircleJobsTest.hostFile;
import static com.cyrevel.wisdom.read.CircleJobsTest.logInNewUser;
import static com.cyrevel.wisdom.read.CircleJobsTest.row;
import static com.cyrevel.wisdom.read.CircleJobsTest.rowWith;
import static com.cyrevel.wisdom.read.CircleJobsTest.shows;
import static com.cyrevel.wisdom.read.ReadingJobsTest.download;
import static com.cyrevel.wisdom.read.ReadingJobsTest.read;
import static com.cyrevel.wisdom.read.ReadingJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book's chat, original works and the portfolio (J28-J30, J44-J45) through the app's own
 * screens, from the reader and the user centre, against the running stand-in server
 * (stubs/server/start).
 */
@RunWith(RobolectricTestRunner.class)
public class WorksJobsTest {

    @Rule
    public final TestRule calls = AccountJobsTest.callsEndWithTheTest();

    /**
     * ReadingJobsTest's setup and teardown are instance methods, so one instance is kept and used
     * in both, making forgetDownloads run on the same instance that mounted storage.
     */
    private final ReadingJobsTest reading = new ReadingJobsTest();

    /**
     * The host's part: storage, camera and microphone are there, the player knows every sound,
     * and the microphone fills the file that the app records to.
     */
    @Before
    public void grantStorageCameraAndMicrophone() throws Exception {
        reading.mountStorageAndPlayEverySound();
        new CircleJobsTest().grantStorageAndMicrophone();
        // The app finds its folder on this test's storage card, as a new start of the app does.
        SDFileManager.rootPath = new File(Environment.getExternalStorageDirectory(), "WisDomRead").getPath();
        // The service is created but never started. Its binder is registered as the answer to
        // binding RecorderService, so when the app binds the recorder it gets this subclass.
        RecorderService microphone = Robolectric.buildService(Microphone.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecorderService.class), microphone.onBind(new Intent()));
    }

    /** The recorder as the phone runs it: its microphone fills the file that it records to. */
    public static class Microphone extends RecorderService {
        /**
         * Before the recorder receives its listener, a file of 8 * 1024 = 8192 bytes is put at the
         * path it will record to. A later upload therefore has content.
         */
        @Override
        public void setOnProgressListener(onRecordMessageListener listener, String filePath) {
            try {
                hostFile(filePath, 8 * 1024);
            } catch (Exception e) {
                // The override cannot declare checked exceptions, so a failure to write the file
                // is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            super.setOnProgressListener(listener, filePath);
        }
    }

    @After
    public void forgetDownloads() throws Exception {
        // After each test the downloads are forgotten, so every test's reader starts from a fresh
        // download of its book.
        reading.forgetDownloads();
    }

    /** The book downloaded and opened in the reader, its first page shown. */
    static ReadingBookActivity reader(int bookId) throws Exception {
        ReadingBookActivity reader = read(download(bookId, R.id.startRead), R.id.startRead);
        // One second of main-looper time lets the reader's delayed posts run, so the first page is
        // shown before a tool is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return reader;
    }

    /** The reader of the book with one of its tools (聊一聊, 原创, 我的作品) opened. */
    static ReadingBookActivity openTool(int bookId, int tool) throws Exception {
        ReadingBookActivity reader = reader(bookId);
        click(reader, tool);
        return reader;
    }

    static RecyclerView chatList(ReadingBookActivity reader) {
        // The pull-to-refresh view wraps the list; getRefreshableView returns the inner
        // RecyclerView that holds the rows.
        return ((PullRefreshRecyclerView) reader.findViewById(R.id.reading_chat_pullrecyclerview)).getRefreshableView();
    }

    /** Presses the record button through its panel, as a finger's touch comes, and lets go. */
    static void holdToRecord(View panel) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, so the view sees one gesture: down at (10, 10) and
        // up 3000 ms later at the same point.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Three seconds of looper time pass while the finger is down, so the recording runs long
        // enough before it is released.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        // The 300 ms after release let the stop handling post its results before the message is
        // sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aChatMessageIsWrittenOrSpokenShownAndDeletedByItsWriter() throws Exception {
        String me = logInNewUser();
        // A comment by another user is stored on book 1 before the chat opens; later it checks
        // that the delete button is hidden on rows the viewer didn't write.
        call("https://api.example/reading/user/saveUserPComment", "userId", CircleJobsTest.newUserId(), "bookId", "1", "content", "我也喜欢");
        ReadingBookActivity reader = openTool(1, R.id.read_chat);
        waitFor(() -> chatList(reader).getAdapter() != null);
        // Row 0 is the chat's heading row, which asks about the book by its title.
        assertEquals("读完《小兔子找妈妈》，你想说些什么？", ((TextView) row(chatList(reader), 0).findViewById(R.id.chat_title)).getText().toString());

        click(reader, R.id.reading_chat_send);
        // Sending with an empty input is refused with a toast, and nothing reaches the server.
        assertTrue(toastIs("你还没写下你的想法哦！"));
        View input = reader.findViewById(R.id.input_content_switch);
        ((EditText) ((ViewGroup) input).getChildAt(0)).setText("小兔子真可爱");
        click(reader, R.id.reading_chat_send);
        waitFor(() -> toastIs("发表成功") && rowWith(chatList(reader), "小兔子真可爱") != null);

        // The voice switch, then a recording held down and sent.
        click(reader, R.id.image);
        // After the voice switch, the same first child is the panel that takes the hold-to-record
        // touch.
        holdToRecord(((ViewGroup) input).getChildAt(0));
        click(reader, R.id.reading_chat_send);
        // The list count reaches 4 once the voice message is in; the deletion below brings it back
        // to 3.
        waitFor(() -> chatList(reader).getAdapter().getItemCount() == 4);
        // The server's rows for this user on book 1 come back in the order they were saved, so
        // index 1 is the voice message sent after the text.
        JsonObject voice = rows("chats", me, 1).get(1);
        assertTrue(voice.get("audioUrl").getAsString().startsWith("https://files.example/qiniu/" + me + "_"));
        assertEquals(View.VISIBLE, row(chatList(reader), 1).findViewById(R.id.chat_user_audio_comment).getVisibility());

        // Another reader's message can't be deleted here.
        assertEquals(View.GONE, rowWith(chatList(reader), "我也喜欢").findViewById(R.id.chat_delete).getVisibility());
        View written = rowWith(chatList(reader), "小兔子真可爱");
        assertEquals(View.VISIBLE, written.findViewById(R.id.chat_delete).getVisibility());
        written.findViewById(R.id.chat_delete).performClick();
        waitFor(() -> toastIs("删除成功") && rowWith(chatList(reader), "小兔子真可爱") == null);
        // After the deletion, only the voice message remains among this user's chat rows.
        assertEquals(1, rows("chats", me, 1).size());
        assertEquals(3, chatList(reader).getAdapter().getItemCount());
    }

    @Test
    public void aRecordingStillUploadingWhenTheChatClosesIsDropped() throws Exception {
        String me = logInNewUser();
        ReadingBookActivity reader = openTool(1, R.id.read_chat);
        waitFor(() -> chatList(reader).getAdapter() != null);
        // The upload dialog and the chat are closed before the upload ends.
        click(reader, R.id.image);
        holdToRecord(((ViewGroup) reader.findViewById(R.id.input_content_switch)).getChildAt(0));
        click(reader, R.id.reading_chat_send);
        // Back dismisses the upload dialog while the upload is still running, and the chat is
        // closed right after.
        ShadowDialog.getLatestDialog().onBackPressed();
        click(reader, R.id.reading_chat_close);
        // QiNiuManger's private listener map is read by reflection, because an empty map is the
        // only sign that no upload is still waiting to call back.
        Field listeners = QiNiuManger.class.getDeclaredField("uploadListenerHash");
        listeners.setAccessible(true);
        // Once the map is empty, either the upload has finished or its listener was removed.
        settle();
        waitFor(() -> {
            try {
                return ((Map<?, ?>) listeners.get(QiNiuManger.getInstance())).isEmpty();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // Either way, no chat row was stored for this user, so an upload that ends after the chat
        // closes posts nothing.
        assertEquals(0, rows("chats", me, 1).size());
    }

    /** The work's kind and name as the server stored them, the latest first. */
    static List<String> works(String userId, int bookId) {
        // Each row is put at the front, which turns the server's saved order into latest first:
        // rows text then audio give ["audio …", "text …"].
        List<String> works = new ArrayList<>();
        try {
            for (JsonObject work : rows("works", userId, bookId)) {
                works.add(0, work.get("modeType").getAsString() + " " + work.get("title").getAsString());
            }
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked so that works can be used inside waitFor's
            // lambdas.
            throw new IllegalStateException(e);
        }
        return works;
    }

    /** Names the uploaded work in the name dialog; an empty name is refused by the dialog. */
    static void name(String title) throws InterruptedException {
        // The name dialog appears only after the upload, so the latest dialog is polled until it
        // is a MaterialDialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The first tap on the positive button, with the field still empty, must be refused with a
        // toast; only then is the title typed and the button tapped again.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(toastIs("请输入名称"));
        dialog.getInputEditText().setText(title);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void aTextAndARecordingAreSavedOnTheBookAndShared() throws Exception {
        String me = logInNewUser();
        ReadingBookActivity reader = openTool(1, R.id.read_yuanchuang);
        // Saving checks content before title: with both empty the content toast shows, and with
        // content filled in the title toast shows.
        click(reader, R.id.reading_btn_save);
        assertTrue(toastIs("未编写内容"));
        type(reader, R.id.reading_bian_content, "小兔子在草地上找到了妈妈。");
        click(reader, R.id.reading_btn_save);
        assertTrue(toastIs("未编写标题"));
        type(reader, R.id.reading_bian_title, "找妈妈");
        click(reader, R.id.reading_btn_save);
        waitFor(() -> toastIs("上传成功"));
        // The text is shared as a picture of it.
        Intent share = started(reader, AiliaoShareActivity.class);
        ShareBean text = (ShareBean) share.getSerializableExtra("shareBean");
        assertEquals("image", text.getFileType());
        assertTrue(text.getFileUrl().startsWith("https://files.example/qiniu/" + me + "_"));
        // The title field is cleared once the upload succeeds.
        assertEquals("", ReadingJobsTest.text(reader, R.id.reading_bian_title));

        click(reader, R.id.reading_jiang);
        // The first tap on the icon starts recording and changes its label; the second tap stops
        // it before the save.
        click(reader, R.id.jiang_icon);
        assertEquals("点击停止", ReadingJobsTest.text(reader, R.id.jiang_text));
        click(reader, R.id.jiang_icon);
        click(reader, R.id.reading_btn_save);
        name("我讲的故事");
        waitFor(() -> toastIs("上传成功"));
        ShareBean audio = (ShareBean) started(reader, AiliaoShareActivity.class).getSerializableExtra("shareBean");
        assertEquals("audio", audio.getFileType());
        // Latest first: the recording saved second comes before the text.
        assertEquals(Arrays.asList("audio 我讲的故事", "text 找妈妈"), works(me, 1));
        // The stored content of the recording, at index 1 in saved order, is the same URL that was
        // shared.
        assertEquals(audio.getFileUrl(), rows("works", me, 1).get(1).get("content").getAsString());
    }

    /** Draws a stroke across the view, as a finger would. */
    static void draw(View canvas) {
        long now = SystemClock.uptimeMillis();
        // Four events 20 ms apart make one stroke. Point i is (10 + 30i, 10 + 20i), so the stroke
        // runs from (10, 10) to (100, 70).
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], 10 + i * 30, 10 + i * 20, 0));
        }
    }

    /** The screen that the reader opened for its answer, past the medals it showed meanwhile. */
    static ShadowActivity.IntentForResult askedFor(Activity from, Predicate<Intent> screen) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found. Each poll takes the next
        // intent started for a result, and ones that don't match the predicate are consumed and
        // skipped.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null && screen.test(next[0].intent));
        return next[0];
    }

    @Test
    public void aDrawingAVideoAndAPhotoAreSavedEachUnderItsKind() throws Exception {
        String me = logInNewUser();
        ReadingBookActivity reader = openTool(1, R.id.read_yuanchuang);
        click(reader, R.id.reading_hua);
        click(reader, R.id.reading_btn_save);
        assertTrue(toastIs("你还没有手绘"));
        // Saving with nothing drawn is refused with a toast; after one stroke the save goes on to
        // the name dialog.
        draw(reader.findViewById(R.id.hua_canvas));
        click(reader, R.id.reading_btn_save);
        name("我画的小兔");
        waitFor(() -> toastIs("上传成功"));

        // The video screen and the camera hand back what they recorded.
        click(reader, R.id.reading_yan);
        ShadowActivity.IntentForResult video = askedFor(reader, intent -> intent.getComponent() != null
                && RecordVideoActivity.class.getName().equals(intent.getComponent().getClassName()));
        // A 4096-byte file is put at the path the video screen was told to record to. Its path is
        // handed back as VideoPath, as that screen returns it.
        String videoPath = hostFile(video.intent.getStringExtra("FilePath"), 4096);
        shadowOf(reader).receiveResult(video.intent, Activity.RESULT_OK, new Intent().putExtra("VideoPath", videoPath));
        name("我演的小兔");
        waitFor(() -> toastIs("上传成功"));

        click(reader, R.id.reading_pai);
        ShadowActivity.IntentForResult camera = askedFor(reader, intent -> MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()));
        // The photo's 4096 zero bytes are written to the URI the app passed as EXTRA_OUTPUT. The
        // result therefore carries no data, since the photo is already in place.
        try (OutputStream photo = reader.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(new byte[4096]);
        }
        shadowOf(reader).receiveResult(camera.intent, Activity.RESULT_OK, null);
        name("我拍的小兔");
        // The wait is on the server's rows rather than a toast, because the third upload is the
        // one that decides when all three kinds are stored.
        waitFor(() -> works(me, 1).size() == 3);
        // Each work is stored under its own kind, latest first: photo, video, image.
        assertEquals(Arrays.asList("photo 我拍的小兔", "video 我演的小兔", "image 我画的小兔"), works(me, 1));
        for (JsonObject work : rows("works", me, 1)) {
            assertTrue(work.get("content").getAsString().startsWith("https://files.example/qiniu/" + me + "_"));
        }
    }

    /** A work the user made on the book earlier, as the server keeps it. */
    static void saved(String userId, int bookId, String modeType, String title, String content) throws Exception {
        // The work is stored on the server directly, skipping the app's screens; bookId is sent as
        // a string.
        call("https://m.reading.example/app2/user/saveData", "userId", userId, "bookId", bookId + "", "modeType", modeType,
                "title", title, "content", content);
    }

    /** The list of the page of my works on the book. */
    static RecyclerView page(ReadingBookActivity reader, Class<? extends Fragment> kind) {
        // read_fragment holds the works fragment. Its child fragment manager holds one page per
        // kind, and the page's root view has the RecyclerView as its first child.
        Fragment works = reader.getSupportFragmentManager().findFragmentById(R.id.read_fragment);
        return (RecyclerView) ((ViewGroup) fragment(works.getChildFragmentManager(), kind).getView()).getChildAt(0);
    }

    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> kind) {
        // Returns the first fragment of the given class, or null when none is attached yet.
        for (Fragment fragment : manager.getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void myWorksOnTheBookOpenByKindAndAreDeletedInEditState() throws Exception {
        String me = logInNewUser();
        saved(me, 1, "text", "找妈妈", "小兔子找到了妈妈。");
        saved(me, 1, "audio", "我讲的", "https://files.example/qiniu/story.mp3");
        saved(me, 1, "video", "我演的", "https://files.example/qiniu/play.mp4");
        // The work on book 5 must not show in book 1's pages, so each page below expects exactly
        // one row.
        saved(me, 5, "text", "别的书", "不在这本书里。");
        ReadingBookActivity reader = openTool(1, R.id.read_wode);
        RecyclerView texts = page(reader, WoBianFragment.class);
        waitFor(() -> texts.getAdapter().getItemCount() == 1);
        row(texts, 0).findViewById(R.id.wo_bian_cardview).performClick();
        Intent text = started(reader, DialogActivity.class);
        // A tap on a text card opens DialogActivity with the tag bian, the title and the content.
        assertEquals("bian", text.getStringExtra("tag"));
        assertEquals("找妈妈", text.getStringExtra("title"));
        assertEquals("小兔子找到了妈妈。", text.getStringExtra("content"));

        click(reader, R.id.wo_jiang);
        RecyclerView recordings = page(reader, WoJiangFragment.class);
        waitFor(() -> recordings.getAdapter().getItemCount() == 1);
        row(recordings, 0).findViewById(R.id.wo_jiang_img).performClick();
        assertEquals("https://files.example/qiniu/story.mp3", started(reader, DialogActivity.class).getStringExtra("audioUrl"));
        click(reader, R.id.wo_yan);
        RecyclerView videos = page(reader, WoYanFragment.class);
        waitFor(() -> videos.getAdapter().getItemCount() == 1);
        row(videos, 0).findViewById(R.id.wo_yan_imageview).performClick();
        assertEquals("https://files.example/qiniu/play.mp4", started(reader, VideoPlayerActivity.class).getStringExtra("videoUrl"));

        // In edit state, tapping a card deletes the work instead of opening it.
        click(reader, R.id.edit_state);
        click(reader, R.id.wo_bian);
        row(texts, 0).findViewById(R.id.wo_bian_cardview).performClick();
        waitFor(() -> toastIs("删除成功!") && texts.getAdapter().getItemCount() == 0);
        // Only the text was deleted; the other two remain, latest first.
        assertEquals(Arrays.asList("video 我演的", "audio 我讲的"), works(me, 1));
    }

    /** A dub of the book, stored as the dubbing screen stores it; returns its id. */
    static String dubbed(String userId, int bookId) throws Exception {
        // The dub is stored with an empty record list and a score of 88, and the server's recordId
        // is returned.
        return call("https://m.reading.example/app2/user/saveUserRecord", "userId", userId, "bookId", String.valueOf(bookId),
                "recordContent", "[]", "score", "88").get("recordId").getAsString();
    }

    static RecyclerView list(Fragment page) {
        return (RecyclerView) ((ViewGroup) page.getView()).getChildAt(0);
    }

    @Test
    public void thePortfolioShowsEachKindAcrossBooksAndDeletes() throws Exception {
        String me = logInNewUser();
        saved(me, 1, "text", "找妈妈", "小兔子找到了妈妈。");
        saved(me, 5, "text", "荡秋千", "月亮上有秋千。");
        saved(me, 5, "image", "我画的月亮", "https://files.example/qiniu/moon.png");
        dubbed(me, 1);
        // The portfolio is opened from the reader's tool, and its activity is built from the
        // intent the reader started.
        SampleReelsActivity portfolio = Robolectric.buildActivity(SampleReelsActivity.class,
                started(openTool(1, R.id.read_sample_reels), SampleReelsActivity.class)).setup().get();
        SampleBianFragment texts = TaskJobsTest.fragment(portfolio, SampleBianFragment.class);
        // The text page spans books, so it lists both texts: the one on book 1 and the one on book
        // 5.
        waitFor(() -> list(texts).getAdapter().getItemCount() == 2);
        // The row at the top is the text on book 5, which was saved after the one on book 1.
        assertTrue(shows(row(list(texts), 0), "荡秋千"));
        click(portfolio, R.id.sample_hua);
        SampleHuaFragment pictures = TaskJobsTest.fragment(portfolio, SampleHuaFragment.class);
        waitFor(() -> list(pictures).getAdapter().getItemCount() == 1);
        click(portfolio, R.id.sample_jiang);
        assertEquals(0, list(TaskJobsTest.fragment(portfolio, SampleJiangFragment.class)).getAdapter().getItemCount());
        click(portfolio, R.id.sample_peiyin);
        RecyclerView dubs = list(TaskJobsTest.fragment(portfolio, SamplePeiyinFragment.class));
        waitFor(() -> dubs.getAdapter().getItemCount() == 1);
        row(dubs, 0).findViewById(R.id.imageBook).performClick();
        // 300 ms of looper time pass before the dub screen is looked for, so the screen has been
        // started by the time it is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // The dub opens ListenDubActivity with its bean, which names book 1.
        assertEquals("小兔子找妈妈", ((SamplePeiyinBean) started(portfolio, ListenDubActivity.class)
                .getParcelableExtra("SamplePeiyinBean")).getBookName());

        click(portfolio, R.id.edit_state);
        // After edit state is switched on, the same tap on the dub deletes it instead of opening
        // it.
        row(dubs, 0).findViewById(R.id.imageBook).performClick();
        waitFor(() -> dubs.getAdapter().getItemCount() == 0);
        click(portfolio, R.id.sample_bian);
        // Deleting the top text row removes the text on book 5, so book 1 keeps its text and book
        // 5 keeps only its picture.
        row(list(texts), 0).findViewById(R.id.wo_bian_cardview).performClick();
        waitFor(() -> list(texts).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("text 找妈妈"), works(me, 1));
        assertTrue(works(me, 5).equals(Arrays.asList("image 我画的月亮")));
        // Back closes the portfolio.
        portfolio.onBackPressed();
        assertTrue(portfolio.isFinishing());
    }

    /** From the user centre's entry, the book's works in the works list. */
    static SampleReelsListActivity bookWorks(SelectBookForSampleReelsActivity books) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        // The list's view may not exist yet, so the lookup is repeated inside the wait until the
        // list has its adapter and exactly one book.
        waitFor(() -> (list[0] = (RecyclerView) books.findViewById(R.id.recycler_view)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 1);
        View book = row(list[0], 0);
        // Both callers store two works on book 1, so the one book row must read 2个作品.
        assertEquals("2个作品", ((TextView) book.findViewById(R.id.text)).getText().toString());
        book.findViewById(R.id.book_img).performClick();
        ShadowActivity.IntentForResult works = shadowOf(books).getNextStartedActivityForResult();
        // The works screen is opened for REQUEST_FOR_DELETE, which is how the book list learns
        // about deletions on the way back.
        assertEquals(SelectBookForSampleReelsActivity.REQUEST_FOR_DELETE, works.requestCode);
        SampleReelsListActivity screen = Robolectric.buildActivity(SampleReelsListActivity.class, works.intent).setup().get();
        waitFor(() -> screen.findViewById(R.id.recycler_view) != null);
        return screen;
    }

    static int stars(Activity works) {
        return ((StarView) works.findViewById(R.id.star_level)).getStarLevel();
    }

    @Test
    public void aTeacherGradesTheChosenStudentsWorksAndTheStudentSeesTheGrade() throws Exception {
        JsonObject student = UserCentreJobsTest.student("501");
        String studentId = student.get("userId").getAsString();
        saved(studentId, 1, "text", "找妈妈", "小兔子找到了妈妈。");
        saved(studentId, 1, "audio", "我讲的", "https://files.example/qiniu/story.mp3");

        UserCenterActivity centre = UserCentreJobsTest.userCentre("teacher01");
        click(centre, R.id.class_zuo_pin);
        SelectBookForSampleReelsActivity choose = Robolectric.buildActivity(SelectBookForSampleReelsActivity.class,
                started(centre, SelectBookForSampleReelsActivity.class)).setup().get();
        GridView students = (GridView) choose.findViewById(R.id.grid_view);
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() > 0);
        int chosen = -1;
        // The grid's item ids are the students' user ids, so the student's position is found by
        // id. If no item matches, chosen stays -1.
        for (int i = 0; i < students.getAdapter().getCount(); i++) {
            if (students.getAdapter().getItemId(i) == Long.parseLong(studentId)) {
                chosen = i;
            }
        }
        students.getAdapter().getView(chosen, null, students).findViewById(R.id.bg_view).performClick();
        SampleReelsListActivity works = bookWorks(choose);
        assertEquals(student.get("userName").getAsString() + "的作品", ReadingJobsTest.text(works, R.id.tv_my_zuopin));
        // The delete button is hidden on the works screen a teacher opens.
        assertEquals(View.GONE, works.findViewById(R.id.delete).getVisibility());
        click(works, R.id.star4);
        waitFor(() -> toastIs("评星成功"));
        // The grade is the last row in workGrades. It must name the student, the text kind shown
        // first and the four stars tapped.
        JsonObject grade = ReadingJobsTest.table("workGrades").get(ReadingJobsTest.table("workGrades").size() - 1).getAsJsonObject();
        assertEquals(studentId, grade.get("studentId").getAsString());
        assertEquals("text", grade.get("modeType").getAsString());
        assertEquals(4, grade.get("score").getAsInt());

        // The student sees the grade on their own works, and cannot change it.
        UserCenterActivity mine = UserCentreJobsTest.userCentre(student.get("mobile").getAsString());
        click(mine, R.id.my_zuo_pin);
        SampleReelsListActivity own = bookWorks(Robolectric.buildActivity(SelectBookForSampleReelsActivity.class,
                started(mine, SelectBookForSampleReelsActivity.class)).setup().get());
        assertEquals("我的作品", ReadingJobsTest.text(own, R.id.tv_my_zuopin));
        waitFor(() -> stars(own) == 4);
        // Tapping two stars leaves the grade at four, so a student cannot change a grade.
        click(own, R.id.star2);
        assertEquals(4, stars(own));
    }

    @Test
    public void aStudentSharesAndDeletesTheirOwnWorksOfABook() throws Exception {
        String me = logInNewUser();
        saved(me, 1, "text", "找妈妈", "小兔子找到了妈妈。");
        saved(me, 1, "audio", "我讲的", "https://files.example/qiniu/story.mp3");
        UserCenterActivity centre = BrowseJobsTest.openFromHome(R.id.home_user_center, UserCenterActivity.class);
        click(centre, R.id.my_zuo_pin);
        SelectBookForSampleReelsActivity books = Robolectric.buildActivity(SelectBookForSampleReelsActivity.class,
                started(centre, SelectBookForSampleReelsActivity.class)).setup().get();
        SampleReelsListActivity works = bookWorks(books);
        RecyclerView list = (RecyclerView) works.findViewById(R.id.recycler_view);
        // The first kind shown lists one of the two works; the other is listed under its own kind.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Chosen kind 讲, then 分享: a tap shares the recording.
        ((ViewGroup) works.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        waitFor(() -> ((RecyclerView) works.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1
                && shows(row((RecyclerView) works.findViewById(R.id.recycler_view), 0), "我讲的"));
        // With share mode on, tapping a row shares its work: the ShareBean carries the recording's
        // URL and book 1.
        click(works, R.id.share);
        row((RecyclerView) works.findViewById(R.id.recycler_view), 0).performClick();
        ShareBean audio = (ShareBean) started(works, AiliaoShareActivity.class).getSerializableExtra("shareBean");
        assertEquals("https://files.example/qiniu/story.mp3", audio.getFileUrl());
        assertEquals("1", audio.getBookId());

        // 删除: a tap, then yes, deletes it; the book list is told on the way back.
        click(works, R.id.delete);
        // Entering delete mode is given 600 ms of looper time before a row is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // The row as the list lays it out, which knows its place.
        ((RecyclerView) works.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(0).performClick();
        // A tap on the row in delete mode opens a confirm dialog, and the work is deleted only
        // after its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor(() -> toastIs("删除成功") && ((RecyclerView) works.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 0);
        // The server keeps the text work, so only the recording was removed.
        assertEquals(Arrays.asList("text 找妈妈"), works(me, 1));
        click(works, R.id.back);
        // Leaving by the back button ends the screen with RESULT_OK, which tells the book list to
        // update.
        assertEquals(Activity.RESULT_OK, shadowOf(works).getResultCode());
    }
}
