/*
 * Connects ModifyPsdAvtivity's annotated fields and click handler to the views of its layout;
 * ButterKnife.bind creates it with the activity as target. The constructor finds each required
 * view by id and casts it to the field's type. It keeps the two clickable views so that unbind can
 * later detach their listeners and null every field.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ModifyPsdAvtivity_ViewBinding<T extends ModifyPsdAvtivity> implements Unbinder {
  protected T target;

  private View view2131755389;

  private View view2131755384;

  @UiThread
  public ModifyPsdAvtivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view missing from the source makes the lookup throw, with the quoted field name in the
    // message.
    target.modifyPsdOld = Utils.findRequiredViewAsType(source, R.id.modify_psd_old, "field 'modifyPsdOld'", EditText.class);
    target.modifyPsdNew = Utils.findRequiredViewAsType(source, R.id.modify_psd_new, "field 'modifyPsdNew'", EditText.class);
    target.modifyPsdSure = Utils.findRequiredViewAsType(source, R.id.modify_psd_sure, "field 'modifyPsdSure'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_psd_btn, "field 'modifyPsdBtn' and method 'onClick'");
    target.modifyPsdBtn = Utils.castView(view, R.id.modify_psd_btn, "field 'modifyPsdBtn'", Button.class);
    view2131755389 = view;
    // Both clicks go through DebouncingOnClickListener, which suppresses rapid repeat clicks, and
    // then forward to target.onClick, where the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_psd_bg, "field 'modifyPsdBg' and method 'onClick'");
    target.modifyPsdBg = Utils.castView(view, R.id.modify_psd_bg, "field 'modifyPsdBg'", FrameLayout.class);
    view2131755384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.modifyPsdOld = null;
    target.modifyPsdNew = null;
    target.modifyPsdSure = null;
    target.modifyPsdBtn = null;
    target.modifyPsdBg = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target.
    view2131755389.setOnClickListener(null);
    view2131755389 = null;
    view2131755384.setOnClickListener(null);
    view2131755384 = null;

    this.target = null;
  }
}
