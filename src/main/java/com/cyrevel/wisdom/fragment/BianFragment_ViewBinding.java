/*
 * Binds BianFragment's title and content fields to their views by id. unbind nulls both fields and
 * throws if the bindings were already cleared.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

public class BianFragment_ViewBinding<T extends BianFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BianFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an EditText.
    target.readingBianTitle = Utils.findRequiredViewAsType(source, R.id.reading_bian_title, "field 'readingBianTitle'", EditText.class);
    target.readingBianContent = Utils.findRequiredViewAsType(source, R.id.reading_bian_content, "field 'readingBianContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.readingBianTitle = null;
    target.readingBianContent = null;

    this.target = null;
  }
}
