/*
 * Lets the user rate a picture book with one to five stars and post a text comment, shows
 * recommended books that can be opened, and offers a share entry. The launching intent supplies
 * the book and its type. initView sets up the stars and fonts and asks ReadingSharePresenter for
 * recommendations; these arrive as a RecommendBooksEvent on the default EventBus and fill a
 * horizontal RecyclerView. Clicks pass a 500 ms lockout kept by canClick and a Handler.
 * canSendClick blocks a second submission until the presenter reports back through onSuccess or
 * onFailed. A touch outside a focused EditText hides the soft keyboard.
 */
package com.cyrevel.wisdom.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.PictureBookLinearAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.event.RecommendBooksEvent;
import com.cyrevel.wisdom.presenter.ReadingSharePresenter;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadingShareActivity extends BaseActivity implements RecycleCommonAdapter.OnItemClickListener,
        ReadingSharePresenter.OnsSaveSendInfoLisnter {


    @BindView(R.id.bg_view)
    ImageView mBGView;
    @BindView(R.id.reading_star_1)
    ImageView readingStar1;
    @BindView(R.id.reading_star_2)
    ImageView readingStar2;
    @BindView(R.id.reading_star_3)
    ImageView readingStar3;
    @BindView(R.id.reading_star_4)
    ImageView readingStar4;
    @BindView(R.id.reading_star_5)
    ImageView readingStar5;
    @BindView(R.id.reading_pinglun_title)
    TextView readingPinglunTitle;
    @BindView(R.id.reading_share_circle)
    ImageView readingShareCircle;
    @BindView(R.id.reading_share_text)
    EditText readingShareText;
    @BindView(R.id.reading_button)
    Button readingButton;
    @BindView(R.id.book_star_layout)
    LinearLayout bookStarLayout;

    /**
     * Holds the five star views in display order, so list index n is the star worth n + 1 points.
     */
    private List<ImageView> starList = new ArrayList<>();
    /**
     * This rating is sent with the comment; it stays 5 unless a star is tapped.
     */
    private int score = 5;
    @BindView(R.id.reading_share_recyclerView)
    RecyclerView readingShareRecyclerView;
    @BindView(R.id.activity_reading_share)
    PercentFrameLayout activityReadingShare;
    private PictureBookBean pictureBookBean;
    private ReadingSharePresenter readingSharePresenter;
    private String huiBenType;

    private PictureBookLinearAdapter pictureBookLinearAdapter;

    private List<PictureBookBean> pictureBookBeanList = new ArrayList<>();
    public static final int OPEN_ANOTHER_INTRUDUCE = 108;
    /**
     * canSendClick gates comment submission across the network round trip, while canClick gates
     * every click for 500 ms.
     */
    private boolean canSendClick = true;
    private boolean canClick = true;
    /**
     * Any message reopens clicks; onClick posts message 0 with a 500 ms delay after locking them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_share);
        // Extras are read first because initView and the click handlers use the book taken from
        // them.
        getBundleExtras();
        ButterKnife.bind(this);
        //初始化EventBus
        EventBus.getDefault().register(this);
        initView();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("PictureBookBean")) {
            pictureBookBean = bundle.getParcelable("PictureBookBean");
            huiBenType = bundle.getString("HuiBenType");
        }
    }

    private void initView() {
        // A "school" book hides the share entry but keeps its space, while a "school" HuiBenType
        // below removes it from the layout entirely.
        if ("school".equals(pictureBookBean.getType())) {
            readingShareCircle.setVisibility(View.INVISIBLE);
        }
        starList.add(readingStar1);
        starList.add(readingStar2);
        starList.add(readingStar3);
        starList.add(readingStar4);
        starList.add(readingStar5);
        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        //修改字体
        readingButton.setTypeface(typeFace);
        readingPinglunTitle.setTypeface(typeFace);

        readingPinglunTitle.setText("发表评论");
        readingButton.setText("发 表");

        getRecommendBooks();
        if ("school".equals(huiBenType)) {
            readingShareCircle.setVisibility(View.GONE);
        }

    }

    private void getRecommendBooks() {
        if (null == readingSharePresenter) {
            // The presenter and its save/send listener are set up on first use; later calls reuse
            // them.
            readingSharePresenter = new ReadingSharePresenter(this);
            readingSharePresenter.setOnsSaveSendInfoLisnter(this);
        }
        // Results come back as a RecommendBooksEvent, handled in onRecommendBooksEvent.
        readingSharePresenter.gerRecommendBooks(pictureBookBean.getId() + "");
    }


    @OnClick({R.id.activity_reading_share, R.id.reading_star_1, R.id.reading_star_2, R.id.reading_star_3, R.id.reading_star_4, R.id.reading_star_5, R.id.reading_share_circle, R.id.reading_button})
    public void onClick(View view) {
        if (canClick) {
            // Locks clicks, cancels any pending unlock and schedules a new one, so the next click
            // is accepted 500 ms after this one.
            canClick = false;
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 500);

            switch (view.getId()) {
                case R.id.activity_reading_share:
                    finish();
                    break;
                case R.id.reading_star_1:
                    // Star taps pass a zero-based index to showStar and store the one-based score.
                    // Tapping the third star fills stars one to three and sets score to 3.
                    showStar(0);
                    score = 1;
                    break;
                case R.id.reading_star_2:
                    showStar(1);
                    score = 2;
                    break;
                case R.id.reading_star_3:
                    showStar(2);
                    score = 3;
                    break;
                case R.id.reading_star_4:
                    showStar(3);
                    score = 4;
                    break;
                case R.id.reading_star_5:
                    showStar(4);
                    score = 5;
                    break;
                //发表评论
                case R.id.reading_button:
                    // A logged-out user is sent to LoginActivity; canClick stays false here and is
                    // restored by the pending handler message.
                    if (!UserModelManger.getInstance().getUserModel().isLogin()) {
                        startActivity(new Intent(this, LoginActivity.class));
                        return;
                    }
                    // A tap while a submission is pending only shows a "try again later" toast.
                    if (canSendClick) {
                        canSendClick = false;
                        sendComment();
                    } else {
                        ToastUtils.show("请稍候再试");
                    }

                    break;
                case R.id.reading_share_circle:
                    if (!UserModelManger.getInstance().getUserModel().isLogin()) {
                        startActivity(new Intent(this, LoginActivity.class));
                        return;
                    }
                    Intent intent = new Intent(this, AiliaoShareActivity.class);
                    // The share screen receives a ShareBean built from the book's id, name and
                    // icon.
                    ShareBean shareBean = new ShareBean(1).setBookId(pictureBookBean.getId() + "").setBookName(pictureBookBean.getBookName())
                            .setBookIcon(pictureBookBean.getBookIcon());
                    intent.putExtra("shareBean", shareBean);
                    startActivity(intent);
                    break;
            }
        }
    }

    private void sendComment() {
        // Content is trimmed, so text made only of whitespace counts as empty.
        String content = readingShareText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("还没输入内容呢");
            // canSendClick is restored here because no request is made; otherwise onSuccess or
            // onFailed restores it.
            canSendClick = true;
            return;
        }
        if (readingSharePresenter == null) {
            readingSharePresenter = new ReadingSharePresenter(ReadingShareActivity.this);
        }
        // Score and book id are sent as strings; for example, score 4 becomes "4".
        readingSharePresenter.submitCommit(getUserModule().getUserId(), pictureBookBean.getId() + "", content, score + "");
    }

    private void showStar(int index) {
        // Fills the stars up to and including index and empties the rest; index 1 gives two filled
        // and three empty stars.
        for (int i = 0; i < starList.size(); i++) {
            if (i <= index) {
                starList.get(i).setImageResource(R.drawable.introduction_book_star_16x9);
            } else {
                starList.get(i).setImageResource(R.drawable.introduction_book_star_empty_16x9);
            }
        }
    }

    //点击外部隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always dispatched normally afterwards, so
        // the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏.
    private boolean isHideInput(View v, MotionEvent ev) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // window bounds; a null or non-EditText focus never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    private void HideSoftInput(IBinder token) {
        // A view not attached to a window has no token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void onRecommendBooksEvent(RecommendBooksEvent recommendBooksEvent) {
        // Null or empty lists are ignored, leaving the previous list and adapter unchanged.
        if (null == recommendBooksEvent) {
            return;
        }
        List<PictureBookBean> pictureBookBeanList = recommendBooksEvent.getPictureBookBeanList();
        if (null == pictureBookBeanList || pictureBookBeanList.size() == 0) {
            return;
        }
        // The field is kept so that onItemClick can map an adapter position back to a book.
        this.pictureBookBeanList = pictureBookBeanList;
        showPictureBookBeanList(pictureBookBeanList);
    }

    private void showPictureBookBeanList(List<PictureBookBean> pictureBookBeanList) {
        // The first non-empty list builds a horizontal LinearLayoutManager and the adapter; later
        // lists replace the adapter data and refresh it.
        if (null == pictureBookLinearAdapter) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            pictureBookLinearAdapter = new PictureBookLinearAdapter(this, pictureBookBeanList);
            pictureBookLinearAdapter.setOnItemClickListener(this);
            readingShareRecyclerView.setLayoutManager(linearLayoutManager);
            readingShareRecyclerView.setAdapter(pictureBookLinearAdapter);
        } else {
            if (pictureBookBeanList.size() == 0) {
                pictureBookLinearAdapter.clearData();
            } else {
                pictureBookLinearAdapter.setData(pictureBookBeanList);
                pictureBookLinearAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate so that the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // Opens the tapped book's introduction with the same extras this screen reads, reports
        // RESULT_OK to the caller and closes.
        Bundle bundle = new Bundle();
        bundle.putParcelable("PictureBookBean", pictureBookBeanList.get(pos));
        bundle.putString("HuiBenType", pictureBookBeanList.get(pos).getType());
        openActivity(IntroductionBookActivity.class, bundle);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSuccess(String message) {
        // On success the presenter's message is shown and the screen closes.
        CommonUtils.showShortToast(this, message);
        canSendClick = true;
        finish();
    }

    @Override
    public void onFailed(String message) {
        // On failure only the send lock is released, so the user can submit again.
        canSendClick = true;

    }
}
