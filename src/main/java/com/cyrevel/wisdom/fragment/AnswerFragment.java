/*
 * Runs a quiz for one picture book, one question per page of a pager, driven by a single button
 * whose label moves through 提交 (grade), 下一题 (advance) and 完成 (finish). The chosen option arrives
 * by broadcast from elsewhere and is kept in selectOption. Grading broadcasts the right and chosen
 * answers, records an AnswerResultBean and plays a right or wrong sound. The questions arrive as
 * an EventBus list event. On finish, the score and the collected results are broadcast together.
 * Two answer sounds are copied from assets into a cache folder once, when the fragment is created.
 */
package com.cyrevel.wisdom.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevik.utils.AssetsUtils;
import com.cyrevel.media.MediaManger;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.NoScrollViewPager;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.adapter.ItemAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AnswerResultBean;
import com.cyrevel.wisdom.bean.ExamListBean;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.presenter.AnswerPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 答题
 */

public class AnswerFragment extends BaseFragment {
    @BindView(R.id.answer_vp)
    NoScrollViewPager vp;
    @BindView(R.id.answer_button)
    Button answerButton;
    @BindView(R.id.answer_close)
    ImageView answerClose;
    @BindView(R.id.reading_yu)
    ImageView readingYu;
    @BindView(R.id.answer_count)
    TextView answerCount;
    private ItemAdapter pagerAdapter;
    /**
     * Index of the question on screen; it changes in onPageSelected and when the button advances
     * the pager.
     */
    private int currentPage = 0;//当前页
    /**
     * Counted only on a 提交 press, so grading the last question again on 完成 does not count it
     * twice.
     */
    private int rightCount = 0;
    /**
     * Static, so it is shared by every instance; each exam list event replaces it.
     */
    public static List<ExamListBean.ResultEntity> questionlist = new ArrayList<>();

    ImageBookConfigBean imageBookConfigBean;
    private int examCount;
    private String bookId;
    /**
     * -1 means no option is picked yet; the click handler refuses to grade while it is -1, and it
     * is reset to -1 on each 下一题.
     */
    private int selectOption = -1;
    private String mRootPath;
    private Intent mIntent;
    private Intent intent;
    private MediaManger mediaManger;
    /**
     * One entry per graded question, in answer order; sent with the completion broadcast.
     */
    private ArrayList<AnswerResultBean> answerResultList = new ArrayList<>();
    /**
     * Holds the bare asset file name until getFile replaces it with the full cache path; the same
     * holds for mAudioError.
     */
    private String mAudioRight = "answer_right.mp3";
    private String mAudioError = "answer_error.mp3";

    /**
     * Puts the book config in the arguments under "imageBookConfigBean", which onCreate reads back
     * to set imageBookConfigBean and bookId.
     */
    public static AnswerFragment newInstance(ImageBookConfigBean imageBookConfigBean) {
        AnswerFragment fragment = new AnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("imageBookConfigBean", imageBookConfigBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    private HaveAChatFragment.ReadingBookFragmentListener listener;

    public void setReadingBookFragmentListener(HaveAChatFragment.ReadingBookFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("imageBookConfigBean")) {
            imageBookConfigBean = bundle.getParcelable("imageBookConfigBean");
            bookId = imageBookConfigBean.getId();
        }
        // getFile runs here, so the sound paths are in place before any answer is graded.
        mediaManger = MediaManger.getInstance();
        getFile();
    }

    /**
     * Each sound is kept as rootPath/cache/MD5(file name). The name is hashed before the field is
     * overwritten with the path, so this must run only once per instance, or the path itself would
     * be hashed.
     */
    private void getFile() {
        SDFileManager sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        mRootPath = sdFileManager.getRootPath() + File.separator + "cache" + File.separator;
        String assetRight = "audio/" + mAudioRight;
        mAudioRight = mRootPath + MD5Util.getMD5Code(mAudioRight);
        copyFile(assetRight, mAudioRight);
        String assetError = "audio/" + mAudioError;
        mAudioError = mRootPath + MD5Util.getMD5Code(mAudioError);
        copyFile(assetError, mAudioError);

    }

    /**
     * Copies from assets only when the target file is missing, so later fragments reuse the cached
     * copy.
     */
    private void copyFile(String assets, String s) {
        File file = new File(s);
        if (!file.exists()) {
            AssetsUtils.copyFile(getActivity(), assets, s);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmen_answer, null, false);
        // Views must be bound before initView, which sets their typeface and text.
        ButterKnife.bind(this, view);
        initView();
        // Registered here and unregistered in onDestroyView, so exam list events only arrive while
        // the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Pairs with registerBoradcastReceiver, which initView calls each time the view is
        // created.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    private AnswerPresenter answerPresenter;

    /**
     * Styles the button and counter, makes the presenter once per instance, asks it for the exam
     * list and gets the receiver and both outgoing intents ready.
     */
    private void initView() {
        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        answerButton.setTypeface(typeFace);
        answerCount.setTypeface(typeFace);
        answerButton.setText("提交");
        if (answerPresenter == null) {

            answerPresenter = new AnswerPresenter((BaseActivity) getActivity(), imageBookConfigBean);
        }
        answerPresenter.queryExamList();
        registerBoradcastReceiver();
        // Each intent is built once and reused; putExtra overwrites the same keys on every send.
        mIntent = new Intent("answer_check_right");
        intent = new Intent("answer_complete_result");

    }

    /**
     * An empty or null list shows a toast and leaves the pager without an adapter. Otherwise it
     * stores the list, sets up the pager and counter, and installs the answer button logic.
     */
    @Subscribe(priority = 1000, threadMode = ThreadMode.MAIN)
    public void onExamListEvent(List<ExamListBean.ResultEntity> resultList) {
        if (resultList == null || resultList.size() == 0) {
            CommonUtils.showShortToast(getContext(), "没有数据");
            return;
        }
        questionlist = resultList;
        this.examCount = resultList.size();
        // Reads "Question 1 / N total"; with 5 questions it shows 第1题 / 共5题.
        answerCount.setText("第1题 / 共" + examCount + "题");
        vp.setNoScroll(true);
        vp.setCurrentItem(0);
        pagerAdapter = new ItemAdapter(getActivity().getSupportFragmentManager(),
                resultList,
                bookId);
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1,
                                       int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The index equals the list size only after 完成 moves past the last question; the
                // counter is then hidden.
                if (arg0 == resultList.size()) {
                    answerCount.setVisibility(View.INVISIBLE);
                }
                answerCount.setText("第" + (arg0 + 1) + "题 / 共"
                        + resultList.size() + "题");
                currentPage = arg0;

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // This listener replaces the one bound through the OnClick annotation, so once the list
        // has arrived every press of the button goes through here.
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int correct;
                boolean isLastPage = false;
                if (selectOption != -1) {
                    String text = (String) answerButton.getText();
                    // Both 提交 and 完成 grade the current question; only 提交 counts the score and
                    // plays a sound.
                    if (TextUtils.equals(text, "提交") || TextUtils.equals(text, "完成")) {
                        ExamListBean.ResultEntity resultEntity = resultList.get(currentPage);
                        String correct1 = resultEntity.getCorrect();
                        // The correct field is one higher than selectOption's numbering: "2"
                        // becomes 1, which matches when option 1 is chosen.
                        correct = Integer.parseInt(correct1) - 1;
                        mIntent.putExtra("correct", correct);
                        mIntent.putExtra("selectOption", selectOption);
                        mIntent.putExtra("currentPage", currentPage);
                        // Lets other components show the right and chosen answers for this page.
                        getActivity().sendBroadcast(mIntent);
                        AnswerResultBean answerResultBean = null;
                        if (correct == selectOption) {
                            if (TextUtils.equals(text, "提交"))
                                rightCount++;
                            // A right answer records the correct index; a wrong one records the
                            // chosen index.
                            answerResultBean = new AnswerResultBean(correct, true, examCount, resultEntity.getId());
                            if (TextUtils.equals(text, "提交")) {
                                play(mAudioRight);
                            }
                        } else {
                            answerResultBean = new AnswerResultBean(selectOption, false, examCount, resultEntity.getId());
                            if (TextUtils.equals(text, "提交")) {
                                play(mAudioError);
                            }
                        }
                        // With 5 questions, page 4 is the last and the label becomes 完成 instead of
                        // 下一题.
                        if (currentPage == examCount - 1)
                            isLastPage = true;
                        answerResultList.add(answerResultBean);

                        // selectOption is not reset after grading the last question, so the 完成
                        // press passes the -1 check and reaches this branch.
                        if (TextUtils.equals(text, "完成")) {
                            answerButton.setVisibility(View.GONE);
                            currentPage = currentPage + 1;
                            vp.setCurrentItem(currentPage);
                            intent.putExtra("right", rightCount);
                            intent.putExtra("total", examCount);
                            System.out.println("answerResultList.size()==" + answerResultList.size());
                            // The 完成 press just added a second record for the last question;
                            // removing it leaves one entry per question.
                            answerResultList.remove(answerResultList.size() - 1);
                            intent.putParcelableArrayListExtra("answerResultList", answerResultList);
                            getActivity().sendBroadcast(intent);
                        }
                        if (isLastPage)
                            answerButton.setText("完成");
                        else
                            answerButton.setText("下一题");
                    } else if (TextUtils.equals(text, "下一题")) {
                        currentPage = currentPage + 1;
                        vp.setCurrentItem(currentPage);
                        answerButton.setText("提交");
                        selectOption = -1;
                    }
                } else {
                    CommonUtils.showShortToast(getContext(), "请选择答案");
                }
            }
        });
    }

    /**
     * Stores the option picked on the current page; a missing extra gives -1, which counts as no
     * selection.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("answer.option_select_item")) {
                long item = intent.getLongExtra("item", -1);
                selectOption = (int) item;
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("answer.option_select_item");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * The answer button falls to the default branch and does nothing here; only close is handled.
     */
    @OnClick({R.id.answer_button, R.id.answer_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.answer_close:
                if (listener != null) {
                    // The listener is told before the fragment removes itself.
                    listener.onFragmentClose();
                }
                closeAnswerFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Stops any playing sound, then removes this fragment with its own transaction.
     */
    private void closeAnswerFragment() {
        mediaManger.release();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();

    }

    /**
     * Releasing first stops a sound still playing from an earlier answer before the new one
     * starts.
     */
    private void play(String path) {
        mediaManger.release();
        mediaManger.playMp3(path);
    }
}
