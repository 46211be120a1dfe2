/*
 * Binds FindPsdFragment's ten annotated fields from its root view and wires the send-code, submit
 * and back views to the target's onClick through debouncing listeners. Those three views are also
 * kept in private fields so that unbind can remove their listeners after nulling the target's
 * fields. unbind must follow the constructor and throws if run a second time.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

public class FindPsdFragment_ViewBinding<T extends FindPsdFragment> implements Unbinder {
  protected T target;

  private View view2131755860;

  private View view2131755864;

  private View view2131755856;

  @UiThread
  public FindPsdFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws at once with the quoted field name, so the
    // layout must hold every id bound here.
    target.registerPhoneNumber = Utils.findRequiredViewAsType(source, R.id.register_phone_number, "field 'registerPhoneNumber'", EditText.class);
    target.registerPsd = Utils.findRequiredViewAsType(source, R.id.register_psd, "field 'registerPsd'", EditText.class);
    target.sureOde = Utils.findRequiredViewAsType(source, R.id.sure_ode, "field 'sureOde'", EditText.class);
    // The raw view is kept before casting because the listener and the saved field need it
    // whatever the target field's type.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    view2131755860 = view;
    // All three listeners call the same onClick, which in the fragment only passes the view on;
    // the id switch is in onViewClcik.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.agreeText = Utils.findRequiredViewAsType(source, R.id.agree_text, "field 'agreeText'", TextView.class);
    target.agreeLabel = Utils.findRequiredViewAsType(source, R.id.agree_label, "field 'agreeLabel'", RelativeLayout.class);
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
    // modifyPsdBg and pageTitle are field bindings only, with no listener.
    target.modifyPsdBg = Utils.findRequiredViewAsType(source, R.id.modify_psd_bg, "field 'modifyPsdBg'", FrameLayout.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.registerPhoneNumber = null;
    target.registerPsd = null;
    target.sureOde = null;
    target.sendCode = null;
    target.agreeText = null;
    target.agreeLabel = null;
    target.registerBtn = null;
    target.registerBack = null;
    target.modifyPsdBg = null;
    target.pageTitle = null;

    // Listeners are cleared through the saved views because the target's fields were nulled just
    // above.
    view2131755860.setOnClickListener(null);
    view2131755860 = null;
    view2131755864.setOnClickListener(null);
    view2131755864 = null;
    view2131755856.setOnClickListener(null);
    view2131755856 = null;

    // Cleared last so the guard at the top rejects later calls.
    this.target = null;
  }
}
