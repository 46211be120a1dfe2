/*
 * Shows a writing page made of a title field and a content field. On view creation both fields are
 * bound, set to the application typeface and given hint texts prompting for a title and a story.
 * newInstance gives an empty argument bundle.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;

public class BianFragment extends BaseFragment {

    @BindView(R.id.reading_bian_title)
    EditText readingBianTitle;
    @BindView(R.id.reading_bian_content)
    EditText readingBianContent;

    /**
     * Arguments are attached but hold no values.
     */
    public static BianFragment newInstance() {
        BianFragment fragment = new BianFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading_bian, null, false);
        // Binding must come before initView, which uses both fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Hints are set in code, so they override any hints in the layout.
     */
    private void initView() {
        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        readingBianTitle.setTypeface(typeFace);
        readingBianContent.setTypeface(typeFace);
        readingBianTitle.setHint("标题");
        readingBianContent.setHint("写下你脑海中的故事吧~");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
