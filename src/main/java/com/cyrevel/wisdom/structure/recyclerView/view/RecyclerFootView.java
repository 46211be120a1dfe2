/*
 * Load-more footer for an XRefreshView list. It inflates a label-and-image layout and replaces the
 * label text as the library reports each loading state. The height it reports comes from a
 * dimension resource, not from measuring itself.
 */
package com.cyrevel.wisdom.structure.recyclerView.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.cyrevel.minxue.read.R;

public class RecyclerFootView extends LinearLayout implements IFooterCallBack {

    private static final String TAG = "footView";
    private Context context;
    private TextView mTVRefreshText;
    private ImageView mIVAnim;

    public RecyclerFootView(Context context) {
        // Defaults to the pull-up label and keeps the animated image.
        this(context, "上拉加载", false);
    }

    public RecyclerFootView(Context context, String refreshText, boolean hideGif) {
        super(context);
        this.context = context;
        // Uses the same layout file as RecyclerHeaderView, attached directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_recycler_healder, this, true);
        mTVRefreshText = (TextView) findViewById(android.support.v4.R.id.text);
        mIVAnim = (ImageView) findViewById(R.id.anim_view);
        mTVRefreshText.setText(refreshText);
        // Clearing the bitmap hides the animation while the image view keeps its place in the
        // layout.
        if (hideGif) {
            mIVAnim.setImageBitmap(null);
        }
    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {
    }

    @Override
    public void onStateReady() {
        mTVRefreshText.setText("松开加载");
    }

    @Override
    public void onStateRefreshing() {
        mTVRefreshText.setText("加载中...");
    }

    @Override
    public void onReleaseToLoadMore() {
        // Release and the refreshing state both show the same loading label.
        mTVRefreshText.setText("加载中...");
    }

    @Override
    public void onStateFinish(boolean hidefooter) {
        // The hidefooter flag is ignored; the finished label shows either way.
        mTVRefreshText.setText("加载完成");
    }

    @Override
    public void onStateComplete() {
    }

    @Override
    public void show(boolean show) {
        Log.i(TAG, "show: " + show);
    }

    @Override
    public boolean isShowing() {
        // Reports not showing whatever show received; show itself only logs its argument.
        return false;
    }

    @Override
    public int getFooterHeight() {
        // Same dimension the header uses, so header and footer have one size.
        return context.getResources().getDimensionPixelSize(R.dimen.height_recycler_view_head);
    }
}
