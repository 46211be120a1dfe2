/*
 * Binds the views of a DubActivity layout to that activity's fields and clears them again. The
 * constructor looks up each id inside the given source view, checks the view's type and writes it
 * straight into the target's fields. Those fields must therefore be visible to this class, and the
 * layout must contain every listed id. unbind nulls the same fields and drops the target, so a
 * second unbind fails.
 */
package com.cyrevel.wisdom.structure.dub.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevik.widget.ShadowView;
import com.lornevik.widget.flipView.FlipView;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.DonutProgress;
import com.cyrevel.ui.LinePageIndicator;
import com.cyrevel.wisdom.structure.widget.PlayProgressView;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

public class DubActivity_ViewBinding<T extends DubActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; null here is what marks the bindings
   * as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup fails with an error that names the quoted field if its
   * id is missing from source or the view is not of the given class, so one absent view aborts the
   * whole binding.
   */
  @UiThread
  public DubActivity_ViewBinding(T target, View source) {
    // Stored before any lookup so that unbind later works on the same activity instance.
    this.target = target;

    target.mFlipView = Utils.findRequiredViewAsType(source, R.id.flip_view, "field 'mFlipView'", FlipView.class);
    target.mSIVPageLeft = Utils.findRequiredViewAsType(source, R.id.page_left, "field 'mSIVPageLeft'", ScaleImageView.class);
    target.mSIVPageRight = Utils.findRequiredViewAsType(source, R.id.page_right, "field 'mSIVPageRight'", ScaleImageView.class);
    target.mSIVShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mSIVShare'", ScaleImageView.class);
    // Each of the three record and playback controls is bound twice: once as its RelativeLayout
    // container and once as the ScaleImageView inside it, so the activity can handle the two
    // separately.
    target.mRLPlayRecord = Utils.findRequiredViewAsType(source, R.id.lin_play_record, "field 'mRLPlayRecord'", RelativeLayout.class);
    target.mSIVPlayRecord = Utils.findRequiredViewAsType(source, R.id.play_record, "field 'mSIVPlayRecord'", ScaleImageView.class);
    target.mRLStartRecord = Utils.findRequiredViewAsType(source, R.id.lin_start_record, "field 'mRLStartRecord'", RelativeLayout.class);
    target.mSIVStartRecord = Utils.findRequiredViewAsType(source, R.id.start_record, "field 'mSIVStartRecord'", ScaleImageView.class);
    target.mRLPlaySource = Utils.findRequiredViewAsType(source, R.id.lin_play_source, "field 'mRLPlaySource'", RelativeLayout.class);
    target.mSIVPlaySource = Utils.findRequiredViewAsType(source, R.id.play_source, "field 'mSIVPlaySource'", ScaleImageView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'mBottomView'", LinearLayout.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.line_head, "field 'mHeadView'", RelativeLayout.class);
    target.mTVEvaluateText = Utils.findRequiredViewAsType(source, R.id.evaluate_text, "field 'mTVEvaluateText'", TextView.class);
    target.mTVEvaluateScore = Utils.findRequiredViewAsType(source, R.id.evaluate_score, "field 'mTVEvaluateScore'", TextView.class);
    target.mIVStop = Utils.findRequiredViewAsType(source, R.id.stop_play, "field 'mIVStop'", PlayProgressView.class);
    target.dubDonutProgressbar = Utils.findRequiredViewAsType(source, R.id.dub_donut_progressbar, "field 'dubDonutProgressbar'", DonutProgress.class);
    target.mTVDubCount = Utils.findRequiredViewAsType(source, R.id.dub_donut_text, "field 'mTVDubCount'", TextView.class);
    target.dubIndicator = Utils.findRequiredViewAsType(source, R.id.dub_indicator, "field 'dubIndicator'", LinePageIndicator.class);
    target.mSIVStopRecord = Utils.findRequiredViewAsType(source, R.id.stop_record, "field 'mSIVStopRecord'", ScaleImageView.class);
    target.mSIVRecordLevel = Utils.findRequiredViewAsType(source, R.id.record_level, "field 'mSIVRecordLevel'", ScaleImageView.class);
    target.mTVRecord = Utils.findRequiredViewAsType(source, R.id.text_record, "field 'mTVRecord'", TextView.class);
    target.mShadowView = Utils.findRequiredViewAsType(source, R.id.shadow_bg, "field 'mShadowView'", ShadowView.class);
    target.mTVClock = Utils.findRequiredViewAsType(source, R.id.clock, "field 'mTVClock'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version, or the fields below stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of quietly doing nothing, because the first call already nulled
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same fields the constructor filled, so the activity holds no view references after
    // unbinding. A field added to the constructor needs a matching line here.
    target.mFlipView = null;
    target.mSIVPageLeft = null;
    target.mSIVPageRight = null;
    target.mSIVShare = null;
    target.mRLPlayRecord = null;
    target.mSIVPlayRecord = null;
    target.mRLStartRecord = null;
    target.mSIVStartRecord = null;
    target.mRLPlaySource = null;
    target.mSIVPlaySource = null;
    target.mBottomView = null;
    target.mHeadView = null;
    target.mTVEvaluateText = null;
    target.mTVEvaluateScore = null;
    target.mIVStop = null;
    target.dubDonutProgressbar = null;
    target.mTVDubCount = null;
    target.dubIndicator = null;
    target.mSIVStopRecord = null;
    target.mSIVRecordLevel = null;
    target.mTVRecord = null;
    target.mShadowView = null;
    target.mTVClock = null;

    // Cleared last; this is what makes the check above throw on a repeated call.
    this.target = null;
  }
}
