// Stand-in for the SingSound scoring engine (com.xs.BaseSingEngine, not served by any registry). The engine is not
// rebuilt: it records nothing and scores nothing; each start is answered, through the subclass's ssoundCallBack,
// with an error result saying that no score is available.
package com.xs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one spoken-text evaluation at a time and hands each engine message, a JSON string, to
 * ssoundCallBack; the subclass turns them into ResultListener calls.
 */
public abstract class BaseSingEngine {

    /**
     * errId of the answer to every start: there is no engine to score with.
     */
    private static final int ERR_NO_ENGINE = -1;
    private static final String ERROR_NO_ENGINE = "评测引擎不可用，无法评分";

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
     * The recorder feeding the engine; recording while mIsRecording is true.
     */
    public static class StreamAudioRecorder {
        public final AtomicBoolean mIsRecording = new AtomicBoolean(false);
    }

    protected ResultListener mResultListener;
    /**
     * Whether the engine is fed audio from mStreamAudioRecorder. Never: nothing is recorded.
     */
    protected boolean mNeedFeedData;
    /**
     * Null: nothing is recorded.
     */
    protected StreamAudioRecorder mStreamAudioRecorder;
    /**
     * The CoreProvideTypeEnum value of the last result; null, as there are no results.
     */
    protected String mResultTag;
    /**
     * The native engine handle; 0, as no engine is made.
     */
    protected long mEngineState;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BaseSingEngine(Context context) {
    }

    public void setListener(ResultListener listener) {
        mResultListener = listener;
    }

    /**
     * The engine settings (app key and secret). No engine is made, so they are not used.
     */
    public void setNewCfg(JSONObject cfg) {
    }

    /**
     * Makes the native engine. There is none: mEngineState stays 0 and onReady is not called.
     */
    public void createEngine() {
    }

    /**
     * Where start records to. Nothing is recorded, so no file is written.
     */
    public void setWavPath(String wavPath) {
    }

    /**
     * What the next evaluation scores (core type, reference text). Nothing is scored, so it is
     * not used.
     */
    public void setStartCfg(JSONObject startCfg) {
    }

    /**
     * Starts an evaluation from the microphone. Nothing is recorded; the answer comes on the main
     * thread through ssoundCallBack: an errId message saying that no score is available.
     */
    public void start() {
        answerNoScore();
    }

    /**
     * Starts an evaluation of a wav file already on disk; answered as start is.
     */
    public void startWithWav(String wavPath) {
        answerNoScore();
    }

    private void answerNoScore() {
        final String message;
        try {
            message = new JSONObject().put("errId", ERR_NO_ENGINE).put("error", ERROR_NO_ENGINE).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ssoundCallBack(message);
            }
        });
    }

    /**
     * Stops recording; nothing records, so there is nothing to stop.
     */
    public void stop() {
    }

    /**
     * One engine message, a JSON string.
     */
    protected abstract void ssoundCallBack(String resultString);
}
