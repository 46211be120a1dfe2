/*
 * Callbacks the model sends to the presenter: recording volume, recording and evaluation results,
 * fetched book config, and playback start, progress, error and end.
 */
package com.cyrevel.wisdom.structure.dub.presenter;

import com.cyrevel.wisdom.structure.media.sing.SingEvaluateBean;

public interface DubPresenterListener {
    void onRecording(int db);

    void onRecordComplete();

    void onGetPictureBookConfig();

    void onRecordCompleteForEva(SingEvaluateBean.ResultBean resultBean, int score);

    void onRecordErrorForEva();

    void onPlayStart();

    void onPlaying(long current, long total);

    void onPlayError(String errorMsg);

    void onPlayEnd();
}
