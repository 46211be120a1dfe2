/*
 * Base list fragment that inflates one of two layouts depending on hasPadding, then calls initView
 * and initData in that order. initView binds the refreshable list and registers this fragment as
 * its refresh listener, so a subclass that overrides initView must call super or listView stays
 * null. Subclasses page through data by calling super.onLoadMore first, which advances the page
 * counter, and then requesting that page.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lornevik.utils.ToastUtils;
import com.lornevik.widget.MyFreshListView;
import com.cyrevel.minxue.read.R;

public class BaseListFragment extends Fragment implements MyFreshListView.OnFreshListener {
    private static final String TAG = "BaseListFragment";
    private View mRootView;
    protected MyFreshListView listView;
    protected int mCurrentPage;
    protected boolean hasPadding = true;
    protected boolean showLog = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // hasPadding is read only here, so a subclass must set it before onCreateView runs.
        if (hasPadding) {
            mRootView = inflater.inflate(R.layout.fragment_base_list, container, false);
        } else {
            mRootView = inflater.inflate(R.layout.fragment_base_list_no_padding, container, false);
        }
        initView();
        initData();
        return mRootView;
    }


    protected void initData() {

    }

    protected void initView() {
        listView = mRootView.findViewById(R.id.content_view);
        listView.setOnFreshListener(this);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onLoadMore() {
        // The counter starts at 0, so the first call gives page 1; the clamp keeps it at least 1
        // after decrements, e.g. -1 becomes 0 and is raised to 1.
        mCurrentPage++;
        if (mCurrentPage < 1)
            mCurrentPage = 1;
    }

    @Override
    public void onNoMore() {
        // showLog is never set back to true here, so the toast appears at most once per fragment
        // instance.
        if (showLog) {
            showLog = false;
            ToastUtils.show("已经加载完了");
        }
    }

    public void setNoMore(boolean noMore) {
        // These dereference listView directly, so they may only be called after initView has run.
        listView.setNoMre(noMore);
    }

    public void setCanFresh(boolean canFresh) {
        listView.setCanFresh(canFresh);
    }
}
