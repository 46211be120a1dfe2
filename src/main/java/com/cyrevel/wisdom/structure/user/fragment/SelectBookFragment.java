/*
 * Lists a user's books that have works in a recycler view, fetched through SelectBookPresenter,
 * which reports back through showWorkBookList and onFreshOk. newInstance packs userId, studentName
 * and type into the arguments. onCreateView inflates the layout, finds the views, configures them,
 * and then initData creates the presenter and starts the first query. Tapping a book passes it,
 * the user, the type and the student name to the presenter to open its detail; fresh re-runs the
 * query for the stored user.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.adapter.SelectBookAdapter;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.user.presenter.SelectBookPresenter;
import com.cyrevel.wisdom.structure.user.view.SelectBookView;
import com.cyrevel.wisdom.structure.utils.RecyclerViewUtils2;

import java.util.ArrayList;

public class SelectBookFragment extends Fragment implements SelectBookView, BaseQuickAdapter.OnItemClickListener {

    private View mRootView;
    private RecyclerView mRecyclerView;
    private XRefreshView mXRefreshView;
    private SelectBookPresenter mPresenter;
    private String userId;
    private int type;
    private String studentName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_push_recycler, container, false);
        findView();
        initView();
        // initData runs last: the views must already be found, and the presenter is created there
        // before setUserId uses it to query.
        initData();
        return mRootView;
    }

    private void findView() {
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mXRefreshView = mRootView.findViewById(R.id.xrefreshview);
    }

    private void initView() {
        RecyclerViewUtils2.initPullRecyclerViewNoLoadMoreAndFresh(getActivity(), mXRefreshView, mRecyclerView);
    }

    private void initData() {
        mPresenter = new SelectBookPresenter(this);
        Bundle arguments = getArguments();
        // Arguments exist only when the fragment was built with newInstance; otherwise
        // getArguments returns null and this line throws. The query starts here, before type is
        // read, which is fine because type is used only on click.
        setUserId(arguments.getString("userId"),arguments.getString("studentName"));
        type = arguments.getInt("type");
    }

    public static SelectBookFragment newInstance(String userId,String studentName, int type) {
        SelectBookFragment selectBookFragment = new SelectBookFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("type", type);
        bundle.putString("studentName", studentName);
        selectBookFragment.setArguments(bundle);
        return selectBookFragment;
    }

    /**
     * Public, but it calls mPresenter directly, so it works only after initData has created the
     * presenter. Each call replaces the stored user and re-queries.
     */
    public void setUserId(String userId,String studentName) {
        this.userId = userId;
        this.studentName = studentName;
        mPresenter.queryBookList(userId);
    }

    @Override
    public void showWorkBookList(ArrayList<WorkBookBean> workBookBeanArrayList) {
        // The count toast appears only for a non-empty list. The adapter is rebuilt from whatever
        // list arrives, including an empty one.
        if (workBookBeanArrayList != null && workBookBeanArrayList.size() > 0) {
            ToastUtils.show(workBookBeanArrayList.size() + "本书有作品", 1000L);
        }
        SelectBookAdapter selectBookAdapter = new SelectBookAdapter(workBookBeanArrayList);
        selectBookAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(selectBookAdapter);
    }

    @Override
    public void onFreshOk() {
        mXRefreshView.stopRefresh();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The book is taken from the clicked view's tag rather than by position.
        mPresenter.jumpWorkBookDetail(getActivity(), (WorkBookBean) view.getTag(), userId, type, studentName);
    }

    /**
     * Re-queries with the userId stored by setUserId, so it needs the presenter and arguments that
     * onCreateView sets up.
     */
    public void fresh() {
        mPresenter.queryBookList(userId);
    }
}
