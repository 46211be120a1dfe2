package com.cyrevel.wisdom.structure.dub.database;

import com.cyrevel.wisdom.structure.media.sing.SingEvaluateBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The evaluation score of one dubbed page, stored by the xUtils DbUtils layer in table "DubDB".
 * A row is identified by bookId, position and userId. The per-word details are kept as JSON in
 * detailsJson; detailsJson and refText were added to older tables by DataBaseManger.
 */
public class DubDB {
    private int id;
    private String userId;
    private String bookId;
    private int position;
    private int score;
    private String detailsJson;
    private String refText;

    public DubDB() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDetailsJson(String detailsJson) {
        this.detailsJson = detailsJson;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    /**
     * The per-word details parsed from detailsJson; null when none are stored.
     */
    public List<SingEvaluateBean.ResultBean.DetailsBean> getDetailsBean() {
        if (detailsJson == null || detailsJson.length() == 0) {
            return null;
        }
        return new Gson().fromJson(detailsJson, new TypeToken<List<SingEvaluateBean.ResultBean.DetailsBean>>() {
        }.getType());
    }
}
