/*
 * Finds the five views the detail activity needs by id in a source view, assigns them to its
 * fields, and sets them back to null on unbind. Each lookup fails at construction when its view is
 * missing, or when it has a type other than the one given, and the quoted field name appears in
 * that error.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.RecycleEmptyView;

public class HbCircleDetailActivity_ViewBinding<T extends HbCircleDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HbCircleDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.circleHome = Utils.findRequiredViewAsType(source, R.id.circle_home, "field 'circleHome'", ImageView.class);
    target.circleRecycleView = Utils.findRequiredViewAsType(source, R.id.circle_recycle_view, "field 'circleRecycleView'", PullRefreshRecyclerView.class);
    target.recycleEmptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'recycleEmptyView'", RecycleEmptyView.class);
    // These two fields are plain View, so no type check applies to them.
    target.audioBoardView = Utils.findRequiredView(source, R.id.playAudio_bottom_board, "field 'audioBoardView'");
    target.circleReplayBoard = Utils.findRequiredView(source, R.id.circle_replay_bottom, "field 'circleReplayBoard'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleHome = null;
    target.circleRecycleView = null;
    target.recycleEmptyView = null;
    target.audioBoardView = null;
    target.circleReplayBoard = null;

    // Clearing target marks this binding as released.
    this.target = null;
  }
}
