/*
 * Puts the views of a HuiBenCircleActivity layout into twelve of that activity's fields and
 * releases them on unbind. Each lookup searches by resource id inside the source view and checks
 * the result against the field's declared type. A lookup that fails throws an exception that names
 * the quoted field, so a layout without any one of these ids cannot be bound. unbind nulls the
 * same twelve fields and may run only once.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;
import com.zhy.android.percent.support.PercentFrameLayout;

public class HuiBenCircleActivity_ViewBinding<T extends HuiBenCircleActivity> implements Unbinder {
    /**
     * Stays non-null from construction until unbind, and serves as the marker of whether the
     * bindings are still live.
     */
    protected T target;

    @UiThread
    public HuiBenCircleActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.circleHome = Utils.findRequiredViewAsType(source, R.id.circle_home, "field 'circleHome'", ImageView.class);
        target.circlePeiyin = Utils.findRequiredViewAsType(source, R.id.circle_peiyin, "field 'circlePeiyin'", ImageView.class);
        target.circleYuanchuang = Utils.findRequiredViewAsType(source, R.id.circle_yuanchuang, "field 'circleYuanchuang'", ImageView.class);
        target.circleAiliao = Utils.findRequiredViewAsType(source, R.id.circle_ailiao, "field 'circleAiliao'", ImageView.class);
        target.circleMytiezi = Utils.findRequiredViewAsType(source, R.id.circle_mytiezi, "field 'circleMytiezi'", ImageView.class);
        // The view at bannerViewPage must be a ViewPager, and the declared class is checked at
        // bind time.
        target.bannerViewPage = Utils.findRequiredViewAsType(source, R.id.bannerViewPage, "field 'bannerViewPage'", ViewPager.class);
        target.circleRecycleView = Utils.findRequiredViewAsType(source, R.id.circle_recycle_view, "field 'circleRecycleView'", PullRefreshRecyclerView.class);
        target.circleTextNews = Utils.findRequiredViewAsType(source, R.id.circle_text_news, "field 'circleTextNews'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'emptyView'", RecycleEmptyView.class);
        // The circle_img_news id feeds a field with a different name, so renames must be kept in
        // step by hand.
        target.circleReplayMeView = Utils.findRequiredViewAsType(source, R.id.circle_img_news, "field 'circleReplayMeView'", PercentFrameLayout.class);
        // Bound without a type check, so this field is typed only as View.
        target.audioBoardView = Utils.findRequiredView(source, R.id.playAudio_bottom_board, "field 'audioBoardView'");
        // The add_post view must be a ScaleImageView, the app's own widget, not a plain ImageView.
        target.mAdd = Utils.findRequiredViewAsType(source, R.id.add_post, "field 'mAdd'", ScaleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind: the second call throws rather than failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the activity's references to the views, so that after unbind
        // none of these fields still points at a view.
        target.circleHome = null;
        target.circlePeiyin = null;
        target.circleYuanchuang = null;
        target.circleAiliao = null;
        target.circleMytiezi = null;
        target.bannerViewPage = null;
        target.circleRecycleView = null;
        target.circleTextNews = null;
        target.emptyView = null;
        target.circleReplayMeView = null;
        target.audioBoardView = null;
        target.mAdd = null;

        // Clearing the target after the fields is what makes the null check above work for later
        // calls.
        this.target = null;
    }
}
