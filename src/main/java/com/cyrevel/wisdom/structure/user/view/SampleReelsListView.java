package com.cyrevel.wisdom.structure.user.view;

import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;

import java.util.ArrayList;

/**
 * The works-of-one-book screen as SampleReelsListPresenter drives it: one tab per work type and a
 * star score.
 */
public interface SampleReelsListView {
    /**
     * beanList is null when loading the type failed.
     */
    void showData(int type, ArrayList<MyZuoPinBean> beanList);

    void showTitle(String title);

    void hideDeleteButton();

    /**
     * visible is View.VISIBLE or View.GONE.
     */
    void showStarView(int visible);

    void showStarLevel(int position, int level);

    /**
     * Puts the stars back to the level shown before the last change, e.g. after saving failed.
     */
    void setLastStarLevel();

    void setCanStarViewChange(boolean canChange);

    void setTVScoreText(String content);
}
