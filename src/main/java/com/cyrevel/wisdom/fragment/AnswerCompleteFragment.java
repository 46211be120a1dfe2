/*
 * Shows the result of a finished quiz and saves the answers to the server. Nothing is drawn when
 * the view is created. Instead, onCreateView registers a receiver for the "answer_complete_result"
 * broadcast, and when that arrives, initView draws the AnswerResultBean list it carries and
 * submitAnswer sends it. onDestroyView unregisters the receiver. setBookId must be called before
 * the broadcast arrives, because bookId is sent as-is with the answers.
 */
package com.cyrevel.wisdom.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommentStarUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AnswerResultBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerCompleteFragment extends Fragment {
    @BindView(R.id.answer_image)
    ImageView answerImage;
    @BindView(R.id.answer_star_1)
    ImageView answerStar1;
    @BindView(R.id.answer_star_2)
    ImageView answerStar2;
    @BindView(R.id.answer_star_3)
    ImageView answerStar3;
    @BindView(R.id.answer_star_4)
    ImageView answerStar4;
    @BindView(R.id.answer_star_5)
    ImageView answerStar5;
    @BindView(R.id.answer_star_layout)
    LinearLayout answerStarLayout;
    @BindView(R.id.answer_list_layout)
    LinearLayout answerListLayout;
    @BindView(R.id.answer_complete_text)
    TextView answerCompleteText;

    /**
     * Drawable ids passed to CommentStarUtils.showStar; they stay -1 until initView assigns them.
     */
    private int introductionBookLeafs = -1;
    private int introductionBookLeafn = -1;
    private int introductionBookLeafh = -1;

    private String bookId;


    /**
     * Takes no arguments; the book id comes from setBookId and the results come from the
     * broadcast.
     */
    public static AnswerCompleteFragment newInstance() {

        Bundle args = new Bundle();

        AnswerCompleteFragment fragment = new AnswerCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so results are only taken while this
        // fragment has a view.
        registerBoradcastReceiver();
        View rootView = inflater.inflate(R.layout.fragment_answer_complete_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initView(ArrayList<AnswerResultBean> answerResultList) {
        introductionBookLeafs = R.drawable.introduction_book_star_4x3;
        introductionBookLeafn = R.drawable.introduction_book_star_empty_4x3;
        introductionBookLeafh = R.drawable.introduction_book_half_star_4x3;
        int right = 0;
        int total = answerResultList.size();
        for (int i = 0; i < total; i++) {
            AnswerResultBean resultBean = answerResultList.get(i);
            TextView textView = new TextView(getContext());
            // Each tile is a square three times the summary text size, with a right margin of one
            // text size. At 40 px text, that gives a 120 px tile and a 40 px gap.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) answerCompleteText.getTextSize() * 3, (int) answerCompleteText.getTextSize() * 3);
            layoutParams.setMargins(0, 0, (int) answerCompleteText.getTextSize(), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            // Tiles are numbered from 1 in list order.
            textView.setText(i + 1 + "");
            if (resultBean.isright()) {
                textView.setBackgroundResource(R.drawable.answer_right_4x3);
                right++;
            } else {
                textView.setBackgroundResource(R.drawable.answer_wrong_4x3);
            }
            answerListLayout.addView(textView);
        }

        // The right count is scaled to five stars: 7 right out of 10 gives 5 * 7 / 10f = 3.5.
        CommentStarUtils.showStar(introductionBookLeafn, introductionBookLeafs, introductionBookLeafh, 5 * right / (float) total,
                answerStar1, answerStar2, answerStar3, answerStar4, answerStar5);

        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        answerCompleteText.setTypeface(typeFace);
        answerCompleteText.setText("已做" + answerResultList.size() + "题，正确" + right + "题");
    }


    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("answer_complete_result");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("answer_complete_result")) {
                // The list is drawn first and then sent; submitAnswer skips sending when the list
                // is null or empty.
                ArrayList<AnswerResultBean> answerResultList = intent.getParcelableArrayListExtra("answerResultList");
                initView(answerResultList);
                submitAnswer(answerResultList);
            }
        }
    };

    private void submitAnswer(ArrayList<AnswerResultBean> answerResultList) {
        if (answerResultList == null || answerResultList.size() <= 0) {
            return;
        }
        // Each answer becomes an object with id, answer and isRight as 1 or 0. An entry that fails
        // to serialize is left out, and the rest are still sent.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < answerResultList.size(); i++) {
            AnswerResultBean answerResultBean = answerResultList.get(i);
            JSONObject answerEntity = new JSONObject();
            try {
                answerEntity.put("id", answerResultBean.getId());
                answerEntity.put("answer", answerResultBean.getItem());
                answerEntity.put("isRight", answerResultBean.isright() ? 1 : 0);
                jsonArray.put(answerEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String answer = jsonArray.toString();
        String userId = UserModelManger.getInstance().getUserModel().getUserId();
        // userId fills both of the first two parameters of saveExam. Both callbacks are empty, so
        // the result of the save is ignored and nothing on screen changes.
        RetrofitRequest.getInstance().getNormalRetrofit().saveExam(userId,
                userId,
                bookId,
                answer
        ).enqueue(new BaseCallback<BaseResponse>(false) {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; a view that is destroyed and re-created
        // registers again, so each cycle must unregister once.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
