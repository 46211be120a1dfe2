/*
 * Pull-to-refresh header for an XRefreshView list. It inflates the same label-and-image layout as
 * the footer and sets the label for each state the library reports. The move, refresh-time, hide
 * and show callbacks leave the view untouched.
 */
package com.cyrevel.wisdom.structure.recyclerView.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.cyrevel.minxue.read.R;

public class RecyclerHeaderView extends LinearLayout implements IHeaderCallBack {

    private Context context;
    private TextView mTVRefreshText;
    private ImageView mIVAnim;

    public RecyclerHeaderView(Context context) {
        // Defaults to the pull-down label and keeps the animated image.
        this(context, "下拉刷新", false);
    }

    public RecyclerHeaderView(Context context, String refreshText, boolean hideGif) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_recycler_healder, this, true);
        // The label is looked up by an id from the support library's R class, so the layout must
        // use that id.
        mTVRefreshText = (TextView) findViewById(android.support.v4.R.id.text);
        mIVAnim = (ImageView) findViewById(R.id.anim_view);
        mTVRefreshText.setText(refreshText);
        if (hideGif) {
            // Clearing the bitmap removes the animation image.
            mIVAnim.setImageBitmap(null);
        }
    }

    @Override
    public void onStateNormal() {
        // Resets to the fixed pull-down text, replacing any custom text passed to the constructor.
        mTVRefreshText.setText("下拉刷新");
    }

    @Override
    public void onStateReady() {
        mTVRefreshText.setText("松开刷新");
    }

    @Override
    public void onStateRefreshing() {
        // The label is padded with a full-width space character.
        mTVRefreshText.setText("加载中\u3000");
    }

    @Override
    public void onStateFinish(boolean success) {
        // The success flag is ignored; the same finished label shows either way.
        mTVRefreshText.setText("加载完成");
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }

    @Override
    public int getHeaderHeight() {
        // Same dimension the footer uses for its height.
        return context.getResources().getDimensionPixelSize(R.dimen.height_recycler_view_head);
    }
}
