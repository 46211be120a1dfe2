/*
 * Binds DubShareActivity's views into ten target fields. Six of them also get a debouncing
 * listener that forwards to target.onClick, including the dubbing share button, which
 * AiliaoShareActivity's binding lacks. The score row and its text are bound as plain fields. The
 * six clickable views are saved in private fields, and unbind walks the same six to detach their
 * listeners after it nulls the ten fields. unbind may run only once, and any missing id or wrong
 * type makes the constructor throw.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.android.percent.support.PercentFrameLayout;

/**
 * Binds the views of DubShareActivity. The dubbing share, the four share targets and the root
 * layout send their clicks to target.onClick.
 */
public class DubShareActivity_ViewBinding<T extends DubShareActivity> implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws IllegalStateException.
   */
  protected T target;

  /**
   * The dubbing share button. With the five fields after it, this lists every view that gets a
   * listener.
   */
  private View view2130706872;

  private View view2130706874;

  private View view2130706875;

  private View view2130706877;

  private View view2130706873;

  private View view2130706652;

  @UiThread
  public DubShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The first lookup. Views are bound in this order, and a throw at any step leaves the fields
    // set before it on target.
    target.dubSharetoText = Utils.findRequiredViewAsType(source, R.id.dub_shareto_text, "field 'dubSharetoText'", TextView.class);
    // Found and cast in two steps because the same view is needed both for the field and for the
    // listener below.
    view = Utils.findRequiredView(source, R.id.dub_share_peiyin, "field 'dubSharePeiyin' and method 'onClick'");
    target.dubSharePeiyin = Utils.castView(view, R.id.dub_share_peiyin, "field 'dubSharePeiyin'", ImageView.class);
    view2130706872 = view;
    // Debouncing drops a click that comes just after another, so one tap on a share button is
    // handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share_qq, "field 'dubShareQq' and method 'onClick'");
    target.dubShareQq = Utils.castView(view, R.id.dub_share_qq, "field 'dubShareQq'", ImageView.class);
    view2130706874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share_qqkj, "field 'dubShareQqkj' and method 'onClick'");
    target.dubShareQqkj = Utils.castView(view, R.id.dub_share_qqkj, "field 'dubShareQqkj'", ImageView.class);
    view2130706875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share_wx, "field 'dubShareWx' and method 'onClick'");
    target.dubShareWx = Utils.castView(view, R.id.dub_share_wx, "field 'dubShareWx'", ImageView.class);
    view2130706877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dub_share_pyq, "field 'dubSharePyq' and method 'onClick'");
    target.dubSharePyq = Utils.castView(view, R.id.dub_share_pyq, "field 'dubSharePyq'", ImageView.class);
    view2130706873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dubShareText = Utils.findRequiredViewAsType(source, R.id.dub_share_text, "field 'dubShareText'", EditText.class);
    // The root layout is clickable too, so taps outside the buttons also reach onClick, with the
    // id activity_dub_share.
    view = Utils.findRequiredView(source, R.id.activity_dub_share, "field 'activityDubShare' and method 'onClick'");
    target.activityDubShare = Utils.castView(view, R.id.activity_dub_share, "field 'activityDubShare'", PercentFrameLayout.class);
    view2130706652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The score row and its text take no clicks, so they get no saved view and nothing to detach
    // later.
    target.mLLScore = Utils.findRequiredViewAsType(source, R.id.score_lin, "field 'mLLScore'", LinearLayout.class);
    target.mTVScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mTVScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All ten target fields are cleared, including the two that had no listener.
    target.dubSharetoText = null;
    target.dubSharePeiyin = null;
    target.dubShareQq = null;
    target.dubShareQqkj = null;
    target.dubShareWx = null;
    target.dubSharePyq = null;
    target.dubShareText = null;
    target.activityDubShare = null;
    target.mLLScore = null;
    target.mTVScore = null;

    // Listeners are removed in the order they were attached; each view is read before its field is
    // set to null.
    view2130706872.setOnClickListener(null);
    view2130706872 = null;
    view2130706874.setOnClickListener(null);
    view2130706874 = null;
    view2130706875.setOnClickListener(null);
    view2130706875 = null;
    view2130706877.setOnClickListener(null);
    view2130706877 = null;
    view2130706873.setOnClickListener(null);
    view2130706873 = null;
    view2130706652.setOnClickListener(null);
    view2130706652 = null;

    // Cleared last, so a later unbind fails the null check.
    this.target = null;
  }
}
