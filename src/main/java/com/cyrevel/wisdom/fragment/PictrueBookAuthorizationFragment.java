/*
 * Shows a three-column grid of classes, each with an allowed state, for one picture book passed in
 * the arguments, and lets the user toggle a class. On view creation it shows a loading state and
 * posts a query with the user and book ids. A code of "0" parses the JSON into BookAuthorityBean
 * items for the grid, and any other code shows the empty state. Tapping an item posts a
 * setBookClass request; on success the item's allowed flag is flipped locally and the grid
 * redrawn. Tapping the root layout acts as back navigation.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.adapter.PictureBookAuthorizationGridAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.BookAuthorityBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictrueBookAuthorizationFragment extends BaseFragment implements View.OnClickListener, PictureBookAuthorizationGridAdapter.OnBookAuthorityListener {
    @BindView(R.id.huiben_name)
    TextView huibenName;
    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView recycleEmptyView;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.rootView)
    AutoFrameLayout rootView;
    private PictureBookBean pictureBookBean;
    private PictureBookAuthorizationGridAdapter pictureBookAuthorizationGridAdapter;
    /**
     * Replaced wholesale by each query response and handed to the adapter; resetSingleClass
     * redraws from it.
     */
    private List<BookAuthorityBean> bookAuthorityBeanList = new ArrayList<>();
    /**
     * Created once per fragment and reused for every query; onDestroy cancels and drops it.
     */
    private BaseEntry getClassUnlockEntry;
    /**
     * A new entry is made for each tap; see setClassState.
     */
    private BaseEntry setBookClassEntry;

    public static PictrueBookAuthorizationFragment newInstance(PictureBookBean pictureBookBean) {
        PictrueBookAuthorizationFragment f = new PictrueBookAuthorizationFragment();
        Bundle b = new Bundle();
        b.putParcelable("PictureBookBean", pictureBookBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("PictureBookBean")) {
            pictureBookBean = bundle.getParcelable("PictureBookBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_book_authorization_layout, null
                , false);
        ButterKnife.bind(this, view);
        // A click on the root layout reaches onClick, which treats it as back navigation.
        rootView.setOnClickListener(this);
        initViews();
        return view;
    }

    private void initViews() {
        huibenName.setText(pictureBookBean.getBookName());
        // 2: loading state
        recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        getBookUnlockList();
    }

    private void getBookUnlockList() {
        // The entry and its callback are built only once; later calls reuse them and just send a
        // new request.
        if (getClassUnlockEntry == null) {
            getClassUnlockEntry = new BaseEntry(getActivity(), new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String code, String message, String jsonData) {
                    // The loading view is hidden first and shown again with the empty state when
                    // the code is not "0".
                    recycleEmptyView.setVisibility(View.GONE);
                    if (code.equals("0")) {
                        bookAuthorityBeanList = GsonUtils.fromJsonArray(jsonData, BookAuthorityBean.class);
                        showBookAuthorityBeanList();
                    } else {
                        recycleEmptyView.setVisibility(View.VISIBLE);
                        // 1: no data state
                        recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                    }
                }
            });
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserModule().getUserId());
        params.put("bookId", pictureBookBean.getId() + "");
        params.put("operatorId", pictureBookBean.getId() + "");
        params.put("isInner", "1");
        params.put("version", "1.0");
        getClassUnlockEntry.postUrl("https://m.service.example/api/", "book/getTeacherClassBook", params, "result");

    }

    private void showBookAuthorityBeanList() {
        // The first response for a new view creates the adapter and grid. Later responses only swap its data.
        if (pictureBookAuthorizationGridAdapter == null || recycleView.getAdapter() != pictureBookAuthorizationGridAdapter) {
            // A span count of 3 lays out three items per row, so 7 classes fill rows of 3, 3 and
            // 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            pictureBookAuthorizationGridAdapter = new PictureBookAuthorizationGridAdapter(getActivity(), bookAuthorityBeanList);
            pictureBookAuthorizationGridAdapter.setListener(this);
            recycleView.setLayoutManager(gridLayoutManager);
            recycleView.setItemAnimator(new DefaultItemAnimator());
            recycleView.setAdapter(pictureBookAuthorizationGridAdapter);

        } else {
            if (bookAuthorityBeanList.size() == 0) {//判断数据是否为空 无数据时直接刷新数据为空表示获取失败或者获取无数据
                recycleEmptyView.setVisibility(View.VISIBLE);
                recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                pictureBookAuthorizationGridAdapter.clearData();
            } else {
                pictureBookAuthorizationGridAdapter.setData(bookAuthorityBeanList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
                getActivity().onBackPressed();
                break;
            default:
                onViewClcik(v);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClassUnlockEntry != null) {
            getClassUnlockEntry.cancelEntry();
            getClassUnlockEntry = null;
        }
    }

    @Override
    protected void onViewClcik(View view) {
        view.getId();
    }

    /**
     * The item from the latest tap: setClassState reads it to build the request, and each
     * successful reply writes its own item back here before resetSingleClass.
     */
    private BookAuthorityBean bookAuthorityBean;

    @Override
    public void onItemClick(BookAuthorityBean bookAuthorityBean) {
        this.bookAuthorityBean = bookAuthorityBean;
        setClassState();
    }

    /**
     * 设置班级权限信息
     */
    public void setClassState() {
        // Each tap gets its own entry, so each reply flips the class that was tapped for it.
        final BookAuthorityBean clickedBean = bookAuthorityBean;
        // clickedBean pins the tapped item: if another tap arrives before this reply,
        // bookAuthorityBean has moved on, and the reply restores clickedBean so resetSingleClass
        // flips the right item.
        setBookClassEntry = new BaseEntry(getActivity(), new QueryDaoEntryCallBack() {
            @Override
            public void queryDaoFinish(String code, String msg, String jsonString) {
                if (code.equals("0")) {
                    bookAuthorityBean = clickedBean;
                    resetSingleClass();
                } else {
                    CommonUtils.showShortToast(getActivity(), msg);
                }

            }
        });
        HashMap<String, String> params = new HashMap<>();
        // classId comes from the tapped item and the book id from the fragment's argument.
        params.put("classId", bookAuthorityBean.getClassId() + "");
        params.put("bookId", pictureBookBean.getId() + "");
        params.put("operatorId", pictureBookBean.getId() + "");
        params.put("isInner", "1");
        params.put("version", "1.0");
        setBookClassEntry.postUrl("https://m.service.example/api/", "book/setBookClass", params, "");

    }

    private void resetSingleClass() {
        // 0 becomes 1, and any other value, including 1, becomes 0; the whole list is then handed
        // back to the adapter to redraw.
        if (bookAuthorityBean.getAllowed() == 0) {
            bookAuthorityBean.setAllowed(1);
        } else {
            bookAuthorityBean.setAllowed(0);
        }
        pictureBookAuthorizationGridAdapter.setData(bookAuthorityBeanList);
    }

}
