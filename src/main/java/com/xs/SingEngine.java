/*
 * Turns each result string from the underlying engine into listener callbacks. A result holding
 * "errId" ends the session with that code. Volume and voice-activity updates are forwarded only
 * when mNeedFeedData is set. Any other JSON object is reported as success followed by the result.
 */
package com.xs;

import android.content.Context;
import android.util.Log;

import com.constraint.CoreProvideTypeEnum;
import com.tt.SSound;

import org.json.JSONException;
import org.json.JSONObject;

public class SingEngine extends BaseSingEngine {
  /**
   * 私有构造 根据上下文创建引擎
   *
   * @param context 上下文
   */
  private SingEngine(Context context) {
    super(context);
  }

  /**
   * 创建引擎
   *
   * @param context 建议使用application级上下文
   * @return 引擎对象
   */
  public static SingEngine newInstance(Context context) {
    // The constructor is private, so this is the only way to get an engine, and each call builds a
    // new one.
    return new SingEngine(context);
  }

  /**
   * 底层结果回调
   */
  @Override
  protected void ssoundCallBack(String resultString) {

    try {
      JSONObject resultJson = new JSONObject(resultString);
      if (resultJson.has("errId")) {
        mResultListener.onEnd(resultJson.getInt("errId"), resultJson.getString("error"));
        // Stops only while this engine feeds audio and its recorder is still running.
        if (mNeedFeedData && mStreamAudioRecorder != null && mStreamAudioRecorder.mIsRecording.get()) {
          stop();
        }
      } else if (resultJson.has("vad_status") || resultJson.has("sound_intensity")) {
        if(mNeedFeedData){
          // A missing key gives 0, which triggers neither timeout branch below.
          int vadCode = resultJson.optInt("vad_status");
          Log.e("vad_status", "" + vadCode);
          int volume = resultJson.optInt("sound_intensity");
          mResultListener.onUpdateVolume(volume);

          // Status 2 stops recording before reporting the back timeout, while status 3 only
          // reports the front timeout and recording continues.
          if (vadCode == 2 && mStreamAudioRecorder != null && mStreamAudioRecorder.mIsRecording.get()) {
            stop();
            mResultListener.onBackVadTimeOut();
          }
          if (vadCode == 3 && mStreamAudioRecorder != null && mStreamAudioRecorder.mIsRecording.get()) {
            mResultListener.onFrontVadTimeOut();
          }
        }
      } else {
        mResultListener.onEnd(0, "success");
        mResultListener.onResult(resultJson);
        // Only results from the native provider are also written to the engine log.
        if (mResultTag != null && mResultTag.equals(CoreProvideTypeEnum.NATIVE.getValue())) {
          SSound.ssound_log(mEngineState, resultJson.toString());
        }
      }
    } catch (JSONException e) {
      // A string that is not valid JSON ends the session with code 70001 and logs the raw text.
      mResultListener.onEnd(70001, "server result string error");
      SSound.ssound_log(mEngineState, "Error resault can't covert to json: " + resultString);
      e.printStackTrace();
    }

  }
}
