/*
 * Search screen that shows a four-column grid of hot picture books until the user searches, then a
 * second grid of results, with up to ten recent search terms shown as tappable tags above them.
 * Queries go out through SearchPresenter, and lists come back as EventBus messages that
 * updatePictureBookEvent routes to showHotPictureBookList or showPictureBookList; each of these
 * hides one grid and shows the other. Search history is kept both in a cached database table and
 * in searchBeanList, newest first, which is what the tags are built from. Tapping a book records
 * its name in that history, asks BookDetailPresenter for details, and on success opens
 * IntroductionBookActivity; canClick blocks further taps until the detail reply arrives.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.cyrevel.db.SearchRecordBean;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.DividerGridDecoration;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.TagLayout;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.DisplayUtil;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.utils.RecycleAnimalUtils;
import com.cyrevel.wisdom.adapter.PictureBookGridAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.PictureBookDetailBean;
import com.cyrevel.wisdom.event.PictureBookEventMessage;
import com.cyrevel.wisdom.presenter.BookDetailPresenter;
import com.cyrevel.wisdom.presenter.SearchPresenter;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroductionBookActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as its own click, grid-item, book-detail and text-change listener, so every callback below
 * reads and writes the same fields.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener, RecycleCommonAdapter.OnItemClickListener
        , BookDetailPresenter.OnBooKDetailQueryListner, TextWatcher {

    @BindView(R.id.activity_search)
    AutoFrameLayout activitySearch;

    @BindView(R.id.search_theme_background1)
    SimpleDraweeView searchThemeBackground1;
    @BindView(R.id.search_theme_background)
    ImageView searchThemeBackground;
    @BindView(R.id.search_fore)
    ImageView searchFore;
    @BindView(R.id.theme_bee1)
    ImageView themeBee1;
    @BindView(R.id.search_hot_recycleview)
    PullRefreshRecyclerView searchHotRecycleView;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.search_back)
    ImageView searchBack;
    @BindView(R.id.search_input_image)
    ImageView searchInputImage;
    @BindView(R.id.search_input_edit)
    EditText searchInputEdit;
    @BindView(R.id.search_tag_Layout)
    TagLayout searchTagLayout;
    @BindView(R.id.search_recycle_view)
    PullRefreshRecyclerView searchRecycleView;

    /**
     * Adapter for the hot grid; like pictureBookAdapter, it is built on the first list that
     * arrives and reused after that.
     */
    private PictureBookGridAdapter pictureBookGridAdapter;
    /**
     * Adapter for the search-result grid.
     */
    private PictureBookGridAdapter pictureBookAdapter;

    private SearchPresenter searchPresenter;
    private RecycleAnimalUtils themeBeeAnimalUtil;
    private BookDetailPresenter bookDetailPresenter;

    private DbUtils cacheDbUtils;
    /**
     * Newest term at index 0 and at most ten entries in memory; the database table can hold more
     * rows than this list.
     */
    private List<SearchRecordBean> searchBeanList;
    /**
     * Filled only by initSearchList with the tags built at start-up.
     */
    private List<TextView> textViews = new ArrayList<>();
    /**
     * Last hot list received; it is reused to bring the hot grid back when a search returns
     * nothing or the input is cleared.
     */
    private List<PictureBookBean> topPictureBookList;
    /**
     * Read from the arguments and used only to pick the layout.
     */
    private float aspectRatio;
    /**
     * pos and posInHotList are saved in onItemClick so onSuccess can find the same book later.
     */
    private int pos;
    private boolean posInHotList;
    /**
     * False while a book-detail request is in flight; onSuccess and onFailed set it back to true.
     */
    private boolean canClick = true;

    /**
     * The ratio travels in the arguments bundle, so a fragment re-created by the system still gets
     * it in onCreate.
     */
    public static SearchFragment newInstance(float aspectRatio) {
        SearchFragment f = new SearchFragment();
        Bundle b = new Bundle();
        b.putFloat("aspectRatio", aspectRatio);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the key is missing, aspectRatio stays 0, which selects the 2048x1536 layout in
            // onCreateView.
            if (bundle.containsKey("aspectRatio")) {
                aspectRatio = bundle.getFloat("aspectRatio");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while it has a view.
        EventBus.getDefault().register(this);
        View contentView;
        // A 2048x1536 screen gives about 1.33 and gets the first layout; 1920x1080 gives about
        // 1.78 and gets the second.
        if (aspectRatio <= 1.5) {
            contentView = inflater.inflate(R.layout.fragment_search_layout_2048x1536, null, false);
        } else {
            contentView = inflater.inflate(R.layout.fragment_search_layout_1920x1080, null, false);
        }
        // Binding has to come before initView, which uses the bound views.
        ButterKnife.bind(this, contentView);
        // The database handle must be set before initView reads the history table.
        initDb();
        initView();
        return contentView;
    }

    private void initDb() {
        cacheDbUtils = WisDomApplication.getInstance().getCacheDbUtils();
    }

    private void initView() {
        // Asks for the hot list at once; in this class the grids are filled only when EventBus
        // messages arrive.
        searchPresenter = new SearchPresenter((BaseActivity) getActivity());
        searchPresenter.querySearcHotList();

        try {
            cacheDbUtils.createTableIfNotExist(SearchRecordBean.class);
            searchBeanList = cacheDbUtils.findAll(SearchRecordBean.class);
            // Reversed so the last rows of the table come first, which matches the add(0, ...)
            // used for new terms.
            Collections.reverse(searchBeanList);
        } catch (DbException | NullPointerException e) {
            e.printStackTrace();
        }

        searchBack.setOnClickListener(this);
        // The day or night background is chosen from the current theme.
        int res = CommonUtils.nowIsLightTheme() ? R.drawable.search_day_bg_16x9 : R.drawable.search_night_bg_16x9;
        searchThemeBackground.setImageResource(res);
        themeBee1.setVisibility(View.VISIBLE);
        startRecycleAnimal();

        searchInputEdit.addTextChangedListener(this);
        // Enter runs the search on key down only, so one press does not search twice. Clearing the
        // box fires afterTextChanged, which shows the hot grid until the result event switches to
        // the result grid. Returning false lets the EditText handle the key as well.
        searchInputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchSave();
                    searchInputEdit.setText("");
                }
                return false;
            }
        });
        bindClick();
        initSearchList();
    }

    /**
     * Cuts the history to ten terms and builds one tag for each. Tapping a tag runs that term
     * again but does not change the history.
     */
    private void initSearchList() {
        if (searchBeanList != null) {
            if (searchBeanList.size() > 10) {
                searchBeanList = searchBeanList.subList(0, 10);
            }
            for (int i = 0; i < searchBeanList.size(); i++) {
                TextView tv = getTextView(searchBeanList.get(i).getText());
                textViews.add(tv);

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView) v;
                        String s = textView.getText().toString();
                        searchPresenter.queryBookList(s);
                    }
                });
                searchTagLayout.addView(tv);
            }
        }
    }

    /**
     * Only turns off pull-to-refresh on both grids; no click handlers are set here.
     */
    private void bindClick() {
        searchRecycleView.setMode(PullToRefreshBase.Mode.DISABLED);
        searchHotRecycleView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Empty or blank input, once trimmed, only shows a toast. Other input is sent as a query and
     * added to the history if it is not already in the ten-item list.
     */
    private void searchSave() {
        String searchContext = searchInputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(searchContext)) {
            CommonUtils.showShortToast(getContext(), "请输入搜索内容");
        } else {
            searchPresenter.queryBookList(searchContext);
            int hasSame = hasSameHistorySearch(searchContext);
            if (hasSame == -1) {
                SearchRecordBean recordBean = new SearchRecordBean();
                recordBean.text = searchContext;
                try {
                    // The database check covers terms that have dropped out of the in-memory list.
                    // For example, a term that is 11th or older is still in the table: it is not
                    // saved again, but it is put back at the front of the list.
                    SearchRecordBean text = cacheDbUtils.findFirst(Selector.from(SearchRecordBean.class).where("text", "=", searchContext));
                    if (text == null) {
                        cacheDbUtils.save(recordBean);
                    }
                } catch (DbException | NullPointerException e) {
                    e.printStackTrace();
                }
                // Adding to the front and then cutting to ten drops the oldest tag. With ten
                // entries plus one new term there are 11, and the last one falls off.
                searchBeanList.add(0, recordBean);
                if (searchBeanList.size() > 10) {
                    searchBeanList = searchBeanList.subList(0, 10);
                }
                updataSearchList();
            }
        }
    }

    /**
     * Returns the index of the first exact, case-sensitive match, or -1 if there is none. Callers
     * only test for -1, so a term already in the list is not moved to the front.
     */
    private int hasSameHistorySearch(String searchContext) {
        int hasSame = -1;
        for (int i = 0; i < searchBeanList.size(); i++) {
            if (searchBeanList.get(i).getText().equals(searchContext)) {
                hasSame = i;
                break;
            }
        }
        return hasSame;
    }

    /**
     * Removes every tag and rebuilds them all from searchBeanList, so the tag row always matches
     * the list's order.
     */
    private void updataSearchList() {
        searchTagLayout.removeAllViews();
        for (int i = 0; i < searchBeanList.size(); i++) {
            TextView tv = getTextView(searchBeanList.get(i).getText());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    String s = textView.getText().toString();
                    searchPresenter.queryBookList(s);
                }
            });
            searchTagLayout.addView(tv);
        }
    }

    /**
     * Builds one history tag. The padding and margin values are raw pixels, not dp.
     */
    @NonNull
    private TextView getTextView(String searchContext) {
        TextView tv = new TextView(getContext());
        tv.setText(searchContext);
        tv.setTextColor(Color.parseColor("#4EBD11"));
        tv.setPadding(10, 10, 10, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 10, 20, 10);
        tv.setLayoutParams(params);
        tv.setBackgroundResource(R.drawable.picture_grid_rect_bg);
        return tv;
    }

    /**
     * Shows the result grid. The first call builds the adapter, the four-column layout and the
     * divider; later calls replace the adapter's data or clear it.
     */
    public void showPictureBookList(List<PictureBookBean> pictureictureBookBeanList) {
        searchIcon.setVisibility(View.GONE);
        searchHotRecycleView.setVisibility(View.GONE);
        searchRecycleView.setVisibility(View.VISIBLE);
        if (pictureBookAdapter == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            pictureBookAdapter = new PictureBookGridAdapter(getContext(), pictureictureBookBeanList, "");
            pictureBookAdapter.setOnItemClickListener(this);
            searchRecycleView.getRefreshableView().setLayoutManager(gridLayoutManager);
            searchRecycleView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
            searchRecycleView.getRefreshableView().setAdapter(pictureBookAdapter);
            searchRecycleView.getRefreshableView().addItemDecoration(new DividerGridDecoration(getActivity(), R.drawable.recycle_divider_b));
        } else {
            if (pictureictureBookBeanList.size() == 0) {
                pictureBookAdapter.clearData();
            } else {
                pictureBookAdapter.setData(pictureictureBookBeanList);
            }
        }
        // An empty result set brings back the hot grid with the last hot list, so an empty search
        // shows the hot books again.
        if (pictureictureBookBeanList == null || pictureictureBookBeanList.size() == 0) {
            showHotPictureBookList(topPictureBookList);
        }
    }

    /**
     * Shows the hot grid and saves the list in topPictureBookList, which the result and text paths
     * later pass back in.
     */
    public void showHotPictureBookList(List<PictureBookBean> pictureictureBookBeanList) {
        searchIcon.setVisibility(View.VISIBLE);
        searchHotRecycleView.setVisibility(View.VISIBLE);
        searchRecycleView.setVisibility(View.GONE);
        topPictureBookList = pictureictureBookBeanList;
        if (pictureBookGridAdapter == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            pictureBookGridAdapter = new PictureBookGridAdapter(getContext(), pictureictureBookBeanList, "");
            pictureBookGridAdapter.setOnItemClickListener(this);
            searchHotRecycleView.getRefreshableView().setLayoutManager(gridLayoutManager);
            searchHotRecycleView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
            searchHotRecycleView.getRefreshableView().setAdapter(pictureBookGridAdapter);
            // The divider is added only when the adapter is built, so repeated calls do not stack
            // decorations.
            searchHotRecycleView.getRefreshableView().addItemDecoration(new DividerGridDecoration(getActivity(), R.drawable.recycle_divider_b));
        } else {
            if (pictureictureBookBeanList == null || pictureictureBookBeanList.size() == 0) {
                pictureBookGridAdapter.clearData();
            } else {
                pictureBookGridAdapter.setData(pictureictureBookBeanList);
            }
        }

    }

    /**
     * Required by TextWatcher and left empty; only afterTextChanged is used.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only an emptied box has an effect here: it restores the hot grid. Typing does not start a
     * search; that happens on Enter.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(searchInputEdit.getText().toString())) {
            showHotPictureBookList(topPictureBookList);
        }
    }

    /**
     * Runs on the main thread so it can change views. what 1 carries the hot list, what 2 carries
     * search results, and any other value is ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void updatePictureBookEvent(PictureBookEventMessage pictureBookEventMessage) {
        switch (pictureBookEventMessage.getWhat()) {
            case 1:
                showHotPictureBookList(pictureBookEventMessage.getPictureBookBeanList());
                break;
            case 2:
                showPictureBookList(pictureBookEventMessage.getPictureBookBeanList());
                break;
        }
    }

    /**
     * Sets up the looping bee animation from the bee view's measured rect and the screen width in
     * pixels. onDestroyView stops it.
     */
    public void startRecycleAnimal() {
        Rect themeBee1Rect = DisplayUtil.getViewLocation(themeBee1);
        themeBeeAnimalUtil = new RecycleAnimalUtils(themeBee1, 40);
        themeBeeAnimalUtil.initAnimalParams(themeBee1Rect.width(), getDisplayMetrics().widthPixels, themeBee1Rect.width());
        themeBeeAnimalUtil.startRecycleAniaml();
    }

    /**
     * initView's setOnClickListener(this) replaces the debounced listener that the binding
     * attached, so back clicks arrive here directly. The click is then handed to the base class's
     * onClickViewAnimal.
     */
    @OnClick(R.id.search_back)
    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClcik(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                try {
                    // Any exception here, such as a null activity after detach, is swallowed, so
                    // the tap just does nothing.
                    getActivity().getSupportFragmentManager().popBackStack();
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (themeBeeAnimalUtil != null) {
            themeBeeAnimalUtil.stopRecycleAniaml();
            themeBeeAnimalUtil = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // A second tap while a detail request is in flight is ignored.
        if (canClick) {
            int bookId = 0;
            String bookName = null;
            canClick = false;
            this.pos = pos;
            // pos is an index into one of the presenter's lists; the grid that is visible decides
            // which list.
            posInHotList = searchHotRecycleView.getVisibility() == View.VISIBLE;
            if (posInHotList) {
                bookId = searchPresenter.getPictureBookBean(pos).getId();
                bookName = searchPresenter.getPictureBookBean(pos).getBookName();
            } else {
                bookId = searchPresenter.getSearchBean(pos).getId();
                bookName = searchPresenter.getSearchBean(pos).getBookName();
            }
            // Records the tapped book's name in the history the same way searchSave does,
            // including the database duplicate check and the ten-item cap.
            int hasSame = hasSameHistorySearch(bookName);
            if (hasSame == -1) {
                SearchRecordBean recordBean = new SearchRecordBean();
                recordBean.text = bookName;
                try {
                    SearchRecordBean text = cacheDbUtils.findFirst(Selector.from(SearchRecordBean.class).where("text", "=", bookName));
                    if (text == null) {
                        cacheDbUtils.save(recordBean);
                    }
                } catch (DbException | NullPointerException e) {
                    e.printStackTrace();
                }
                searchBeanList.add(0, recordBean);
                if (searchBeanList.size() > 10) {
                    searchBeanList = searchBeanList.subList(0, 10);
                }
                updataSearchList();
            }
            // One BookDetailPresenter is created and reused; the listener is set again before each
            // query.
            if (bookDetailPresenter == null) {
                bookDetailPresenter = new BookDetailPresenter((BaseActivity) getActivity());
            }
            bookDetailPresenter.setOnBooKDetailQueryListner(this);
            bookDetailPresenter.queryBookDetailEntry(bookId + "");
        }
    }

    @Override
    public void onSuccess(String code, String message, JSONObject jsonObject) {
        // The detail JSON is parsed only to read its type. The book passed on is the presenter's
        // PictureBookBean at the saved position.
        String record = jsonObject.optString("record");
        PictureBookDetailBean pictureBookDetailBean = GsonUtils.fromJsonObject(record, PictureBookDetailBean.class);
        String type = pictureBookDetailBean.getType();
        Bundle bundle = new Bundle();
        // The grid that was on screen in onItemClick decides whether pos indexes
        // the hot list or the search results in the presenter.
        if (posInHotList) {
            bundle.putParcelable("PictureBookBean", searchPresenter.getPictureBookBean(pos));
        } else {
            bundle.putParcelable("PictureBookBean", searchPresenter.getSearchBean(pos));
        }

        bundle.putString("HuiBenType", type);
        openActivity(IntroductionBookActivity.class, bundle);
        // Taps are allowed again only after the activity has been opened.
        canClick = true;
    }

    @Override
    public void onFailed(String code, String message, JSONObject jsonObject) {
        // Shows the server's message and allows taps again, so the user can retry.
        CommonUtils.showShortToast(getContext(), message);
        canClick = true;
    }

}
