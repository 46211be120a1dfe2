/*
 * Connects RegisterFragment's annotated fields and click handlers to views in its inflated layout,
 * and undoes that on unbind. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it into target. send_code, agree_label, register_btn and register_back
 * also get a click listener that forwards to target.onClick, and these four views are kept in
 * fields so unbind can detach their listeners. unbind nulls every target field, clears the
 * listeners and then the target, so a second call throws IllegalStateException.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View view2131755860;

  private View view2131755864;

  private View view2131755856;

  private View view2131755861;

  @UiThread
  public RegisterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted string names the field
    // in that error.
    target.agreeBt = Utils.findRequiredViewAsType(source, R.id.agree_image, "field 'agreeBt'", ImageView.class);
    target.registerPhoneNumber = Utils.findRequiredViewAsType(source, R.id.register_phone_number, "field 'registerPhoneNumber'", EditText.class);
    target.registerPsd = Utils.findRequiredViewAsType(source, R.id.register_psd, "field 'registerPsd'", EditText.class);
    target.sureOde = Utils.findRequiredViewAsType(source, R.id.sure_ode, "field 'sureOde'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    view2131755860 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding one
    // to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.agreeText = Utils.findRequiredViewAsType(source, R.id.agree_text, "field 'agreeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agree_label, "field 'agreeLabel' and method 'onClick'");
    target.agreeLabel = Utils.castView(view, R.id.agree_label, "field 'agreeLabel'", RelativeLayout.class);
    view2131755861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onClick'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", Button.class);
    view2131755864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_back, "field 'registerBack' and method 'onClick'");
    target.registerBack = Utils.castView(view, R.id.register_back, "field 'registerBack'", TextView.class);
    view2131755856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // agree_image gets no listener here; the fragment sets that one itself.
    target.modifyPsdBg = Utils.findRequiredViewAsType(source, R.id.modify_psd_bg, "field 'modifyPsdBg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.agreeBt = null;
    target.registerPhoneNumber = null;
    target.registerPsd = null;
    target.sureOde = null;
    target.sendCode = null;
    target.agreeText = null;
    target.agreeLabel = null;
    target.registerBtn = null;
    target.registerBack = null;
    target.modifyPsdBg = null;

    // Clearing the listeners stops the views from keeping a reference to the fragment through the
    // forwarding listeners.
    view2131755860.setOnClickListener(null);
    view2131755860 = null;
    view2131755861.setOnClickListener(null);
    view2131755861 = null;
    view2131755864.setOnClickListener(null);
    view2131755864 = null;
    view2131755856.setOnClickListener(null);
    view2131755856 = null;

    this.target = null;
  }
}
