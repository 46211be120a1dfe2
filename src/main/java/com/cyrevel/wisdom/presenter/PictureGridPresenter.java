/*
 * Loads the age-group list, the catalog list and paged picture-book lists for one book type, and
 * keeps the results and the current age-group and catalog selection in fields. initQuery sends the
 * first two requests together. Their callbacks store a default selection, post it as a
 * PictureBookEventMessage and then start page 1 of the book list, which reads the selection at
 * call time. Book pages accumulate in one list that is posted whole after every page, with type 0
 * for age groups, 1 for catalogs and 2 for books. The setters change the selection and reload from
 * page 1, and onDestroy cancels all three requests.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.AgeGroupBean;
import com.cyrevel.wisdom.bean.CatalogBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.PictureBookEventMessage;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PictureGridPresenter extends BasePresenter {


    private ArrayList<AgeGroupBean> ageGroupBeenList = new ArrayList<>();
    private ArrayList<CatalogBean> catalogBeanList = new ArrayList<>();
    private ArrayList<PictureBookBean> pictureictureBookBeanList = new ArrayList<>();
    private BaseEntry queryGradeEntry;
    private BaseEntry queryCatalogEntry;
    private BaseEntry queryBookListEntry;
    private AgeGroupBean ageGroupBean = null;
    private CatalogBean catalogBean = null;
    /**
     * Sent as the type parameter of every request. The value "originate" changes when the first
     * book page is loaded.
     */
    private String huiBenType = "";

    public PictureGridPresenter(BaseActivity activity, String huiBenType) {
        super(activity);
        this.huiBenType = huiBenType;
    }

    public void initQuery() {
        queryGradeList();
        queryCatalogList();
    }

    public void queryGradeList() {
        if (queryGradeEntry == null) {
            queryGradeEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String code, String message, String jsonData) {
                    // The selection is replaced before parsing. On failure it becomes an empty
                    // bean. On success it becomes a fixed no-filter entry with an empty grade
                    // rather than an item of the list.
                    ageGroupBean = new AgeGroupBean();
                    ageGroupBeenList.clear();
                    if (code.equals("0")) {
                        ageGroupBeenList.addAll(GsonUtils.fromJsonArray(jsonData, AgeGroupBean.class));
                        ageGroupBean = new AgeGroupBean("", "所有年龄");
                    }
                    EventBus.getDefault().post(new PictureBookEventMessage(ageGroupBean, 0));
                    // For "originate", each of the two list responses starts its own page-1 query.
                    // Otherwise each selection field stays null only until its own response
                    // arrives, so the book list is requested once, by whichever of the grade and
                    // catalog responses comes second.
                    if (huiBenType.equals("originate")) {
                        queryBookList(1);
                    } else {
                        if (catalogBean != null && ageGroupBean != null) {
                            queryBookList(1);
                        }
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("operatorId", userModule.getUserId());
        params.put("schoolId", userModule.getSchoolId());
        params.put("type", huiBenType);
        params.put("version", "1.0");
        queryGradeEntry.getUrl("book/queryGradeList", params, "list", 0L);
    }

    public void queryCatalogList() {
        if (queryCatalogEntry == null) {
            queryCatalogEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String code, String message, String jsonData) {
                    catalogBeanList.clear();
                    catalogBean = new CatalogBean();
                    if (code.equals("0")) {
                        catalogBeanList.addAll(GsonUtils.fromJsonArray(jsonData, CatalogBean.class));
                        // A fixed all-categories entry is put at index 0 unless the server already
                        // sent one there, and that entry becomes the default selection. An empty
                        // list leaves the selection as an empty bean.
                        if (catalogBeanList.size() != 0 && !"全部分类".equals(catalogBeanList.get(0).getCatalogName())) {
                            catalogBeanList.add(0, new CatalogBean("全部分类"));
                        }
                        if (catalogBeanList.size() > 0) {
                            catalogBean = catalogBeanList.get(0);
                        }
                    }
                    if (huiBenType.equals("originate")) {
                        queryBookList(1);
                    } else {
                        if (catalogBean != null && ageGroupBean != null) {
                            queryBookList(1);
                        }
                    }
                    // Unlike the grade callback, this one posts the selection event after the book
                    // query has been sent.
                    EventBus.getDefault().post(new PictureBookEventMessage(catalogBean, 1));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", userModule.getSchoolId());
        params.put("operatorId", userModule.getUserId());
        params.put("type", huiBenType);
        params.put("version", "1.0");
        queryCatalogEntry.getUrl("book/queryCatalogList", params, "list", 0L);
    }

    public void queryBookList(final int pageNum) {
        // The filters are read when each request is made, not when the lambda is created, so the
        // one callback serves every selection.
        String catalogId = "";
        String grade = "";
        if (ageGroupBean != null) {
            grade = ageGroupBean.getGrade();
        }
        if (catalogBean != null) {
            catalogId = catalogBean.getId();
        }
        if (queryBookListEntry == null) {
            // page size and page number come back with each response
            queryBookListEntry = new BaseEntry(activity, (code, message, jsonData, pageSize, pageNumber) -> {
                if (code.equals("0")) {
                    // A response for page 1 replaces the list, and any later page is appended. For
                    // example, loading pages 1 and 2 with 20 books each leaves 40 items, each
                    // tagged with the page it came from.
                    if (pageNumber == 1) {
                        pictureictureBookBeanList.clear();
                    }
                    List<PictureBookBean> onPageBookList = GsonUtils.fromJsonArray(jsonData, PictureBookBean.class);
                    for (PictureBookBean pictureBookBean : onPageBookList) {
                        pictureBookBean.setPageNumber(pageNumber);
                        pictureBookBean.setPageSize(pageSize);
                    }
                    pictureictureBookBeanList.addAll(onPageBookList);
                    EventBus.getDefault().post(new PictureBookEventMessage(pictureictureBookBeanList, 2));
                } else if (code.equals("-2")) {
                    // On "-2", a first page empties the list. The list is still posted so the grid
                    // refreshes, and the toast text depends on whether rows from earlier pages
                    // remain.
                    if (pageNumber == 1) {
                        pictureictureBookBeanList.clear();
                    }
                    EventBus.getDefault().post(new PictureBookEventMessage(pictureictureBookBeanList, 2));
                    if (pictureictureBookBeanList.size() > 0) {
                        CommonUtils.showShortToast(activity, "没有更多的书籍了");
                    } else {
                        CommonUtils.showShortToast(activity, "暂无该类书籍");
                    }
                } else {
                    CommonUtils.showShortToast(activity, message);
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userModule.getUserId());
        params.put("operatorId", userModule.getUserId());
        params.put("schoolId", userModule.getSchoolId());
        params.put("type", huiBenType);
        params.put("catalogId", catalogId);
        params.put("grade", grade);
        params.put("pageSize", "20");
        params.put("pageNumber", pageNum + "");
        params.put("version", "1.0");
        queryBookListEntry.getUrl("book/queryBookList", params, "list", 0L);
    }

    /**
     * Reads the page tag of the last item, so after pages 1 and 2 it returns 2 and a caller would
     * ask for page 3. An empty list gives 0.
     */
    public int getBookPageNumber() {
        if (pictureictureBookBeanList == null || pictureictureBookBeanList.size() == 0) {
            return 0;
        }
        return pictureictureBookBeanList.get(pictureictureBookBeanList.size() - 1).getPageNumber();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each entry is cancelled and set to null, so a query made afterwards builds a fresh entry
        // and callback.
        if (queryGradeEntry != null) {
            queryGradeEntry.cancelEntry();
            queryGradeEntry = null;
        }
        if (queryCatalogEntry != null) {
            queryCatalogEntry.cancelEntry();
            queryCatalogEntry = null;
        }
        if (queryBookListEntry != null) {
            queryBookListEntry.cancelEntry();
            queryBookListEntry = null;
        }
    }

    public void setAgeGroupBean(AgeGroupBean ageGroupBean) {
        // Compared by grade, so picking the same age group again neither posts an event nor
        // reloads.
        if (!ageGroupBean.getGrade().equals(this.ageGroupBean.getGrade())) {
            this.ageGroupBean = ageGroupBean;
            EventBus.getDefault().post(new PictureBookEventMessage(ageGroupBean, 0));
            queryBookList(1);
        }
    }

    public void setCatalogBean(CatalogBean catalogBean) {
        // Compared by id. A changed catalog is posted with type 1, and the book list restarts at
        // page 1 with the new filter.
        if (!catalogBean.getId().equals(this.catalogBean.getId())) {
            this.catalogBean = catalogBean;
            EventBus.getDefault().post(new PictureBookEventMessage(catalogBean, 1));
            queryBookList(1);
        }
    }

    public PictureBookBean getPictureBookBean(int postion) {
        if (pictureictureBookBeanList == null || pictureictureBookBeanList.size() == 0) {
            return null;
        }
        // Returns null only for an empty list. Otherwise the index is used as given.
        return pictureictureBookBeanList.get(postion);
    }

    public ArrayList<CatalogBean> getCatalogBeanList() {
        return catalogBeanList;
    }

    public ArrayList<AgeGroupBean> getAgeGroupBeenList() {
        return ageGroupBeenList;
    }

    public String getHuiBenType() {
        return huiBenType;
    }
}
