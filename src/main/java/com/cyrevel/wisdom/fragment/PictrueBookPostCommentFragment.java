/*
 * Lets the user write a comment on one picture book, choose a star score by dragging across a row
 * of stars, and post both to the server. Touch positions become a star count, which
 * updateStarNumber stores in score and draws. The send button runs postComment, which checks the
 * input and allows only one request at a time. On success it posts an EventBus message with what 1
 * and leaves the screen. Tapping the root layout also goes back.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.utils.CommentStarUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.DisplayUtil;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.IntroductionBookEventMessage;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PictrueBookPostCommentFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.commentInput)
    EditText commentInput;
    @BindView(R.id.commentButton)
    ImageView commentButton;
    @BindView(R.id.book_star_1)
    ImageView bookStar1;
    @BindView(R.id.book_star_2)
    ImageView bookStar2;
    @BindView(R.id.book_star_3)
    ImageView bookStar3;
    @BindView(R.id.book_star_4)
    ImageView bookStar4;
    @BindView(R.id.book_star_5)
    ImageView bookStar5;
    @BindView(R.id.book_star_layout)
    LinearLayout bookStarLayout;
    @BindView(R.id.rootView)
    AutoFrameLayout rootView;
    private PictureBookBean pictureBookBean;
    /**
     * Position of the star row, measured on the first press and reused afterwards; elementWidth is
     * one fifth of its width, the span of a single star.
     */
    private Rect bookStarLayoutRect = null;
    private float elementWidth = 0;
    private BaseEntry postCommentEntry;
    /**
     * Starts at 5 and is drawn as such when the view is created.
     */
    private int score = 5;
    /**
     * False while a post is in flight; the response callback sets it back to true whatever the
     * result.
     */
    private boolean canSendClick = true;

    public static PictrueBookPostCommentFragment newInstance(PictureBookBean pictureBookBean) {
        PictrueBookPostCommentFragment f = new PictrueBookPostCommentFragment();
        Bundle b = new Bundle();
        b.putParcelable("PictureBookBean", pictureBookBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("PictureBookBean")) {
                pictureBookBean = bundle.getParcelable("PictureBookBean");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_book_post_comment_layout, null, false);
        ButterKnife.bind(this, view);
        setOnTouchListener();
        rootView.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        updateStarNumber(score);
        return view;
    }

    public void setOnTouchListener() {
        bookStarLayout.setOnTouchListener((v, event) -> onBookStarTouch(v, event));
    }

    /**
     * Maps the horizontal touch position to a star count: the distance from the row's left edge is
     * divided by one star's width and rounded. For example, left 100 and width 500 give
     * elementWidth 100. A raw X of 330 then gives round(2.3) = 2 stars, and a raw X of 90 gives
     * round(-0.1) = 0, which is raised to 1.
     */
    private boolean onBookStarTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (bookStarLayoutRect == null) {
                    bookStarLayoutRect = DisplayUtil.getViewLocation(bookStarLayout);
                    elementWidth = bookStarLayoutRect.width() * 0.2f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float touchX = event.getRawX();
                int number = Math.round((touchX - bookStarLayoutRect.left) / elementWidth);
                if (number <= 0) {
                    number = 1;
                }
                updateStarNumber(number);
                break;
            case MotionEvent.ACTION_UP:
                touchX = event.getRawX();
                int step = Math.round((touchX - bookStarLayoutRect.left) / elementWidth);
                if (step <= 0) {
                    step = 1;
                }
                updateStarNumber(step);
                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the following MOVE and UP
        // events.
        return true;

    }

    @Override
    public void onClick(View v) {
        // The root layout closes the screen; every other click goes to onViewClcik, which acts
        // only on the comment button.
        switch (v.getId()) {
            case R.id.rootView:
                getActivity().onBackPressed();
                break;
            default:
                onViewClcik(v);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The entry exists only if postComment got past its input checks at least once.
        if (postCommentEntry != null) {
            postCommentEntry.cancelEntry();
        }
    }

    @Override
    protected void onViewClcik(View view) {
        switch (view.getId()) {
            case R.id.commentButton:
                postComment();
                break;
        }
    }

    /**
     * Stores the count as the score that postComment sends, then passes it as a float to
     * CommentStarUtils together with the empty and filled drawables and the five star images.
     */
    public void updateStarNumber(int step) {
        score = step;
        CommentStarUtils.showStar(R.drawable.introduction_book_star_empty_4x3, R.drawable.introduction_book_star_4x3,
                R.drawable.introduction_book_star_4x3, score * 1.0f, bookStar1, bookStar2, bookStar3, bookStar4, bookStar5);
    }


    /**
     * Content is trimmed, so input made only of whitespace counts as empty. The entry and its
     * callback are created once and reused for later posts.
     */
    public void postComment() {
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CommonUtils.showShortToast(getActivity(), "请输入评论内容");
        } else if (score == 0) {
            CommonUtils.showShortToast(getActivity(), "请输入分数");
        } else {
            if (postCommentEntry == null) {
                postCommentEntry = new BaseEntry(getActivity(), new QueryDaoEntryCallBack() {
                    @Override
                    public void queryDaoFinish(String code, String message, String jsonString) {
                        canSendClick = true;
                        if (code.equals("0")) {
                            // The what value 1 makes PictrueBookCommentFragment reload its list
                            // from page 1, so the new comment appears there.
                            EventBus.getDefault().post(new IntroductionBookEventMessage(5.0f, 1));
                            CommonUtils.showShortToast(getActivity(), "发布成功");
                            getActivity().onBackPressed();
                        } else {
                            CommonUtils.showShortToast(getActivity(), message);
                        }
                    }
                });
            }
            UserModule userModule = getUserModule();
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", userModule.getUserId());
            params.put("operatorId", userModule.getUserId());
            params.put("bookId", "" + pictureBookBean.getId());
            params.put("content", content);
            params.put("score", "" + score);
            params.put("version", "1.0");
            // Blocks a second tap while a request is outstanding: the flag is cleared before
            // posting and set back in the callback, and a tap in between only shows a toast.
            if (canSendClick) {
                canSendClick = false;
                postCommentEntry.postUrl("user/saveUserComment", params, "");

            } else {
                ToastUtils.show("请稍候再试");
            }
        }
    }
}
