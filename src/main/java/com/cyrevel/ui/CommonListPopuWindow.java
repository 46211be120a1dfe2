/*
 * Shows a list of code/name entries in a drop-down popup under an anchor view and reports tapped
 * positions to the listener. The constructor inflates the layout and binds the list view once.
 * show builds the popup window and adapter only when no window exists, then fills the adapter and
 * drops the window below the anchor. dismiss throws the window away, so the next show builds a new
 * window and adapter over the same bound list view.
 */
package com.cyrevel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.adapter.CommonListAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.bean.CodeNameBean;
import com.cyrevel.wisdom.im.OnCommonListItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommonListPopuWindow implements RecycleCommonAdapter.OnItemClickListener {
    @BindView(R.id.pullRefushRecyclerView)
    PullRefreshRecyclerView pullRefreshRecyclerView;

    private Activity activity;
    private LayoutInflater inflater;
    private View rootView;
    private LinearLayoutManager linearLayoutManager;
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener onDismissListener;

    private CommonListAdapter<CodeNameBean> commRecycleAdapter;
    private List<CodeNameBean> tList = new ArrayList<>();
    private OnCommonListItemClickListener listener;

    private View anchorView;

    public CommonListPopuWindow(Activity activity, OnCommonListItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.common_list_popuwindow_layout, null);
        ButterKnife.bind(this, rootView);
    }

    public void show(View view, List<CodeNameBean> tList, float width, float height) {
        this.anchorView = view;
        if (popupWindow == null) {
            // Width and height are rounded to whole pixels and only take effect when the window is
            // created; while a window exists, later sizes are ignored.
            initPupWindow(Math.round(width), Math.round(height));
            initView();
        }
        this.tList = tList;
        // A null or empty list clears the adapter instead of being handed to setData.
        if (tList == null || tList.size() == 0) {
            commRecycleAdapter.clearData();
        } else {
            commRecycleAdapter.setData(tList);
        }

        // The popup is shifted left by a quarter of its width and down by 5% of its height; for
        // example, 400 × 200 gives offsets of -100 and 10.
        popupWindow.showAsDropDown(anchorView, -Math.round(width * 0.25f), Math.round(height * 0.05f));
    }

    /**
     * Needs the bound list view, so it must run after the constructor's bind; it starts the
     * adapter on the current tList and turns pull-to-refresh off.
     */
    private void initView() {
        commRecycleAdapter = new CommonListAdapter<>(activity, tList);
        commRecycleAdapter.setOnItemClickListener(this);

        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefreshRecyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);
        pullRefreshRecyclerView.getRefreshableView().setAdapter(commRecycleAdapter);
    }

    public void initPupWindow(int width, int height) {
        popupWindow = new PopupWindow(rootView, width, height);
        if (onDismissListener != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
        // A background drawable, here fully transparent, is set together with outside-touchable
        // and focusable so that touches outside the popup close it.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        if (listener != null) {
            listener.onCommonListItemClick(pos);
        }
    }

}
