// Stand-in for the SingSound scoring engine (com.xs.BaseSingEngine, not served by any registry). The cloud engine is
// not rebuilt. This one records the microphone through the host's AudioRecord (16 kHz, 16-bit mono) into the wav file
// that setWavPath names, or reads a wav already on disk, and scores the audio itself by its loudness: the reference
// text is cut into units (a Chinese character, or an English word), each unit gets the level of its even share of the
// recording (0 for silence, up to 100 for a full voice) and the overall score is their average. Messages reach the
// subclass's ssoundCallBack on the main thread, as JSON strings.
package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one spoken-text evaluation at a time and hands each engine message, a JSON string, to
 * ssoundCallBack; the subclass turns them into ResultListener calls.
 */
public abstract class BaseSingEngine {

    private static final int SAMPLE_RATE = 16000;
    /**
     * Samples read at a time: a tenth of a second, one volume message each.
     */
    private static final int CHUNK = SAMPLE_RATE / 10;
    private static final int WAV_HEADER = 44;

    /**
     * Told about the evaluation.
     */
    public interface ResultListener {

        /**
         * The engine has been created and can start.
         */
        void onReady();

        /**
         * Recording (or reading the wav file) has begun.
         */
        void onBegin();

        /**
         * Recording has stopped and the wav file is complete.
         */
        void onRecordStop();

        /**
         * The evaluation ended; code 0 is success (onResult follows), any other code an error
         * described by msg.
         */
        void onEnd(int code, String msg);

        void onResult(JSONObject result);

        /**
         * The loudness of the voice being recorded.
         */
        void onUpdateVolume(int volume);

        /**
         * No voice came for too long at the start.
         */
        void onFrontVadTimeOut();

        /**
         * No voice came for too long after speaking; recording has stopped.
         */
        void onBackVadTimeOut();
    }

    /**
     * The host's recorder feeding the engine; recording while mIsRecording is true. The samples
     * read are kept until the recording stops.
     */
    public class StreamAudioRecorder {
        public final AtomicBoolean mIsRecording = new AtomicBoolean(false);
        private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        private AudioRecord audioRecord;
        private Thread thread;

        private void start() {
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), CHUNK * 2);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            audioRecord.startRecording();
            mIsRecording.set(true);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    short[] chunk = new short[CHUNK];
                    while (mIsRecording.get()) {
                        int read = audioRecord.read(chunk, 0, CHUNK);
                        if (read <= 0) {
                            continue;
                        }
                        pcm.write(toBytes(chunk, read), 0, read * 2);
                        post(message("sound_intensity", level(chunk, 0, read)));
                    }
                }
            }, "SingEngineRecorder");
            thread.start();
        }

        /**
         * Ends the recording and returns its samples.
         */
        private short[] stop() {
            mIsRecording.set(false);
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            audioRecord.stop();
            audioRecord.release();
            return toShorts(pcm.toByteArray(), 0);
        }
    }

    protected ResultListener mResultListener;
    /**
     * Whether the engine is fed audio from mStreamAudioRecorder (a microphone evaluation).
     */
    protected boolean mNeedFeedData;
    protected StreamAudioRecorder mStreamAudioRecorder;
    /**
     * The CoreProvideTypeEnum value of the last result: the start settings' coreProvideType.
     */
    protected String mResultTag;
    /**
     * The engine handle; 0 until createEngine.
     */
    protected long mEngineState;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String wavPath;
    private JSONObject startCfg;

    protected BaseSingEngine(Context context) {
    }

    public void setListener(ResultListener listener) {
        mResultListener = listener;
    }

    /**
     * The engine settings (app key and secret) of the cloud service, which is not reached.
     */
    public void setNewCfg(JSONObject cfg) {
    }

    public void createEngine() {
        mEngineState = 1;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mResultListener.onReady();
            }
        });
    }

    /**
     * Where start records to.
     */
    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    /**
     * What the next evaluation scores: {"coreProvideType":..,"request":{"coreType":..,"refText":..}}.
     */
    public void setStartCfg(JSONObject startCfg) {
        this.startCfg = startCfg;
    }

    /**
     * Starts recording from the microphone; stop ends it, writes the wav and scores it.
     */
    public void start() {
        mNeedFeedData = true;
        mStreamAudioRecorder = new StreamAudioRecorder();
        mStreamAudioRecorder.start();
        mResultListener.onBegin();
    }

    /**
     * Scores a wav file already on disk (16-bit mono PCM after its 44-byte header).
     */
    public void startWithWav(String wavPath) {
        mNeedFeedData = false;
        mResultListener.onBegin();
        try {
            byte[] wav = Files.readAllBytes(new File(wavPath).toPath());
            post(result(toShorts(wav, Math.min(WAV_HEADER, wav.length))));
        } catch (IOException | JSONException e) {
            post(error(e.getMessage()));
        }
    }

    /**
     * Ends a microphone evaluation: the wav is written, onRecordStop is told, then the result
     * comes through ssoundCallBack.
     */
    public void stop() {
        if (mStreamAudioRecorder == null || !mStreamAudioRecorder.mIsRecording.get()) {
            return;
        }
        short[] samples = mStreamAudioRecorder.stop();
        try {
            writeWav(samples);
            mResultListener.onRecordStop();
            post(result(samples));
        } catch (IOException | JSONException e) {
            post(error(e.getMessage()));
        }
    }

    /**
     * One engine message, a JSON string.
     */
    protected abstract void ssoundCallBack(String resultString);

    private void post(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ssoundCallBack(message);
            }
        });
    }

    private static String message(String key, int value) {
        return "{\"" + key + "\":" + value + "}";
    }

    private static String error(String reason) {
        try {
            return new JSONObject().put("errId", 70002).put("error", "评测失败: " + reason).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * {"result":{"overall":..,"refText":..,"details":[{"chn_char"|"char":..,"score":..}]}}
     */
    private String result(short[] samples) throws JSONException {
        JSONObject request = startCfg.getJSONObject("request");
        String refText = request.getString("refText");
        boolean chinese = request.getString("coreType").startsWith("cn");
        List<String> units = units(refText, chinese);
        JSONArray details = new JSONArray();
        int total = 0;
        for (int i = 0; i < units.size(); i++) {
            int from = samples.length * i / units.size();
            int score = level(samples, from, samples.length * (i + 1) / units.size() - from);
            total += score;
            details.put(new JSONObject().put(chinese ? "chn_char" : "char", units.get(i)).put("score", score));
        }
        int overall = units.isEmpty() ? level(samples, 0, samples.length) : total / units.size();
        mResultTag = startCfg.optString("coreProvideType");
        JSONObject result = new JSONObject().put("overall", overall).put("refText", refText).put("details", details);
        return new JSONObject().put("result", result).toString();
    }

    /**
     * The Chinese characters of the text, or its English words.
     */
    private static List<String> units(String text, boolean chinese) {
        List<String> units = new ArrayList<>();
        if (chinese) {
            for (int i = 0; i < text.length(); i++) {
                if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                    units.add(String.valueOf(text.charAt(i)));
                }
            }
        } else {
            for (String word : text.split("[^A-Za-z']+")) {
                if (!word.isEmpty()) {
                    units.add(word);
                }
            }
        }
        return units;
    }

    /**
     * The loudness of the samples from 0 to 100: their RMS level in dB below full scale, 0 at
     * -60 dB (or silence) and 100 from -10 dB up.
     */
    private static int level(short[] samples, int from, int count) {
        if (count <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = from; i < from + count; i++) {
            sum += (double) samples[i] * samples[i];
        }
        double rms = Math.sqrt(sum / count) / 32768;
        if (rms == 0) {
            return 0;
        }
        double db = 20 * Math.log10(rms);
        return (int) Math.round(Math.max(0, Math.min(100, (db + 60) * 2)));
    }

    private void writeWav(short[] samples) throws IOException {
        if (wavPath == null) {
            return;
        }
        File file = new File(wavPath);
        file.getParentFile().mkdirs();
        int dataSize = samples.length * 2;
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataSize);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(toBytes(samples, samples.length));
        }
    }

    private static byte[] toBytes(short[] samples, int count) {
        ByteBuffer bytes = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(samples, 0, count);
        return bytes.array();
    }

    private static short[] toShorts(byte[] bytes, int offset) {
        short[] samples = new short[(bytes.length - offset) / 2];
        ByteBuffer.wrap(bytes, offset, samples.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }
}
