package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.PullRefreshRecyclerView;

/**
 * Binds the list view of PictrueBookCommentFragment. The field is required, so a layout without
 * the id throws at bind time.
 */
public class PictrueBookCommentFragment_ViewBinding<T extends PictrueBookCommentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PictrueBookCommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", PullRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleView = null;

    this.target = null;
  }
}
