/*
 * Shows a paged, pull-to-refresh list of comments for one picture book and lets the user delete
 * entries. The book arrives as a Parcelable argument, and each new view binds, registers on the
 * default EventBus and requests page 1. Every server response goes through one lazily created
 * callback. That callback stamps each comment with its page number, replaces or extends the shared
 * list, and hands the list to the adapter. Pull-down and an event with what 1 reload page 1, while
 * pull-up asks for the page after the last loaded item.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.DividerListDecoration;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.adapter.PictureBookCommentAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.PictureBookCommentBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.entry.DelCommentEntry;
import com.cyrevel.wisdom.event.IntroductionBookEventMessage;
import com.cyrevel.wisdom.im.QueryDaoListPageEntryCallBack;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictrueBookCommentFragment extends BaseFragment implements PictureBookCommentAdapter.OnDelClickListener {
    @BindView(R.id.recycle_view)
    PullRefreshRecyclerView recycleView;
    private PictureBookCommentAdapter pictureBookCommentAdapter;
    private PictureBookBean pictureBookBean;
    private BaseEntry queryBookCommentEntry;
    /**
     * Holds every loaded comment in page order; the adapter is built on this list, and pull-up
     * reads the page number of its last item.
     */
    private List<PictureBookCommentBean> pictureBookCommentBeanList = new ArrayList<>();

    /**
     * The book is stored under the key "PictureBookBean", which onCreate reads back; without it
     * pictureBookBean stays null and queryBookCommentList sends nothing.
     */
    public static PictrueBookCommentFragment newInstance(PictureBookBean pictureBookBean) {
        PictrueBookCommentFragment f = new PictrueBookCommentFragment();
        Bundle b = new Bundle();
        b.putParcelable("PictureBookBean", pictureBookBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("PictureBookBean")) {
                pictureBookBean = bundle.getParcelable("PictureBookBean");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_book_comment_layout, null, false);
        ButterKnife.bind(this, view);
        // Registration here is matched by the unregister in onDestroyView, so events only arrive
        // while the fragment has a bound view.
        EventBus.getDefault().register(this);
        initUI();
        queryBookCommentList(1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initUI() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        recycleView.setMode(PullToRefreshBase.Mode.BOTH);
        recycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<QYRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                String label = DateUtils.formatDateTime(WisDomApplication.getInstance().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setTextTypeface(WisDomApplication.getInstance().getTypeface());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                queryBookCommentList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // Each stored comment carries the page it came from, so the next page is the last
                // item's page plus one. For example, after pages 1 and 2 are loaded the last item
                // has page 2 and page 3 is requested. An empty list starts again at page 1.
                int nextPageNum = pictureBookCommentBeanList.isEmpty() ? 1 : pictureBookCommentBeanList.get(pictureBookCommentBeanList.size() - 1).getPageNumber() + 1;
                queryBookCommentList(nextPageNum);

            }
        });
    }

    /**
     * Does nothing if no book was passed in. The entry and its callback are created on the first
     * call and reused, so every page request is answered by the same handler, which also ends the
     * refresh animation.
     */
    public void queryBookCommentList(int pageNum) {
        if (pictureBookBean != null) {
            if (queryBookCommentEntry == null) {
                queryBookCommentEntry = new BaseEntry(getActivity(), new QueryDaoListPageEntryCallBack() {
                    @Override
                    public void queryDaoListFinish(String code, String message, String jsonData, int pageSize, int pageNumber) {
                        recycleView.onRefreshComplete();
                        if (code.equals("0")) {
                            // A page-1 response replaces the list instead of adding to it, which
                            // is what lets pull-down and event reloads refresh without duplicating
                            // comments.
                            if (pageNumber == 1) {
                                pictureBookCommentBeanList.clear();
                            }
                            List<PictureBookCommentBean> onPageBookList = GsonUtils.fromJsonArray(jsonData, PictureBookCommentBean.class);
                            for (PictureBookCommentBean pictureBookCommentBean : onPageBookList) {
                                // onPullUpToRefresh relies on this stamped page number to work out
                                // which page to request next.
                                pictureBookCommentBean.setPageNumber(pageNumber);
                                pictureBookCommentBean.setPageSize(pageSize);
                            }
                            pictureBookCommentBeanList.addAll(onPageBookList);
                            showPictureBookCommentList();
                        } else if (code.equals("-2")) {
                            CommonUtils.showShortToast(getActivity(), "没有更多的评论了");
                        } else {
                            CommonUtils.showShortToast(getActivity(), message);
                        }
                    }
                });
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("bookId", "" + pictureBookBean.getId());
            // Each request asks for 20 comments.
            params.put("pageSize", "20");
            params.put("operatorId", UserModelManger.getInstance().getUserId());
            params.put("pageNumber", "" + pageNum);
            params.put("version", "1.0");
            queryBookCommentEntry.getUrl("book/queryCommentList", params, "list", 0);
        }
    }

    /**
     * The first call for each view sets up the layout manager, animator, divider and adapter. Later calls only
     * hand the list over again, so dividers are not added more than once.
     */
    public void showPictureBookCommentList() {
        if (pictureBookCommentAdapter == null || recycleView.getRefreshableView().getAdapter() != pictureBookCommentAdapter) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            pictureBookCommentAdapter = new PictureBookCommentAdapter(getActivity(), pictureBookCommentBeanList);
            pictureBookCommentAdapter.setOnDelClickListener(this);
            recycleView.getRefreshableView().setLayoutManager(linearLayoutManager);
            recycleView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
            recycleView.getRefreshableView().addItemDecoration(new DividerListDecoration(getActivity(), 1, R.drawable.recycle_list_divider_b));
            recycleView.getRefreshableView().setAdapter(pictureBookCommentAdapter);
        } else {
            pictureBookCommentAdapter.setData(pictureBookCommentBeanList);
        }
    }

    /**
     * Runs on the main thread. A message with what 1, such as the one the post-comment fragment
     * sends after a successful post, reloads from page 1; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(IntroductionBookEventMessage message) {
        switch (message.getWhat()) {
            case 1:
                queryBookCommentList(1);
                break;
        }
    }

    /**
     * Called by the adapter's delete action. The list changes only after DelCommentEntry reports
     * success; then the entry at position is removed from the shared list and the whole adapter is
     * redrawn.
     */
    @Override
    public void onDel(long id, final int position) {
        DelCommentEntry entry = new DelCommentEntry(getActivity(), new DelCommentEntry.OnHandleListener() {
            @Override
            public void onHandle(boolean handle) {
                if (handle) {
                    pictureBookCommentBeanList.remove(position);
                    pictureBookCommentAdapter.notifyDataSetChanged();
                }
            }
        });
        entry.delComment(id);
    }
}
