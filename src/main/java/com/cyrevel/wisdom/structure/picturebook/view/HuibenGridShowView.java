/*
 * Declares what a grid display of catalog grades must support: showing a grade and its series,
 * book-list change or error notices, loading state and refresh completion.
 */
package com.cyrevel.wisdom.structure.picturebook.view;

import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;

import java.util.List;

public interface HuibenGridShowView {

    void showCatalogGrad(CatalogGrade catalogGrade);
    void showSeriesList(List<CatalogGrade.SeriesBean> seriesBeanList);
    void notifyBookListChanged();
    void onGetBookListError();
    void showLoading(boolean isShow);
    void notifyFreshOk();
}
