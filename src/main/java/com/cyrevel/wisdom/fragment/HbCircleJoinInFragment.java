/*
 * Lists the picture books a user can choose to dub and pages through them 20 at a time.
 * onCreateView builds the list and asks for page 1. A scroll listener asks for the page after
 * pageNumber each time the list comes to rest at its bottom, and stops once a page comes back
 * empty. queryBookList lets only one request run at a time, and its callback merges each page into
 * mBookList. A tapped row opens IntroductionBookActivity with that book.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.adapter.CircleJoinActicityListAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.List;

/**
 * Join the dub activity of the dub circle: the picture books to dub, from book/queryBookList with
 * no filter, 20 per page; scrolling to the end loads the next page. "Start record" on a book opens
 * its introduction, where it is downloaded and dubbed (with the usual login and VIP checks).
 * Tapping the background closes the screen.
 */
public class HbCircleJoinInFragment extends BaseFragment implements RecycleCommonAdapter.OnItemClickListener {

    /**
     * Rows asked for per request, sent as the last argument of queryBookList.
     */
    private static final int PAGE_SIZE = 20;
    private RecyclerView mRecyclerView;
    private CircleJoinActicityListAdapter mAdapter;
    /**
     * Every book loaded so far, in page order. onItemClick looks books up here by adapter
     * position, so this list must match the rows the adapter shows.
     */
    private List<PictureBookBean> mBookList = new ArrayList<>();
    /**
     * Last page answered; 0 before the first.
     */
    private int pageNumber = 0;
    /**
     * True while a request is out. queryBookList ignores any call made meanwhile, so a second stop
     * at the bottom before the answer arrives does not ask for the same page twice.
     */
    private boolean isLoading;
    /**
     * Set when a page comes back empty.
     */
    private boolean hasLoadOver;

    public static HbCircleJoinInFragment newInstance() {
        return new HbCircleJoinInFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hb_circle_join_in, null, false);
        FontUtils.setFontType((TextView) view.findViewById(R.id.activity_title_name));
        // Tapping the root view, outside any view that handles the touch itself, finishes the host
        // activity.
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.join_activity_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CircleJoinActicityListAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped and the list cannot scroll further
                // down (canScrollVertically(1) is false). hasLoadOver ends this for good. Example:
                // once page 2 has been answered, pageNumber is 2, so the next request is for page
                // 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && !hasLoadOver) {
                    queryBookList(pageNumber + 1);
                }
            }
        });
        // The answer to page 1 clears mBookList before adding to it, so the list starts from
        // empty.
        queryBookList(1);
        return view;
    }

    /**
     * pageNumber moves forward only when an answer arrives. A failed request leaves it where it
     * was, so the next stop at the bottom asks for the same page again.
     */
    private void queryBookList(final int page) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        String userId = UserModelManger.getInstance().getUserId();
        String schoolId = UserModelManger.getInstance().getUserModel().getSchoolId();
        // The arguments are the user id twice, empty strings for the unused filters, the school
        // id, the page and PAGE_SIZE.
        RetrofitRequest.getInstance().getNormalRetrofit().queryBookList(userId, userId, "", schoolId, "", "", "", page, PAGE_SIZE)
                .enqueue(new BaseCallback<BaseResponse<PictureBookBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PictureBookBean> response) {
                        // Cleared before the view check, so an answer that arrives after the view
                        // is gone still allows the next request.
                        isLoading = false;
                        // onDestroyView sets mRecyclerView to null. An answer that arrives after
                        // that is dropped, and neither the list nor the adapter is touched.
                        if (mRecyclerView == null) {
                            return;
                        }
                        List<PictureBookBean> books = response.getList();
                        pageNumber = page;
                        // Page 1 replaces the list instead of adding to it, so loading page 1
                        // again does not show every book twice.
                        if (page == 1) {
                            mBookList.clear();
                        }
                        // An empty or missing page sets hasLoadOver, which stops all later scroll
                        // loads. The toast on page 1 differs from the one on later pages.
                        if (books == null || books.size() == 0) {
                            hasLoadOver = true;
                            ToastUtils.show(page == 1 ? "没有绘本" : "已经加载全部书本了");
                        } else {
                            mBookList.addAll(books);
                        }
                        // A copy, so the adapter never holds the list that is cleared here.
                        mAdapter.setData(new ArrayList<>(mBookList));
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Only the loading flag is reset. pageNumber, hasLoadOver and the list
                        // stay as they were.
                        isLoading = false;
                        ToastUtils.show(message);
                    }
                });
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // A position outside mBookList is ignored and opens nothing.
        if (pos < mBookList.size()) {
            PictureBookBean pictureBookBean = mBookList.get(pos);
            Bundle bundle = new Bundle();
            // The book and its type reach IntroductionBookActivity under the keys
            // "PictureBookBean" and "HuiBenType".
            bundle.putParcelable("PictureBookBean", pictureBookBean);
            bundle.putString("HuiBenType", pictureBookBean.getType());
            openActivity(IntroductionBookActivity.class, bundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the request callback that the view is gone, so a late answer does not update the
        // adapter.
        mRecyclerView = null;
    }
}
