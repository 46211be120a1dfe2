/*
 * Callbacks the grid presenter implements and hands to its model, carrying catalog, paged book
 * list and series results, or their failures, back to the presenter.
 */
package com.cyrevel.wisdom.structure.picturebook.presenter;

import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;

import java.util.ArrayList;

public interface HuibenGridShowPresenterListener {
    void onGetCatalogGradeError();

    void onGetCatalogGradeSuccess(CatalogGrade catalogGrades);

    void onGetBookListSuccess(ArrayList<PictureBookBean> pictureArrayList, int pageNum, int pageSizes);

    void onGetBookListError();

    void onGetSeriesList(ArrayList<CatalogGrade.SeriesBean> seriesBeanList);

    void onGetSeriesListError(String message);
}
