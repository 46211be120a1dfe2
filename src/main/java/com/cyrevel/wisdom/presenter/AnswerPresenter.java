/*
 * Presenter that creates one AnswerEntry for the book configuration it was given, on first use,
 * and forwards exam-list queries to it; on destroy it cancels and drops that entry.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.entry.AnswerEntry;

public class AnswerPresenter extends BasePresenter {
    private final ImageBookConfigBean imageBookConfigBean;
    private AnswerEntry answerEntry;

    public AnswerPresenter(BaseActivity activity, ImageBookConfigBean bookConfig) {
        super(activity);
        this.imageBookConfigBean = bookConfig;
    }

    public void queryExamList() {
        // Reuses the entry across calls; a query after onDestroy builds a fresh one.
        if (answerEntry == null) {
            answerEntry = new AnswerEntry(activity, imageBookConfigBean);
        }
        answerEntry.queryExamList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (answerEntry != null) {
            // The entry is cancelled before the reference is cleared, so its work is stopped
            // rather than just forgotten.
            answerEntry.cancelEntry();
            answerEntry = null;
        }
    }
}
