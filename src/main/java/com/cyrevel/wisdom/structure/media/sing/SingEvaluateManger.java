package com.cyrevel.wisdom.structure.media.sing;

import android.app.Activity;
import android.util.Log;

import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.google.gson.Gson;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Speech scoring through the SingSound engine. The engine records the microphone into a wav file
 * (or reads a wav file already on disk), scores it against the reference text and the results go
 * to the OnEvaluateListener on the UI thread.
 * <p>
 * Evaluate type 2 scores Chinese sentences; any other type scores English sentences.
 */
public class SingEvaluateManger {
    private static final String TAG = "SingEvaluateManger";
    private static final SingEvaluateManger SING_EVALUATE_MANGER = new SingEvaluateManger();

    private static final String CORE_TYPE_EN = "en.sent.score";
    private static final String CORE_TYPE_CN = "cn.sent.score";

    private SingEngine singEngine;
    private Activity mActivity;
    private OnEvaluateListener onEvaluateListener;

    private SingEvaluateManger() {
    }

    public static SingEvaluateManger getInstance() {
        return SING_EVALUATE_MANGER;
    }

    /**
     * The engine is created once; a later call only replaces the activity and the listener, so the
     * newest screen gets the results.
     */
    public void initSingEngine(Activity activity, OnEvaluateListener listener) {
        mActivity = activity;
        onEvaluateListener = listener;
        if (singEngine == null) {
            singEngine = SingEngine.newInstance(activity.getApplicationContext());
            singEngine.setListener(resultListener);
            try {
                JSONObject cfg = new JSONObject();
                cfg.put("appKey", "YOUR_SINGSOUND_APP_KEY");
                cfg.put("secretKey", "YOUR_SINGSOUND_SECRET_KEY");
                singEngine.setNewCfg(cfg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            singEngine.createEngine();
        }
    }

    /**
     * Drops the activity and the listener when that screen is destroyed; a newer screen's are kept.
     */
    public void releaseSingEngine(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
            onEvaluateListener = null;
        }
    }

    /**
     * Records from the microphone into savePath (a wav file) and scores it against text.
     */
    public void start(String text, int evaluateType, String savePath) {
        JSONObject startCfg = prepare(text, evaluateType);
        if (startCfg == null) {
            return;
        }
        singEngine.setWavPath(savePath);
        singEngine.setStartCfg(startCfg);
        singEngine.start();
    }

    /**
     * Scores a wav file already on disk against text; nothing is recorded.
     */
    public void startFromLocalWav(String text, int evaluateType, String wavPath) {
        JSONObject startCfg = prepare(text, evaluateType);
        if (startCfg == null) {
            return;
        }
        singEngine.setStartCfg(startCfg);
        singEngine.startWithWav(wavPath);
    }

    /**
     * The start settings for scoring text, or null after reporting why the engine can't start.
     */
    private JSONObject prepare(String text, int evaluateType) {
        if (singEngine == null) {
            postError("评测引擎未初始化");
            return null;
        }
        JSONObject startCfg = buildStartCfg(text, evaluateType);
        if (startCfg == null) {
            postError("评测参数错误");
        }
        return startCfg;
    }

    /**
     * Ends the recording; the score follows through the listener.
     */
    public void stop() {
        if (singEngine != null) {
            singEngine.stop();
        }
    }

    /**
     * {"coreProvideType":"cloud","app":{"userId":..},"request":{"coreType":..,"refText":..,"rank":100}}
     */
    private JSONObject buildStartCfg(String text, int evaluateType) {
        try {
            JSONObject app = new JSONObject();
            app.put("userId", UserModelManger.getInstance().getUserId());
            JSONObject request = new JSONObject();
            request.put("coreType", evaluateType == 2 ? CORE_TYPE_CN : CORE_TYPE_EN);
            request.put("refText", text);
            request.put("rank", 100);
            JSONObject startCfg = new JSONObject();
            startCfg.put("coreProvideType", "cloud");
            startCfg.put("app", app);
            startCfg.put("request", request);
            return startCfg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void runOnUi(Runnable runnable) {
        Activity activity = mActivity;
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    private void postError(final String msg) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (onEvaluateListener != null) {
                    onEvaluateListener.onEvaluateError(msg);
                }
            }
        });
    }

    private BaseSingEngine.ResultListener resultListener = new BaseSingEngine.ResultListener() {
        @Override
        public void onReady() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (onEvaluateListener != null) {
                        onEvaluateListener.onEvaluateReady();
                    }
                }
            });
        }

        @Override
        public void onBegin() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (onEvaluateListener != null) {
                        onEvaluateListener.onBegin();
                    }
                }
            });
        }

        @Override
        public void onUpdateVolume(final int volume) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (onEvaluateListener != null) {
                        onEvaluateListener.onRecording(volume);
                    }
                }
            });
        }

        @Override
        public void onRecordStop() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (onEvaluateListener != null) {
                        onEvaluateListener.onRecordComplete();
                    }
                }
            });
        }

        @Override
        public void onResult(JSONObject result) {
            SingEvaluateBean bean = null;
            try {
                bean = new Gson().fromJson(result.toString(), SingEvaluateBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final SingEvaluateBean.ResultBean resultBean = bean == null ? null : bean.getResult();
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (onEvaluateListener == null) {
                        return;
                    }
                    if (resultBean == null) {
                        onEvaluateListener.onEvaluateError("评测结果解析失败");
                    } else {
                        onEvaluateListener.onEvaluateSuccess(resultBean);
                    }
                }
            });
        }

        /**
         * Code 0 is a normal end (the result comes through onResult); any other code is an error.
         */
        @Override
        public void onEnd(int code, String message) {
            Log.i(TAG, "onEnd: " + code + " " + message);
            if (code != 0) {
                postError(message);
            }
        }

        @Override
        public void onFrontVadTimeOut() {
            Log.i(TAG, "onFrontVadTimeOut");
        }

        @Override
        public void onBackVadTimeOut() {
            Log.i(TAG, "onBackVadTimeOut");
        }
    };

    public interface OnEvaluateListener {
        void onEvaluateReady();

        void onBegin();

        void onEvaluateSuccess(SingEvaluateBean.ResultBean resultBean);

        void onEvaluateError(String msg);

        /**
         * @param db the volume the engine reports while recording
         */
        void onRecording(int db);

        /**
         * The recording has stopped and its wav file is complete.
         */
        void onRecordComplete();
    }
}
