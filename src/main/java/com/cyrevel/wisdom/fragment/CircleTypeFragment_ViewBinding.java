/*
 * Binds CircleTypeFragment's four buttons and root layout to their views by id. Click handling is
 * not set up here; the fragment sets its own listeners after binding. unbind nulls all five fields
 * and throws if called twice.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.autolayout.AutoFrameLayout;

public class CircleTypeFragment_ViewBinding<T extends CircleTypeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CircleTypeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.all = Utils.findRequiredViewAsType(source, R.id.all, "field 'all'", Button.class);
    target.pyq = Utils.findRequiredViewAsType(source, R.id.pyq, "field 'pyq'", Button.class);
    target.ycq = Utils.findRequiredViewAsType(source, R.id.ycq, "field 'ycq'", Button.class);
    target.alq = Utils.findRequiredViewAsType(source, R.id.alq, "field 'alq'", Button.class);
    // The root layout is bound so the fragment can close itself when the background is tapped.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", AutoFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a repeated unbind instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.all = null;
    target.pyq = null;
    target.ycq = null;
    target.alq = null;
    target.rootView = null;

    // Dropping the reference lets the fragment be collected once unbound.
    this.target = null;
  }
}
