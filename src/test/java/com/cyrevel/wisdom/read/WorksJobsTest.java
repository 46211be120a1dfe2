package com.cyrevel.wisdom.read;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.wisdom.structure.read.activity.ReadingBookActivity;
import com.google.gson.JsonObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.cyrevel.wisdom.read.CircleJobsTest.hostFile;
import static com.cyrevel.wisdom.read.CircleJobsTest.logInNewUser;
import static com.cyrevel.wisdom.read.CircleJobsTest.row;
import static com.cyrevel.wisdom.read.CircleJobsTest.rowWith;
import static com.cyrevel.wisdom.read.AccountJobsTest.click;
import static com.cyrevel.wisdom.read.AccountJobsTest.toastIs;
import static com.cyrevel.wisdom.read.AccountJobsTest.type;
import static com.cyrevel.wisdom.read.AccountJobsTest.waitFor;
import static com.cyrevel.wisdom.read.BrowseJobsTest.started;
import static com.cyrevel.wisdom.read.ReadingJobsTest.download;
import static com.cyrevel.wisdom.read.ReadingJobsTest.read;
import static com.cyrevel.wisdom.read.ReadingJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book's chat, original works and the portfolio (J28-J30, J44-J45) through the app's own
 * screens, from the reader and the user centre, against the running stand-in server
 * (stubs/server/start).
 */
@RunWith(RobolectricTestRunner.class)
public class WorksJobsTest {

    private final ReadingJobsTest reading = new ReadingJobsTest();

    /**
     * The host's part: storage, camera and microphone are there, the player knows every sound,
     * and the microphone fills the file that the app records to.
     */
    @Before
    public void grantStorageCameraAndMicrophone() throws Exception {
        reading.mountStorageAndPlayEverySound();
        new CircleJobsTest().grantStorageAndMicrophone();
        RecorderService microphone = new RecorderService() {
            @Override
            public void setOnProgressListener(onRecordMessageListener listener, String filePath) {
                try {
                    hostFile(filePath, 8 * 1024);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                super.setOnProgressListener(listener, filePath);
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecorderService.class), microphone.onBind(new Intent()));
    }

    @After
    public void forgetDownloads() throws Exception {
        reading.forgetDownloads();
    }

    /** The book downloaded and opened in the reader, its first page shown. */
    static ReadingBookActivity reader(int bookId) throws Exception {
        ReadingBookActivity reader = read(download(bookId, R.id.startRead), R.id.startRead);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return reader;
    }

    static RecyclerView chatList(ReadingBookActivity reader) {
        return ((PullRefreshRecyclerView) reader.findViewById(R.id.reading_chat_pullrecyclerview)).getRefreshableView();
    }

    /** Presses the record button, as a finger would, and lets go. */
    static void holdToRecord(View button) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aChatMessageIsWrittenOrSpokenShownAndDeletedByItsWriter() throws Exception {
        String me = logInNewUser();
        ReadingBookActivity reader = reader(1);
        click(reader, R.id.read_chat);
        waitFor(() -> chatList(reader).getAdapter() != null);
        assertEquals("读完《小兔子找妈妈》，你想说些什么？", ((android.widget.TextView) row(chatList(reader), 0).findViewById(R.id.chat_title)).getText().toString());

        click(reader, R.id.reading_chat_send);
        assertTrue(toastIs("你还没写下你的想法哦！"));
        View input = reader.findViewById(R.id.input_content_switch);
        ((EditText) ((android.view.ViewGroup) input).getChildAt(0)).setText("小兔子真可爱");
        click(reader, R.id.reading_chat_send);
        waitFor(() -> toastIs("发表成功") && rowWith(chatList(reader), "小兔子真可爱") != null);

        // The voice switch, then a recording held down and sent.
        click(reader, R.id.image);
        holdToRecord(((android.view.ViewGroup) ((android.view.ViewGroup) input).getChildAt(0)).getChildAt(0));
        click(reader, R.id.reading_chat_send);
        waitFor(() -> chatList(reader).getAdapter().getItemCount() == 3);
        JsonObject voice = rows("chats", me, 1).get(1);
        assertTrue(voice.get("audioUrl").getAsString().startsWith("https://files.example/qiniu/" + me + "_"));
        assertEquals(View.VISIBLE, row(chatList(reader), 1).findViewById(R.id.chat_user_audio_comment).getVisibility());

        View written = rowWith(chatList(reader), "小兔子真可爱");
        assertEquals(View.VISIBLE, written.findViewById(R.id.chat_delete).getVisibility());
        written.findViewById(R.id.chat_delete).performClick();
        waitFor(() -> toastIs("删除成功") && rowWith(chatList(reader), "小兔子真可爱") == null);
        assertEquals(1, rows("chats", me, 1).size());
    }

    /** The work's kind and name as the server stored them, the latest first. */
    static List<String> works(String userId, int bookId) {
        List<String> works = new ArrayList<>();
        try {
            for (JsonObject work : rows("works", userId, bookId)) {
                works.add(0, work.get("modeType").getAsString() + " " + work.get("title").getAsString());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return works;
    }

    /** Names the uploaded work in the name dialog; an empty name is refused by the dialog. */
    static void name(String title) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(toastIs("请输入名称"));
        dialog.getInputEditText().setText(title);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void aTextAndARecordingAreSavedOnTheBookAndShared() throws Exception {
        String me = logInNewUser();
        ReadingBookActivity reader = reader(1);
        click(reader, R.id.read_yuanchuang);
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
        assertEquals("", ReadingJobsTest.text(reader, R.id.reading_bian_title));

        click(reader, R.id.reading_jiang);
        click(reader, R.id.jiang_icon);
        assertEquals("点击停止", ReadingJobsTest.text(reader, R.id.jiang_text));
        click(reader, R.id.jiang_icon);
        click(reader, R.id.reading_btn_save);
        name("我讲的故事");
        waitFor(() -> toastIs("上传成功"));
        ShareBean audio = (ShareBean) started(reader, AiliaoShareActivity.class).getSerializableExtra("shareBean");
        assertEquals("audio", audio.getFileType());
        assertEquals(Arrays.asList("audio 我讲的故事", "text 找妈妈"), works(me, 1));
        assertEquals(audio.getFileUrl(), rows("works", me, 1).get(1).get("content").getAsString());
    }

    /** Draws a stroke across the view, as a finger would. */
    static void draw(View canvas) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], 10 + i * 30, 10 + i * 20, 0));
        }
    }

    @Test
    public void aDrawingAVideoAndAPhotoAreSavedEachUnderItsKind() throws Exception {
        String me = logInNewUser();
        ReadingBookActivity reader = reader(1);
        click(reader, R.id.read_yuanchuang);
        click(reader, R.id.reading_hua);
        click(reader, R.id.reading_btn_save);
        assertTrue(toastIs("你还没有手绘"));
        draw(reader.findViewById(R.id.hua_canvas));
        click(reader, R.id.reading_btn_save);
        name("我画的小兔");
        waitFor(() -> toastIs("上传成功"));

        // The video screen and the camera hand back what they recorded.
        click(reader, R.id.reading_yan);
        ShadowActivity.IntentForResult video = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(RecordVideoActivity.class.getName(), video.intent.getComponent().getClassName());
        String videoPath = hostFile(video.intent.getStringExtra("FilePath"), 4096);
        shadowOf(reader).receiveResult(video.intent, Activity.RESULT_OK, new Intent().putExtra("VideoPath", videoPath));
        name("我演的小兔");
        waitFor(() -> toastIs("上传成功"));

        click(reader, R.id.reading_pai);
        ShadowActivity.IntentForResult camera = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        try (OutputStream photo = reader.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(new byte[4096]);
        }
        shadowOf(reader).receiveResult(camera.intent, Activity.RESULT_OK, null);
        name("我拍的小兔");
        waitFor(() -> works(me, 1).size() == 3);
        assertEquals(Arrays.asList("photo 我拍的小兔", "video 我演的小兔", "image 我画的小兔"), works(me, 1));
        for (JsonObject work : rows("works", me, 1)) {
            assertTrue(work.get("content").getAsString().startsWith("https://files.example/qiniu/" + me + "_"));
        }
    }
}
