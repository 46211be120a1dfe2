/*
 * Shows one exam question, chosen by the index argument, from the static ItemAdapter.resultList:
 * its topic text and an options list parsed from the entry's JSON options. Tapping an option
 * broadcasts "answer.option_select_item" with each checked item id. A receiver listens for
 * "answer_check_right", and when its currentPage matches this index it marks the correct option,
 * and a different selected one as wrong, then disables the list. The receiver is registered from
 * initView during onCreateView and unregistered in onDestroyView.
 */
package com.cyrevel.wisdom.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.adapter.ItemAdapter;
import com.cyrevel.wisdom.adapter.OptionsListAdapter;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AnswerOptionsBean;
import com.cyrevel.wisdom.bean.ExamListBean;

import java.util.List;

public class QuestionItemFragment extends Fragment {

	/**
	 * Both the position in resultList and the page number compared with the broadcast's
	 * currentPage.
	 */
	int index;
	private OptionsListAdapter adapter;
	private ListView lv;
	private Typeface typeFace;
	/**
	 * Must already hold an entry at index before onCreateView, since initView reads
	 * resultList.get(index).
	 */
	List<ExamListBean.ResultEntity> resultList;
	private Intent mIntent;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("answer_check_right")) {
				int currentPage = intent.getIntExtra("currentPage", -1);
				// Every question page registers this receiver, so the page check keeps the other
				// pages from reacting.
				if (index == currentPage) {
					// Both extras default to -1 when absent, which gives negative child indices
					// and null views, so no row is marked.
					int correct = intent.getIntExtra("correct", -1);
					int selectOption = intent.getIntExtra("selectOption", -1);
					// getChildAt counts attached rows only, so option indices are shifted by the
					// first visible position; rows that are not attached are skipped.
					int first = lv.getFirstVisiblePosition() - lv.getHeaderViewsCount();
					View correctItem = lv.getChildAt(correct - first);
					if (correctItem != null) {
						ImageView judgeMark = (ImageView) correctItem
								.findViewById(R.id.answer_option_judge);
						judgeMark.setVisibility(View.VISIBLE);
						judgeMark.setImageResource(R.drawable.answer_right);
					}
					if (correct != selectOption) {
						View selectItem = lv.getChildAt(selectOption - first);
						if (selectItem != null) {
							ImageView judgeWrongMark = (ImageView) selectItem
									.findViewById(R.id.answer_option_judge);
							judgeWrongMark.setVisibility(View.VISIBLE);
							judgeWrongMark.setImageResource(R.drawable.answer_wrong);
						}
					}
					// Once judged, the list stops taking further answers.
					lv.setEnabled(false);
					lv.setClickable(false);
				}
			}

		}

	};

	/**
	 * Stores the question index in arguments, read back in onCreate.
	 */
	public static QuestionItemFragment newInstance(int i) {
		QuestionItemFragment f = new QuestionItemFragment();

		Bundle b = new Bundle();
		b.putInt("index", i);

		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = this.getArguments();
		if (bundle != null && bundle.containsKey("index")) {
			index = bundle.getInt("index");
		}
		typeFace = WisDomApplication.getInstance().getTypeface();
		resultList = ItemAdapter.resultList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_answer_layout,
				container, false);
		initView(rootView);
		return rootView;
	}

	private void initView(View rootView) {
		// Registering here on each view creation is balanced by unregistering in onDestroyView.
		registerBoradcastReceiver();
		lv = (ListView) rootView.findViewById(R.id.lv_options);
		TextView answer_title = (TextView) rootView
				.findViewById(R.id.answer_title);
		answer_title.setTypeface(typeFace);
		answer_title.setText("题目");

		TextView answer_option_text = (TextView) rootView
				.findViewById(R.id.answer_option_text);
		answer_option_text.setTypeface(typeFace);
		answer_option_text.setText("选项");
		TextView tv_description = (TextView) rootView
				.findViewById(R.id.answer_timu_text);
		tv_description.setText(resultList.get(index).getTopic());

		List<AnswerOptionsBean> optionsList = GsonUtils.fromJsonArray(
				resultList.get(index).getOptions(), AnswerOptionsBean.class);

		adapter = new OptionsListAdapter(getActivity(), optionsList, lv,index);
		lv.setAdapter(adapter);
		// getCheckedItemIds returns ids only when the adapter reports stable ids; otherwise the
		// loop sends nothing.
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// One intent is reused, so each send overwrites its "item" extra.
		mIntent = new Intent("answer.option_select_item");
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.notifyDataSetChanged();
				long[] checkedItemIds = lv.getCheckedItemIds();
				for (int i = 0; i < checkedItemIds.length; i++) {

					long item = checkedItemIds[i];
					mIntent.putExtra("item", item);
					getActivity().sendBroadcast(mIntent);
				}
			}
		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("answer_check_right");
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

}
