/*
 * Connects the views of a SamplePeiyinDetailFragment layout to the fragment's fields, and later
 * undoes that. The constructor finds each view in source and stores it on target. It also keeps
 * the four clickable views in private fields so that unbind can detach their listeners. unbind
 * must run once, after the constructor; a second call throws. A missing id or a wrong view type
 * makes the constructor throw, so the layout and the fields must change together.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.LinePageIndicator;

/**
 * Binds the pager, its indicator and the buttons of SamplePeiyinDetailFragment. Back, next,
 * previous and listen send their clicks to target.onClick.
 */
public class SamplePeiyinDetailFragment_ViewBinding<T extends SamplePeiyinDetailFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can clear the listener set on the back button. The next three fields do
   * the same for next, previous and listen.
   */
  private View view2130706851;

  private View view2130706861;

  private View view2130706866;

  private View view2130707060;

  @UiThread
  public SamplePeiyinDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no such id, and castView throws if the view is not an
    // ImageView, so a layout mismatch fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.dub_back, "field 'dubBack' and method 'onClick'");
    target.dubBack = Utils.castView(view, R.id.dub_back, "field 'dubBack'", ImageView.class);
    view2130706851 = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // calls onClick once. target is final so the listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_next, "field 'dubNext' and method 'onClick'");
    target.dubNext = Utils.castView(view, R.id.dub_next, "field 'dubNext'", ImageView.class);
    view2130706861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_pre, "field 'dubPre' and method 'onClick'");
    target.dubPre = Utils.castView(view, R.id.dub_pre, "field 'dubPre'", ImageView.class);
    view2130706866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager and the indicator get no listener, so no view field is kept for them.
    target.dubViepager = Utils.findRequiredViewAsType(source, R.id.dub_viewpager, "field 'dubViepager'", ViewPager.class);
    target.dubIndocator = Utils.findRequiredViewAsType(source, R.id.dub_indocator, "field 'dubIndocator'", LinePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.peiyin_listen, "field 'peiyinListen' and method 'onClick'");
    target.peiyinListen = Utils.castView(view, R.id.peiyin_listen, "field 'peiyinListen'", ImageView.class);
    view2130707060 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dubBack = null;
    target.dubNext = null;
    target.dubPre = null;
    target.dubViepager = null;
    target.dubIndocator = null;
    target.peiyinListen = null;

    // Each listener holds target, so detaching them stops the views from keeping the fragment
    // reachable.
    view2130706851.setOnClickListener(null);
    view2130706851 = null;
    view2130706861.setOnClickListener(null);
    view2130706861 = null;
    view2130706866.setOnClickListener(null);
    view2130706866 = null;
    view2130707060.setOnClickListener(null);
    view2130707060 = null;

    this.target = null;
  }
}
