/*
 * Binds LunBoWebActivity's back icon and WebView by id under the given root view, failing if
 * either is missing or of another type. unbind clears both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LunBoWebActivity_ViewBinding<T extends LunBoWebActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LunBoWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lunboBack = Utils.findRequiredViewAsType(source, R.id.lunbo_back, "field 'lunboBack'", ImageView.class);
    target.lunboWebview = Utils.findRequiredViewAsType(source, R.id.lunbo_webview, "field 'lunboWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lunboBack = null;
    target.lunboWebview = null;

    this.target = null;
  }
}
