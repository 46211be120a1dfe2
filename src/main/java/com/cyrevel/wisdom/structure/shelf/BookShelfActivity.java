/*
 * Shows a bookshelf page of six book slots with page indicator dots below, and leaves data work to
 * BookShelfPresenter2, which answers through the BookShelfView2 callbacks. Setup picks a layout by
 * screen shape, tags each slot with a BookShelfInfoBean and asks the presenter for local books.
 * Each new page animates old slots out, then after delays animates new ones in and fills them,
 * while canClickBook blocks taps. Background swipes change page, a long press toggles delete mode
 * with a confirm dialog, and a plain tap opens the book's introduction screen for a result.
 */
package com.cyrevel.wisdom.structure.shelf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.ImgShowUtils;
import com.cyrevel.wisdom.structure.widget.bookShelf.BookShelfGlideItemView;
import com.cyrevel.wisdom.structure.widget.bookShelf.BookShelfView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookShelfActivity extends BaseActivity implements BookShelfView2, View.OnClickListener, BookShelfGlideItemView.OnBookPageClickListener, DialogInterface.OnClickListener, View
        .OnTouchListener {

    private List<BookShelfView> bookShelfViewList;
    private List<BookShelfGlideItemView> bookShelfGlideItemViewList;
    /**
     * Slot ids in display order; position i in bookShelfViewList matches page offset i, so a page
     * holds at most six books.
     */
    private int[] bookShelfViewRes = new int[]{R.id.book_shelf_book_item_1, R.id.book_shelf_book_item_2, R.id.book_shelf_book_item_3, R.id.book_shelf_book_item_4, R.id.book_shelf_book_item_5,
            R.id.book_shelf_book_item_6};
    /**
     * Which slots the incoming page fills; showBookList writes it before startAnim reads it.
     */
    private boolean[] mBookShelfViewWillVisibility = new boolean[6];
    /**
     * Which slots are on screen now. startAnim animates these out and then replaces the array with
     * a copy of the incoming visibility.
     */
    private boolean[] mBookShelfViewCurrentVisibility = new boolean[6];
    private LinearLayout mLLBottomGlideContent;
    private BookShelfPresenter2 mPresenter;
    private ImageView mIVDown1, mIVDown2, mIVCollection1, mIVCollection2;
    private LoadingDialog mLoadingDialog;
    private AnimationSet animationSetOut;
    private AnimationSet animationSetIn;
    /**
     * False from the start of a page animation until the WHAT_CLICK_DELAY message arrives 1300 ms
     * later. Book taps, indicator taps, tab switches and swipes are ignored in that window.
     */
    private boolean canClickBook = true;
    /**
     * Debounce for opening the introduction screen. It is cleared on each open and set back by a
     * WHAT_JUMP_INTRODUCE message 500 ms later, or on resume.
     */
    private boolean canJumpIntroduce = true;
    private boolean isDeleteState;
    private BookShelfGlideItemView mLastCheckedGlideItemView;
    private EnsureDialog mEnsureDialog;
    /**
     * Delay in ms before the new page's slots are filled; the per-slot in-animation messages are
     * posted 10 ms earlier.
     */
    private final int animInDelayTime = 650;
    private final int clickDelayTime = 1300;
    /**
     * Also used as the request code for the introduction screen, which onActivityResult matches as
     * the literal 1001.
     */
    private final int WHAT_JUMP_INTRODUCE = 1001;
    private final int WHAT_ANIM_DELAY = 0;
    private final int WHAT_CLICK_DELAY = 1;

    /**
     * Main-thread handler for the delayed steps: a slot's in-animation, re-enabling the
     * introduction jump, and re-enabling clicks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_ANIM_DELAY) {
                View bookShelfView = (View) msg.obj;
                // arg1 is the slot position; a slot that the incoming page leaves empty gets no
                // in-animation.
                if (mBookShelfViewWillVisibility[msg.arg1]) {
                    bookShelfView.clearAnimation();
                    bookShelfView.startAnimation(getTranslateInAnim());
                }
            } else if (msg.what == WHAT_JUMP_INTRODUCE) {
                canJumpIntroduce = true;
            } else if (msg.what == WHAT_CLICK_DELAY) {
                canClickBook = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // aspectRatio comes from BaseActivity. Values under 1.5 get the 4:3 layout (for example
        // 1.33), while 1.78 gets the 16:9 one.
        if (aspectRatio < 1.5d) {//这里是4:3的屏幕
            setContentView(R.layout.activity_book_shelf_4x3);
        } else {
            setContentView(R.layout.activity_book_shelf_16x9);
        }
        // initView relies on the views findView looks up, so findView must run first.
        findView();
        initView();
        initData();
    }

    private void findView() {
        mLLBottomGlideContent = (LinearLayout) findViewById(R.id.book_shelf_glide_item_content_lin);
        mIVDown1 = (ImageView) findViewById(R.id.my_down_img_1);
        mIVDown2 = (ImageView) findViewById(R.id.my_down_img_2);
        mIVCollection1 = (ImageView) findViewById(R.id.my_collect_img_1);
        mIVCollection2 = (ImageView) findViewById(R.id.my_collect_img_2);
    }

    private void initView() {
        bookShelfViewList = new ArrayList<>();
        for (int i = 0; i < bookShelfViewRes.length; i++) {
            BookShelfView bookShelfView = (BookShelfView) findViewById(bookShelfViewRes[i]);
            // Each slot keeps one BookShelfInfoBean as its tag, created here and updated in place
            // by showBookList; the click handlers read the book and its list index from it.
            BookShelfInfoBean bookShelfInfoBean = new BookShelfInfoBean(i);
            bookShelfView.setTag(bookShelfInfoBean);
            bookShelfView.setOnClickListener(getOnBookItemClickListener());
            bookShelfView.setOnLongClickListener(getOnBookItemLongClickListener());
            // Slots start hidden until the presenter supplies a page.
            bookShelfView.setVisibility(View.GONE);
            bookShelfViewList.add(bookShelfView);
        }
        mLLBottomGlideContent.removeAllViews();
        mIVDown1.setOnClickListener(this);
        // Only the first image of each tab gets a listener; onClick swaps in the second image to
        // mark the chosen tab.
        mIVCollection1.setOnClickListener(this);

        // The background catches touches for swipe paging and for leaving delete mode.
        findViewById(R.id.bg_book_shelf).setOnTouchListener(this);
    }

    private void initData() {
        mPresenter = new BookShelfPresenter2(this);
        mPresenter.queryLocalBook();
    }

    @Override
    public void showBookList(final List<PictureBookBean> pictureBookBeanList, final int fromIndex, final boolean isLocalBook) {
        // fromIndex is the list position of the page's first book, and slot i shows book fromIndex
        // + i. With 8 books and fromIndex 6, slots 0 and 1 show books 6 and 7, and slots 2 to 5
        // are hidden.
        final int totalSize = pictureBookBeanList.size();
        for (int i = 0; i < 6; i++) {
            final int index = fromIndex + i;
            mBookShelfViewWillVisibility[i] = totalSize > index;
        }
        //延时执行
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs once, animInDelayTime after the call, so old books stay on the slots while
                // they slide out before the data is swapped.
                for (int i = bookShelfViewList.size() - 1; i >= 0; i--) {
                    BookShelfView bookShelfView = bookShelfViewList.get(i);
                    final int index = fromIndex + i;
                    if (totalSize > index) {
                        bookShelfView.setVisibility(View.VISIBLE);
                        PictureBookBean pictureBookBean = pictureBookBeanList.get(index);
                        BookShelfInfoBean bookShelfInfoBean = (BookShelfInfoBean) bookShelfView.getTag();
                        bookShelfInfoBean.setLocal(isLocalBook);
                        bookShelfInfoBean.setPictureBookBean(pictureBookBean);
                        bookShelfInfoBean.setIndex(index);
                        bookShelfView.setTag(bookShelfInfoBean);
                        // A book whose isFree is 0 gets the VIP mark on its slot.
                        bookShelfView.setVip(pictureBookBean.getIsFree() == 0);
                        ImgShowUtils.show(bookShelfView.getBookImgView(), pictureBookBean.getBookIcon(), R.drawable.default_book_image);
                    } else {
                        bookShelfView.setVisibility(View.GONE);
                    }
                }
            }
        }.sendEmptyMessageDelayed(0, animInDelayTime);
        // Runs at once, before the delayed fill, using the visibility computed above.
        startAnim();
    }

    private void startAnim() {
        // Taps stay blocked until WHAT_CLICK_DELAY arrives, 1300 ms from here.
        canClickBook = false;
        for (int i = 0; i < bookShelfViewList.size(); i++) {
            BookShelfView bookShelfView = bookShelfViewList.get(i);
            bookShelfView.clearAnimation();
            // Only slots visible on the previous page slide out. The in-message is queued for
            // every slot, and its handler checks the new visibility when it fires.
            if (mBookShelfViewCurrentVisibility[i]) {
                bookShelfView.startAnimation(getTranslateOutAnim());
            }
            Message message = Message.obtain();
            message.obj = bookShelfView;
            message.what = WHAT_ANIM_DELAY;
            message.arg1 = i;
            // 640 ms, just before the 650 ms content fill.
            handler.sendMessageDelayed(message, animInDelayTime - 10);
        }
        handler.sendEmptyMessageDelayed(WHAT_CLICK_DELAY, clickDelayTime);
        // Stored as a copy, so later writes by showBookList to the will-visibility array don't
        // change what counts as on screen.
        mBookShelfViewCurrentVisibility = Arrays.copyOf(mBookShelfViewWillVisibility, 6);
    }

    @Override
    public void showBookGlide(int totalPage, int currentPage) {
        // Builds one indicator per page from scratch, then forgets the old checked item so
        // setPageChecked doesn't uncheck a view that is no longer shown.
        mLLBottomGlideContent.removeAllViews();
        if (bookShelfGlideItemViewList != null && bookShelfGlideItemViewList.size() > 0) {
            bookShelfGlideItemViewList.removeAll(bookShelfGlideItemViewList);
        }
        bookShelfGlideItemViewList = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {
            BookShelfGlideItemView bookShelfGlideItemView = new BookShelfGlideItemView(this);
            bookShelfGlideItemView.setPage(i);
            bookShelfGlideItemView.setOnPageClickListener(this);
            mLLBottomGlideContent.addView(bookShelfGlideItemView);
            bookShelfGlideItemViewList.add(bookShelfGlideItemView);
        }
        mLastCheckedGlideItemView = null;
        setPageChecked(currentPage);
    }

    @Override
    public void setPageChecked(int pageNum) {
        // -1 means there is no page to mark. Any other value must lie in 0..totalPage-1 from the
        // last showBookGlide call, or the list lookup throws.
        if (pageNum != -1) {
            if (mLastCheckedGlideItemView != null) {
                mLastCheckedGlideItemView.setChecked(false);
            }
            mLastCheckedGlideItemView = bookShelfGlideItemViewList.get(pageNum);
            mLastCheckedGlideItemView.setChecked(true);
        }
    }

    @Override
    public void removeBookListViewAndGlide() {
        // Clears the indicators and hides every visible slot at once, marking it off screen so the
        // next startAnim doesn't animate it out again.
        mLLBottomGlideContent.removeAllViews();
        if (bookShelfViewList != null) {
            for (int i = 0; i < bookShelfViewList.size(); i++) {
                BookShelfView bookShelfView = bookShelfViewList.get(i);
                bookShelfView.clearAnimation();
                if (mBookShelfViewCurrentVisibility[i]) {
                    bookShelfView.startAnimation(getTranslateOutAnim());
                    mBookShelfViewCurrentVisibility[i] = false;
                    bookShelfView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        // Any earlier dialog is dismissed first, so only one is open. Background taps don't close
        // the new dialog, but the back button does.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setCanClickBGDismiss(false);
        mLoadingDialog.setCanBackClickDismiss(true);
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * X of the last ACTION_DOWN on the background, read on ACTION_UP to measure the swipe.
     */
    private int startX;

    @Override
    public void onClick(View v) {
        if (canClickBook) {
            switch (v.getId()) {
                case R.id.my_down_img_1: //点击了我的下载，显示我的下载、我的收藏模块
                    // Leaves delete mode before switching lists, so delete marks don't carry over.
                    setDeleteState(false);
                    mIVDown2.setVisibility(View.VISIBLE);
                    mIVCollection1.setVisibility(View.VISIBLE);
                    mIVDown1.setVisibility(View.GONE);
                    mIVCollection2.setVisibility(View.GONE);
                    mPresenter.queryDownList();
                    break;
                case R.id.my_collect_img_1://点击了我的收藏，显示我的收藏、我的下载模块
                    // Collections need a logged-in user; otherwise the login screen opens and the
                    // tabs stay as they were.
                    if (!UserModelManger.getInstance().getUserModel().isLogin()) {
                        openActivity(LoginActivity.class);
                    } else {
                        setDeleteState(false);
                        mPresenter.isLocalShow();
                        mIVCollection2.setVisibility(View.VISIBLE);
                        mIVDown1.setVisibility(View.VISIBLE);
                        mIVCollection1.setVisibility(View.GONE);
                        mIVDown2.setVisibility(View.GONE);
                        mPresenter.queryCollectList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private View.OnClickListener onBookItemClickListener;

    /**
     * Built once and shared by all six slots; the clicked view's tag tells which book was hit.
     */
    private View.OnClickListener getOnBookItemClickListener() {
        if (onBookItemClickListener == null) {
            onBookItemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden slots and taps during a page animation are ignored.
                    if (v.getVisibility() != View.GONE && canClickBook) {
                        final BookShelfInfoBean bookShelfInfoBean = (BookShelfInfoBean) v.getTag();
                        final PictureBookBean pictureBookBean = bookShelfInfoBean.getPictureBookBean();
                        if (isDeleteState) {
                            // The wording depends on whether the shelf shows local books (remove
                            // from shelf) or collections (cancel collection).
                            String message = (mPresenter.isLocalShow() ? ("从书架移除" + "《" + pictureBookBean.getBookName() + "》") : ("取消收藏" + "《" + pictureBookBean.getBookName()
                                    + "》"));
                            // One dialog is reused. Its tags carry the book and its list index to
                            // onClick(DialogInterface, int).
                            if (mEnsureDialog == null) {
                                mEnsureDialog = new EnsureDialog(BookShelfActivity.this, message, BookShelfActivity.this);
                            } else {
                                mEnsureDialog.setMessage(message);
                            }
                            mEnsureDialog.setTag(pictureBookBean);
                            mEnsureDialog.setTag2(bookShelfInfoBean.getIndex());
                            mEnsureDialog.show();
                        } else if (canJumpIntroduce) {
                            canJumpIntroduce = false;
                            // Remembered so onActivityResult knows which book the introduction
                            // screen reported on.
                            jumpIndexBook = bookShelfInfoBean.getIndex();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("PictureBookBean", pictureBookBean);
                            bundle.putString("HuiBenType", pictureBookBean.getType());
                            openActivityForResult(IntroductionBookActivity.class, bundle, WHAT_JUMP_INTRODUCE);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_scale_out_left);
                            // Re-enables the jump after 500 ms, so a quick double tap opens only
                            // one screen.
                            handler.sendEmptyMessageDelayed(WHAT_JUMP_INTRODUCE, 500);
                        }
                    }
                }
            };
        }
        return onBookItemClickListener;
    }

    private int jumpIndexBook = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is WHAT_JUMP_INTRODUCE, the code used to open the introduction screen. On RESULT_OK
        // while collections are shown, the presenter gets false and the remembered index through
        // onUpdateCollectSuccess.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (!mPresenter.isLocalShow() && jumpIndexBook != -1) {
                mPresenter.onUpdateCollectSuccess(false, jumpIndexBook);
            }
        }
    }

    private View.OnLongClickListener onBookItemLongClickListener;

    private View.OnLongClickListener getOnBookItemLongClickListener() {
        if (onBookItemLongClickListener == null) {
            onBookItemLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on a visible slot toggles delete mode for all slots and returns
                    // true, so no click follows it.
                    if (v.getVisibility() != View.GONE) {
                        setDeleteState(!isDeleteState);
                        return true;
                    }
                    return false;
                }
            };
        }
        return onBookItemLongClickListener;
    }

    private void setDeleteState(boolean isDeleteState) {
        this.isDeleteState = isDeleteState;
        // Every slot redraws its delete state and also receives the presenter's
        // local-or-collection mode.
        for (int i = 0; i < bookShelfViewList.size(); i++) {
            BookShelfView bookShelfView = bookShelfViewList.get(i);
            bookShelfView.setDeleteState(isDeleteState, mPresenter.isLocalShow());
        }
    }

    private AnimationSet getTranslateOutAnim() {
        // Loaded once; the same AnimationSet is started on every slot that leaves.
        if (animationSetOut == null) {
            animationSetOut = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_book_botom_out);
        }
        return animationSetOut;
    }

    private AnimationSet getTranslateInAnim() {
        if (animationSetIn == null) {
            animationSetIn = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_book_botom_in);
            // fillAfter keeps slots at the animation's end state once it finishes; the one
            // instance is shared by all slots.
            animationSetIn.setFillAfter(true);
        }
        return animationSetIn;
    }

    public void onClickBG(final View view) {
        // Only leaves delete mode; a background tap outside delete mode does nothing.
        if (isDeleteState) {
            setDeleteState(false);
            isDeleteState = false;
        }
    }

    @Override
    public void onPageClick(int pageNum) {
        // Indicator taps are ignored during a page animation.
        if (canClickBook) {
            mPresenter.onPageClick(pageNum);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not just back, is passed to the loading dialog before the normal
        // handling.
        if (mLoadingDialog != null) {
            mLoadingDialog.onBackClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the confirm button deletes. It passes the book's id and the list index from the
        // dialog tags to the presenter.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EnsureDialog ensureDialog = (EnsureDialog) dialog;
            PictureBookBean pictureBookBean = (PictureBookBean) ensureDialog.getTag();
            int dex = (int) ensureDialog.getTag2();
            mPresenter.deleteBook(pictureBookBean, pictureBookBean.getId(), dex);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves of more than 20 px to the left call changePage(true), and moves of more than 20 px
        // to the right call changePage(false). Anything shorter counts as a background tap. For
        // example, down at 300 and up at 250 gives 50, so changePage(true) is called.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (canClickBook) {
                    int endX = (int) event.getX();
                    if (startX - endX > 20) {
                        mPresenter.changePage(true);
                    } else if (endX - startX > 20) {
                        mPresenter.changePage(false);
                    } else {
                        onClickBG(v);
                    }
                }
                break;
        }
        // Returns true for every event, so ACTION_UP is still delivered after ACTION_DOWN.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the jump guard in case its 500 ms message hasn't run yet when the screen returns.
        canJumpIntroduce = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
