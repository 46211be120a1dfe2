/*
 * Feeds a pager with one question page per exam result, followed by one final completion page that
 * receives the book id. The page count is the number of results plus one, and the index equal to
 * the list size selects the completion page. The result list is kept in a static field, so every
 * instance shares it and each new adapter replaces it.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyrevel.wisdom.bean.ExamListBean;
import com.cyrevel.wisdom.fragment.AnswerCompleteFragment;
import com.cyrevel.wisdom.fragment.QuestionItemFragment;

import java.util.List;

public class ItemAdapter extends FragmentStatePagerAdapter {

    Context context;
    public QuestionItemFragment questionItemFragment;
    public static List<ExamListBean.ResultEntity> resultList;
    private FragmentManager fm;
    private String bookId;

    public ItemAdapter(FragmentManager fm, List<ExamListBean.ResultEntity> resultList, String bookId) {
        super(fm);
        ItemAdapter.resultList = resultList;
        this.fm = fm;
        this.bookId = bookId;
    }

    @Override
    public Fragment getItem(int i) {

        // With 5 results, indices 0 to 4 give question pages and index 5 gives the completion
        // page.
        if (i == resultList.size()) {
            AnswerCompleteFragment fragment = AnswerCompleteFragment.newInstance();
            fragment.setBookId(bookId);
            return fragment;
        } else {
            // Holds the question page created last, which need not be the visible one because the
            // pager can build neighbouring pages ahead of time.
            questionItemFragment = QuestionItemFragment.newInstance(i);
            return questionItemFragment;
        }

    }

    @Override
    public int getCount() {
        return resultList.size() + 1;
    }
}
