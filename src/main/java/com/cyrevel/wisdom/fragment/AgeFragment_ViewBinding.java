/*
 * Connects an AgeFragment to its inflated view. The constructor fills the two view fields and
 * routes taps on age_frame to target.onClick, and unbind undoes all of it.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.cyrevel.minxue.read.R;
import com.zhy.android.percent.support.PercentFrameLayout;

public class AgeFragment_ViewBinding<T extends AgeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view2131755791;

  @UiThread
  public AgeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.age_frame, "field 'ageFrame' and method 'onClick'");
    target.ageFrame = Utils.castView(view, R.id.age_frame, "field 'ageFrame'", PercentFrameLayout.class);
    view2131755791 = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap calls
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.lableViewGroup, "field 'flexboxLayout'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ageFrame = null;
    target.flexboxLayout = null;

    view2131755791.setOnClickListener(null);
    view2131755791 = null;

    this.target = null;
  }
}
