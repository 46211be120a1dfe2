/*
 * Screen for one student's ranking details that embeds a child fragment to do the listing.
 * initView reads the student id and the year, season, month and week from the host intent, passes
 * them to ReadRankingDetailFragmentInFragment and adds it to the fragment container; the back
 * button finishes the host activity.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.base.BaseFragment;

public class ReadRankingDetailFragment extends BaseFragment implements View.OnClickListener {

    private ListView mListView;

    public static ReadRankingDetailFragment newInstance() {
        ReadRankingDetailFragment fragment = new ReadRankingDetailFragment();
        fragment.initLayoutId(R.layout.fragment_read_ranking_detail);
        return fragment;
    }

    @Override
    protected void initView() {
        mRootView.findViewById(R.id.back).setOnClickListener(this);
        mListView = mRootView.findViewById(R.id.list_view);
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text1));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text2));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text3));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text4));
        ReadRankingDetailFragmentInFragment fragment = ReadRankingDetailFragmentInFragment.newInstance();

        // A missing studentId becomes 0 and is passed on as "0".
        long studentId = mIntent.getLongExtra("studentId", 0);
        fragment.initStudentId(studentId + "");
        fragment.initDate(mIntent.getStringExtra("year"), mIntent.getStringExtra("season"), mIntent.getStringExtra("month"), mIntent.getStringExtra("week"));
        // commitAllowingStateLoss lets the add go through even after state has been saved,
        // accepting that it may be lost on restore.
        getChildFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click closes the whole activity.
        getActivity().finish();
    }
}
