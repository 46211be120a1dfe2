/*
 * Wires ReadingShareActivity's views into its fields and routes clicks on eight of them to the
 * activity's single onClick method. The constructor finds each view in the source hierarchy by id,
 * casts it to the field's type and stores it on target. Views that take clicks are also kept in
 * this binding so their listeners can be removed later. unbind reverses all of this and can
 * succeed only once, because it nulls target as its last step and treats a null target as already
 * cleared.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.android.percent.support.PercentFrameLayout;

public class ReadingShareActivity_ViewBinding<T extends ReadingShareActivity> implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind finishes, and the guard in
   * unbind relies on that.
   */
  protected T target;

  /**
   * Each of these fields holds one view that was given a click listener, so unbind can detach the
   * listener without looking the view up again.
   */
  private View view2131755438;

  private View view2131755439;

  private View view2131755440;

  private View view2131755441;

  private View view2131755442;

  private View view2131755444;

  private View view2131755435;

  private View view2131755445;

  @UiThread
  public ReadingShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.readingPinglunTitle = Utils.findRequiredViewAsType(source, R.id.reading_pinglun_title, "field 'readingPinglunTitle'", TextView.class);
    // A view that needs both a field and a listener is fetched once as a plain View and then cast.
    // The field, the stored reference and the listener therefore all use the same instance.
    view = Utils.findRequiredView(source, R.id.reading_star_1, "field 'readingStar1' and method 'onClick'");
    target.readingStar1 = Utils.castView(view, R.id.reading_star_1, "field 'readingStar1'", ImageView.class);
    view2131755438 = view;
    // The debouncing listener filters rapid repeat clicks. Every registered view forwards to the
    // same target.onClick, which receives the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_star_2, "field 'readingStar2' and method 'onClick'");
    target.readingStar2 = Utils.castView(view, R.id.reading_star_2, "field 'readingStar2'", ImageView.class);
    view2131755439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_star_3, "field 'readingStar3' and method 'onClick'");
    target.readingStar3 = Utils.castView(view, R.id.reading_star_3, "field 'readingStar3'", ImageView.class);
    view2131755440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_star_4, "field 'readingStar4' and method 'onClick'");
    target.readingStar4 = Utils.castView(view, R.id.reading_star_4, "field 'readingStar4'", ImageView.class);
    view2131755441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_star_5, "field 'readingStar5' and method 'onClick'");
    target.readingStar5 = Utils.castView(view, R.id.reading_star_5, "field 'readingStar5'", ImageView.class);
    view2131755442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bookStarLayout = Utils.findRequiredViewAsType(source, R.id.book_star_layout, "field 'bookStarLayout'", LinearLayout.class);
    target.readingShareText = Utils.findRequiredViewAsType(source, R.id.reading_share_text, "field 'readingShareText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reading_button, "field 'readingButton' and method 'onClick'");
    target.readingButton = Utils.castView(view, R.id.reading_button, "field 'readingButton'", Button.class);
    view2131755444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.readingShareRecyclerView = Utils.findRequiredViewAsType(source, R.id.reading_share_recyclerView, "field 'readingShareRecyclerView'", RecyclerView.class);
    // The container bound to activityReadingShare gets the same shared click handler as the stars
    // and the buttons.
    view = Utils.findRequiredView(source, R.id.activity_reading_share, "field 'activityReadingShare' and method 'onClick'");
    target.activityReadingShare = Utils.castView(view, R.id.activity_reading_share, "field 'activityReadingShare'", PercentFrameLayout.class);
    view2131755435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_share_circle, "field 'readingShareCircle' and method 'onClick'");
    target.readingShareCircle = Utils.castView(view, R.id.reading_share_circle, "field 'readingShareCircle'", ImageView.class);
    view2131755445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBGView = Utils.findRequiredViewAsType(source, R.id.bg_view, "field 'mBGView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one made after clearing, fails here rather than dereferencing the view
    // fields nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to every bound view, including those that have no listener.
    target.readingPinglunTitle = null;
    target.readingStar1 = null;
    target.readingStar2 = null;
    target.readingStar3 = null;
    target.readingStar4 = null;
    target.readingStar5 = null;
    target.bookStarLayout = null;
    target.readingShareText = null;
    target.readingButton = null;
    target.readingShareRecyclerView = null;
    target.activityReadingShare = null;
    target.readingShareCircle = null;
    target.mBGView = null;

    // Removing each listener breaks the path from the view back to target, which every anonymous
    // listener captures.
    view2131755438.setOnClickListener(null);
    view2131755438 = null;
    view2131755439.setOnClickListener(null);
    view2131755439 = null;
    view2131755440.setOnClickListener(null);
    view2131755440 = null;
    view2131755441.setOnClickListener(null);
    view2131755441 = null;
    view2131755442.setOnClickListener(null);
    view2131755442 = null;
    view2131755444.setOnClickListener(null);
    view2131755444 = null;
    view2131755435.setOnClickListener(null);
    view2131755435 = null;
    view2131755445.setOnClickListener(null);
    view2131755445 = null;

    // Cleared last, so the guard above only trips once every earlier step of this method has
    // completed.
    this.target = null;
  }
}
