/*
 * Looks up the fragment's annotated views in the inflated layout, assigns them to its fields, and
 * routes clicks on the microphone and play icons to its onClick. Each lookup fails with an error
 * naming the field if the view is absent or of the wrong type. unbind reverses this by clearing
 * the fields and click listeners, and a second call throws because target is already null.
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
import com.cyrevel.ui.WaveformView;

public class JiangFragment_ViewBinding<T extends JiangFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the microphone icon.
   */
  private View view2131755821;

  /**
   * Kept so unbind can detach the click listener from the play icon.
   */
  private View view2131755823;

  @UiThread
  public JiangFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.jiangMsg = Utils.findRequiredViewAsType(source, R.id.jiang_msg, "field 'jiangMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jiang_icon, "field 'jiangIcon' and method 'onClick'");
    target.jiangIcon = Utils.castView(view, R.id.jiang_icon, "field 'jiangIcon'", ImageView.class);
    view2131755821 = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before forwarding to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.jiangText = Utils.findRequiredViewAsType(source, R.id.jiang_text, "field 'jiangText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_audio_icon, "field 'playAudioImage' and method 'onClick'");
    target.playAudioImage = Utils.castView(view, R.id.play_audio_icon, "field 'playAudioImage'", ImageView.class);
    view2131755823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.playAudioText = Utils.findRequiredViewAsType(source, R.id.play_audio_text, "field 'playAudioText'", TextView.class);
    target.mWaveformView = Utils.findRequiredViewAsType(source, R.id.waveform_view, "field 'mWaveformView'", WaveformView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jiangMsg = null;
    target.jiangIcon = null;
    target.jiangText = null;
    target.playAudioImage = null;
    target.playAudioText = null;
    target.mWaveformView = null;

    // The listeners are removed so the views no longer reference the fragment through these
    // anonymous listener classes.
    view2131755821.setOnClickListener(null);
    view2131755821 = null;
    view2131755823.setOnClickListener(null);
    view2131755823 = null;

    this.target = null;
  }
}
