/*
 * Shows one picture book's introduction screen. The book arrives as a PictureBookBean in the
 * intent extras, or is fetched by "bookId" through IntroductionBookPresenter and handed back
 * through showView. The presenter owns the download, collection and reading config, and reports
 * through the IntroduceView callbacks further down. A single downloadButton carries one of the
 * STATE_ constants as its tag, and updateButton turns that tag, the isFileExist flag, the book's
 * free flag and the user module into the visible buttons. showView must run before any click or
 * onResume work, because it creates the presenter and binds the listeners.
 */
package com.cyrevel.wisdom.structure.picturebook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lornevik.glideTransformatin.CacheImgTransformation;
import com.lornevik.utils.ImageUtils;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommentStarUtils;
import com.cyrevel.utils.DisplayUtil;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.utils.RecycleAnimalUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.utils.ZipManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.IntroductionBookEventMessage;
import com.cyrevel.wisdom.fragment.PictrueBookAuthorizationFragment;
import com.cyrevel.wisdom.fragment.PictrueBookCommentFragment;
import com.cyrevel.wisdom.fragment.PictrueBookDescFragment;
import com.cyrevel.wisdom.fragment.PictrueBookPostCommentFragment;
import com.cyrevel.wisdom.im.OnUpdateUserDataListener;
import com.cyrevel.wisdom.presenter.QueryUserinfoPresenter;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.ReadingBookActivity;
import com.cyrevel.wisdom.structure.dub.activity.DubActivity;
import com.cyrevel.wisdom.structure.picturebook.presenter.IntroductionBookPresenter;
import com.cyrevel.wisdom.structure.picturebook.view.IntroduceView;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.VipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntroductionBookActivity extends BaseActivity implements IntroduceView, View.OnClickListener {
    private static final String TAG = "introduceAc";

    /**
     * These constants are used in two ways. They are the Integer tag on downloadButton (idle,
     * downloading, paused, unzipping). STATE_NO and STATE_LOADING are also reused as currentState
     * for the selected tab: STATE_NO means the description leaf and STATE_LOADING means the
     * comments leaf.
     */
    public static final int STATE_NO = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_UNZIP = 3;
    /**
     * Starts as STATE_NO, so the description tab counts as selected. A leaf1 click does nothing
     * until leaf2 has been clicked at least once.
     */
    private int currentState = STATE_NO;

    @BindView(R.id.theme_background)
    ImageView themeBackground;
    @BindView(R.id.theme_back)
    ImageView themeBack;
    @BindView(R.id.leaf1)
    ImageView leaf1;
    @BindView(R.id.theme_bee1)
    ImageView themeBee1;
    @BindView(R.id.theme_bee2)
    ImageView themeBee2;
    @BindView(R.id.dragonfly)
    ImageView dragonfly;
    @BindView(R.id.butterfly)
    ImageView butterfly;
    @BindView(R.id.leaf2)
    ImageView leaf2;
    @BindView(R.id.brief_introduction_text)
    TextView briefIntroductionText;
    @BindView(R.id.comment_text)
    TextView commentText;
    @BindView(R.id.commentBook)
    Button commentBook;
    @BindView(R.id.collect)
    ImageView mCollect;
    @BindView(R.id.book_cover)
    SimpleDraweeView bookCover;
    @BindView(R.id.book_name)
    TextView bookName;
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
    @BindView(R.id.downloadButton)
    Button downloadButton;
    @BindView(R.id.childRead)
    ImageView childRead;
    @BindView(R.id.parentRead)
    ImageView parentRead;
    @BindView(R.id.startRead)
    ImageView startRead;
    @BindView(R.id.readAudio)
    ImageView readAudio;
    @BindView(R.id.score_lin)
    LinearLayout mLLScore;
    @BindView(R.id.score)
    TextView mTVScore;
    @BindView(R.id.authorization)
    ImageView authorization;
    /**
     * Created in startRecycleAnimal, then stopped and cleared in onDestroy so the looping insect
     * animations do not outlive the activity.
     */
    private RecycleAnimalUtils themeBee1AnimalUtil, themeBee2AnimalUtil, dragonflyAnimalUtil;
    /**
     * Taken from the "HuiBenType" extra, with the book's own type as the fallback. The value
     * "school" hides readAudio and is the only type for which the authorization icon can appear.
     */
    private String huiBenType;
    private PictrueBookCommentFragment pictrueBookCommentFragment;
    private PictrueBookDescFragment pictrueBookDescFragment;
    private PictureBookBean pictureBookBean;

    /**
     * Written only by the presenter through setFileExist. When false, updateButton offers a
     * download; when true, it offers the read buttons instead.
     */
    private boolean isFileExist;
    private IntroductionBookPresenter mPresenter;
    private SDFileManager sdFileManager;
    private ZipManager zipManager;
    /**
     * Each read-button click sets this back to true, so read() asks the presenter for a missing
     * config once. read() then clears it, so a further read() call with the config still null
     * shows the failure toast instead of querying again.
     */
    private boolean firstClickRead = true;

    /**
     * Mirrors the presenter's collect state through setCollectState. theme_back only reports
     * RESULT_OK when the book is not collected.
     */
    private boolean isCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // aspectRatio comes from BaseActivity. A 2048x1536 screen gives about 1.33, which picks
        // the 4:3 layout. A 1920x1080 screen gives about 1.78, which picks the 16:9 layout.
        if (aspectRatio < 1.5) {
            setContentView(R.layout.activity_introduction_book_2048x1536);
        } else {
            setContentView(R.layout.activity_introduction_book_1920x1080);
        }
        // Registration has to happen before showView, which posts a what-0 message that
        // upDateEventBus handles. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Views must be bound before initView, which touches mTVScore and mLLScore.
        ButterKnife.bind(this);

        initView();
        pictureBookBean = getBundleExtras();

        huiBenType = getHuiBenType();
        // Without a bean, the presenter is created with a null book and only queries by id.
        // Nothing is shown until showView is called with the result.
        if (pictureBookBean == null) {
            String bookId = getIntent().getStringExtra("bookId");
            if (!TextUtils.isEmpty(bookId)) {
                mPresenter = new IntroductionBookPresenter(this, null);
                mPresenter.queryBookInfo(bookId);
            } else {
                // The toast says the data is lost and the book cannot be shown. The activity stays
                // open with no presenter, and onResume skips its work because pictureBookBean
                // stays null.
                ToastUtils.show("数据丢失,不能展示书本");
            }
        } else {
            if (TextUtils.isEmpty(huiBenType)) {
                huiBenType = pictureBookBean.getType();
            }
            showView(pictureBookBean);
        }

    }

    /**
     * Renders a book and is also the IntroduceView entry point for a book fetched by id. The order
     * matters. bindClick sets the download tag that updateButton casts to int. formatLayout sets
     * the leaf tags that updateButton reads. initPresenter must exist before checkFileExist is
     * called.
     */
    @Override
    public void showView(PictureBookBean pictureBookBean) {
        this.pictureBookBean = pictureBookBean;
        // The book's own type is used only when the intent extras gave no HuiBenType.
        if (TextUtils.isEmpty(this.huiBenType)) {
            this.huiBenType = pictureBookBean.getType();
        }
        // Running this again also resets the download tag to STATE_NO.
        bindClick();
        formatLayout();
        initPresenter(pictureBookBean);
        EventBus.getDefault().post(new IntroductionBookEventMessage(pictureBookBean, 0));
        showPictrueBookDescFragment(pictureBookBean);

        // The button layout is recomputed here only when checkFileExist returns true.
        boolean updateButton = mPresenter.checkFileExist();
        if (updateButton)
            updateButton();
    }

    private void initView() {
        // The score row stays hidden until setDubScore supplies a non-empty score.
        FontUtils.setFontType(mTVScore);
        mLLScore.setVisibility(View.GONE);
        // theme_back gets its listener here, before any book loads, so the back arrow still works
        // when the bookId query never delivers a book.
        findViewById(R.id.theme_back).setOnClickListener(this);
    }

    /**
     * Returns null when the extra is absent. It also writes the field, so onCreate and showView
     * can tell that no type was passed.
     */
    private String getHuiBenType() {
        String huiBenType = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("HuiBenType")) {
            huiBenType = bundle.getString("HuiBenType");
            this.huiBenType = huiBenType;
        }

        return huiBenType;
    }

    /**
     * 格式化显示布局
     */
    private void formatLayout() {
        // Kept for later lookups; the readAudio branch fetches it again.
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        briefIntroductionText.setTypeface(typeFace);
        commentText.setTypeface(typeFace);
        bookName.setTypeface(typeFace);
        // 1.3333 is a 4:3 width-to-height ratio for the cover.
        bookCover.setAspectRatio(1.3333f);

        final String bookIcon = pictureBookBean.getBookIcon();

        // The default image is used both while loading and on failure. CacheImgTransformation
        // hands over the loaded bitmap, which is saved to the thumbnail path that
        // FileUtils.getThumb derives from the icon URL.
        Glide.with(this).load(bookIcon).
                placeholder(R.drawable.default_book_image)
                .error(R.drawable.default_book_image)
                .transform(new CacheImgTransformation(this, new CacheImgTransformation.OnGetBitmapListener() {
                    @Override
                    public void onGetBitmap(Bitmap bitmap) {
                        ImageUtils.saveBitmap(FileUtils.getThumb(bookIcon), bitmap);
                    }
                }))
                .into(bookCover);

        // These Boolean tags record the selected tab. updateButton only shows buttons while
        // leaf1's tag is true, so the screen starts on the description.
        leaf1.setTag(true);
        leaf2.setTag(false);


        // The authorization icon is shown only for school books, only to users of type "teacher",
        // and only for the two school ids listed. School books always lose the readAudio button.
        if (!TextUtils.equals("school", huiBenType)) {
            authorization.setVisibility(View.INVISIBLE);
        } else {
            String schoolId = getUserModule().getSchoolId();
            if (getUserModule().getUserType().equals("teacher") && (TextUtils.equals(schoolId, "2006") || TextUtils.equals(schoolId, "2055"))) {
                authorization.setVisibility(View.VISIBLE);
            } else {
                authorization.setVisibility(View.INVISIBLE);
            }
            readAudio.setVisibility(View.GONE);
        }
    }

    /**
     * On the bookId path the presenter already exists with a null book, so it is given the fetched
     * book instead of being rebuilt.
     */
    public void initPresenter(PictureBookBean pictureBookBean) {
        if (pictureBookBean != null) {
            if (mPresenter == null) {
                mPresenter = new IntroductionBookPresenter(this, pictureBookBean);
            } else {
                mPresenter.setPictureBean(pictureBookBean);
            }
        }

    }

    /**
     * 根据模块显示按钮
     */
    public void updateButton() {
        // Every button is hidden first, then at most one state is turned back on. An empty zipUrl
        // shows an unclickable "not yet open" button. A non-free book for a missing or invalid
        // membership shows "buy membership". Otherwise a book not on disk shows a download or
        // resume button, and a book on disk shows the read buttons.
        childRead.setVisibility(View.GONE);
        parentRead.setVisibility(View.GONE);
        startRead.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        //判断当前是否为为简介
        if ((boolean) leaf1.getTag()) {
            //根据参数判断是否免费，文件是否存在
            PictureBookBean pictureBookBean = mPresenter.getPictureBookBean();
            if (pictureBookBean != null) {
                // An empty zip URL means there is nothing to download, so the button only carries
                // text and ignores clicks.
                if (TextUtils.isEmpty(pictureBookBean.getZipUrl())) {
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText("绘本尚未开放");
                    downloadButton.setClickable(false);
                    readAudio.setVisibility(View.GONE);
                } else {
                    downloadButton.setClickable(true);
                    if ("school".equals(huiBenType)) {
                        readAudio.setVisibility(View.GONE);
                    }

                    UserModule userModule = getUserModule();
                    // With isFree 0 and isValid 0, or with no user module at all, the membership
                    // prompt wins, even when files are already on disk. Any nonzero isFree skips
                    // this check.
                    if (pictureBookBean.getIsFree() == 0 && ((userModule != null && userModule.getIsValid() == 0) || (userModule == null))) {
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setText("购买会员");

                    } else {
                        if (!isFileExist) {
                            downloadButton.setVisibility(View.VISIBLE);
                            // Tags STATE_LOADING and STATE_UNZIP leave the text as
                            // showDownloadViewState last set it, for example the progress string.
                            if (STATE_PAUSE == (int) downloadButton.getTag()) {
                                downloadButton.setText("继续下载");
                            } else if ((int) downloadButton.getTag() == STATE_NO) {
                                downloadButton.setText("下载绘本");
                            }
                        } else {
                            userModule = getUserModule();
                            // A "2B" student gets two buttons: childRead passes "1" to read() and
                            // parentRead passes "0". Every other user gets the single startRead
                            // button.
                            if ("2B".equals(userModule.getUserIdentify()) && "student".equals(userModule.getUserType())) {
                                childRead.setVisibility(View.VISIBLE);
                                parentRead.setVisibility(View.VISIBLE);
                            } else {
                                startRead.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }
        }
    }


    /**
     * lastStr and isFinished record the last showDownloadViewState call. canDownloadClick is
     * cleared by download() and set again when the presenter reports progress or calls
     * setDownloadCanClick, so repeated taps cannot start overlapping requests.
     */
    private String lastStr;
    private boolean isFinished;
    private boolean canDownloadClick = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateEventBus(IntroductionBookEventMessage message) {
        PictureBookBean pictureBookBean;
        int starN, starS, starHalf;
        // Messages 0 and 1 both refresh the name, cover ratio and stars from the presenter's
        // current book. Message 10001 only logs the click flag.
        switch (message.getWhat()) {
            case 0:
                pictureBookBean = mPresenter.getPictureBookBean();
                bookName.setText(pictureBookBean.getBookName());
                bookCover.setAspectRatio(1.3333f);
                //显示星级
                starN = R.drawable.introduction_book_star_empty_4x3;
                starS = R.drawable.introduction_book_star_4x3;
                starHalf = R.drawable.introduction_book_half_star_4x3;
                // showStar receives the three drawables and the book's score, and fills the five
                // star views with full, half or empty images.
                CommentStarUtils.showStar(starN, starS, starHalf, pictureBookBean.getScore(), bookStar1, bookStar2, bookStar3, bookStar4, bookStar5);

                break;
            case 1:
                pictureBookBean = mPresenter.getPictureBookBean();
                bookName.setText(pictureBookBean.getBookName());
                bookCover.setAspectRatio(1.3333f);
                //显示星级
                starN = R.drawable.introduction_book_star_empty_4x3;
                starS = R.drawable.introduction_book_star_4x3;
                starHalf = R.drawable.introduction_book_half_star_4x3;
                CommentStarUtils.showStar(starN, starS, starHalf, pictureBookBean.getScore(), bookStar1, bookStar2, bookStar3, bookStar4, bookStar5);

                break;
            case 10001:
                Log.i(TAG, "upDateEventBus: " + canDownloadClick);
                break;
        }
    }

    @Override
    protected void initAnimal() {
        startRecycleAnimal();
    }

    /**
     * 飞虫动画
     */
    public void startRecycleAnimal() {
        // initAnimal is the BaseActivity hook. Each view's on-screen rect is measured here, so the
        // views must already be laid out.
        final Rect themeBee1Rect = DisplayUtil.getViewLocation(themeBee1);
        final Rect themeBee2Rect = DisplayUtil.getViewLocation(themeBee2);
        final Rect dragonflyRect = DisplayUtil.getViewLocation(dragonfly);

        themeBee1AnimalUtil = new RecycleAnimalUtils(themeBee1, 40);
        // Each insect gets the screen width minus its own width, the screen width and its width.
        // On a 1920-pixel screen with a 120-pixel bee that is 1800, 1920 and 120.
        themeBee1AnimalUtil.initAnimalParams(getDisplayMetrics().widthPixels - themeBee1Rect.width(), getDisplayMetrics().widthPixels, themeBee1Rect.width());
        themeBee1AnimalUtil.startRecycleAniaml();

        themeBee2AnimalUtil = new RecycleAnimalUtils(themeBee2, 50);
        themeBee2AnimalUtil.initAnimalParams(getDisplayMetrics().widthPixels - themeBee2Rect.width(), getDisplayMetrics().widthPixels, themeBee2Rect.width());
        themeBee2AnimalUtil.startRecycleAniaml();

        dragonflyAnimalUtil = new RecycleAnimalUtils(dragonfly, 20);
        dragonflyAnimalUtil.initAnimalParams(getDisplayMetrics().widthPixels - dragonflyRect.width(), getDisplayMetrics().widthPixels, dragonflyRect.width());
        dragonflyAnimalUtil.startRecycleAniaml();
    }

    /**
     * Returns null when there are no extras or no "PictureBookBean" key; onCreate then falls back
     * to the "bookId" extra.
     */
    private PictureBookBean getBundleExtras() {
        PictureBookBean pictureBookBean = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("PictureBookBean")) {
                pictureBookBean = bundle.getParcelable("PictureBookBean");
            }
        }
        return pictureBookBean;
    }

    /**
     * 点击事件
     */
    public void bindClick() {
        mCollect.setOnClickListener(this);
        childRead.setOnClickListener(this);
        parentRead.setOnClickListener(this);
        startRead.setOnClickListener(this);
        themeBack.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        // The tag is reset to idle here, so every showView call starts from STATE_NO before
        // updateButton casts it.
        downloadButton.setTag(STATE_NO);
        leaf1.setOnClickListener(this);
        leaf2.setOnClickListener(this);
        commentBook.setOnClickListener(this);
        readAudio.setOnClickListener(this);
        authorization.setOnClickListener(this);
    }

    private boolean canClick = true;

    @Override
    public void onClick(View view) {
        // Clicks are debounced. The first click clears canClick, and handlerDelay restores it 500
        // ms later, so other clicks in that window are dropped. removeMessages keeps a single
        // pending reset. commentBook is handled directly; every other view goes through the base
        // class's onClickViewAnimal.
        if (canClick) {
            canClick = false;
            handlerDelay.removeMessages(0);
            handlerDelay.sendEmptyMessageDelayed(0, 500);
            if (view.getId() == R.id.commentBook) {
                commentBook();
            } else {
                onClickViewAnimal(view);
            }
        }

    }

    @Override
    protected void onViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.childRead:
                firstClickRead = true;
                read("1");
                break;
            case R.id.parentRead:
                firstClickRead = true;
                read("0");
                break;
            case R.id.startRead:
                firstClickRead = true;
                read("0");
                break;
            case R.id.commentBook:
                commentBook();
                break;
            case R.id.downloadButton:
                // While logged in and allowed by VipUtils, the tag drives a toggle. STATE_LOADING
                // pauses and becomes STATE_PAUSE. STATE_PAUSE or STATE_NO starts or resumes the
                // download. STATE_UNZIP ignores the tap.
                if (getUserModule().isLogin()) {
                    if (VipUtils.canReadBook(IntroductionBookActivity.this, pictureBookBean)) {
                        if (canDownloadClick) {
                            int tag = (int) view.getTag();
                            if (tag == STATE_LOADING) {
                                view.setTag(STATE_PAUSE);
                                mPresenter.pause();
                            } else if (tag == STATE_PAUSE || tag == STATE_NO) {
                                download();
                            }
                        }

                    }
                } else {
                    openLoginActicity();
                }
                break;
            case R.id.leaf1:
                // Switches back to the description tab and recomputes the buttons. The comment
                // button is hidden again.
                if (currentState != STATE_NO) {
                    currentState = STATE_NO;
                    leaf1.setTag(true);
                    leaf2.setTag(false);
                    leaf1.setImageResource(R.drawable.introduction_book_leaf_s_4x3);
                    leaf2.setImageResource(R.drawable.introduction_book_leaf_n_4x3);
                    commentText.setTextColor(Color.parseColor("#b08600"));
                    briefIntroductionText.setTextColor(Color.WHITE);
                    showPictrueBookDescFragment(mPresenter.getPictureBookBean());
                    commentBook.setVisibility(View.INVISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);

                    updateButton();
                }
                break;
            case R.id.leaf2:
                // Switches to the comments tab and hides the download button.
                // showDownloadViewState checks currentState so that progress updates do not show
                // the button again here.
                if (currentState != STATE_LOADING) {
                    currentState = STATE_LOADING;
                    leaf1.setTag(false);
                    leaf2.setTag(true);
                    leaf1.setImageResource(R.drawable.introduction_book_leaf_n_4x3);
                    leaf2.setImageResource(R.drawable.introduction_book_leaf_s_4x3);
                    commentText.setTextColor(Color.WHITE);
                    briefIntroductionText.setTextColor(Color.parseColor("#b08600"));
                    showPictrueBookCommentFragment(mPresenter.getPictureBookBean());
                    commentBook.setText("我也要评论");
                    commentBook.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                }
                break;
            case R.id.authorization:
                showAuthorizationFragment(mPresenter.getPictureBookBean());
                break;

            case R.id.theme_back:
                // The caller receives RESULT_OK only when the book is not collected. Otherwise the
                // activity finishes with whatever result was set earlier.
                if (!isCollect) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.readAudio:
                // Dubbing needs a login, VIP permission and files on disk. Without files, the
                // download tag picks the response: STATE_NO offers a download dialog,
                // STATE_LOADING toasts "downloading", and STATE_PAUSE or STATE_UNZIP toasts
                // "paused".
                if (UserModelManger.getInstance().getUserModel().isLogin()) {
                    if (VipUtils.canReadBook(IntroductionBookActivity.this, pictureBookBean)) {
                        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
                        if (!isFileExist) {
                            int state = (int) downloadButton.getTag();
                            if (state == STATE_NO) {
                                showCommitDialog();
                            } else if (state == STATE_LOADING) {
                                ToastUtils.show("下载中");
                            } else {
                                ToastUtils.show("下载暂停中");
                            }

                        } else {
                            // DubActivity is given the book, its config and the config's isAcross
                            // flag, so both must be loaded first.
                            if (mPresenter.getPictureBookBean() == null || mPresenter.getPictureBookConfig() == null) {
                                ToastUtils.show("没有获取到数据,等一会吧");
                            } else {
                                intent = new Intent(IntroductionBookActivity.this, DubActivity.class);
                                intent.putExtra("PictureBookBean", mPresenter.getPictureBookBean());
                                intent.putExtra("ImageBookConfigBean", mPresenter.getPictureBookConfig());
                                intent.putExtra("isAcross", mPresenter.getPictureBookConfig().getIsAcross());
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            }

                        }
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            case R.id.collect:
                // The presenter toggles the state and reports back through setCollectState.
                mPresenter.updateCollectState();
                break;
        }
    }

    /**
     * Opens ReadingBookActivity once the reading config is loaded. A missing config triggers a
     * fetch on the first call and a toast after that. The tag is forwarded as the "isParent"
     * extra. canParentOrSelfRead blocks a second launch for one second through clickHandle.
     * Request code 108 lets onActivityResult close this screen when reading ends with RESULT_OK.
     */
    @Override
    public synchronized void read(String tag) {//是不是家长
        final ImageBookConfigBean pictureBookConfig = mPresenter.getPictureBookConfig();
        if (pictureBookConfig == null) {
            if (firstClickRead) {
                mPresenter.queryBookConfigForRead(tag);
            } else {
                ToastUtils.show("书本缺少配置信息,打开失败了");
            }
            firstClickRead = false;

        } else {
            if (canParentOrSelfRead) {
                canParentOrSelfRead = false;
                Bundle bundle = new Bundle();
                bundle.putParcelable("PictureBookBean", mPresenter.getPictureBookBean());
                bundle.putParcelable("PictureBookConfig", pictureBookConfig);
                bundle.putString("HuiBenType", huiBenType);
                bundle.putString("isParent", tag);

                Intent intent = new Intent(IntroductionBookActivity.this, ReadingBookActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 108);
                clickHandle.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * Cleared by read() when it launches the reader, and set again by clickHandle one second
     * later.
     */
    private boolean canParentOrSelfRead = true;
    /**
     * Created with the activity, so it runs on the main thread's looper; any message simply
     * re-enables reading.
     */
    Handler clickHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canParentOrSelfRead = true;
        }
    };

    /**
     * An empty or null score hides the row. Any other value is shown in the fonted score text.
     */
    @Override
    public void setDubScore(String score) {
        if (TextUtils.isEmpty(score)) {
            mLLScore.setVisibility(View.GONE);
        } else {
            mLLScore.setVisibility(View.VISIBLE);
            mTVScore.setText(score);
        }
    }

    /**
     * The tag is set to STATE_LOADING before the presenter starts, so the next tap is read as a
     * pause. Clicks stay blocked until the presenter reports back.
     */
    private void download() {
        downloadButton.setTag(STATE_LOADING);
        mPresenter.download();
        canDownloadClick = false;
    }

    /**
     * The dialog tells the user that dubbing needs the book downloaded first. Only the positive
     * button starts download(); cancel just closes the dialog.
     */
    private void showCommitDialog() {
        new MaterialDialog.Builder(IntroductionBookActivity.this).title("提示")
                .titleColor(Color.parseColor("#000000"))
                .content("配音需先下载书本哦！")
                .contentColor(Color.parseColor("#000000"))
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        download();
                    }
                })
                .show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, for example after login or after reading, so collection data and
        // file presence are queried again. It is skipped when no book has been shown yet.
        if (pictureBookBean != null) {
            mPresenter.initQuery();
            boolean updateButton = mPresenter.checkFileExist();
            if (updateButton)
                updateButton();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering mirrors the registration in onCreate, so no more EventBus messages reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (themeBee1AnimalUtil != null) {
            themeBee1AnimalUtil.stopRecycleAniaml();
            themeBee1AnimalUtil = null;
        }
        if (themeBee2AnimalUtil != null) {
            themeBee2AnimalUtil.stopRecycleAniaml();
            themeBee2AnimalUtil = null;
        }

        if (dragonflyAnimalUtil != null) {
            dragonflyAnimalUtil.stopRecycleAniaml();
            dragonflyAnimalUtil = null;
        }

        // zipManager is never assigned in this class; the reference is cleared here regardless.
        if (zipManager != null) {
            zipManager = null;
        }
        pictrueBookCommentFragment = null;
        pictrueBookDescFragment = null;
    }


    /**
     * 加载简介的Fragment
     */
    private void showPictrueBookDescFragment(PictureBookBean pictureBookBean) {
        // The first call adds the description fragment. Later calls, reached from leaf1 after
        // leaf2 has created the comment fragment, show the description and hide the comments.
        // commitAllowingStateLoss does not throw after state has been saved, but the change may
        // then be lost.
        if (pictureBookBean != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (pictrueBookDescFragment == null) {
                pictrueBookDescFragment = PictrueBookDescFragment.newInstance(pictureBookBean);
                ft.add(R.id.book_introduction_fragment, pictrueBookDescFragment, "PictrueBookDescFragment");
            } else {
                ft.show(pictrueBookDescFragment);
                ft.hide(pictrueBookCommentFragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 加载评论的Fragment
     */
    private void showPictrueBookCommentFragment(PictureBookBean pictureBookBean) {
        if (pictureBookBean != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The comment fragment is created lazily on the first leaf2 click and shares the same
            // container as the description, which is hidden in both branches.
            if (pictrueBookCommentFragment == null) {
                pictrueBookCommentFragment = PictrueBookCommentFragment.newInstance(pictureBookBean);
                ft.add(R.id.book_introduction_fragment, pictrueBookCommentFragment, "PictrueBookCommentFragment");
                ft.hide(pictrueBookDescFragment);
            } else {
                ft.hide(pictrueBookDescFragment);
                ft.show(pictrueBookCommentFragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 加载评论输入界面
     */
    private void showCommentFragment(PictureBookBean pictureBookBean) {
        // A new post-comment fragment is added on top for each call. Because it is on the back
        // stack, the back key removes it, using the same push-top animations for entering and
        // leaving.
        if (pictureBookBean != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            PictrueBookPostCommentFragment pictrueBookPostCommentFragment = PictrueBookPostCommentFragment.newInstance(pictureBookBean);
            ft.setCustomAnimations(R.anim.push_top_in, R.anim.push_top_out, R.anim.push_top_in, R.anim.push_top_out);
            ft.add(R.id.book_comment_fragment, pictrueBookPostCommentFragment, "PictrueBookPostCommentFragment");
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 加载授权界面
     */
    private void showAuthorizationFragment(PictureBookBean pictureBookBean) {
            // The fragment is built from the presenter's current book and placed in the same
            // overlay container and back stack as the comment form.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            PictrueBookAuthorizationFragment pictrueBookAuthorizationFragment = PictrueBookAuthorizationFragment.newInstance(mPresenter.getPictureBookBean());
            ft.setCustomAnimations(R.anim.push_top_in, R.anim.push_top_out, R.anim.push_top_in, R.anim.push_top_out);
            ft.add(R.id.book_comment_fragment, pictrueBookAuthorizationFragment, "pictrueBookAuthorizationFragment");
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
    }

    /**
     * saveOrUpdate inserts or replaces the row for this bean. A DbException is only printed.
     */
    private void savePictureBookBean(PictureBookBean mPictureBookBean) {
        DbUtils dbUtils = WisDomApplication.getInstance().getDbUtils();
        try {
            dbUtils.saveOrUpdate(mPictureBookBean);
            Log.v("test", "下载完书籍，保存书籍到数据库，mPictureBookBean:" + mPictureBookBean.getBookName());
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Users who are not logged in are sent to login instead of the comment form.
     */
    public void commentBook() {
        UserModule userModule = getUserModule();
        if (userModule.isLogin()) {
            showCommentFragment(mPresenter.getPictureBookBean());
        } else {
            openLoginActicity();
        }
    }

    /**
     * On ACTION_DOWN, the keyboard is hidden when the focused view is an EditText and the touch
     * lands outside it. The event is still passed to super, so the touch also reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isHideInput(view, ev)) {
                HideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Checks the touch against the EditText's window bounds. For example, at (100, 200) with size
     * 300x50 the box is x 100–400 and y 200–250. A touch at (150, 220) keeps the keyboard, and
     * (150, 300) hides it. The inequalities are strict, so a touch exactly on an edge counts as
     * outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * HIDE_NOT_ALWAYS asks the input method to hide unless it was shown explicitly. A null token
     * does nothing.
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reader launched with code 108 that returns RESULT_OK closes this screen as well. Code
        // 1000 with RESULT_OK reloads the user and then the buttons.
        if (requestCode == 108 && resultCode == RESULT_OK) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 1000) {
            updateUserData();
        }

    }

    /**
     * The user is queried again by id, and onUpdate re-runs updateButton, so a changed membership
     * or login shows up. Errors are ignored and the buttons stay as they were.
     */
    private void updateUserData() {
        String userId = WisDomApplication.getInstance().getUserModule().getUserId();
        QueryUserinfoPresenter queryUserinfoPresenter = new QueryUserinfoPresenter(this);
        queryUserinfoPresenter.queryUserInfo(userId, new OnUpdateUserDataListener() {
            @Override
            public void onUpdate(UserModule userModule) {
                updateButton();
            }

            @Override
            public void onUpdateError(String error) {

            }
        });
    }

    /**
     * Every report re-enables download clicks. A finished download resets the tag to idle and
     * recomputes the buttons, which show the read buttons once isFileExist is true. An unfinished
     * one shows "continue download" when paused, or the presenter's progress string otherwise.
     */
    @Override
    public void showDownloadViewState(boolean isFinished, String str) {
        lastStr = str;
        canDownloadClick = true;
        this.isFinished = isFinished;
        if (isFinished) {
            downloadButton.setTag(STATE_NO);
            downloadButton.setVisibility(View.GONE);
            updateButton();
        } else {
            if (currentState != STATE_LOADING)
                downloadButton.setVisibility(View.VISIBLE);
            if (STATE_PAUSE == (int) downloadButton.getTag()) {
                downloadButton.setText("继续下载");
            } else {
                downloadButton.setText(str);
            }
        }
    }

    /**
     * Only stored here. updateButton and the readAudio branch read it later.
     */
    @Override
    public void setFileExist(boolean isFileExist) {
        this.isFileExist = isFileExist;
    }

    /**
     * Lets the presenter set the download state directly, for example to STATE_UNZIP; onViewClick
     * and updateButton read this tag.
     */
    @Override
    public void setDownloadButtonTag(int tag) {
        downloadButton.setTag(tag);
    }

    /**
     * Lets the presenter lift or impose the download click block without sending a progress
     * report.
     */
    @Override
    public void setDownloadCanClick(boolean canBtnClick) {
        canDownloadClick = canBtnClick;
    }

    /**
     * Also stores the flag that theme_back consults before setting RESULT_OK. The icon resource is
     * chosen from the state.
     */
    @Override
    public void setCollectState(boolean isCollect) {
        this.isCollect = isCollect;
        if (isCollect) {
            mCollect.setImageResource(R.mipmap.icon_collect_no);
        } else {
            mCollect.setImageResource(R.mipmap.icon_collect);
        }
    }

    /**
     * Restores canClick after the 500 ms debounce started in onClick.
     */
    private Handler handlerDelay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };
}
