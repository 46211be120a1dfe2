/*
 * Connects an AnswerCompleteFragment to its inflated view by looking up nine views by id and
 * storing them in the fragment's fields; unbind clears them again.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

public class AnswerCompleteFragment_ViewBinding<T extends AnswerCompleteFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: a missing id, or a view of another type, throws with the field name
   * in the message. The layout must therefore hold all nine views with these types.
   */
  @UiThread
  public AnswerCompleteFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.answerImage = Utils.findRequiredViewAsType(source, R.id.answer_image, "field 'answerImage'", ImageView.class);
    target.answerStarLayout = Utils.findRequiredViewAsType(source, R.id.answer_star_layout, "field 'answerStarLayout'", LinearLayout.class);
    target.answerListLayout = Utils.findRequiredViewAsType(source, R.id.answer_list_layout, "field 'answerListLayout'", LinearLayout.class);
    target.answerCompleteText = Utils.findRequiredViewAsType(source, R.id.answer_complete_text, "field 'answerCompleteText'", TextView.class);
    target.answerStar1 = Utils.findRequiredViewAsType(source, R.id.answer_star_1, "field 'answerStar1'", ImageView.class);
    target.answerStar2 = Utils.findRequiredViewAsType(source, R.id.answer_star_2, "field 'answerStar2'", ImageView.class);
    target.answerStar3 = Utils.findRequiredViewAsType(source, R.id.answer_star_3, "field 'answerStar3'", ImageView.class);
    target.answerStar4 = Utils.findRequiredViewAsType(source, R.id.answer_star_4, "field 'answerStar4'", ImageView.class);
    target.answerStar5 = Utils.findRequiredViewAsType(source, R.id.answer_star_5, "field 'answerStar5'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time throws, because target is set to null at the end of the first
    // call.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the fragment drop its references to the old view hierarchy after
    // unbinding.
    target.answerImage = null;
    target.answerStarLayout = null;
    target.answerListLayout = null;
    target.answerCompleteText = null;
    target.answerStar1 = null;
    target.answerStar2 = null;
    target.answerStar3 = null;
    target.answerStar4 = null;
    target.answerStar5 = null;

    this.target = null;
  }
}
