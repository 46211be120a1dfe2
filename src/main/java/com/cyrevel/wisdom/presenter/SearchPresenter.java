/*
 * Runs two paged book queries, a school's hot-book list and a keyword search, and keeps a separate
 * accumulated list for each. Each BaseEntry is built on the first call. Its callback receives one
 * page with its size and number, clears the list on page 1, tags and appends that page's books,
 * and then posts the whole list on EventBus with tag 1 for hot books or tag 2 for search. Screens
 * read single items back by position through the two getters, and onDestroy cancels both entries.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.PictureBookEventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchPresenter extends BasePresenter {
    /**
     * Holds hot-book pages across callbacks; it is reset only when page 1 arrives.
     */
    private ArrayList<PictureBookBean> pictureictureBookBeanList=new ArrayList<>();
    /**
     * Holds search-result pages the same way, separately from the hot list.
     */
    private ArrayList<PictureBookBean> searchBeanList=new ArrayList<>();
    public SearchPresenter(BaseActivity activity) {
        super(activity);
    }
    private BaseEntry queryHotBookListEntry;
    public void querySearcHotList(){
        if (queryHotBookListEntry == null) {
            queryHotBookListEntry = new BaseEntry(activity, (String code, String message, String jsonData, int pageSize, int pageNumber) -> {
                if (code.equals("0")) {
                    // Page 1 starts a fresh list; e.g. page 1 with 10 books and then page 2 with
                    // 10 leaves 20, each tagged with its own page number and size.
                    if (pageNumber == 1) {
                        pictureictureBookBeanList.clear();
                    }
                    List<PictureBookBean> onPageBookList = GsonUtils.fromJsonArray(jsonData, PictureBookBean.class);
                    for (PictureBookBean pictureBookBean : onPageBookList) {
                        pictureBookBean.setPageNumber(pageNumber);
                        pictureBookBean.setPageSize(pageSize);
                    }
                    pictureictureBookBeanList.addAll(onPageBookList);
                    EventBus.getDefault().post(new PictureBookEventMessage(pictureictureBookBeanList, 1));
                } else {
                    // Code "-2" means no books were found: the list so far is reposted unchanged
                    // so the screen still refreshes, and a toast says no picture book was found.
                    // Any other code only shows the server's message.
                    if (code.equals("-2")){
                        EventBus.getDefault().post(new PictureBookEventMessage(pictureictureBookBeanList, 1));
                        CommonUtils.showShortToast(activity, "未查询到绘本");
                    }else {
                        CommonUtils.showShortToast(activity, message);

                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", userModule.getSchoolId());
        params.put("operatorId", userModule.getUserId());
        params.put("version", "1.0");
        // The three-argument postUrl is used here, and its callback reports the page size and
        // number.
        queryHotBookListEntry.postUrl("book/hotBook", params, "list");
    }
    private BaseEntry queryBookListEntry;
    public void queryBookList(String keyword){
        if (queryBookListEntry == null) {
            queryBookListEntry = new BaseEntry(activity, (String code, String message, String jsonData, int pageSize, int pageNumber) -> {
                if (code.equals("0")) {
                    if (pageNumber == 1) {
                        searchBeanList.clear();
                    }
                    List<PictureBookBean> onPageBookList = GsonUtils.fromJsonArray(jsonData, PictureBookBean.class);
                    for (PictureBookBean pictureBookBean : onPageBookList) {
                        pictureBookBean.setPageNumber(pageNumber);
                        pictureBookBean.setPageSize(pageSize);
                    }
                    searchBeanList.addAll(onPageBookList);
                    EventBus.getDefault().post(new PictureBookEventMessage(searchBeanList, 2));
                } else {
                    if (code.equals("-2")){
                        // Unlike the hot list, an empty search posts a new empty list, so the
                        // screen clears its old results while searchBeanList itself still holds
                        // them.
                        EventBus.getDefault().post(new PictureBookEventMessage(new ArrayList<>(), 2));
                        if (searchBeanList.size()>0){
                            CommonUtils.showShortToast(activity, "未查询到该绘本");
                        }else {
                            CommonUtils.showShortToast(activity, "未查询到该绘本");
                        }
                    }else {
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("operatorId", userModule.getUserId());
        params.put("schoolId", userModule.getSchoolId());
        params.put("keyword", keyword);
        params.put("version", "1.0");
        queryBookListEntry.postUrl("book/searchBook", params, "list");
    }

    /**
     * Position indexes the accumulated hot list; ArrayList.get throws IndexOutOfBoundsException
     * outside 0 to size-1.
     */
    public PictureBookBean getPictureBookBean(int postion) {
        return pictureictureBookBeanList.get(postion);
    }
    public PictureBookBean getSearchBean(int postion) {
        return searchBeanList.get(postion);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each entry is cancelled and then set to null, so a later query would build a fresh entry
        // rather than reuse a cancelled one.
        if (queryHotBookListEntry!=null){
            queryHotBookListEntry.cancelEntry();
            queryHotBookListEntry=null;
        }
        if (queryBookListEntry!=null){
            queryBookListEntry.cancelEntry();
            queryBookListEntry=null;
        }
    }
}
