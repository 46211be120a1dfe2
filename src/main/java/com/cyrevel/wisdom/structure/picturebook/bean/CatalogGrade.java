package com.cyrevel.wisdom.structure.picturebook.bean;

import com.cyrevel.wisdom.structure.dialog.SpinnerNormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter options of one book type (book/queryCatalogGradeList, not wrapped in BaseResponse):
 * the catalogs, the age grades and the series. The *DataList methods give the choices of the
 * picture-book grid's filter lists, each led by an "all" choice whose typeContent is "".
 */
public class CatalogGrade {
    private String resultCode;
    private List<CatalogBean> catalogList;
    private List<GradeBean> gradeList;
    private List<SeriesBean> seriesList;

    public String getResultCode() {
        return resultCode;
    }

    public List<CatalogBean> getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(List<CatalogBean> catalogList) {
        this.catalogList = catalogList;
    }

    public List<GradeBean> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GradeBean> gradeList) {
        this.gradeList = gradeList;
    }

    public List<SeriesBean> getSeriesList() {
        return seriesList;
    }

    /**
     * "全部" followed by every catalog.
     */
    public List<ISelectType> getTypeDataList() {
        List<ISelectType> list = new ArrayList<>();
        list.add(new CatalogBean("全部"));
        if (catalogList != null) {
            list.addAll(catalogList);
        }
        return list;
    }

    /**
     * "全部" followed by every age grade.
     */
    public List<ISelectType> getAgeDataList() {
        List<ISelectType> list = new ArrayList<>();
        list.add(new GradeBean("全部", ""));
        if (gradeList != null) {
            list.addAll(gradeList);
        }
        return list;
    }

    /**
     * All books, free books (isFree 1) or member books (isFree 0).
     */
    public List<ISelectType> getVipDataList() {
        List<ISelectType> list = new ArrayList<>();
        list.add(new SelectType("全部", ""));
        list.add(new SelectType("免费", "1"));
        list.add(new SelectType("会员", "0"));
        return list;
    }

    /**
     * A choice of a filter list: the name shown and the value sent to the book query.
     */
    public interface ISelectType {
        String getName();

        String getTypeContent();
    }

    private static class SelectType implements ISelectType {
        private final String name;
        private final String typeContent;

        SelectType(String name, String typeContent) {
            this.name = name;
            this.typeContent = typeContent;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getTypeContent() {
            return typeContent;
        }
    }

    /**
     * A book catalog. Id 0 (the "all" entry) is sent as an empty catalogId.
     */
    public static class CatalogBean implements SpinnerNormalDialog.ISpinnerData, ISelectType {
        private long id;
        private String catalogName;

        public CatalogBean(String catalogName) {
            this.catalogName = catalogName;
        }

        public long getId() {
            return id;
        }

        @Override
        public String getContent() {
            return catalogName;
        }

        @Override
        public String getTag() {
            return id == 0 ? "" : String.valueOf(id);
        }

        @Override
        public SpinnerNormalDialog.ISpinnerData getObject() {
            return this;
        }

        @Override
        public String getName() {
            return catalogName;
        }

        @Override
        public String getTypeContent() {
            return getTag();
        }
    }

    /**
     * An age grade. An empty grade stands for all ages.
     */
    public static class GradeBean implements SpinnerNormalDialog.ISpinnerData, ISelectType {
        private String gradeName;
        private String grade;

        public GradeBean(String gradeName, String grade) {
            this.gradeName = gradeName;
            this.grade = grade;
        }

        public String getGrade() {
            return grade;
        }

        @Override
        public String getContent() {
            return gradeName;
        }

        @Override
        public String getTag() {
            return grade;
        }

        @Override
        public SpinnerNormalDialog.ISpinnerData getObject() {
            return this;
        }

        @Override
        public String getName() {
            return gradeName;
        }

        @Override
        public String getTypeContent() {
            return grade;
        }
    }

    /**
     * A book series; seriesType is the book type it belongs to.
     */
    public static class SeriesBean {
        private long id;
        private String seriesName;
        private String seriesType;

        public long getId() {
            return id;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getSeriesType() {
            return seriesType;
        }
    }
}
