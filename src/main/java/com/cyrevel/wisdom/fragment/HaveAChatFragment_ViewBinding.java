/*
 * Connects HaveAChatFragment's annotated fields to the views of its inflated layout and wires its
 * two buttons to onClick. The constructor looks up each required view by id, casts it to the
 * field's type and attaches a debouncing listener to both clickable views. unbind() reverses this
 * by clearing the fields and listeners, and it can run only once.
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
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.wisdom.structure.widget.chart.InputContentStyleSwitch;
import com.cyrevel.wisdom.structure.widget.chart.InputStyleSwitch;

public class HaveAChatFragment_ViewBinding<T extends HaveAChatFragment> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are kept so unbind() can remove their listeners.
   */
  private View view2131558900;

  private View view2131558901;

  @UiThread
  public HaveAChatFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description text names the field and
    // method in that failure.
    view = Utils.findRequiredView(source, R.id.reading_chat_close, "field 'readingChatClose' and method 'onClick'");
    target.readingChatClose = Utils.castView(view, R.id.reading_chat_close, "field 'readingChatClose'", ImageView.class);
    view2131558900 = view;
    // The debouncing listener drops rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_chat_send, "field 'readingChatSend' and method 'onClick'");
    target.readingChatSend = Utils.castView(view, R.id.reading_chat_send, "field 'readingChatSend'", TextView.class);
    view2131558901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.readingChatPullrecyclerview = Utils.findRequiredViewAsType(source, R.id.reading_chat_pullrecyclerview, "field 'readingChatPullrecyclerview'", PullRefreshRecyclerView.class);
    target.inputStyleSwitch = Utils.findRequiredViewAsType(source, R.id.input_switch, "field 'inputStyleSwitch'", InputStyleSwitch.class);
    target.inputContentStyleSwitch = Utils.findRequiredViewAsType(source, R.id.input_content_switch, "field 'inputContentStyleSwitch'", InputContentStyleSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.readingChatClose = null;
    target.readingChatSend = null;
    target.readingChatPullrecyclerview = null;
    target.inputStyleSwitch = null;
    target.inputContentStyleSwitch = null;

    // Clearing the listeners stops them from holding the fragment after unbinding.
    view2131558900.setOnClickListener(null);
    view2131558900 = null;
    view2131558901.setOnClickListener(null);
    view2131558901 = null;

    this.target = null;
  }
}
