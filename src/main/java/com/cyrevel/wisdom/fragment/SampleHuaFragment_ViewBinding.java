package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

/**
 * Binds the list view of SampleHuaFragment. The field is required, so a layout without
 * the id throws at bind time.
 */
public class SampleHuaFragment_ViewBinding<T extends SampleHuaFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SampleHuaFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.woBianRecyclerview = Utils.findRequiredViewAsType(source, R.id.wo_bian_recyclerview, "field 'woBianRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.woBianRecyclerview = null;

    this.target = null;
  }
}
