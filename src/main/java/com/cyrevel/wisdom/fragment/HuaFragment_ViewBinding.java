/*
 * Looks up the views of HuaFragment's layout by id and stores them on the target, wiring six of
 * them for clicks. Each lookup throws, naming the field, if the id is missing or the view has the
 * wrong type. unbind undoes all of this: it clears the target's fields, removes the listeners
 * through the views kept here, and then drops the target. After that, a second call throws.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.SketchView;

/**
 * Binds the drawing screen of HuaFragment. The three pen sizes and three eraser sizes send their
 * clicks to target.onClick through DebouncingOnClickListener; each of them is kept in a field so
 * unbind can detach its listener.
 */
public class HuaFragment_ViewBinding<T extends HuaFragment> implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a repeated unbind is caught.
   */
  protected T target;

  /**
   * This field and the five below keep, in order, the small, middle and big pen views and then the
   * small, middle and big eraser views.
   */
  private View view2130706921;

  private View view2130706920;

  private View view2130706919;

  private View view2130706889;

  private View view2130706888;

  private View view2130706887;

  @UiThread
  public HuaFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.hua_pan_small, "field 'huaPanSmall' and method 'onClick'");
    // castView checks that the view is an ImageView and names the field in its error otherwise.
    target.huaPanSmall = Utils.castView(view, R.id.hua_pan_small, "field 'huaPanSmall'", ImageView.class);
    view2130706921 = view;
    // A debounced listener ignores further clicks on any debounced view until a step posted after
    // the first click turns them on again, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six views share one handler, so onClick has to tell them apart by the view it is
        // passed.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hua_pan_middle, "field 'huaPanMiddle' and method 'onClick'");
    target.huaPanMiddle = Utils.castView(view, R.id.hua_pan_middle, "field 'huaPanMiddle'", ImageView.class);
    view2130706920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hua_pan_big, "field 'huaPanBig' and method 'onClick'");
    target.huaPanBig = Utils.castView(view, R.id.hua_pan_big, "field 'huaPanBig'", ImageView.class);
    view2130706919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraser_small, "field 'eraserSmall' and method 'onClick'");
    target.eraserSmall = Utils.castView(view, R.id.eraser_small, "field 'eraserSmall'", ImageView.class);
    view2130706889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraser_middle, "field 'eraserMiddle' and method 'onClick'");
    target.eraserMiddle = Utils.castView(view, R.id.eraser_middle, "field 'eraserMiddle'", ImageView.class);
    view2130706888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraser_big, "field 'eraserBig' and method 'onClick'");
    target.eraserBig = Utils.castView(view, R.id.eraser_big, "field 'eraserBig'", ImageView.class);
    view2130706887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are bound as fields only and get no click listener. hua_canvas must be a
    // SketchView.
    target.eraser = Utils.findRequiredViewAsType(source, R.id.reading_hua_eraser, "field 'eraser'", ImageView.class);
    target.mSketchView = Utils.findRequiredViewAsType(source, R.id.hua_canvas, "field 'mSketchView'", SketchView.class);
    target.readingHuaColor = Utils.findRequiredViewAsType(source, R.id.reading_hua_color, "field 'readingHuaColor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field, so the fragment holds none of these views after unbind.
    target.huaPanSmall = null;
    target.huaPanMiddle = null;
    target.huaPanBig = null;
    target.eraserSmall = null;
    target.eraserMiddle = null;
    target.eraserBig = null;
    target.eraser = null;
    target.mSketchView = null;
    target.readingHuaColor = null;

    // The listeners are removed through the saved views, because the target's fields were already
    // cleared above.
    view2130706921.setOnClickListener(null);
    view2130706921 = null;
    view2130706920.setOnClickListener(null);
    view2130706920 = null;
    view2130706919.setOnClickListener(null);
    view2130706919 = null;
    view2130706889.setOnClickListener(null);
    view2130706889 = null;
    view2130706888.setOnClickListener(null);
    view2130706888 = null;
    view2130706887.setOnClickListener(null);
    view2130706887 = null;

    // Done last, so any later unbind hits the check at the top.
    this.target = null;
  }
}
