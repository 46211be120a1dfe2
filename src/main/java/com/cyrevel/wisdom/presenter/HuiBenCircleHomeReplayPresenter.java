/*
 * Loads one page of replies to a circle post and keeps only that page in a shared list. The
 * BaseEntry is created on the first queryReplayDataList call and reused after that. Its callback
 * fills huiBenCirclePostReplayBeanList and posts a HuiBenCirclePostDetailReplayEvent on every
 * outcome, after which callers read the list and getPageNumber.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.HuiBenCirclePostDetailReplayEvent;
import com.cyrevel.wisdom.im.QueryDaoListPageEntryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HuiBenCircleHomeReplayPresenter extends BasePresenter {
    private BaseEntry queryHomeReplayListEntry;
    private ArrayList<HuiBenCirclePostReplayBean> huiBenCirclePostReplayBeanList = new ArrayList<>();

    public HuiBenCircleHomeReplayPresenter(BaseActivity activity) {
        super(activity);
    }

    public void queryReplayDataList(String circleId, int pageNum) {
        if (queryHomeReplayListEntry == null) {
            // Created only once, so this callback, which closes over the presenter, serves all
            // later requests.
            queryHomeReplayListEntry = new BaseEntry(activity, new QueryDaoListPageEntryCallBack() {
                @Override
                public void queryDaoListFinish(String code, String message, String jsonString, int pageSize, int pageNumber) {
                    if (code.equals("0")) {
                        // Every successful reply clears the list first, so unlike the post list it
                        // holds only the latest page rather than an accumulation.
                        huiBenCirclePostReplayBeanList.clear();

                        List<HuiBenCirclePostReplayBean> onPageBookList = GsonUtils.fromJsonArray(jsonString, HuiBenCirclePostReplayBean.class);

                        for (HuiBenCirclePostReplayBean huiBenCirclePostReplayBean : onPageBookList) {
                            huiBenCirclePostReplayBean.setPageNumber(pageNumber);
                            huiBenCirclePostReplayBean.setPageSize(pageSize);
                        }

                        huiBenCirclePostReplayBeanList.addAll(onPageBookList);
                        EventBus.getDefault().post(new HuiBenCirclePostDetailReplayEvent(1));
                    } else if (code.equals("-2")) {
                        EventBus.getDefault().post(new HuiBenCirclePostDetailReplayEvent(1));
                        if (huiBenCirclePostReplayBeanList.size() > 0) {
                            CommonUtils.showShortToast(activity, "没有更多帖子回复信息了");
                        } else {
                            CommonUtils.showShortToast(activity, "暂无帖子回复信息");
                        }
                    } else {
                        // Any other code keeps the list and shows the server's message.
                        EventBus.getDefault().post(new HuiBenCirclePostDetailReplayEvent(1));
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        // The circleId argument is sent under sendId, and the page size is fixed at 20.
        params.put("sendId", circleId);
        params.put("pageSize", "20");
        params.put("pageNumber", "" + pageNum);
        params.put("version", "1.0");

        queryHomeReplayListEntry.getUrl("circle/queryReplyList", params, "list", 0L);
    }

    public List<HuiBenCirclePostReplayBean> getHuiBenCirclePostReplayBeanList() {
        return huiBenCirclePostReplayBeanList;
    }

    /**
     * Because each success replaces the list, this is the page of the last successful load, or 0
     * when nothing has loaded or that load returned no items.
     */
    public int getPageNumber() {
        if (huiBenCirclePostReplayBeanList == null || huiBenCirclePostReplayBeanList.size() == 0) {
            return 0;
        }
        int pageNumber = huiBenCirclePostReplayBeanList.get(huiBenCirclePostReplayBeanList.size() - 1).getPageNumber();
        return pageNumber;
    }
}
