/*
 * Connects SearchFragment's view fields to the views with matching ids in the inflated layout, and
 * sends back-button clicks to the fragment's onClick through a debouncing listener. The
 * constructor does all the lookups. unbind undoes them by nulling each field, removing the click
 * listener and dropping the target, and calling unbind a second time throws IllegalStateException.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.TagLayout;
import com.cyrevel.ui.autolayout.AutoFrameLayout;

/**
 * Generic in T so one binding class also serves subclasses of SearchFragment.
 */
public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the listener from the same view it was set on.
   */
  private View searchBackView;

  @UiThread
  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.searchThemeBackground1 = Utils.findRequiredViewAsType(source, R.id.search_theme_background1, "field 'searchThemeBackground1'", SimpleDraweeView.class);
    target.searchThemeBackground = Utils.findRequiredViewAsType(source, R.id.search_theme_background, "field 'searchThemeBackground'", ImageView.class);
    target.searchFore = Utils.findRequiredViewAsType(source, R.id.search_fore, "field 'searchFore'", ImageView.class);
    target.themeBee1 = Utils.findRequiredViewAsType(source, R.id.theme_bee1, "field 'themeBee1'", ImageView.class);
    target.searchHotRecycleView = Utils.findRequiredViewAsType(source, R.id.search_hot_recycleview, "field 'searchHotRecycleView'", PullRefreshRecyclerView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    // The back view is looked up once and used both for the field and for the listener.
    View view = Utils.findRequiredView(source, R.id.search_back, "field 'searchBack' and method 'onClick'");
    target.searchBack = Utils.castView(view, R.id.search_back, "field 'searchBack'", ImageView.class);
    searchBackView = view;
    // The debouncing listener ignores further clicks that come before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchInputImage = Utils.findRequiredViewAsType(source, R.id.search_input_image, "field 'searchInputImage'", ImageView.class);
    target.searchInputEdit = Utils.findRequiredViewAsType(source, R.id.search_input_edit, "field 'searchInputEdit'", EditText.class);
    target.activitySearch = Utils.findRequiredViewAsType(source, R.id.activity_search, "field 'activitySearch'", AutoFrameLayout.class);
    target.searchTagLayout = Utils.findRequiredViewAsType(source, R.id.search_tag_Layout, "field 'searchTagLayout'", TagLayout.class);
    target.searchRecycleView = Utils.findRequiredViewAsType(source, R.id.search_recycle_view, "field 'searchRecycleView'", PullRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchThemeBackground1 = null;
    target.searchThemeBackground = null;
    target.searchFore = null;
    target.themeBee1 = null;
    target.searchHotRecycleView = null;
    target.searchIcon = null;
    target.searchBack = null;
    target.searchInputImage = null;
    target.searchInputEdit = null;
    target.activitySearch = null;
    target.searchTagLayout = null;
    target.searchRecycleView = null;

    // Removing the listener releases the anonymous class's reference to the fragment.
    searchBackView.setOnClickListener(null);
    searchBackView = null;

    this.target = null;
  }
}
