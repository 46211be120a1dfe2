/*
 * Binds LoginActivity's view fields for ButterKnife. The constructor looks up each view by id
 * under the given root view and assigns it to the target activity, and unbind clears those
 * references. findRequiredViewAsType fails when an id is missing or the view has another type, and
 * the quoted field name appears in that error. After unbind the binding holds no target, so a
 * second unbind throws.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevik.widget.SizeChangeView;
import com.cyrevel.ui.RecycleEmptyView;

/**
 * T may be LoginActivity or a subclass, so one binding serves both.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.loginDuozai = Utils.findRequiredViewAsType(source, R.id.login_duozai, "field 'loginDuozai'", ImageView.class);
    target.loginYue = Utils.findRequiredViewAsType(source, R.id.login_yue, "field 'loginYue'", ImageView.class);
    target.loginUsername = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'loginUsername'", EditText.class);
    target.loginPsd = Utils.findRequiredViewAsType(source, R.id.login_psd, "field 'loginPsd'", EditText.class);
    target.loginTick = Utils.findRequiredViewAsType(source, R.id.login_tick, "field 'loginTick'", ImageView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.loginRegister = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'loginRegister'", TextView.class);
    target.loginForget = Utils.findRequiredViewAsType(source, R.id.login_forget, "field 'loginForget'", TextView.class);
    target.loginQq = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'loginQq'", ImageView.class);
    // The root frame with id activity_login is bound as frameLogin, the view whose tap can close
    // the screen when no fragment is on the back stack.
    target.frameLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'frameLogin'", FrameLayout.class);
    target.loginFrame = Utils.findRequiredViewAsType(source, R.id.login_frame, "field 'loginFrame'", FrameLayout.class);
    target.recycleEmptyView = Utils.findRequiredViewAsType(source, R.id.fresh_view, "field 'recycleEmptyView'", RecycleEmptyView.class);
    target.sizeChangeView = Utils.findRequiredViewAsType(source, R.id.size_change_view, "field 'sizeChangeView'", SizeChangeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: the first call sets target to null at its end, so a repeat
    // call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginDuozai = null;
    target.loginYue = null;
    target.loginUsername = null;
    target.loginPsd = null;
    target.loginTick = null;
    target.loginBtn = null;
    target.loginRegister = null;
    target.loginForget = null;
    target.loginQq = null;
    target.frameLogin = null;
    target.loginFrame = null;
    target.recycleEmptyView = null;
    target.sizeChangeView = null;

    this.target = null;
  }
}
