/*
 * Carries out the data and media work behind the dubbing screen and reports each result through
 * DubPresenterListener callbacks. Recording has two paths: a plain recording through a bound
 * RecorderService, or an evaluated recording through SingEvaluateManger. An evaluated recording is
 * scored, stored in the local database keyed by book, page position and user, and then converted
 * from WAV to MP3. The presenter's onRecordComplete fires only after that conversion. initData
 * must run before any database call, because bookId is part of every query. The position and
 * savePath fields are shared between the recording call and its later callbacks.
 */
package com.cyrevel.wisdom.structure.dub.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lornevik.utils.GsonUtils;
import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.media.MediaManger;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.cyrevel.wisdom.structure.asyncTask.LameConvertToMp3AsyncTask;
import com.cyrevel.wisdom.structure.dub.database.DubDB;
import com.cyrevel.wisdom.structure.dub.presenter.DubPresenterListener;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.manger.DataBaseManger;
import com.cyrevel.wisdom.structure.media.sing.SingEvaluateBean;
import com.cyrevel.wisdom.structure.media.sing.SingEvaluateManger;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.io.File;
import java.util.List;

public class DubModel {
    private static final String TAG = "dubModel";
    private Context context;
    private DubPresenterListener mPresenter;
    private DbUtils dbUtils;
    private ImageBookConfigBean bookConfigBean;
    private MediaManger mediaManger;
    /**
     * A single connection object is reused for every bind and unbind. Each new recording
     * overwrites its save path.
     */
    private RecordServiceConnection conn = new RecordServiceConnection();
    private String bookId, userId;
    /**
     * This holds the page position of the latest evaluated recording. The asynchronous callbacks
     * read it when saving the score.
     */
    private int position;
    /**
     * This is the WAV path of the latest evaluated recording, which convertToMp3 reads after
     * recording ends.
     */
    private String savePath;

    public DubModel(DubPresenterListener presenter) {
        mPresenter = presenter;
        context = WisDomApplication.getInstance().getApplicationContext();
        retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
        dbUtils = DataBaseManger.getDataBase();
        userId = UserModelManger.getInstance().getUserId();
        mediaManger = MediaManger.getInstance();
    }

    /**
     * bookId is null until this runs, so the selectors in saveDubDB, getDubDBScore and getDubScore
     * would match on a null bookId.
     */
    public void initData(ImageBookConfigBean bookConfigBean) {
        this.bookConfigBean = bookConfigBean;
        bookId = bookConfigBean.getId();
    }

    private RetrofitService retrofitService;

    /**
     * The fetched config is not handed back directly. It is cached in BookDetailCachePreferences,
     * and the presenter is notified on success and failure alike, so it must read the cache
     * itself.
     */
    public void queryBookDetail(int bookId) {
        String userId = UserModelManger.getInstance().getUserId();
        retrofitService.queryBookDetail(userId, userId, bookId + "").enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>() {
            @Override
            public void onSuccess(BaseResponse<ImageBookConfigBean> baseResponse) {
                ImageBookConfigBean imageBookConfigBean = baseResponse.getRecord();
                if (imageBookConfigBean != null) {
                    BookDetailCachePreferences.catchBookConfig(imageBookConfigBean.getId(), imageBookConfigBean);
                }
                mPresenter.onGetPictureBookConfig();
            }

            @Override
            public void onFailed(int code, String message) {
                mPresenter.onGetPictureBookConfig();
            }
        });
    }

    //普通录音
    public void recordNormal(String savePath) {
        // Recording starts when the service binds, and its progress and completion arrive through
        // RecordServiceConnection.
        bindRecorderService(new File(savePath));
    }

    //评测录音
    private SingEvaluateManger singEvaluateManger;
    private int evaluateType;

    public void recordForEvaluate(Activity activity, String textText, int evaluateType, String localDubCachePath, int position) {
        // The engine is set up only on the first call. Later calls keep the evaluateType stored
        // then, because the start call below uses this.evaluateType.
        if (singEvaluateManger == null) {
            initSing(activity, evaluateType, textText);
        }
        this.position = position;
        // For example, a cache path of /cache/book and position 3 give /cache/book/record3.wav.
        savePath = localDubCachePath + "/record" + position + ".wav";
        Log.i(TAG, "recordForEvaluate: " + savePath);
        singEvaluateManger.start(textText, this.evaluateType, savePath);
    }

    public void recordForEvaluateFromLocalWav(Activity activity, String textText, int evaluateType, String localFilePathPlusName, int position) {
        if (singEvaluateManger == null) {
            initSing(activity, evaluateType, textText);
        }
        this.position = position;
        // This path starts from an existing WAV and leaves savePath as it is.
        singEvaluateManger.startFromLocalWav(textText, this.evaluateType, localFilePathPlusName);
    }

    public void initSing(Activity activity, int evaluateType, String textText) {
        this.evaluateType = evaluateType;
        singEvaluateManger = SingEvaluateManger.getInstance();
        singEvaluateManger.initSingEngine(activity, getSingListener());
    }

    private SingEvaluateManger.OnEvaluateListener getSingListener() {
        return new SingEvaluateManger.OnEvaluateListener() {

            @Override
            public void onEvaluateReady() {
                Log.i(TAG, "onEvaluateReady: ");
            }

            @Override
            public void onBegin() {
                Log.i(TAG, "onBegin: ");
            }

            @Override
            public void onEvaluateSuccess(SingEvaluateBean.ResultBean resultBean) {
                int score = resultBean.getOverall();
                // The score is stored before the presenter is told, so a read inside
                // onRecordCompleteForEva already finds the saved row.
                saveDubDB(score, resultBean.getRefText(), resultBean.getDetails());
                mPresenter.onRecordCompleteForEva(resultBean, score);
            }

            @Override
            public void onEvaluateError(String msg) {
                Log.i(TAG, "onEvaluateError: " + msg);
                mPresenter.onRecordErrorForEva();
            }

            @Override
            public void onRecording(int db) {
                mPresenter.onRecording(db);
            }

            @Override
            public void onRecordComplete() {
                // The presenter's onRecordComplete comes from the conversion success callback,
                // not from here.
                convertToMp3();
            }
        };
    }

    private void convertToMp3() {
        LameConvertToMp3AsyncTask lameConvertToMp3AsyncTask = new LameConvertToMp3AsyncTask(new LameConvertToMp3AsyncTask.OnConvertListener() {
            @Override
            public void onConvertSuccess() {
                Log.i(TAG, "onConvertSuccess: ");
                mPresenter.onRecordComplete();
            }

            @Override
            public void onConvertProgress(int progress) {
                Log.i(TAG, "onConvertProgress: " + progress);
            }

            @Override
            public void onConvertError() {
                Log.i(TAG, "onConvertError: ");
            }
        });
        // The MP3 is written next to the WAV, so /cache/book/record3.wav becomes
        // /cache/book/record3.mp3. getDubScore later checks that MP3 name.
        lameConvertToMp3AsyncTask.execute(new String[]{savePath, savePath.replace(".wav", ".mp3")});
    }

    /**
     * The evaluated path stops the engine. The plain path unbinds the recorder service.
     */
    public void stopRecord(boolean isEvaluate) {
        if (isEvaluate) {
            if (singEvaluateManger != null) {
                singEvaluateManger.stop();
            }
        } else {
            unBindRecorderService();
        }
    }

    /**
     * This is an upsert keyed by bookId, the current position and userId. An existing row is
     * updated, otherwise a new one is created. Query and save errors are only printed.
     */
    public void saveDubDB(int allScore, String refText, List<SingEvaluateBean.ResultBean.DetailsBean> detailsBean) {
        DubDB dubDB = null;
        try {
            dubDB = dbUtils.findFirst(getSelector(position));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (dubDB == null) {
            dubDB = new DubDB();
        }
        String detailsJson = GsonUtils.objectToJson(detailsBean);
        dubDB.setDetailsJson(detailsJson);
        dubDB.setUserId(userId);
        dubDB.setBookId(bookId);
        dubDB.setScore(allScore);
        dubDB.setPosition(position);
        dubDB.setRefText(refText);
        try {
            dbUtils.saveOrUpdate(dubDB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns null when no row matches or when the query fails.
     */
    public DubDB getDubDBScore(int position) {
        DubDB dubDB = null;
        try {
            dubDB = dbUtils.findFirst(getSelector(position));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dubDB;
    }

    private Selector getSelector(int position) {
        return Selector.from(DubDB.class).
                where("bookId", "=", bookId).
                and("position", "=", position).
                and("userId", "=", userId);
    }

    /**
     * The listener's arguments are passed on as onPlaying(progress, total), the reverse of the
     * order onProgress receives them in.
     */
    public void playAudio(String audioUrl) {
        mediaManger.playMp3(audioUrl, new MediaManger.OnPlayingProgressListener() {
            @Override
            public void onProgress(int total, int progress) {
                mPresenter.onPlaying(progress, total);
            }

            @Override
            public void onPlayStart(int total) {
                mPresenter.onPlayStart();
            }

            @Override
            public void onPlayEnd() {
                mPresenter.onPlayEnd();
            }

            @Override
            public void onPlayError(String msg) {
                mPresenter.onPlayError(msg);
            }
        });
    }

    public void stopPlay() {
        mediaManger.release();
    }

    private class RecordServiceConnection implements ServiceConnection {
        private RecorderService mRecorderService;
        private String savePath;

        /**
         * This returns itself so it can be passed straight to bindService after the path is set.
         */
        public RecordServiceConnection setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecorderService.RecorderServiceBinder binder = (RecorderService.RecorderServiceBinder) service;
            mRecorderService = binder.getService();
            mRecorderService.setOnProgressListener(new RecorderService.onRecordMessageListener() {
                @Override
                public void Message(int code, String message) {
                    // Code 2 reports completion to the presenter. Code -1 deletes the file at
                    // savePath.
                    if (code == 2) {
                        mPresenter.onRecordComplete();
                    } else if (code == -1) {
                        /**取消录音*/
                        new File(savePath).delete();
                    }
                }

                @Override
                public void OnDecibel(double db) {
                    // The decibel level is truncated to an int for the presenter.
                    mPresenter.onRecording((int) db);
                }

                @Override
                public void onCompleted(int duration) {
                }
            }, savePath);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    private void bindRecorderService(File filePath) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.putExtra("filePath", filePath);
        // BIND_AUTO_CREATE starts the service if it is not running. The path travels both as an
        // intent extra and through the connection object.
        context.bindService(intent, conn.setSavePath(filePath.getAbsolutePath()), Context.BIND_AUTO_CREATE);
    }

    private void unBindRecorderService() {
        // Android's unbindService throws IllegalArgumentException if the connection is not bound,
        // which is why destroy catches it.
        context.unbindService(conn);
    }

    /**
     * Errors from releasing the player or unbinding the recorder service are ignored so teardown
     * still completes.
     */
    public void destroy() {
        try {
            stopPlay();
        } catch (Exception e) {
        }
        try {
            unBindRecorderService();
        } catch (Exception e) {
        }
    }

    /**
     * This averages the stored scores of this book and user, counting only positions whose
     * record<position>.mp3 exists in the cache folder. Scores of 80 and 85 with both MP3s present
     * give 165/2 = 82, because the division is integer. A third row whose MP3 is missing is
     * ignored.
     */
    public int getDubScore(String localDubCachePath) {
        try {
            List<DubDB> dubDBs = dbUtils.findAll(Selector.from(DubDB.class).
                    where("bookId", "=", bookId).
                    and("userId", "=", userId));
            if (dubDBs != null && dubDBs.size() != 0) {
                int total = 0;
                int count = 0;
                DubDB dubDB;
                for (int i = 0; i < dubDBs.size(); i++) {
                    dubDB = dubDBs.get(i);
                    int position = dubDB.getPosition();
                    if (new File(localDubCachePath, "record" + position + ".mp3").exists()) {
                        count++;
                        total = total + dubDB.getScore();
                    }
                }
                // When no rows exist, no MP3 matches or the query fails, the method returns 0.
                if (count != 0) {
                    total = total / count;
                    return total;
                }

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
