/*
 * Finds the JCVideoPlayerStandard with id jc_video_player in source and stores it in the
 * activity's jcVideoPlayer field; unbind sets that field back to null.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Binds the player view of VideoPlayerActivity. The field is required.
 */
public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view is not a
    // JCVideoPlayerStandard.
    target.jcVideoPlayer = Utils.findRequiredViewAsType(source, R.id.jc_video_player, "field 'jcVideoPlayer'", JCVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jcVideoPlayer = null;

    this.target = null;
  }
}
