/*
 * Butter Knife view binding for PayActivity. The constructor finds each annotated view by id in
 * the source view and assigns it to the matching activity field. unbind sets those fields and the
 * stored target to null.
 */
package com.cyrevel.wisdom.structure.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevik.widget.SizeChangeView;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.RecycleEmptyView;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted string names the
    // field in that error.
    target.mIVBgPay = Utils.findRequiredViewAsType(source, R.id.iv_bg_pay, "field 'mIVBgPay'", ImageView.class);
    target.mGVPay = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGVPay'", GridView.class);
    target.recycleEmptyView = Utils.findRequiredViewAsType(source, R.id.fresh_view, "field 'recycleEmptyView'", RecycleEmptyView.class);
    target.sizeChangeView = Utils.findRequiredViewAsType(source, R.id.size_change_view, "field 'sizeChangeView'", SizeChangeView.class);
    target.frontView = Utils.findRequiredViewAsType(source, R.id.front, "field 'frontView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVBgPay = null;
    target.mGVPay = null;
    target.recycleEmptyView = null;
    target.sizeChangeView = null;
    target.frontView = null;

    // Dropping the target makes this binding unusable afterwards.
    this.target = null;
  }
}
