package com.cyrevel.wisdom.structure.read.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lornevik.utils.ToastUtils;
import com.lornevik.widget.flipView.FlipView;
import com.lornevik.widget.flipView.OnFlipListener;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.fragment.AnswerFragment;
import com.cyrevel.wisdom.fragment.HaveAChatFragment;
import com.cyrevel.wisdom.fragment.ReadingWoDeFragment;
import com.cyrevel.wisdom.fragment.ReadingYuanChuangFragment;
import com.cyrevel.wisdom.presenter.ReadingBookPresenter;
import com.cyrevel.wisdom.read.ReadingShareActivity;
import com.cyrevel.wisdom.read.RecordDubActivity;
import com.cyrevel.wisdom.read.SampleReelsActivity;
import com.cyrevel.wisdom.structure.read.adapter.ReadBookFlipAdapter;
import com.cyrevel.wisdom.structure.read.adapter.ReadingBookThumbnailAdapter;
import com.cyrevel.wisdom.structure.read.presenter.ReadPresenter;
import com.cyrevel.wisdom.structure.read.view.ReadView;

import java.util.List;

/**
 * 类说明:阅读绘本
 * <p>
 * Extras: PictureBookBean (required), PictureBookConfig (the book's pages; queried by id when
 * absent), HuiBenType and isParent. Pages turn in the flip view, by hand or every 5 s, each with its
 * audio (ReadPresenter). Opening the book asks for the openBook medal. Turning past the last page
 * marks the book read (readOverBook, readBook medal, parent reading) and opens ReadingShareActivity
 * once; when that screen moves on to another book (RESULT_OK on request 108) this screen returns
 * RESULT_OK too, so the introduction screen closes as well. A book with a quiz offers it from the
 * tool bar (AnswerFragment); reading waits while it is open.
 */
public class ReadingBookActivity extends BaseActivity implements ReadView, OnFlipListener,
        View.OnClickListener, AdapterView.OnItemClickListener, ReadBookFlipAdapter.OnDownloadListener,
        HaveAChatFragment.ReadingBookFragmentListener {

    private FlipView mFlipView;
    private View mHeadView;
    private TextView mTVSound;
    private TextView mTVAutoPlay;
    private TextView mTVLanguage;
    private TextView mTVTransTxt;
    private TextView mTVAnswer;
    private GridView mGVThumbnail;

    private ReadPresenter mPresenter;
    private ReadingBookPresenter mReadingBookPresenter;
    private ReadBookFlipAdapter mFlipAdapter;

    private PictureBookBean pictureBookBean;
    private ImageBookConfigBean bookConfigBean;
    private String huiBenType;
    private String isParent;

    /**
     * Page last reported by the flip view; -1 until the first page is shown.
     */
    private int mCurrentPage = -1;
    private boolean isHasSound = true;
    private boolean isAutoPlay = true;
    private boolean isPlayEnglish = true;
    private boolean isFlipping;
    /**
     * The current page's image arrived during a turn; the page is redrawn when the turn ends.
     */
    private boolean needRefreshPage;
    private boolean isReadOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pictureBookBean = bundle.getParcelable("PictureBookBean");
            bookConfigBean = bundle.getParcelable("PictureBookConfig");
            huiBenType = bundle.getString("HuiBenType");
            isParent = bundle.getString("isParent");
        }
        if (pictureBookBean == null) {
            ToastUtils.show("数据丢失,不能打开书本");
            finish();
            return;
        }
        // The orientation is requested before the layout inflates, from the config when there is
        // one, otherwise from the book.
        int isAcross = bookConfigBean != null ? bookConfigBean.getIsAcross() : pictureBookBean.getIsAcross();
        if (PictureBookBean.isLandscape(isAcross)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_reading_book);
        initView(PictureBookBean.isLandscape(isAcross));

        mPresenter = new ReadPresenter(this);
        mReadingBookPresenter = new ReadingBookPresenter(this, pictureBookBean, new ReadingBookPresenter.ReadingBookConfigListener() {
            @Override
            public void onGetConfigSuccess(ImageBookConfigBean imageBookConfigBean) {
                showBook(imageBookConfigBean);
            }

            @Override
            public void onGetConfigError() {
                ToastUtils.show("书本缺少配置信息,打开失败了");
                finish();
            }

            @Override
            public void onAudioPlayStart() {

            }

            @Override
            public void onAudioPlayStop() {

            }

            @Override
            public void onNextpage() {

            }
        });
        mReadingBookPresenter.requestReadMedal();

        if (bookConfigBean == null) {
            mReadingBookPresenter.initQuery(pictureBookBean.getId());
        } else {
            showBook(bookConfigBean);
        }
    }

    private void initView(boolean isLandscape) {
        mFlipView = (FlipView) findViewById(R.id.flip_view);
        mHeadView = findViewById(R.id.read_head);
        mTVSound = (TextView) findViewById(R.id.read_sound);
        mTVAutoPlay = (TextView) findViewById(R.id.read_auto_play);
        mTVLanguage = (TextView) findViewById(R.id.read_language);
        mTVTransTxt = (TextView) findViewById(R.id.read_trans_text);
        mGVThumbnail = (GridView) findViewById(R.id.read_thumbnail_grid);
        mTVAnswer = (TextView) findViewById(R.id.read_answer);

        mFlipView.setOnFlipListener(this);
        mFlipView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.read_thumbnail).setOnClickListener(this);
        mTVSound.setOnClickListener(this);
        mTVAutoPlay.setOnClickListener(this);
        mTVLanguage.setOnClickListener(this);
        mTVAnswer.setOnClickListener(this);
        findViewById(R.id.read_dub).setOnClickListener(this);
        findViewById(R.id.read_chat).setOnClickListener(this);
        findViewById(R.id.read_yuanchuang).setOnClickListener(this);
        findViewById(R.id.read_wode).setOnClickListener(this);
        findViewById(R.id.read_sample_reels).setOnClickListener(this);

        mGVThumbnail.setNumColumns(isLandscape ? 5 : 3);
        mGVThumbnail.setOnItemClickListener(this);
        mGVThumbnail.setVisibility(View.GONE);
        mTVLanguage.setVisibility(View.GONE);
        mTVTransTxt.setVisibility(View.GONE);

        showSwitchState();
    }

    /**
     * Switches that are on are drawn solid, the others faded.
     */
    private void showSwitchState() {
        mTVSound.setAlpha(isHasSound ? 1f : 0.5f);
        mTVAutoPlay.setAlpha(isAutoPlay ? 1f : 0.5f);
        mTVLanguage.setText(isPlayEnglish ? "英文" : "中文");
    }

    private void showBook(ImageBookConfigBean imageBookConfigBean) {
        bookConfigBean = imageBookConfigBean;
        mReadingBookPresenter.setImageBookConfigBean(imageBookConfigBean);
        if (imageBookConfigBean.getImageBookPageBeanList().size() == 0) {
            ToastUtils.show("书本没有内容");
            finish();
            return;
        }
        // Only a bilingual book offers the language switch.
        if (imageBookConfigBean.getTranslate() == ImageBookConfigBean.TYPE_TRANSLATE) {
            mTVLanguage.setVisibility(View.VISIBLE);
        }
        if (imageBookConfigBean.getHasExercise() == ImageBookConfigBean.TYPE_EXERCISE) {
            mTVAnswer.setVisibility(View.VISIBLE);
        }
        mGVThumbnail.setAdapter(new ReadingBookThumbnailAdapter(this, imageBookConfigBean.getRelativePath(),
                imageBookConfigBean.getImageBookPageBeanList()));
        mPresenter.initData(imageBookConfigBean);
        mFlipAdapter = new ReadBookFlipAdapter(this, imageBookConfigBean);
        mFlipAdapter.setOnDownloadListener(this);
        // The flip view reports page 0 on the next loop, which starts its audio.
        mFlipView.setAdapter(mFlipAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.flip_view:
                // A tap on the page shows or hides the tool bar.
                mGVThumbnail.setVisibility(View.GONE);
                mHeadView.setVisibility(mHeadView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                // The switches need the pages, which may still be loading.
                if (mCurrentPage >= 0) {
                    onSwitchClick(view);
                }
                break;
        }
    }

    private void onSwitchClick(View view) {
        switch (view.getId()) {
            case R.id.read_sound:
                isHasSound = !isHasSound;
                mPresenter.setHasSound(isHasSound);
                break;
            case R.id.read_auto_play:
                isAutoPlay = !isAutoPlay;
                mPresenter.setAutoPlay(isAutoPlay);
                break;
            case R.id.read_language:
                isPlayEnglish = !isPlayEnglish;
                mPresenter.setLanguage(isPlayEnglish);
                break;
            case R.id.read_thumbnail:
                mGVThumbnail.setVisibility(mGVThumbnail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.read_answer:
                mPresenter.onPause();
                AnswerFragment answerFragment = AnswerFragment.newInstance(bookConfigBean);
                answerFragment.setReadingBookFragmentListener(this);
                getSupportFragmentManager().beginTransaction().add(R.id.read_fragment, answerFragment).commitAllowingStateLoss();
                break;
            case R.id.read_dub:
                // Dubbing the book on its own pages (the older dub screen).
                startActivity(new Intent(this, RecordDubActivity.class).putExtra("PictureBookBean", pictureBookBean)
                        .putExtra("ImageBookConfigBean", bookConfigBean));
                break;
            case R.id.read_chat:
                HaveAChatFragment chatFragment = HaveAChatFragment.newInstance(pictureBookBean);
                chatFragment.setReadingBookFragmentListener(this);
                openTool(chatFragment);
                break;
            case R.id.read_yuanchuang:
                ReadingYuanChuangFragment yuanChuangFragment = ReadingYuanChuangFragment.newInstance();
                yuanChuangFragment.getArguments().putString("bookId", bookConfigBean.getId());
                yuanChuangFragment.getArguments().putString("bookName", pictureBookBean.getBookName());
                yuanChuangFragment.setReadingBookFragmentListener(this);
                openTool(yuanChuangFragment);
                break;
            case R.id.read_wode:
                ReadingWoDeFragment woDeFragment = ReadingWoDeFragment.newInstance(bookConfigBean);
                woDeFragment.setReadingBookFragmentListener(this);
                openTool(woDeFragment);
                break;
            case R.id.read_sample_reels:
                openActivity(SampleReelsActivity.class);
                break;
        }
        showSwitchState();
    }

    /**
     * The chat, the original work and my works open over the page, and reading waits meanwhile.
     * The chat closes by popping the back stack, the others remove themselves.
     */
    private void openTool(Fragment fragment) {
        mPresenter.onPause();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(R.id.read_fragment, fragment);
        if (fragment instanceof HaveAChatFragment) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The quiz (or a tool) closed: reading goes on.
     */
    @Override
    public void onFragmentClose() {
        mPresenter.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mGVThumbnail.setVisibility(View.GONE);
        mFlipView.setCurrentPage(position);
    }

    @Override
    public void setTransTxt(String transTxt) {
        mTVTransTxt.setText(transTxt);
        mTVTransTxt.setVisibility(TextUtils.isEmpty(transTxt) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSetNextPage() {
        // On the last page this reaches onFlipRightEdge, which ends the reading.
        mFlipView.turnNext();
    }

    @Override
    public void onFlipping(boolean flipping, boolean right, float flipPercent) {
        isFlipping = flipping;
        if (!flipping && needRefreshPage) {
            needRefreshPage = false;
            refreshPage(mCurrentPage);
        }
    }

    @Override
    public void onFlipPageSelect(int pos) {
        // The same page is reported again when it is redrawn after its image arrived.
        if (pos == mCurrentPage) {
            return;
        }
        mCurrentPage = pos;
        needRefreshPage = false;
        List<ImageBookPageBean> pageBeanList = bookConfigBean.getImageBookPageBeanList();
        // The page text is shown for bilingual books.
        if (bookConfigBean.getTranslate() == ImageBookConfigBean.TYPE_TRANSLATE) {
            setTransTxt(pageBeanList.get(pos).getContent());
        } else {
            setTransTxt("");
        }
        mPresenter.onPageSelect(pos);
    }

    @Override
    public void onFlipLeftEdge() {

    }

    @Override
    public void onFlipRightEdge() {
        readOver();
    }

    /**
     * Runs once per screen: the read-over reports, then the rating and share screen.
     */
    private void readOver() {
        if (isReadOver) {
            return;
        }
        isReadOver = true;
        mReadingBookPresenter.requestReadOverMark();
        mReadingBookPresenter.requestParentRead(isParent);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PictureBookBean", pictureBookBean);
        bundle.putString("HuiBenType", huiBenType);
        openActivityForResult(ReadingShareActivity.class, bundle, ReadingShareActivity.OPEN_ANOTHER_INTRUDUCE);
    }

    @Override
    public void onDownloadFlipImg(final boolean isSuccess, final int pos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Other pages load their image when they are turned to.
                if (pos != mCurrentPage || isFinishing()) {
                    return;
                }
                if (!isSuccess) {
                    ToastUtils.show("图片加载失败了");
                } else if (isFlipping) {
                    needRefreshPage = true;
                } else {
                    refreshPage(pos);
                }
            }
        });
    }

    /**
     * Makes the flip view read the page's bitmap again.
     */
    private void refreshPage(int pos) {
        mFlipView.setAdapter(mFlipAdapter);
        mFlipView.setCurrentPage(pos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The original work's camera and video screens answer to this activity.
        Fragment tool = getSupportFragmentManager().findFragmentById(R.id.read_fragment);
        if (tool instanceof ReadingYuanChuangFragment) {
            tool.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == ReadingShareActivity.OPEN_ANOTHER_INTRUDUCE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing plays before the first page is shown.
        // Reading waits while a tool or the quiz is open over the page.
        if (mPresenter != null && mCurrentPage >= 0
                && getSupportFragmentManager().findFragmentById(R.id.read_fragment) == null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mReadingBookPresenter != null) {
            mReadingBookPresenter.onDestroy();
        }
        if (mFlipAdapter != null) {
            mFlipAdapter.setOnDownloadListener(null);
        }
    }
}
