/*
 * Fills PlayAudioRecordBottomBoardManager's package-private view fields from a root view. The
 * constructor looks up each required view by id and assigns it, failing on a missing id or a wrong
 * type, and unbind nulls those fields again. ButterKnife.bind in the manager's onCreateView
 * creates it.
 */
package com.cyrevel.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

public class PlayAudioRecordBottomBoardManager_ViewBinding<T extends PlayAudioRecordBottomBoardManager> implements Unbinder {
  protected T target;

  @UiThread
  public PlayAudioRecordBottomBoardManager_ViewBinding(T target, View source) {
    this.target = target;

    target.mAudioSeek = Utils.findRequiredViewAsType(source, R.id.homework_audio_seekbar, "field 'mAudioSeek'", SeekBar.class);
    target.mAudioCurrentTime = Utils.findRequiredViewAsType(source, R.id.audio_current_time, "field 'mAudioCurrentTime'", TextView.class);
    target.mAudioDurationTime = Utils.findRequiredViewAsType(source, R.id.audio_duration_time, "field 'mAudioDurationTime'", TextView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.homework_audio_close, "field 'mClose'", ImageView.class);
    target.playAudioBottomBoard = Utils.findRequiredView(source, R.id.playAudio_bottom_board, "field 'playAudioBottomBoard'");
    target.mAudioPlay = Utils.findRequiredViewAsType(source, R.id.homework_audio_play, "field 'mAudioPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAudioSeek = null;
    target.mAudioCurrentTime = null;
    target.mAudioDurationTime = null;
    target.mClose = null;
    target.playAudioBottomBoard = null;
    target.mAudioPlay = null;

    this.target = null;
  }
}
