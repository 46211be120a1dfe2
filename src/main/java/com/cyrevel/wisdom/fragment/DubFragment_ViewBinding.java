/*
 * Connects a DubFragment's views to its fields and click handling, and later undoes it. The
 * constructor looks up each id under the given root view, casts the view to the field's declared
 * type and stores it on the target. Eleven of those views also get a debouncing click listener
 * that forwards to the target's single onClick, and each of them is kept in a private field.
 * unbind clears the target's fields, detaches those listeners and drops the target, so it must
 * follow the constructor and may run only once.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.DonutProgress;
import com.cyrevel.ui.LinePageIndicator;
import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.ui.NoTextDonutProgress;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * Typed on T so a subclass of DubFragment can be bound by the same code; the target's fields are
 * assigned directly, so they must be reachable from this package.
 */
public class DubFragment_ViewBinding<T extends DubFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  protected T target;

  /**
   * Each view… field keeps one click-bound view so unbind can still remove its listener after the
   * target's fields are nulled.
   */
  private View view2131755744;

  private View view2131755747;

  private View view2131755748;

  private View view2131755740;

  private View view2131755752;

  private View view2131755754;

  private View view2131755749;

  private View view2131755753;

  private View view2131755745;

  private View view2131755757;

  private View view2131755760;

  /**
   * A missing id or a view of the wrong class throws at once, naming the field from the quoted
   * text, and binding stops at that view.
   */
  @UiThread
  public DubFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: the uncast View is needed for the listener and the private
    // field, while the cast copy goes into the target.
    View view;
    // Lookup and cast in one step, for views that need a field but no click handling.
    target.dubIndocator = Utils.findRequiredViewAsType(source, R.id.dub_indocator, "field 'dubIndocator'", LinePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.dub_record, "field 'dubRecord' and method 'onClick'");
    target.dubRecord = Utils.castView(view, R.id.dub_record, "field 'dubRecord'", ImageView.class);
    view2131755744 = view;
    // Every listener here forwards to the same target.onClick, so that method must tell the views
    // apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_listen, "field 'dubListen' and method 'onClick'");
    target.dubListen = Utils.castView(view, R.id.dub_listen, "field 'dubListen'", ImageView.class);
    view2131755747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_delete, "field 'dubDelete' and method 'onClick'");
    target.dubDelete = Utils.castView(view, R.id.dub_delete, "field 'dubDelete'", ImageView.class);
    view2131755748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dubDonutProgressbar = Utils.findRequiredViewAsType(source, R.id.dub_donut_progressbar, "field 'dubDonutProgressbar'", DonutProgress.class);
    target.dubProgressTv = Utils.findRequiredViewAsType(source, R.id.dub_progress_tv, "field 'dubProgressTv'", TextView.class);
    // The pager is also a click source, routed into the same onClick as the buttons.
    view = Utils.findRequiredView(source, R.id.dub_viewpager, "field 'dubViepager' and method 'onClick'");
    target.dubViepager = Utils.castView(view, R.id.dub_viewpager, "field 'dubViepager'", NoScrollViewPager.class);
    view2131755740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_next, "field 'dubNext' and method 'onClick'");
    target.dubNext = Utils.castView(view, R.id.dub_next, "field 'dubNext'", ImageView.class);
    view2131755752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_pre, "field 'dubPre' and method 'onClick'");
    target.dubPre = Utils.castView(view, R.id.dub_pre, "field 'dubPre'", ImageView.class);
    view2131755754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share, "field 'dubShare' and method 'onClick'");
    target.dubShare = Utils.castView(view, R.id.dub_share, "field 'dubShare'", ImageView.class);
    view2131755749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dubProgressGroup = Utils.findRequiredViewAsType(source, R.id.dub_progress_group, "field 'dubProgressGroup'", PercentLinearLayout.class);
    target.dubMenu = Utils.findRequiredViewAsType(source, R.id.dub_menu, "field 'dubMenu'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.dub_back, "field 'dubBack' and method 'onClick'");
    target.dubBack = Utils.castView(view, R.id.dub_back, "field 'dubBack'", ImageView.class);
    view2131755753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_cover, "field 'dubCover' and method 'onClick'");
    target.dubCover = Utils.castView(view, R.id.dub_cover, "field 'dubCover'", ImageView.class);
    view2131755745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // dubVol, unlike dubPause next to it, gets no listener, so it has no private view field and
    // unbind only nulls it.
    target.dubVol = Utils.findRequiredViewAsType(source, R.id.dub_vol, "field 'dubVol'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dub_pause, "field 'dubPause' and method 'onClick'");
    target.dubPause = Utils.castView(view, R.id.dub_pause, "field 'dubPause'", ImageView.class);
    view2131755757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // dunCount is spelled as the target's field and the id are; a rename must change both
    // together.
    target.dunCount = Utils.findRequiredViewAsType(source, R.id.dun_count, "field 'dunCount'", TextView.class);
    target.dubRecordTv = Utils.findRequiredViewAsType(source, R.id.dub_record_tv, "field 'dubRecordTv'", TextView.class);
    target.dubNotextDonutprogress = Utils.findRequiredViewAsType(source, R.id.dub_notext_donutprogress, "field 'dubNotextDonutprogress'", NoTextDonutProgress.class);
    view = Utils.findRequiredView(source, R.id.dub_play_pause, "field 'dubPlayPause' and method 'onClick'");
    target.dubPlayPause = Utils.castView(view, R.id.dub_play_pause, "field 'dubPlayPause'", ImageView.class);
    view2131755760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dubPlayBox = Utils.findRequiredViewAsType(source, R.id.dub_play_box, "field 'dubPlayBox'", PercentFrameLayout.class);
  }

  /**
   * Releases everything the constructor set; subclasses that override it must call super.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields stops the fragment from holding these views after its view
    // hierarchy is gone.
    target.dubIndocator = null;
    target.dubRecord = null;
    target.dubListen = null;
    target.dubDelete = null;
    target.dubDonutProgressbar = null;
    target.dubProgressTv = null;
    target.dubViepager = null;
    target.dubNext = null;
    target.dubPre = null;
    target.dubShare = null;
    target.dubProgressGroup = null;
    target.dubMenu = null;
    target.dubBack = null;
    target.dubCover = null;
    target.dubVol = null;
    target.dubPause = null;
    target.dunCount = null;
    target.dubRecordTv = null;
    target.dubNotextDonutprogress = null;
    target.dubPlayPause = null;
    target.dubPlayBox = null;

    // Listeners are removed through the saved views rather than the target's fields, which are
    // already null at this point.
    view2131755744.setOnClickListener(null);
    view2131755744 = null;
    view2131755747.setOnClickListener(null);
    view2131755747 = null;
    view2131755748.setOnClickListener(null);
    view2131755748 = null;
    view2131755740.setOnClickListener(null);
    view2131755740 = null;
    view2131755752.setOnClickListener(null);
    view2131755752 = null;
    view2131755754.setOnClickListener(null);
    view2131755754 = null;
    view2131755749.setOnClickListener(null);
    view2131755749 = null;
    view2131755753.setOnClickListener(null);
    view2131755753 = null;
    view2131755745.setOnClickListener(null);
    view2131755745 = null;
    view2131755757.setOnClickListener(null);
    view2131755757 = null;
    view2131755760.setOnClickListener(null);
    view2131755760 = null;

    // Cleared last so the check at the top rejects any later call.
    this.target = null;
  }
}
