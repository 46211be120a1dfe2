/*
 * Puts the views of an HbCircleModuleActivity layout into that activity's fields, then clears them
 * again on unbind. The constructor finds each view by resource id inside the source view and
 * checks it against the field's type. A view that is missing or of the wrong type stops binding
 * with an exception whose message carries the quoted field description. unbind may run only once
 * per instance.
 */
package com.cyrevel.wisdom.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.RecycleEmptyView;
import com.zhy.android.percent.support.PercentFrameLayout;

public class HbCircleModuleActivity_ViewBinding<T extends HbCircleModuleActivity> implements Unbinder {
    /**
     * Holds the activity until unbind sets it to null, which then marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public HbCircleModuleActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.circleHome = Utils.findRequiredViewAsType(source, R.id.circle_home, "field 'circleHome'", ImageView.class);
        target.circleMytiezi = Utils.findRequiredViewAsType(source, R.id.circle_mytiezi, "field 'circleMytiezi'", ImageView.class);
        target.circleJoinActivity = Utils.findRequiredViewAsType(source, R.id.circle_join_activity, "field 'circleJoinActivity'", ImageView.class);
        target.circleRecycleView = Utils.findRequiredViewAsType(source, R.id.circle_recycle_view, "field 'circleRecycleView'", PullRefreshRecyclerView.class);
        target.circleTextNews = Utils.findRequiredViewAsType(source, R.id.circle_text_news, "field 'circleTextNews'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'emptyView'", RecycleEmptyView.class);
        target.circleHeadView = Utils.findRequiredViewAsType(source, R.id.circle_head, "field 'circleHeadView'", PercentFrameLayout.class);
        // The field name differs from the circle_img_news id, so both sides must stay matched by
        // hand when either is renamed.
        target.circleReplayMeView = Utils.findRequiredViewAsType(source, R.id.circle_img_news, "field 'circleReplayMeView'", PercentFrameLayout.class);
        // The untyped lookup leaves this field as a plain View, so any widget with this id is
        // accepted.
        target.audioBoardView = Utils.findRequiredView(source, R.id.playAudio_bottom_board, "field 'audioBoardView'");
        // Whatever sits at class_spinner must be a TextView or a subclass, or the type check
        // fails.
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'mSpinner'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call reaches here with a null target and throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.circleHome = null;
        target.circleMytiezi = null;
        target.circleJoinActivity = null;
        target.circleRecycleView = null;
        target.circleTextNews = null;
        target.emptyView = null;
        target.circleHeadView = null;
        target.circleReplayMeView = null;
        target.audioBoardView = null;
        target.mSpinner = null;

        // The target is cleared last, after every field is nulled, so that any later call sees the
        // cleared state.
        this.target = null;
    }
}
