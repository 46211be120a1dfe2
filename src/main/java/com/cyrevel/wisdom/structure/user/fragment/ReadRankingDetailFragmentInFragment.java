/*
 * Pages through one student's reading-detail records from the server, ten per request, and shows
 * them in a list. The student and date range must be set through initStudentId and initDate before
 * initData runs, because every request sends whatever those fields hold at that moment. initData
 * starts the first load through the same onLoadMore path that later pages use. Page 1 replaces the
 * list and adapter. Later pages append to it. A failure rolls the page number back.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.ReadRankingDetail2Adapter;
import com.cyrevel.wisdom.structure.user.bean.StudentReadDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ReadRankingDetailFragmentInFragment extends BaseListFragment {

    private List<StudentReadDetailBean> mDataList;
    private ReadRankingDetail2Adapter mAdapter;
    private RetrofitService mNormalRetrofit;
    private String userId;
    private String studentId;

    private String year;
    private String season;
    private String month;
    private String week;

    public static ReadRankingDetailFragmentInFragment newInstance() {
        ReadRankingDetailFragmentInFragment readRankingDetailFragmentInFragment = new ReadRankingDetailFragmentInFragment();
        readRankingDetailFragmentInFragment.hasPadding = false;
        return readRankingDetailFragmentInFragment;
    }

    @Override
    protected void initData() {
        mNormalRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        userId = UserModelManger.getInstance().getUserId();
        // The first load goes through onLoadMore, so page handling stays in one place for both the
        // first page and later pages.
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // Sends page size 10 and the current mCurrentPage. This is the value left after
        // super.onLoadMore(), and onFailed undoes it.
        mNormalRetrofit.queryStudentReadDetail(studentId, userId, year, season, month, week, 10, mCurrentPage).enqueue(new BaseCallback<BaseResponse<StudentReadDetailBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<StudentReadDetailBean> myReadingBeanBaseResponse) {
                setCanFresh(true);
                // Paging stops when the page just received equals the server's total. For example,
                // with totalPage 3, the third response turns load-more off.
                if (mCurrentPage == myReadingBeanBaseResponse.getTotalPage()){
                    setNoMore(true);
                }
                ArrayList<StudentReadDetailBean> list = myReadingBeanBaseResponse.getList();
                // Page 1 builds a new adapter around the returned list. Later pages add to that
                // same list object and only notify the adapter, so mDataList must stay the list
                // the adapter holds.
                if (mCurrentPage == 1) {
                    mDataList = list;
                    mAdapter = new ReadRankingDetail2Adapter(getActivity(), mDataList);
                    setAdapter(mAdapter);
                } else {
                    mDataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override

            public void onFailed(int code, String message) {
                setCanFresh(true);
                // Stepping the page back makes the next load ask for the same page again.
                mCurrentPage--;
                ToastUtils.show(message);
            }
        });
    }


    public void initStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void initDate(String year, String season, String month, String week){
        this.year = year;
        this.season = season;
        this.month = month;
        this.week = week;
    }
}
