/*
 * Base fragment that inflates a layout id given by its subclass and then calls three overridable
 * hooks in a fixed order. A subclass must call initLayoutId before onCreateView runs, because
 * mLayoutId is otherwise 0, which is not a valid layout resource.
 */
package com.cyrevel.wisdom.structure.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
    protected View mRootView;
    private int mLayoutId;
    protected Intent mIntent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(mLayoutId, container, false);
        // All three hooks run after mRootView is set, so they can look up views in it.
        initDataBeforeView();
        initView();
        initData();
        return mRootView;
    }

    protected void initDataBeforeView() {

    }

    protected void initLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    protected void initData() {

    }

    protected void initView() {

    }

    /**
     * Only stores the intent in mIntent; it does not call the no-argument initData hook.
     */
    public void initData(Intent intent) {
        mIntent = intent;
    }
}
