package com.cyrevel.wisdom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

/**
 * Looks up the reply EditText and Button in a source view by id and assigns them to the
 * presenter's package-private fields. unbind nulls those fields and drops the target, so a second
 * unbind throws IllegalStateException.
 */
public class CircleReplayPresenter_ViewBinding<T extends CircleReplayPresenter> implements Unbinder {
  protected T target;

  @UiThread
  public CircleReplayPresenter_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or the view is of
    // another type, so the layout must contain both views.
    target.editText = Utils.findRequiredViewAsType(source, R.id.replay_content, "field 'editText'", EditText.class);
    target.replayButton = Utils.findRequiredViewAsType(source, R.id.replay, "field 'replayButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.replayButton = null;

    this.target = null;
  }
}
