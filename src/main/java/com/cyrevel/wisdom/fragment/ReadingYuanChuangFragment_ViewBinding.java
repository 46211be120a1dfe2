/*
 * Looks up eight views of ReadingYuanChuangFragment's layout, stores them on the target and wires
 * seven of them for clicks. Each lookup throws, naming the field, if the id is missing or the view
 * has the wrong type. unbind clears the fields, removes the listeners through the views kept here,
 * and then drops the target. After that, a second call throws.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;
import com.zhy.android.percent.support.PercentFrameLayout;

/**
 * Binds the module bar of ReadingYuanChuangFragment. The five module buttons, the save button and
 * the close button all send their clicks to target.onClick.
 */
public class ReadingYuanChuangFragment_ViewBinding<T extends ReadingYuanChuangFragment> implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a repeated unbind is caught.
   */
  protected T target;

  /**
   * This field and the six below keep, in order, the close, bian, yan, pai, hua, jiang and save
   * views. unbind needs them to remove the listeners after the target's fields are cleared.
   */
  private View view2130707121;

  private View view2130707095;

  private View view2130707119;

  private View view2130707107;

  private View view2130707103;

  private View view2130707106;

  private View view2130707098;

  @UiThread
  public ReadingYuanChuangFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The module container is bound as a field only and gets no listener. It must be a
    // PercentFrameLayout.
    target.fragmentReadingModule = Utils.findRequiredViewAsType(source, R.id.fragment_reading_module, "field 'fragmentReadingModule'", PercentFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.reading_yuanchuang_close, "field 'readingYuanchuangClose' and method 'onClick'");
    target.readingYuanchuangClose = Utils.castView(view, R.id.reading_yuanchuang_close, "field 'readingYuanchuangClose'", ImageView.class);
    view2130707121 = view;
    // A debounced listener ignores further clicks on any debounced view until a step posted after
    // the first click turns them on again, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same onClick serves all seven views, so it has to tell them apart by the view it is
        // passed.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_bian, "field 'readingBian' and method 'onClick'");
    target.readingBian = Utils.castView(view, R.id.reading_bian, "field 'readingBian'", ImageView.class);
    view2130707095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_yan, "field 'readingYan' and method 'onClick'");
    target.readingYan = Utils.castView(view, R.id.reading_yan, "field 'readingYan'", ImageView.class);
    view2130707119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_pai, "field 'readingPai' and method 'onClick'");
    target.readingPai = Utils.castView(view, R.id.reading_pai, "field 'readingPai'", ImageView.class);
    view2130707107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_hua, "field 'readingHua' and method 'onClick'");
    target.readingHua = Utils.castView(view, R.id.reading_hua, "field 'readingHua'", ImageView.class);
    view2130707103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_jiang, "field 'readingJiang' and method 'onClick'");
    target.readingJiang = Utils.castView(view, R.id.reading_jiang, "field 'readingJiang'", ImageView.class);
    view2130707106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_btn_save, "field 'readingBtnSave' and method 'onClick'");
    // The save view must be a Button, unlike the ImageViews above. castView checks that type.
    target.readingBtnSave = Utils.castView(view, R.id.reading_btn_save, "field 'readingBtnSave'", Button.class);
    view2130707098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field, so the fragment holds none of these views after unbind.
    target.fragmentReadingModule = null;
    target.readingYuanchuangClose = null;
    target.readingBian = null;
    target.readingYan = null;
    target.readingPai = null;
    target.readingHua = null;
    target.readingJiang = null;
    target.readingBtnSave = null;

    // The listeners are removed through the saved views, because the target's fields were already
    // cleared above.
    view2130707121.setOnClickListener(null);
    view2130707121 = null;
    view2130707095.setOnClickListener(null);
    view2130707095 = null;
    view2130707119.setOnClickListener(null);
    view2130707119 = null;
    view2130707107.setOnClickListener(null);
    view2130707107 = null;
    view2130707103.setOnClickListener(null);
    view2130707103 = null;
    view2130707106.setOnClickListener(null);
    view2130707106 = null;
    view2130707098.setOnClickListener(null);
    view2130707098 = null;

    // Done last, so any later unbind hits the check at the top.
    this.target = null;
  }
}
