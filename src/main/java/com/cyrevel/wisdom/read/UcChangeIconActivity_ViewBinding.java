/*
 * Finds the views of a UcChangeIconActivity in source and stores them in its fields. The root
 * layout, getPicture and takePhoto forward their clicks to target.onClick, while the title and the
 * icon RecyclerView are bound without listeners. unbind clears those fields, removes the three
 * listeners and may run only once.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.android.percent.support.PercentFrameLayout;

/**
 * Binds the views of UcChangeIconActivity. The root layout and the two picture sources send
 * their clicks to target.onClick.
 */
public class UcChangeIconActivity_ViewBinding<T extends UcChangeIconActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View view2130707153;

  private View view2130706908;

  private View view2130707241;

  @UiThread
  public UcChangeIconActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws IllegalStateException here, with the
    // description string in the message.
    view = Utils.findRequiredView(source, R.id.rootView, "field 'rootView' and method 'onClick'");
    target.rootView = Utils.castView(view, R.id.rootView, "field 'rootView'", PercentFrameLayout.class);
    view2130707153 = view;
    // Because rootView itself takes clicks, a tap on the layout outside views that handle their
    // own clicks also reaches onClick, with rootView as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getPicture, "field 'getPicture' and method 'onClick'");
    target.getPicture = Utils.castView(view, R.id.getPicture, "field 'getPicture'", ImageView.class);
    view2130706908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.takePhoto, "field 'takePhoto' and method 'onClick'");
    target.takePhoto = Utils.castView(view, R.id.takePhoto, "field 'takePhoto'", ImageView.class);
    view2130707241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ucIconTitle = Utils.findRequiredViewAsType(source, R.id.uc_icon_title, "field 'ucIconTitle'", TextView.class);
    target.iconViewList = Utils.findRequiredViewAsType(source, R.id.iconViewList, "field 'iconViewList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.getPicture = null;
    target.takePhoto = null;
    target.ucIconTitle = null;
    target.iconViewList = null;

    // The listeners are removed through these fields rather than the activity's, which are already
    // null.
    view2130707153.setOnClickListener(null);
    view2130707153 = null;
    view2130706908.setOnClickListener(null);
    view2130706908 = null;
    view2130707241.setOnClickListener(null);
    view2130707241 = null;

    this.target = null;
  }
}
