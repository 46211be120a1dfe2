package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.ui.AttachRecyclerView;
import com.cyrevel.wisdom.structure.widget.chart.ChartAudioCommonView;

/**
 * Holder shared by the app's recycler adapters. Child views are looked up by id on first use and
 * cached, so a recycled row does not search its layout again.
 */
public class RecycleCommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /**
     * The context the row was inflated with.
     */
    private final Context context;

    public RecycleCommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * Returns null when the row's layout has no view with this id.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return view;
    }

    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }

    public SimpleDraweeView getSimpleDraweeView(int viewId) {
        return (SimpleDraweeView) getView(viewId);
    }

    public RelativeLayout getRelativeLayoutView(int viewId) {
        return (RelativeLayout) getView(viewId);
    }

    public ProgressBar getProgressBar(int viewId) {
        return (ProgressBar) getView(viewId);
    }

    public AttachRecyclerView getAttachRecyclerView(int viewId) {
        return (AttachRecyclerView) getView(viewId);
    }

    public ChartAudioCommonView getAudioCommentView(int viewId) {
        return (ChartAudioCommonView) getView(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
