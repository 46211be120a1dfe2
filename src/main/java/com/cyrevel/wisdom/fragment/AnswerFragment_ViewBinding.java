/*
 * Connects AnswerFragment's annotated fields to views found by id in the inflated layout. Clicks
 * on the answer button and on the close image both call the fragment's onClick through a
 * debouncing listener. unbind clears the fields and listeners, and a second call throws because
 * target is already null.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.NoScrollViewPager;

public class AnswerFragment_ViewBinding<T extends AnswerFragment> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are held here so unbind can remove their listeners.
   */
  private View answerButtonView;

  private View answerCloseView;

  @UiThread
  public AnswerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.answer_vp, "field 'vp'", NoScrollViewPager.class);
    View view;
    // Each find throws if the id is missing from the layout, naming the field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.answer_button, "field 'answerButton' and method 'onClick'");
    target.answerButton = Utils.castView(view, R.id.answer_button, "field 'answerButton'", Button.class);
    answerButtonView = view;
    // DebouncingOnClickListener drops quick repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_close, "field 'answerClose' and method 'onClick'");
    target.answerClose = Utils.castView(view, R.id.answer_close, "field 'answerClose'", ImageView.class);
    answerCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.readingYu = Utils.findRequiredViewAsType(source, R.id.reading_yu, "field 'readingYu'", ImageView.class);
    target.answerCount = Utils.findRequiredViewAsType(source, R.id.answer_count, "field 'answerCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;
    target.answerButton = null;
    target.answerClose = null;
    target.readingYu = null;
    target.answerCount = null;

    // Detaching the listeners keeps the views from holding the fragment after unbind.
    answerButtonView.setOnClickListener(null);
    answerButtonView = null;
    answerCloseView.setOnClickListener(null);
    answerCloseView = null;

    this.target = null;
  }
}
