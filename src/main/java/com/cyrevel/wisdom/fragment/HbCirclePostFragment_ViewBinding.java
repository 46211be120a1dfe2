/*
 * Binds HbCirclePostFragment's annotated view fields to views found by id in the inflated layout,
 * and clears them again when unbound.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class HbCirclePostFragment_ViewBinding<T extends HbCirclePostFragment> implements Unbinder {
  protected T target;

  /**
   * Every view is looked up as required, so a layout missing any of these ids fails here rather
   * than later with a null field.
   */
  @UiThread
  public HbCirclePostFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.commentInput = Utils.findRequiredViewAsType(source, R.id.commentInput, "field 'commentInput'", EditText.class);
    target.takeCamera = Utils.findRequiredViewAsType(source, R.id.takeCamera, "field 'takeCamera'", ImageView.class);
    target.getPhoto = Utils.findRequiredViewAsType(source, R.id.getPhoto, "field 'getPhoto'", ImageView.class);
    target.recordAudio = Utils.findRequiredViewAsType(source, R.id.recordAudio, "field 'recordAudio'", ImageView.class);
    target.commentButton = Utils.findRequiredViewAsType(source, R.id.commentButton, "field 'commentButton'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", PercentFrameLayout.class);
    target.content_root_view = Utils.findRequiredViewAsType(source, R.id.content_root_view, "field 'content_root_view'", PercentRelativeLayout.class);
    target.attachViewList = Utils.findRequiredViewAsType(source, R.id.attachViewList, "field 'attachViewList'", RecyclerView.class);
    // The audio board is bound as a plain View, with no type cast.
    target.audioBoardView = Utils.findRequiredView(source, R.id.playAudio_bottom_board, "field 'audioBoardView'");
  }

  /**
   * Sets every bound field back to null so the fragment stops referring to the destroyed view
   * tree.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.commentInput = null;
    target.takeCamera = null;
    target.getPhoto = null;
    target.recordAudio = null;
    target.commentButton = null;
    target.rootView = null;
    target.content_root_view = null;
    target.attachViewList = null;
    target.audioBoardView = null;

    this.target = null;
  }
}
