package com.cyrevel.wisdom.read;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.PictureBookGridAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.event.PictureBookEventMessage;
import com.cyrevel.wisdom.fragment.AgeFragment;
import com.cyrevel.wisdom.fragment.ClassifyFragment;
import com.cyrevel.wisdom.presenter.PictureGridPresenter;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Grid of the picture books of one type (extra HuiBenType), filtered by age group and catalog.
 * PictureGridPresenter loads the filters and the books, 20 per page, and reports everything as
 * PictureBookEventMessage: what 0 an age group, 1 a catalog, 2 the book list. AgeFragment and
 * ClassifyFragment, opened from the two titles, post the chosen filter the same way. Scrolling to
 * the end loads the next page; tapping a book opens its introduction.
 */
public class PictureBookGirdActivity extends BaseActivity implements View.OnClickListener, RecycleCommonAdapter.OnItemClickListener {

    /**
     * Name of the chosen age group; AgeFragment sets it and marks the matching button.
     */
    public String lastGrade = "";

    private TextView mTVAge;
    private TextView mTVType;
    private RecyclerView mRecyclerView;
    private PictureBookGridAdapter pictureBookGridAdapter;
    private List<PictureBookBean> pictureBookBeanList = new ArrayList<>();
    private PictureGridPresenter pictureGridPresenter;
    private String huiBenType;
    /**
     * A next page is asked for only when the previous answer has arrived.
     */
    private boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_gird);
        huiBenType = CommonUtils.nullToString(getIntent().getStringExtra("HuiBenType"));
        EventBus.getDefault().register(this);
        initView();
        pictureGridPresenter = new PictureGridPresenter(this, huiBenType);
        pictureGridPresenter.initQuery();
    }

    private void initView() {
        mTVAge = (TextView) findViewById(R.id.title_age);
        mTVType = (TextView) findViewById(R.id.title_type);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        findViewById(R.id.back).setOnClickListener(this);
        mTVAge.setOnClickListener(this);
        mTVType.setOnClickListener(this);

        pictureBookGridAdapter = new PictureBookGridAdapter(this, pictureBookBeanList, huiBenType);
        pictureBookGridAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(pictureBookGridAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At the end of the list the page after the last loaded one is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && !isLoading) {
                    isLoading = true;
                    pictureGridPresenter.queryBookList(pictureGridPresenter.getBookPageNumber() + 1);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_age:
                // The filters can be chosen once they have been loaded.
                if (pictureGridPresenter.getAgeGroupBeenList().size() > 0) {
                    showFilterFragment(AgeFragment.newInstance(pictureGridPresenter.getAgeGroupBeenList()));
                }
                break;
            case R.id.title_type:
                if (pictureGridPresenter.getCatalogBeanList().size() > 0) {
                    showFilterFragment(ClassifyFragment.newInstance(pictureGridPresenter.getCatalogBeanList()));
                }
                break;
        }
    }

    /**
     * The filter fragments close themselves by popping the back stack.
     */
    private void showFilterFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePictureBookEvent(PictureBookEventMessage message) {
        switch (message.getWhat()) {
            case 0:
                if (message.getAgeGroupBean() != null) {
                    lastGrade = CommonUtils.nullToString(message.getAgeGroupBean().getGradeName());
                    mTVAge.setText(lastGrade);
                    // The presenter ignores the group it already holds, so its own post ends here.
                    pictureGridPresenter.setAgeGroupBean(message.getAgeGroupBean());
                }
                break;
            case 1:
                if (message.getCatalogBean() != null) {
                    mTVType.setText(CommonUtils.nullToString(message.getCatalogBean().getCatalogName()));
                    pictureGridPresenter.setCatalogBean(message.getCatalogBean());
                }
                break;
            case 2:
                isLoading = false;
                if (message.getPictureBookBeanList() != null) {
                    // A new copy, so the adapter never shares the presenter's list.
                    pictureBookBeanList = new ArrayList<>(message.getPictureBookBeanList());
                    pictureBookGridAdapter.setData(pictureBookBeanList);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        PictureBookBean pictureBookBean = pictureBookGridAdapter.getBook(pos);
        if (pictureBookBean != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PictureBookBean", pictureBookBean);
            bundle.putString("HuiBenType", huiBenType);
            openActivity(IntroductionBookActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (pictureGridPresenter != null) {
            pictureGridPresenter.onDestroy();
        }
    }
}
