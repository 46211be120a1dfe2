/*
 * Lets the user browse books filtered by type, category and age in a three-column grid, with
 * pull-down refresh and pull-up paging. Three spinner views open SpinnerNormalDialog popups.
 * Choosing a type loads that type's category and grade lists through queryCatalog, or reuses a
 * cached copy, and then calls queryBook. Choosing a category or age resets paging and calls
 * queryBook directly. Each book request captures an incremented mBookQueryId, so only the newest
 * response touches listBookBeans and the adapter.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectBookAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.dialog.SpinnerNormalDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.widget.SpinnerBookListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookListAddFromSelectFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<QYRecyclerView> {

    private View mRootView;
    private SpinnerBookListView mSpinnerType, mSpinnerCatalog, mSpinnerAge;
    private RecyclerView mRecyclerView;
    private RetrofitService retrofit;
    private BookListSelectBookAdapter mAdapter;
    private String mUserId, mSchoolId, mTaskId;
    /**
     * One-based page index sent with each book request. It is reset to 1 whenever a filter changes
     * or on pull-down, incremented on pull-up, and rolled back by one when a later page fails.
     */
    private int pageNum = 1;

    /**
     * Category and grade lists keyed by type tag ("Chinese", "English", "school"). Switching back
     * to a type already loaded reuses its lists without a new request.
     */
    private HashMap<String, CatalogGrade> mCatalogHash;
    /**
     * Default type; the same instance is placed first in mTypeList and passed to the type dialog
     * as the current choice.
     */
    private TypeBean mTypeBean = new TypeBean("中文绘本", "Chinese");
    /**
     * Filters in effect before the user picks anything; queryBook sends the catalog id as an empty
     * string whenever getId() returns 0.
     */
    private CatalogGrade.GradeBean mGradeBean = new CatalogGrade.GradeBean("", "");
    private CatalogGrade.CatalogBean mCatalogBean = new CatalogGrade.CatalogBean("");
    private List<SpinnerNormalDialog.ISpinnerData> mTypeList;
    /**
     * Lists for the current type, or null until a catalog load succeeds and again after one fails.
     * While it is null, the category and age spinners only show a toast.
     */
    private CatalogGrade catalogGrade;
    private boolean isLoading;
    /**
     * Sequence number of the newest book request. queryBook increments it, and the catalog-failure
     * path also bumps it so that any book response still in flight is discarded.
     */
    private int mBookQueryId;
    private String mGrade;
    /**
     * Rows collected across pages. Null means the next successful response replaces the grid
     * contents instead of appending to them.
     */
    private ArrayList<BookListBookBean> listBookBeans;
    private PullRefreshRecyclerView mPullRefreshRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book_list_add_select, container, false);
        // Views must be found and configured before initData, because loading writes to the
        // spinners and to the refresh view.
        findView();
        initView();
        initData();
        return mRootView;
    }


    /**
     * Reads the user and school ids from the shared user model and an optional taskId from the
     * arguments, builds the type list, and starts the catalog load for the first type.
     */
    private void initData() {
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        mUserId = userModel.getUserId();
        mSchoolId = userModel.getSchoolId();
        if (getArguments() != null) {
            mTaskId = getArguments().getString("taskId");

        }

        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        mCatalogHash = new HashMap<>();
        initTypeData();
        // initTypeData adds only TypeBean instances, so this cast holds.
        queryCatalog((TypeBean) mTypeList.get(0));
    }

    private void initTypeData() {
        mTypeList = new ArrayList<>();
        mTypeList.add(mTypeBean);
        mTypeList.add(new TypeBean("英文绘本", "English"));
        mTypeList.add(new TypeBean("学校绘本", "school"));
    }

    private void initView() {
        mSpinnerType.setOnClickListener(this);
        mSpinnerCatalog.setOnClickListener(this);
        mSpinnerAge.setOnClickListener(this);

        //设置是否使用上拉加载、下拉刷新的功能
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新的监听
        mPullRefreshRecyclerView.setOnRefreshListener(this);

        //设置一行显示三列
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        mSpinnerCatalog.setText("全部分类");
        mSpinnerAge.setText("全部年龄");

    }

    /**
     * Restarts from page 1; clearing listBookBeans makes the response replace the rows rather than
     * append to them.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
        pageNum = 1;
        listBookBeans = null;
        queryBook();
    }

    /**
     * Asks for the next page, which is appended on success; on failure queryBook's callback
     * decrements pageNum so the same page is requested again next time.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
        pageNum++;
        queryBook();
    }

    private void findView() {
        mSpinnerType = (SpinnerBookListView) mRootView.findViewById(R.id.spinner_select_type);
        mSpinnerCatalog = (SpinnerBookListView) mRootView.findViewById(R.id.spinner_select_catalog);
        mSpinnerAge = (SpinnerBookListView) mRootView.findViewById(R.id.spinner_select_age);
        mPullRefreshRecyclerView = (PullRefreshRecyclerView) mRootView.findViewById(R.id.recycler_view);
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
    }

    @Override
    public void onClick(View v) {
        // Popup coordinates are summed up the view tree: top is the type spinner's bottom plus
        // getTop of its five nearest ancestors, and the same value is used for all three popups.
        // For example, bottom 40 with ancestor tops 0, 100, 0, 50 and 0 gives 190.
        int top = mSpinnerType.getBottom() +
                ((View) mSpinnerType.getParent()).getTop() +
                ((View) mSpinnerType.getParent().getParent()).getTop() +
                ((View) mSpinnerType.getParent().getParent().getParent()).getTop() +
                ((View) mSpinnerType.getParent().getParent().getParent().getParent()).getTop() +
                ((View) mSpinnerType.getParent().getParent().getParent().getParent().getParent()).getTop();
        int left;
        switch (v.getId()) {

            case R.id.spinner_select_type:
                // Left adds the spinner's getLeft to those of only four ancestors.
                left = mSpinnerType.getLeft() +
                        ((View) mSpinnerType.getParent()).getLeft() +
                        ((View) mSpinnerType.getParent().getParent()).getLeft() +
                        ((View) mSpinnerType.getParent().getParent().getParent()).getLeft() +
                        ((View) mSpinnerType.getParent().getParent().getParent().getParent()).getLeft();
                new SpinnerNormalDialog(getActivity(), left, top, mSpinnerType.getWidth(), mTypeList, mTypeBean, new SpinnerNormalDialog.OnSpinnerSelectListener() {
                    @Override
                    public void onSelect(SpinnerNormalDialog.ISpinnerData spinnerData) {
                        // A new type resets the category and age selections to their "all" entries
                        // and restarts paging. queryCatalog then relabels the spinners and ends in
                        // queryBook.
                        mTypeBean = (TypeBean) spinnerData;
                        mCatalogBean = new CatalogGrade.CatalogBean("全部分类");
                        mGradeBean = new CatalogGrade.GradeBean("全部年龄", "");
                        listBookBeans = null;
                        pageNum=1;
                        queryCatalog(mTypeBean);
                    }
                }).show();

                break;

            case R.id.spinner_select_catalog:
                // The category and age choices come from catalogGrade, so these popups can open
                // only after a catalog load has succeeded.
                if (catalogGrade != null) {
                    left = mSpinnerCatalog.getLeft() +
                            ((View) mSpinnerCatalog.getParent()).getLeft() +
                            ((View) mSpinnerCatalog.getParent().getParent()).getLeft() +
                            ((View) mSpinnerCatalog.getParent().getParent().getParent()).getLeft() +
                            ((View) mSpinnerCatalog.getParent().getParent().getParent().getParent()).getLeft();
                    // The catalog beans are copied into a list typed as ISpinnerData, which is
                    // what the dialog takes.
                    ArrayList<SpinnerNormalDialog.ISpinnerData> iSpinnerData = new ArrayList<>();
                    iSpinnerData.addAll(catalogGrade.getCatalogList());
                    new SpinnerNormalDialog(getActivity(), left, top, mSpinnerCatalog.getWidth(), iSpinnerData, mCatalogBean, new SpinnerNormalDialog.OnSpinnerSelectListener() {
                        @Override
                        public void onSelect(SpinnerNormalDialog.ISpinnerData spinnerData) {
                            mCatalogBean = (CatalogGrade.CatalogBean) spinnerData;
                            mSpinnerCatalog.setText(spinnerData.getContent());
                            // Any category change restarts from page 1 with a replaced list.
                            listBookBeans = null;
                            pageNum =1;
                            queryBook();
                        }
                    }).show();

                } else {
                    ToastUtils.show("未获取到数据");
                }
                break;

            case R.id.spinner_select_age:
                if (catalogGrade != null) {
                    left = mSpinnerAge.getLeft() +
                            ((View) mSpinnerAge.getParent()).getLeft() +
                            ((View) mSpinnerAge.getParent().getParent()).getLeft() +
                            ((View) mSpinnerAge.getParent().getParent().getParent()).getLeft() +
                            ((View) mSpinnerAge.getParent().getParent().getParent().getParent()).getLeft();
                    List<SpinnerNormalDialog.ISpinnerData> ageList = new ArrayList<>();
                    ageList.addAll(catalogGrade.getGradeList());
                    new SpinnerNormalDialog(getActivity(), left, top, mSpinnerAge.getWidth(), ageList, mGradeBean, new SpinnerNormalDialog.OnSpinnerSelectListener() {
                        @Override
                        public void onSelect(SpinnerNormalDialog.ISpinnerData spinnerData) {
                            // Any age change likewise restarts from page 1 with a replaced list.
                            listBookBeans =null;
                            mGradeBean = (CatalogGrade.GradeBean) spinnerData;
                            mSpinnerAge.setText(spinnerData.getContent());
                            pageNum=1;
                            queryBook();
                        }
                    }).show();
                } else {
                    ToastUtils.show("未获取到数据");
                }
                break;
        }
    }

    /**
     * Labels the type spinner first, then applies the cached lists for the tag or requests them.
     * On success, an "all ages" grade with an empty grade value and an "all categories" entry are
     * inserted at index 0, with empty lists created when the server sent null. Because the
     * insertion happens only before caching, each cached entry gets these once.
     */
    private void queryCatalog(final TypeBean typeBean) {
        CatalogGrade catalogGrade = mCatalogHash.get(typeBean.getTag());
        mSpinnerType.setText(typeBean.getContent());
        if (catalogGrade == null) {
            retrofit.queryCatalogGradeList(mUserId, typeBean.getTag(), mSchoolId).enqueue(new BaseCallback<CatalogGrade>() {
                @Override
                public void onSuccess(CatalogGrade catalogGrade) {
                    List<CatalogGrade.GradeBean> gradeList = catalogGrade.getGradeList();
                    if (gradeList == null) {
                        gradeList = new ArrayList<>();
                    }
                    gradeList.add(0, new CatalogGrade.GradeBean("全部年龄", ""));
                    catalogGrade.setGradeList(gradeList);

                    List<CatalogGrade.CatalogBean> catalogList = catalogGrade.getCatalogList();
                    if (catalogList == null) {
                        catalogList = new ArrayList<>();
                    }
                    catalogList.add(0, new CatalogGrade.CatalogBean("全部分类"));
                    catalogGrade.setCatalogList(catalogList);
                    mCatalogHash.put(typeBean.getTag(), catalogGrade);
                    setCatalog(catalogGrade);

                }

                @Override
                public void onFailed(int code, String message) {
                    // A failure for a type the user has already left is ignored. For the current
                    // type, catalogGrade is cleared, the query id is bumped to drop pending book
                    // responses, and the grid is emptied.
                    if (typeBean != mTypeBean) {
                        return;
                    }
                    ToastUtils.show("未获取到数据");
                    BookListAddFromSelectFragment.this.catalogGrade = null;
                    mBookQueryId++;
                    mSpinnerAge.setText("全部年龄");
                    mSpinnerCatalog.setText("全部分类");
                    if (mAdapter != null) {
                        mAdapter.resetList();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

        } else {
            setCatalog(catalogGrade);
        }
    }

    /**
     * Makes the given lists current, resets both filter labels to their "all" texts, and loads
     * books using the current mCatalogBean and mGradeBean.
     */
    private void setCatalog(CatalogGrade catalogGrade) {
        this.catalogGrade = catalogGrade;
        mSpinnerAge.setText("全部年龄");
        mSpinnerCatalog.setText("全部分类");
        queryBook();
    }


    /**
     * Sends the type tag, grade, task id, category id, a page size of 12 and pageNum. A category
     * id of 0 becomes an empty string, so 0 sends "" and 57 sends "57".
     */
    private void queryBook() {
        long catalogId = mCatalogBean.getId();
        // Pre-increment, so this request's id equals mBookQueryId until a newer request or a
        // catalog failure changes it.
        final int queryId = ++mBookQueryId;
        retrofit.queryBookByCatalog(mUserId,
                mTypeBean.getTag(),
                mSchoolId,
                mGradeBean.getGrade(),
                mTaskId,
                catalogId == 0 ? "" : "" + catalogId,
                12,
                pageNum)
                .enqueue(new BaseCallback<BaseResponse<BookListBookBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<BookListBookBean> bookListBookBeanBaseResponse) {
                        // A newer request has started since this one, so its result is dropped.
                        if (queryId != mBookQueryId) {
                            return;
                        }
                        mPullRefreshRecyclerView.onRefreshComplete();
                        ArrayList<BookListBookBean> list = bookListBookBeanBaseResponse.getList();
                        // A null list only shows a toast; existing rows and pageNum are left as
                        // they are.
                        if (list == null) {
                            ToastUtils.show("没有数据");

                        } else {
                            // The first page becomes listBookBeans. The adapter is created on the
                            // first data that arrives and is given later first pages through
                            // setData.
                            if (listBookBeans == null) {
                                listBookBeans = list;
                                if (mAdapter == null) {
                                    mAdapter = new BookListSelectBookAdapter(getActivity(), listBookBeans);
                                    mRecyclerView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setData(listBookBeans);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Later pages are appended to listBookBeans and the adapter is
                                // notified.
                                listBookBeans.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }

                        }

                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (queryId != mBookQueryId) {
                            return;
                        }
                        // A failed later page rolls pageNum back so the next pull-up asks for it
                        // again, while a failed first page empties the grid.
                        if (pageNum > 1) {
                            pageNum--;
                        } else if (mAdapter != null) {
                            mAdapter.resetList();
                            mAdapter.notifyDataSetChanged();
                        }
                        mPullRefreshRecyclerView.onRefreshComplete();
                    }
                });
    }

    /**
     * Called by the host; forwards to the adapter's addToAll and does nothing before the grid has
     * first been filled.
     */
    public void onClickEnsure() {
        if (mAdapter != null) {
            mAdapter.addToAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }

    /**
     * Spinner entry for a book type: content is the label shown, and the tag is both the type code
     * sent to the server and the mCatalogHash key.
     */
    private class TypeBean implements SpinnerNormalDialog.ISpinnerData {
        private String content;
        private String type;

        public TypeBean(String content, String type) {
            this.type = type;
            this.content = content;
        }

        @Override
        public String getContent() {
            return this.content;
        }

        @Override
        public String getTag() {
            return this.type;
        }

        @Override
        public SpinnerNormalDialog.ISpinnerData getObject() {
            return this;
        }
    }
}
