/*
 * Lists the current user's collected books in a three-column grid so they can be picked for a book
 * list. onCreateView inflates the layout, finds the grid, styles it and then requests the
 * collected books. The response callback creates the adapter on the first result and swaps in new
 * data on later ones. onClickEnsure and onResume pass through to the adapter only after a response
 * has created it.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectBookAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

public class BookListAddFromCollectFragment extends Fragment {
    private View mRootView;
    private RecyclerView mRecyclerView;

    /**
     * Stays null until the first successful response, so every caller checks it before use.
     */
    private BookListSelectBookAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book_list_add_collect, container, false);
        // The order matters because findView sets mRecyclerView, which initView and the response
        // callback both use.
        findView();
        initView();
        initData();
        return mRootView;
    }

    private void initData() {
        // The current user's id fills both of the first two request arguments.
        final String userId = UserModelManger.getInstance().getUserId();
        RetrofitRequest.getInstance()
                .getNormalRetrofit()
                .queryBookByCollect(userId,userId,"")
                .enqueue(new BaseCallback<BaseResponse<BookListBookBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<BookListBookBean> bookListBookBeanBaseResponse) {
                        ArrayList<BookListBookBean> list = bookListBookBeanBaseResponse.getList();
                        // On the first response there is no adapter yet, so the else branch builds
                        // one and attaches it to the grid.
                        if (mAdapter != null) {
                            mAdapter.setData(list);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mRecyclerView.setAdapter(mAdapter = new BookListSelectBookAdapter(getActivity(), list));
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
    }

    private void findView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);

    }

    private void initView() {
        // Three books are shown per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        FontUtils.setFontType(((TextView) mRootView.findViewById(R.id.tv_collect)));
    }

    /**
     * Does nothing while no response has yet created the adapter.
     */
    public void onClickEnsure() {
        if (mAdapter != null) {
            mAdapter.addToAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first response there is no adapter to forward the resume to.
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }
}
