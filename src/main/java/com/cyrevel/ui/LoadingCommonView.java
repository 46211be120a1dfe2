/*
 * Switches a container among three panels inflated from one layout: loading, error and no-data.
 * Each set…State call makes this view visible, shows exactly one panel, hides the other two and
 * fills the shown panel's text and image. The loading panel's animated drawable is kept in an
 * outer field that the panels share: showing any panel starts it, and hiding this whole view stops
 * it. The error and no-data panels can each take a click listener.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;

public class LoadingCommonView extends LinearLayout {

    private LoadingLayout mLoading;
    private ErrorLayout mError;
    private NodataLayout mNodata;
    /**
     * Assigned by the LoadingLayout constructor and used by every panel's setVisibility, so the
     * loading panel must exist before any panel is shown.
     */
    private AnimationDrawable animationDrawable;
    private LayoutInflater mInflater;
    private FrameLayout mContainer;

    public LoadingCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChilderView(context);
    }

    public LoadingCommonView(Context context) {
        super(context);
        initChilderView(context);
    }

    private void initChilderView(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContainer = (FrameLayout) mInflater.inflate(R.layout.loading_common_layout, null);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Created first because its constructor sets animationDrawable, which the other panels'
        // setVisibility calls depend on.
        mLoading = new LoadingLayout(mContainer);
        mError = new ErrorLayout(mContainer);
        mNodata = new NodataLayout(mContainer);
    }

    public void setErrorLayoutClick(OnClickListener l) {
        mError.layout.setOnClickListener(l);
    }

    public void setNoDataLayoutClick(OnClickListener l) {
        mNodata.layout.setOnClickListener(l);
    }

    public void setLoadingState(String loadingMsg) {
        this.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        mError.setVisibility(View.GONE);
        mNodata.setVisibility(View.GONE);
        // A null literal cannot be an int, so this calls the Bitmap overload: the message is shown
        // if it is non-empty, and the image view is left untouched.
        mLoading.setData(null, loadingMsg);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            if (animationDrawable != null) {
                if (animationDrawable.isRunning()) {
                    mLoading.stopAnimal();
                }
            }
        }
    }

    public void setErrorState(int errorIcon, String errorMsg) {
        this.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
        mNodata.setVisibility(View.GONE);
        mError.setData(errorIcon, errorMsg);
    }

    public void setNodataState(int resId, String errorMsg) {
        this.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mNodata.setVisibility(View.VISIBLE);
        mNodata.setData(resId, errorMsg);
    }

    public void setNodataState(Bitmap bmp, String errorMsg) {
        this.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mNodata.setVisibility(View.VISIBLE);
        mNodata.setData(bmp, errorMsg);
    }

    /**
     * Holds the views one panel may have; each subclass fills in only those in its part of the
     * layout. mLoadingView is set only for loading, mHint only for error, and mImageView is not
     * set for loading.
     */
    private class BaseLayout {
        protected RelativeLayout layout;
        protected ImageView mLoadingView;
        protected TextView mText;
        protected TextView mHint;
        protected ImageView mImageView;

        /**
         * Making any panel visible starts the shared loading animation, error and no-data panels
         * included. Hiding a single panel does not stop it.
         */
        public void setVisibility(int visibility) {
            layout.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                animationDrawable.start();
            }
        }

        /**
         * Does nothing when text is null or empty, so the earlier text and image stay. Otherwise
         * resId -1 hides the image; for example, setErrorState(-1, "Offline") shows only the text.
         * The hint is revealed only on panels that have one.
         */
        public void setData(int resId, String text) {
            if (!TextUtils.isEmpty(text)) {
                mText.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.VISIBLE);
                if (resId != -1) {
                    mImageView.setImageResource(resId);
                } else {
                    mImageView.setVisibility(View.GONE);
                }
                mText.setText(text);
                if (mHint != null) {
                    mHint.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Text and bitmap are handled separately: a null bitmap leaves the previous image as it
         * was, and this overload never hides anything.
         */
        public void setData(Bitmap bmp, String text) {
            if (text != null && !text.equals("")) {
                mText.setVisibility(View.VISIBLE);
                mText.setText(text);
            }
            if (bmp != null) {
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageBitmap(bmp);
            }
        }
    }

    private class LoadingLayout extends BaseLayout {

        public LoadingLayout(View view) {
            layout = (RelativeLayout) view.findViewById(R.id.loading_layout);
            // The text id comes from the R class of the com.chad.library package, not the app's
            // own R.
            mText = (TextView) view.findViewById(com.chad.library.R.id.loading_text);
            mLoadingView = (ImageView) view.findViewById(R.id.progressBar);
            mLoadingView.setImageResource(R.drawable.huiyun_list_refush_animal);
            // The cast needs the drawable resource to be an animation list; any other drawable
            // type throws ClassCastException here.
            animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        }

        /**
         * Stops the animation and resets it to frame 0, so the next start plays from the
         * beginning.
         */
        public void stopAnimal() {
            mLoadingView.clearAnimation();
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }

    }

    private class ErrorLayout extends BaseLayout {

        public ErrorLayout(View view) {
            // Only the error panel has a hint view, which setData(int, String) reveals with the
            // message.
            mHint = (TextView) view.findViewById(R.id.loading_error_text_hint);
            layout = (RelativeLayout) view.findViewById(R.id.loading_error_layout);
            mText = (TextView) view.findViewById(R.id.loading_error_text);
            mImageView = (ImageView) view.findViewById(R.id.loading_error_image);
        }
    }

    private class NodataLayout extends BaseLayout {

        public NodataLayout(View view) {
            layout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
            mImageView = (ImageView) view.findViewById(R.id.nodata_image);
            mText = (TextView) view.findViewById(R.id.nodata_text);
        }
    }
}
