/*
 * Pages through the current user's reading records, ten per request, into the inherited
 * refreshable list. initData gets the service and user id and calls onLoadMore once to load page
 * 1. Page 1 replaces the list and creates a new adapter, later pages append to the list and
 * refresh the adapter. A failure steps the page counter back so the next load-more asks for the
 * same page again.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.MyReadingAdapter;
import com.cyrevel.wisdom.structure.user.bean.MyReadingBean;

import java.util.ArrayList;
import java.util.List;

public class MyReadingFragment extends BaseListFragment {
    private List<MyReadingBean> mDataList;
    private MyReadingAdapter mAdapter;
    private RetrofitService mNormalRetrofit;
    private String userId;

    public static MyReadingFragment newInstance() {
        return new MyReadingFragment();
    }

    @Override
    protected void initData() {
        mNormalRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        userId = UserModelManger.getInstance().getUserId();
        // The inherited counter moves from 0 to 1 here, so the first request is page 1.
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The base method has already advanced mCurrentPage, so this requests the new page with a
        // page size of 10.
        mNormalRetrofit.queryMyReadRecord(userId, userId, 10, mCurrentPage).enqueue(new BaseCallback<BaseResponse<MyReadingBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<MyReadingBean> myReadingBeanBaseResponse) {
                setCanFresh(true);
                // Reaching the last page turns off further loading; e.g. with totalPage 3 this
                // happens after page 3 arrives.
                if (mCurrentPage == myReadingBeanBaseResponse.getTotalPage()) {
                    setNoMore(true);
                }
                ArrayList<MyReadingBean> list = myReadingBeanBaseResponse.getList();
                if (mCurrentPage == 1) {
                    mDataList = list;
                    mAdapter = new MyReadingAdapter(getActivity(), mDataList);
                    setAdapter(mAdapter);
                } else {
                    // Relies on page 1 having already set mDataList and mAdapter.
                    mDataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                setCanFresh(true);
                // Undoes the increment; after a failed page 1 the counter drops to 0 and the base
                // clamp brings the next request back to 1.
                mCurrentPage--;
                ToastUtils.show(message);
            }
        });
    }
}
