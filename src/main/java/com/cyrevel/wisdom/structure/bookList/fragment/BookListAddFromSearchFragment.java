/*
 * Searches books by entered text and shows the results in a three-column grid, with pull-down to
 * start over and pull-up to load the next page. The search button or the keyboard's search action
 * stores the text through setSearchText, and newQuery resets the list and page before query sends
 * a request for 12 results. The shared fields mDataList and pageNum decide whether a response
 * replaces the shown list or is appended to it. A failure steps the page back, and every response
 * ends the refresh indicator. onClickEnsure and onResume pass through to the adapter once a
 * response has created it.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectBookAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

public class BookListAddFromSearchFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "booklistSearchFrag";
    private View mRootView;
    private RecyclerView mRecyclerView;
    private PullRefreshRecyclerView mPullRefreshRecyclerView;
    private BookListSelectBookAdapter mAdapter;
    private EditText mETSearch;
    private String searchText, taskId, schoolId, userId;
    private RetrofitService retrofit;
    /**
     * One-based page number sent by query; pull-up raises it before a request and a failure lowers
     * it again.
     */
    private int pageNum = 1;
    /**
     * Null means the next successful response starts a new result list; otherwise responses are
     * appended to this list, which is the one handed to the adapter.
     */
    private ArrayList<BookListBookBean> mDataList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book_list_add_search, container, false);
        findView();
        initView();
        initData();
        return mRootView;
    }

    private void initData() {
        // Sets the service and the user's ids; query calls this again if it runs while retrofit is
        // still null.
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        userId = UserModelManger.getInstance().getUserId();
        schoolId = UserModelManger.getInstance().getUserModel().getSchoolId();
    }

    private void findView() {
        mPullRefreshRecyclerView = (PullRefreshRecyclerView) mRootView.findViewById(R.id.recycler_view);
        // BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshRecyclerView.setOnRefreshListener(this);
        // The grid is the RecyclerView inside the pull-to-refresh wrapper.
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
        mETSearch = (EditText) mRootView.findViewById(R.id.et_search);
    }

    private void initView() {
        TextView btSearch = (TextView) mRootView.findViewById(R.id.bt_search);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        FontUtils.setFontType(btSearch);
        btSearch.setOnClickListener(this);
        mETSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action goes through the button click so the same
                // empty-text check applies; returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mRootView.findViewById(R.id.bt_search).performClick();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_search) {
            String searchText = mETSearch.getText().toString();
            // Empty text only shows a toast and sends no request.
            if (TextUtils.isEmpty(searchText)) {
                ToastUtils.show("请输入搜索内容");
            } else {
                setSearchText(searchText);
                newQuery();
            }
        }
    }

    public void onClickEnsure() {
        if (mAdapter != null) {
            mAdapter.addToAll();
        }
    }

    /**
     * Public so a host can set the text before the view exists; the EditText is then still null
     * and only the field is stored.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        if (mETSearch != null) {
            mETSearch.setText(searchText);
        }
    }


    /**
     * Clearing the list makes the next successful response replace the results instead of
     * appending.
     */
    public void newQuery() {
        mDataList = null;
        pageNum = 1;
        query();
    }


    public void query() {

        // query() can run before onCreateView, for example through setSearchText and newQuery, so
        // the service and the user's ids are fetched on demand.
        if (retrofit == null) {
            initData();
        }
        // Asks for 12 results per page, so pageNum 3 requests the third group of 12.
        retrofit
                .queryBookBySearch(userId, schoolId, taskId, searchText, 12, pageNum)
                .enqueue(new BaseCallback<BaseResponse<BookListBookBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<BookListBookBean> bookListBookBeanBaseResponse) {
                        Log.i(TAG, "onSuccess: ");
                        // First page of a search: the response list becomes mDataList and is
                        // either given to a new adapter or set on the existing one.
                        if (mDataList == null) {
                            ArrayList<BookListBookBean> list = bookListBookBeanBaseResponse.getList();
                            mDataList = list;
                            if (mAdapter == null) {
                                mAdapter = new BookListSelectBookAdapter(getActivity(), mDataList);
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setData(mDataList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // mAdapter is non-null here because mDataList only becomes non-null in
                            // the branch that also creates or updates the adapter.
                            mDataList.addAll(bookListBookBeanBaseResponse.getList());
                            mAdapter.notifyDataSetChanged();
                        }
                        mPullRefreshRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        Log.i(TAG, "onFailed: ");
                        // Undoes the increment from a pull-up, so a failed page 3 sets pageNum
                        // back to 2 and the next pull-up asks for page 3 again; page 1 is never
                        // lowered.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        mPullRefreshRecyclerView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageNum = 1;
        // Pull-down drops the current results and reloads from the first page.
        newQuery();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With no results yet, a pull-up starts from page 1 instead of appending.
        if (mDataList == null) {
            newQuery();
            return;
        }
        pageNum++;
        query();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.onResume();
        }
        // Each resume puts focus in the search box and toggles the soft keyboard.
        if (mETSearch != null) {
            mETSearch.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
