/*
 * Fills WebViewFragment's view fields from a source view and wires the back view's click to
 * target.onClick. unbind reverses all of this, and the object is meant to be used once.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

public class WebViewFragment_ViewBinding<T extends WebViewFragment> implements Unbinder {
  protected T target;

  private View introBackView;

  @UiThread
  public WebViewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when the id is missing or the view has
    // the wrong type.
    target.introWebview = Utils.findRequiredViewAsType(source, R.id.intro_webview, "field 'introWebview'", WebView.class);
    target.introTitle = Utils.findRequiredViewAsType(source, R.id.intro_title, "field 'introTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.intro_back, "field 'introBack' and method 'onClick'");
    target.introBack = Utils.castView(view, R.id.intro_back, "field 'introBack'", TextView.class);
    // Kept so that unbind can remove the click listener it attaches.
    introBackView = view;
    // The debouncing listener ignores a click that comes too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.modifyPsdBg = Utils.findRequiredViewAsType(source, R.id.modify_psd_bg, "field 'modifyPsdBg'", FrameLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.introWebview = null;
    target.introTitle = null;
    target.introBack = null;
    target.modifyPsdBg = null;

    // The listener is removed so the view no longer holds a reference to the fragment.
    introBackView.setOnClickListener(null);
    introBackView = null;

    this.target = null;
  }
}
