/*
 * Drives a paged, filterable picture-book grid. It keeps the current filters (catalog id, grade,
 * free flag or series id) and the loaded book list, sends queries to HuibenGridShowModel, and gets
 * results back through the listener callbacks, which update the shared list and tell the view to
 * redraw. initData must run before any book list result arrives, because it creates the list the
 * callbacks fill. Filter changes and refreshes restart at page 1, while loadNextPage asks for the
 * page after the last one reported until an empty page marks the end. It also builds the endlessly
 * repeating animators the view uses for its decorations.
 */
package com.cyrevel.wisdom.structure.picturebook.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.listener.FloatListener;
import com.cyrevel.wisdom.structure.picturebook.adapter.HuibenGridShowSelectTypeAdapter;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.picturebook.model.HuibenGridShowModel;
import com.cyrevel.wisdom.structure.picturebook.view.HuibenGridShowView;
import com.cyrevel.wisdom.structure.utils.AnimUtils;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class HuibenGridShowPresenter implements HuibenGridShowPresenterListener{
    /**
     * Last page number reported by a successful load; loadNextPage requests pageNum + 1, so after
     * page 3 arrives the next request is page 4.
     */
    private int pageNum = 1;

    private String mCatalogId;
    private String mGrade;
    private String mSeriesId;
    private CatalogGrade mCatalogGrade;
    private List<CatalogGrade.SeriesBean> mSeriesBeanList;
    private List<PictureBookBean> mBookList;
    private String mType;
    private String isFree;//判断会员与否

    /**
     * Set when a page comes back empty and cleared by any non-empty page; while it is set,
     * loadNextPage sends no query.
     */
    private boolean hasLoadOver;//是否加载完毕
    private boolean isSeries;//是否是系列搜索
    private boolean isClickCancel;
    private boolean isClickEnsure;//是点击的确定按钮

    private Activity mActivity;
    private HuibenGridShowView mView;
    private HuibenGridShowModel mModel;

    /**
     * The view must also be an Activity, since it is cast to one; the model is given this
     * presenter so its results come back through the listener methods.
     */
    public HuibenGridShowPresenter(HuibenGridShowView mView) {
        this.mActivity = ((Activity) mView);
        this.mView = mView;
        mModel = new HuibenGridShowModel(this);
    }

    public void initData(String type) {
        this.mType = type;
        mBookList = new ArrayList<>();
    }

    public void queryCatalog() {
        // The catalog is fetched once per presenter; later calls replay the cached value straight
        // to the view with no request.
        if (mCatalogGrade == null) {
            mModel.queryCatalog(mType);
        } else {
            onGetCatalogGradeSuccess(mCatalogGrade);
        }
    }

    public void queryBookList(int pageNum) {
        // A pending confirm click shows the loading indicator for this one query only, and is
        // reset so later page loads run without it.
        if (isClickEnsure) {
            isClickEnsure = false;
            mView.showLoading(true);
        }
        // Series mode ignores the catalog, grade and free filters and queries by series id alone.
        if (isSeries) {
            mModel.querySeriesBookList(mSeriesId, pageNum);
        } else {
            mModel.queryBookList(mType, mCatalogId, mGrade, isFree, pageNum);
        }
    }

    @Override
    public void onGetCatalogGradeError() {
        // Clearing the cache makes the next queryCatalog call ask the model again.
        mCatalogGrade = null;
    }

    @Override
    public void onGetCatalogGradeSuccess(CatalogGrade catalogGrades) {
        mCatalogGrade = catalogGrades;
        mView.showCatalogGrad(catalogGrades);
    }

    /**
     * @param mPageNum         请求的页面数
     */
    @Override
    public void onGetBookListSuccess(ArrayList<PictureBookBean> pictureArrayList, int mPageNum, int pageSizes) {
        //隐藏加载动画
        mView.showLoading(false);
        // Adopt the page the model reports, so paging continues from the page actually loaded.
        pageNum = mPageNum;
        // Page 1 means a fresh query, so the old books are dropped before the new ones are added;
        // later pages append.
        if (pageNum == 1) {
            mBookList.removeAll(mBookList);
        }
        // An empty page ends paging; an empty first page shows a no-books message, an empty later
        // page an all-loaded message.
        if (pictureArrayList.size() == 0) {
            hasLoadOver = true;
            if (mPageNum == 1) {
                ToastUtils.show("没有绘本");
            } else {
                ToastUtils.show("已经加载全部书本了");
            }
        } else {
            hasLoadOver = false;
            mBookList.addAll(pictureArrayList);
        }

        //最后redraw适配器
        mView.notifyBookListChanged();
    }

    @Override
    public void onGetBookListError() {
        // Only the loading and refresh indicators are stopped; pageNum and the list stay as they
        // were, so a retry resumes at the same point.
        mView.showLoading(false);
        mView.notifyFreshOk();
    }

    @Override
    public void onGetSeriesList(ArrayList<CatalogGrade.SeriesBean> beans) {
        // A null or empty series result keeps the previous series list and only shows a message.
        if (beans == null || beans.size() == 0) {
            ToastUtils.show("未查询到系列绘本");
            return;
        }
        mSeriesBeanList = beans;
        mView.showSeriesList(mSeriesBeanList);
    }

    @Override
    public void onGetSeriesListError(String message) {
        ToastUtils.show(message);
    }

    /**
     * Returns the live list field itself; the success callback changes it in place before calling
     * notifyBookListChanged.
     */
    public List<PictureBookBean> getBookList() {
        return mBookList;
    }


    public void freshBookList() {
        //从第一页开始加载数据
        queryBookList(1);
    }


    public void loadNextPage() {
        // Once everything is loaded, the view's refresh state is ended without a request.
        if (hasLoadOver) {
            ToastUtils.show("已经加载全部书本了");
            mView.notifyFreshOk();
        } else {
            queryBookList(pageNum + 1);
        }
    }

    public ValueAnimator getAnimAndSetSelectView(ScaleImageView mSIVSelect, int width, FloatListener floatListener) {
        // Pivot at the top centre with a starting tilt of 10 degrees; with a width of 200 the
        // pivot sits at x = 100, y = 0.
        mSIVSelect.setPivotX((float) width * 0.5f);
        mSIVSelect.setPivotY(0);
        mSIVSelect.setRotation(10);
        ValueAnimator animator = AnimUtils.getAccelerateDecelerateInterpolatorAnim(floatListener);
        animator.setDuration(1500);
        // REVERSE with INFINITE repeat runs each 1500 ms pass back and forth without end, so the
        // caller has to cancel the animator itself.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public ValueAnimator getAnimAndSetBallView(FloatListener floatListener) {
        ValueAnimator animator = AnimUtils.getAccelerateDecelerateInterpolatorAnim(floatListener);
        animator.setDuration(2500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public void onShowBookList(HuibenGridShowSelectTypeAdapter typeCatalog, HuibenGridShowSelectTypeAdapter ageCatalog, HuibenGridShowSelectTypeAdapter vipCatalog) {

        // Filters apply only outside series mode; an adapter passed as null leaves its filter
        // unchanged.
        if (!isSeries) {
            boolean needFreshBookList = false;
            if (typeCatalog != null) {
                String tagId = typeCatalog.getType().getTypeContent();
                // 和当前选择的tagId不同再展示
                if (!TextUtils.equals(tagId, mCatalogId)) {
                    mCatalogId = tagId;
                    needFreshBookList = true;
                }
            }
            if (ageCatalog != null) {
                String ageId = ageCatalog.getType().getTypeContent();
                if (!TextUtils.equals(ageId, mGrade)) {
                    mGrade = ageId;
                    needFreshBookList = true;
                }
            }

            if (vipCatalog != null) {
                String vipId = vipCatalog.getType().getTypeContent();
                if (!TextUtils.equals(vipId, isFree)) {
                    isFree = vipId;
                    needFreshBookList = true;
                }
            }
            // Only a real change in at least one filter reloads from page 1; choosing the same
            // values again does nothing.
            if (needFreshBookList) {
                queryBookList(1);
            }
        }
    }

    public void setSeries(boolean series) {
        isSeries = series;
    }

    /**
     * Reloads from page 1 using whatever series id and mode were set beforehand.
     */
    public void onClickSeries() {
        queryBookList(1);
    }

    public boolean isSeries() {
        return isSeries;
    }

    public void setSeriesId(String seriesId) {
        mSeriesId = seriesId;
    }

    /**
     * The result arrives through onGetSeriesList or onGetSeriesListError.
     */
    public void queryMoreSeries() {
        mModel.querySeriesList(mType);
    }

    public void setIsClickEnsure(boolean isClickEnsure) {
        this.isClickEnsure = isClickEnsure;
    }

    public void setIsClickCancel(boolean isClickCancel) {
        this.isClickCancel = isClickCancel;
    }

    public boolean isClickCancel() {
        return isClickCancel;
    }
}
