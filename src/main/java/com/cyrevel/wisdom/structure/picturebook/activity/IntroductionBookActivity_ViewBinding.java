/*
 * Binds the introduction screen's views from an inflated layout into fields of an
 * IntroductionBookActivity and later clears them. The constructor looks up each view by resource
 * id in the given source view and assigns it to the matching field of the target. unbind nulls the
 * same fields and drops the target reference. Calls must come in that order, and unbind can run
 * only once per binding, because a second call finds the target already cleared.
 */
package com.cyrevel.wisdom.structure.picturebook.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.minxue.read.R;

/**
 * Generic on T so a subclass of IntroductionBookActivity can be bound by the same code.
 */
public class IntroductionBookActivity_ViewBinding<T extends IntroductionBookActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as the marker that the
     * bindings are gone.
     */
    protected T target;

    /**
     * Must run on the UI thread; source is the root view that holds every id listed below.
     */
    @UiThread
    public IntroductionBookActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup goes through ButterKnife's findRequiredViewAsType, which throws
        // IllegalStateException naming the quoted field when the id is missing or the view has
        // another type. A layout lacking any of these ids therefore fails here, at binding, rather
        // than later with a null field.
        target.themeBackground = Utils.findRequiredViewAsType(source, R.id.theme_background, "field 'themeBackground'", ImageView.class);
        target.butterfly = Utils.findRequiredViewAsType(source, R.id.butterfly, "field 'butterfly'", ImageView.class);
        target.dragonfly = Utils.findRequiredViewAsType(source, R.id.dragonfly, "field 'dragonfly'", ImageView.class);
        target.leaf1 = Utils.findRequiredViewAsType(source, R.id.leaf1, "field 'leaf1'", ImageView.class);
        target.leaf2 = Utils.findRequiredViewAsType(source, R.id.leaf2, "field 'leaf2'", ImageView.class);
        target.readAudio = Utils.findRequiredViewAsType(source, R.id.readAudio, "field 'readAudio'", ImageView.class);
        target.themeBee1 = Utils.findRequiredViewAsType(source, R.id.theme_bee1, "field 'themeBee1'", ImageView.class);
        target.themeBee2 = Utils.findRequiredViewAsType(source, R.id.theme_bee2, "field 'themeBee2'", ImageView.class);
        target.authorization = Utils.findRequiredViewAsType(source, R.id.authorization, "field 'authorization'", ImageView.class);
        // The cover is the one Fresco SimpleDraweeView, so that layout element must be of that
        // type.
        target.bookCover = Utils.findRequiredViewAsType(source, R.id.book_cover, "field 'bookCover'", SimpleDraweeView.class);
        target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
        target.briefIntroductionText = Utils.findRequiredViewAsType(source, R.id.brief_introduction_text, "field 'briefIntroductionText'", TextView.class);
        target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
        target.bookStar1 = Utils.findRequiredViewAsType(source, R.id.book_star_1, "field 'bookStar1'", ImageView.class);
        target.bookStar2 = Utils.findRequiredViewAsType(source, R.id.book_star_2, "field 'bookStar2'", ImageView.class);
        target.bookStar3 = Utils.findRequiredViewAsType(source, R.id.book_star_3, "field 'bookStar3'", ImageView.class);
        target.bookStar4 = Utils.findRequiredViewAsType(source, R.id.book_star_4, "field 'bookStar4'", ImageView.class);
        target.bookStar5 = Utils.findRequiredViewAsType(source, R.id.book_star_5, "field 'bookStar5'", ImageView.class);
        target.themeBack = Utils.findRequiredViewAsType(source, R.id.theme_back, "field 'themeBack'", ImageView.class);
        target.mCollect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'mCollect'", ImageView.class);
        target.commentBook = Utils.findRequiredViewAsType(source, R.id.commentBook, "field 'commentBook'", Button.class);
        target.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", Button.class);
        target.startRead = Utils.findRequiredViewAsType(source, R.id.startRead, "field 'startRead'", ImageView.class);
        target.childRead = Utils.findRequiredViewAsType(source, R.id.childRead, "field 'childRead'", ImageView.class);
        target.parentRead = Utils.findRequiredViewAsType(source, R.id.parentRead, "field 'parentRead'", ImageView.class);
        target.mTVScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mTVScore'", TextView.class);
        target.mLLScore = Utils.findRequiredViewAsType(source, R.id.score_lin, "field 'mLLScore'", LinearLayout.class);
    }

    /**
     * A subclass binding that overrides this must call it so these fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, so the fields are never cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.themeBackground = null;
        target.butterfly = null;
        target.dragonfly = null;
        target.leaf1 = null;
        target.leaf2 = null;
        target.readAudio = null;
        target.themeBee1 = null;
        target.themeBee2 = null;
        target.authorization = null;
        target.bookCover = null;
        target.bookName = null;
        target.briefIntroductionText = null;
        target.commentText = null;
        target.bookStar1 = null;
        target.bookStar2 = null;
        target.bookStar3 = null;
        target.bookStar4 = null;
        target.bookStar5 = null;
        target.themeBack = null;
        target.mCollect = null;
        target.commentBook = null;
        target.downloadButton = null;
        target.startRead = null;
        target.childRead = null;
        target.parentRead = null;
        target.mTVScore = null;
        target.mLLScore = null;

        // Releases the activity so this binding object no longer keeps it reachable.
        this.target = null;
    }
}
