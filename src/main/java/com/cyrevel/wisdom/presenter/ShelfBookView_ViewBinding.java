/*
 * Binds four child views of a ShelfBookView by looking them up by id in the source view, and
 * clears them again on unbind. Each lookup is required, so the layout must contain all four ids.
 * Unbind works only once: it nulls the target, and a second call throws IllegalStateException.
 */
package com.cyrevel.wisdom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.autolayout.AutoFrameLayout;

public class ShelfBookView_ViewBinding<T extends ShelfBookView> implements Unbinder {
  protected T target;

  @UiThread
  public ShelfBookView_ViewBinding(T target, View source) {
    this.target = target;

    target.bookCard = Utils.findRequiredViewAsType(source, R.id.book_card, "field 'bookCard'", AutoFrameLayout.class);
    target.bookImage = Utils.findRequiredViewAsType(source, R.id.book_image, "field 'bookImage'", SimpleDraweeView.class);
    target.bookDel = Utils.findRequiredViewAsType(source, R.id.book_del, "field 'bookDel'", ImageView.class);
    // bookVip is looked up without a type class, so it is kept as a plain View.
    target.bookVip = Utils.findRequiredView(source, R.id.book_vip_icon, "field 'bookVip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bookCard = null;
    target.bookImage = null;
    target.bookDel = null;
    target.bookVip = null;

    this.target = null;
  }
}
