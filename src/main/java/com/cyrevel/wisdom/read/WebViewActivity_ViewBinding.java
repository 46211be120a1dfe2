/*
 * Fills WebViewActivity's eight view fields from a source view by id and clears them again on
 * unbind. Each lookup uses Utils.findRequiredViewAsType, which fails when the view is missing or
 * has the wrong class, and names the field in its message. unbind sets every field and the stored
 * target to null, so a second call throws IllegalStateException.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewActivity_ViewBinding(T target, View source) {
    // Kept so that unbind reaches the same activity whose fields were filled.
    this.target = target;

    target.lefttextArrow = Utils.findRequiredViewAsType(source, R.id.lefttext_arrow, "field 'lefttextArrow'", ImageView.class);
    target.lefttext = Utils.findRequiredViewAsType(source, R.id.lefttext, "field 'lefttext'", TextView.class);
    target.lefttextView = Utils.findRequiredViewAsType(source, R.id.lefttext_view, "field 'lefttextView'", LinearLayout.class);
    target.leftclose = Utils.findRequiredViewAsType(source, R.id.leftclose, "field 'leftclose'", TextView.class);
    target.titlename = Utils.findRequiredViewAsType(source, R.id.titlename, "field 'titlename'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.webviewProgressLoad = Utils.findRequiredViewAsType(source, R.id.webview_progress_load, "field 'webviewProgressLoad'", ProgressBar.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so this guard makes a repeated unbind fail loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lefttextArrow = null;
    target.lefttext = null;
    target.lefttextView = null;
    target.leftclose = null;
    target.titlename = null;
    target.webview = null;
    target.webviewProgressLoad = null;
    target.rootView = null;

    // Clearing the target is what arms the guard above for any later call.
    this.target = null;
  }
}
