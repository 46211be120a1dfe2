/*
 * Finds the views of a SampleReelsActivity in source and stores them in the activity's fields.
 * Clicks on the close button and the six module tabs go to the activity's onClick. Each clickable
 * view is also kept in a field of this binding, because unbind clears the activity's fields first
 * and still needs the views to remove their listeners. The constructor runs on the main thread
 * before the activity uses these fields. unbind may run once, and afterwards every bound field of
 * the activity is null.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentLinearLayout;

/**
 * Binds the views of SampleReelsActivity. The six module tabs and the close button send their
 * clicks to target.onClick.
 */
public class SampleReelsActivity_ViewBinding<T extends SampleReelsActivity> implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These seven fields hold the clickable views in binding order: close, then sampleBian,
   * sampleJiang, sampleHua, sampleYan, samplePai and samplePeiyin. They exist only so unbind can
   * detach the listeners.
   */
  private View view2130707110;

  private View view2130707158;

  private View view2130707161;

  private View view2130707160;

  private View view2130707165;

  private View view2130707162;

  private View view2130707163;

  @UiThread
  public SampleReelsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, when the id
    // is not in source. A layout that lacks one of these views therefore fails here rather than
    // later with a null field.
    view = Utils.findRequiredView(source, R.id.reading_sample_close, "field 'readingSampleClose' and method 'onClick'");
    // castView throws in the same way when the found view is not an ImageView.
    target.readingSampleClose = Utils.castView(view, R.id.reading_sample_close, "field 'readingSampleClose'", ImageView.class);
    view2130707110 = view;
    // DebouncingOnClickListener drops further clicks until the main thread's next pass, so a quick
    // double tap on close reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views take no clicks, so findRequiredViewAsType finds and type-checks each one
    // in a single step.
    target.sampleFragment = Utils.findRequiredViewAsType(source, R.id.sample_fragment, "field 'sampleFragment'", FrameLayout.class);
    target.modulerList = Utils.findRequiredViewAsType(source, R.id.moduler_list, "field 'modulerList'", PercentLinearLayout.class);
    target.sampleTitle = Utils.findRequiredViewAsType(source, R.id.sample_title, "field 'sampleTitle'", TextView.class);
    // The six tabs follow the close button's pattern and share its single onClick, which receives
    // the clicked view as p0 and can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.sample_bian, "field 'sampleBian' and method 'onClick'");
    target.sampleBian = Utils.castView(view, R.id.sample_bian, "field 'sampleBian'", ImageView.class);
    view2130707158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sample_jiang, "field 'sampleJiang' and method 'onClick'");
    target.sampleJiang = Utils.castView(view, R.id.sample_jiang, "field 'sampleJiang'", ImageView.class);
    view2130707161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sample_hua, "field 'sampleHua' and method 'onClick'");
    target.sampleHua = Utils.castView(view, R.id.sample_hua, "field 'sampleHua'", ImageView.class);
    view2130707160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sample_yan, "field 'sampleYan' and method 'onClick'");
    target.sampleYan = Utils.castView(view, R.id.sample_yan, "field 'sampleYan'", ImageView.class);
    view2130707165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sample_pai, "field 'samplePai' and method 'onClick'");
    target.samplePai = Utils.castView(view, R.id.sample_pai, "field 'samplePai'", ImageView.class);
    view2130707162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sample_peiyin, "field 'samplePeiyin' and method 'onClick'");
    target.samplePeiyin = Utils.castView(view, R.id.sample_peiyin, "field 'samplePeiyin'", ImageView.class);
    view2130707163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The module container and the edit state image are bound without listeners.
    target.fragmentReadingSampleModule = Utils.findRequiredViewAsType(source, R.id.fragment_reading_sample_module, "field 'fragmentReadingSampleModule'", PercentFrameLayout.class);
    target.editStateImage = Utils.findRequiredViewAsType(source, R.id.edit_state, "field 'editStateImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these lines the activity holds no references to the bound views.
    target.readingSampleClose = null;
    target.sampleFragment = null;
    target.modulerList = null;
    target.sampleTitle = null;
    target.sampleBian = null;
    target.sampleJiang = null;
    target.sampleHua = null;
    target.sampleYan = null;
    target.samplePai = null;
    target.samplePeiyin = null;
    target.fragmentReadingSampleModule = null;
    target.editStateImage = null;

    // Listeners are removed through this binding's own fields, since the activity's view fields
    // are already null. Each listener refers to target, so a listener left in place would keep the
    // activity reachable from its view.
    view2130707110.setOnClickListener(null);
    view2130707110 = null;
    view2130707158.setOnClickListener(null);
    view2130707158 = null;
    view2130707161.setOnClickListener(null);
    view2130707161 = null;
    view2130707160.setOnClickListener(null);
    view2130707160 = null;
    view2130707165.setOnClickListener(null);
    view2130707165 = null;
    view2130707162.setOnClickListener(null);
    view2130707162 = null;
    view2130707163.setOnClickListener(null);
    view2130707163 = null;

    this.target = null;
  }
}
