/*
 * Shows reading statistics in three tabs: a two-column grid of book counts, a list of class
 * statistics and a list of student reading for one chosen class. onCreateView binds the views,
 * gives each of the three recycler views its layout manager and adapter, registers on EventBus,
 * then requests the book statistics and the teacher's class list. A tab click passes through the
 * base class's onClickViewAnimal; onViewClcik, overridden here, sets list and title visibility and
 * calls switchModulerState, which restyles the tabs and sends the matching query. Results come
 * back as ReadStateInfoEvent on the main thread, and its what code picks the show method that
 * copies the shared presenter's list into the matching adapter. The one readStateinfoPresenter is
 * created by whichever query runs first and holds the lists that the show methods read.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.DividerGridDecoration;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.ReadStateAdapter;
import com.cyrevel.wisdom.adapter.ReadStateClassAdapter;
import com.cyrevel.wisdom.adapter.ReadStateTeacherAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.TextViewListAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.ReadStateInfoEvent;
import com.cyrevel.wisdom.presenter.QueryReadStateinfoPresenter;
import com.cyrevel.wisdom.presenter.QueryTeacherClassPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读情况
 */
public class ReadStateInfoFragment extends BaseFragment implements View.OnClickListener, RecycleCommonAdapter.OnItemClickListener {
    /**
     * Tab bar holding the three tab labels; initViews shows it only to teacher users, so other
     * users see only the book grid.
     */
    @BindView(R.id.function_bar)
    LinearLayout functionBar;

    @BindView(R.id.readState)
    TextView readState;

    @BindView(R.id.readStateClass)
    TextView readStateClass;

    @BindView(R.id.readStateStudent)
    TextView readStateStudent;

    @BindView(R.id.readStateRecycleView)
    PullRefreshRecyclerView readStateRecycleView;

    @BindView(R.id.readStateClassRecycleView)
    PullRefreshRecyclerView readStateClassRecycleView;

    @BindView(R.id.readStateStudentRecycleView)
    PullRefreshRecyclerView readStateStudentRecycleView;

    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView recycleEmptyView;


    @BindView(R.id.readstateTeacherTitle)
    LinearLayout readstateTeacherTitle;

    @BindView(R.id.readstateClassTitle)
    LinearLayout readstateClassTitle;

    /**
     * Shows the name of the class whose students are listed; queryClassStudentStateInfo sets it,
     * and the popup of class names drops down from it.
     */
    @BindView(R.id.classNameLabel)
    TextView classNameLabel;

    @BindView(R.id.class_name_view)
    RelativeLayout classNameView;

    /**
     * Index of the selected tab: 0 books, 1 classes, 2 students. It starts at 0 to match the book
     * grid filled on create, so a first click on the book tab changes nothing.
     */
    private int lastModulerPosition = 0;

    private ReadStateAdapter readStateAdapter;

    private ReadStateClassAdapter readStateClassAdapter;

    private ReadStateTeacherAdapter readStateTeacherAdapter;

    /**
     * Shared by all three queries and created lazily by the first one; the show methods read its
     * book, class and student lists when an event arrives.
     */
    private QueryReadStateinfoPresenter readStateinfoPresenter;

    /**
     * Classes of the logged-in user, read once in initViews; showClassList builds its popup names
     * from it.
     */
    private List<UserModule.ClassInfoListBean> classInfoList;

    private GridLayoutManager gridLayoutManager;

    private LinearLayoutManager linearLayoutManager;

    private LinearLayoutManager linearManager;

    private QueryTeacherClassPresenter queryTeacherClassPresenter;

    private PopupWindow popupWindow;

    /**
     * Rebuilt on each popup open, in the same order as classInfoList, so a popup position is also
     * an index into that list.
     */
    private List<String> classNameList;

    /**
     * Name of the class last chosen in queryClassStudentStateInfo; it is passed to the student
     * adapter with the student list.
     */
    private String className = "";

    private TextViewListAdapter adapter;

    /**
     * Creates the fragment with an empty argument Bundle; nothing in this fragment reads the
     * arguments.
     */
    public static ReadStateInfoFragment newInstance() {
        ReadStateInfoFragment f = new ReadStateInfoFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initViews, which uses the bound fields. Registration is guarded
        // because onCreateView can run again on the same instance while the subscription
        // registered earlier is still active.
        View rootView = inflater.inflate(R.layout.fragment_readstate_info, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindClick();
        queryBookStateInfo();
        queryClassList();
        return rootView;
    }

    private void initViews() {
        // Compares the user type to the literal "teacher", so every other value hides the tab bar.
        if (getUserModule().getUserType().equals("teacher")) {
            functionBar.setVisibility(View.VISIBLE);
        } else {
            functionBar.setVisibility(View.GONE);
        }
        readState.setText("阅读数");
        readStateClass.setText("班级统计");
        readStateStudent.setText("学生阅读");
        readState.setTypeface(WisDomApplication.getInstance().getTypeface());
        readStateClass.setTypeface(WisDomApplication.getInstance().getTypeface());
        readStateStudent.setTypeface(WisDomApplication.getInstance().getTypeface());
        // The book and class lists refresh only when pulled from the top; the student list's mode
        // is not set here.
        readStateClassRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        readStateRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        classInfoList = getUserModule().getClassInfoList();
        // Two columns for the book grid; the class and student lists are vertical single-column
        // lists.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        readStateRecycleView.getRefreshableView().setLayoutManager(gridLayoutManager);
        readStateAdapter = new ReadStateAdapter(getActivity());
        readStateRecycleView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        readStateRecycleView.getRefreshableView().setAdapter(readStateAdapter);

        readStateClassAdapter = new ReadStateClassAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        readStateClassRecycleView.getRefreshableView().setLayoutManager(linearLayoutManager);
        readStateClassRecycleView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        readStateClassRecycleView.getRefreshableView().setAdapter(readStateClassAdapter);

        readStateTeacherAdapter = new ReadStateTeacherAdapter(getActivity());
        linearManager = new LinearLayoutManager(getActivity());
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        readStateStudentRecycleView.getRefreshableView().setLayoutManager(linearManager);
        readStateStudentRecycleView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        readStateStudentRecycleView.getRefreshableView().setAdapter(readStateTeacherAdapter);
    }

    /**
     * All four views route to onClick; classNameView opens the class popup and the other three
     * switch tabs.
     */
    private void bindClick() {
        readState.setOnClickListener(this);
        readStateClass.setOnClickListener(this);
        readStateStudent.setOnClickListener(this);
        classNameView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    /**
     * Each tab case shows its own list and hides the others. The class and student tabs each show
     * their own title row, and the book tab shows neither. switchModulerState then handles styling
     * and the query.
     */
    @Override
    protected void onViewClcik(View view) {
        switch (view.getId()) {
            case R.id.class_name_view:
                showClassList();
                break;
            case R.id.readState:
                readStateClassRecycleView.setVisibility(View.GONE);
                readstateClassTitle.setVisibility(View.GONE);
                readstateTeacherTitle.setVisibility(View.GONE);
                readStateStudentRecycleView.setVisibility(View.GONE);
                readStateRecycleView.setVisibility(View.VISIBLE);
                switchModulerState(0);
                break;
            case R.id.readStateClass:
                readStateRecycleView.setVisibility(View.GONE);
                readstateClassTitle.setVisibility(View.VISIBLE);
                readstateTeacherTitle.setVisibility(View.GONE);
                readStateStudentRecycleView.setVisibility(View.GONE);
                readStateClassRecycleView.setVisibility(View.VISIBLE);
                switchModulerState(1);
                break;
            case R.id.readStateStudent:
                readStateRecycleView.setVisibility(View.GONE);
                readstateClassTitle.setVisibility(View.GONE);
                readStateClassRecycleView.setVisibility(View.GONE);
                readstateTeacherTitle.setVisibility(View.VISIBLE);
                readStateStudentRecycleView.setVisibility(View.VISIBLE);
                switchModulerState(2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup of class names on every call and does nothing when the user has no
     * classes. Its size is one fifth of the screen width by half the screen height, so a 1080 by
     * 1920 screen gives 216 by 960. Item clicks go to onItemClick through this fragment.
     */
    private void showClassList() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundColor(0xffffffff);
        if (classInfoList.size() != 0) {
            classNameList = new ArrayList<>();
            for (int i = 0; i < classInfoList.size(); i++) {
                classNameList.add(classInfoList.get(i).getClassName());
            }
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            adapter = new TextViewListAdapter(getContext(), classNameList);
            adapter.setOnItemClickListener(this);
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new DividerGridDecoration(getContext(), R.drawable.recycle_list_divider_b));
            recyclerView.setAdapter(adapter);
            // -1 is MATCH_PARENT, so the list fills the popup's white container in both
            // directions.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            recyclerView.setLayoutParams(params);
            layout.addView(recyclerView);
            popupWindow = new PopupWindow(layout, CommonUtils.getScreenWidth(getActivity()) / 5, CommonUtils.getScreenHeight(getActivity()) / 2);
            // Focus, outside touch and a background drawable together let a touch outside the
            // popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(classNameLabel);
            popupWindow.showAtLocation(classNameLabel, Gravity.NO_GRAVITY, 100, 100);
        }
    }

    /**
     * Does nothing when the position is already selected. Otherwise it resets all three tabs to
     * the unselected background and text color and hides all three lists, then marks only the
     * chosen tab. Once the presenter exists, each case first shows the list the presenter already
     * holds and then queries again, so the old data stays visible until fresh results arrive. The
     * student tab always reloads class index 0.
     */
    private void switchModulerState(int position) {
        if (lastModulerPosition != position) {
            lastModulerPosition = position;
            readState.setBackgroundResource(R.drawable.uc_readstate_btn_shadow_n);
            readState.setTextColor(Color.parseColor("#7b5800"));
            readStateClass.setBackgroundResource(R.drawable.uc_readstate_btn_shadow_n);
            readStateClass.setTextColor(Color.parseColor("#7b5800"));
            readStateStudent.setBackgroundResource(R.drawable.uc_readstate_btn_shadow_n);
            readStateStudent.setTextColor(Color.parseColor("#7b5800"));
            readStateRecycleView.setVisibility(View.GONE);
            readStateClassRecycleView.setVisibility(View.GONE);
            readStateStudentRecycleView.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    readStateRecycleView.setVisibility(View.VISIBLE);
                    readState.setTextColor(Color.WHITE);
                    readState.setBackgroundResource(R.drawable.uc_readstate_btn_shadow_s);
                    if (readStateinfoPresenter == null) {
                        queryBookStateInfo();
                    } else {
                        showReadStateAdapter();
                        queryBookStateInfo();
                    }
                    break;
                case 1:
                    readStateClassRecycleView.setVisibility(View.VISIBLE);
                    readStateClass.setTextColor(Color.WHITE);
                    readStateClass.setBackgroundResource(R.drawable.uc_readstate_btn_shadow_s);
                    if (readStateinfoPresenter == null) {
                        queryClassStateInfo();
                    } else {
                        showReadClassStateAdapter();
                        queryClassStateInfo();
                    }
                    break;
                case 2:
                    readStateStudentRecycleView.setVisibility(View.VISIBLE);
                    readStateStudent.setTextColor(Color.WHITE);
                    readStateStudent.setBackgroundResource(R.drawable.uc_readstate_btn_shadow_s);
                    if (readStateinfoPresenter == null) {
                        queryClassStudentStateInfo(0);
                    } else {
                        showReadClassStudnetAdapter();
                        queryClassStudentStateInfo(0);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Requests the per-book statistics for the user's school; the result is read back from the
     * presenter by showReadStateAdapter.
     */
    public void queryBookStateInfo() {
        if (readStateinfoPresenter == null) {
            readStateinfoPresenter = new QueryReadStateinfoPresenter((BaseActivity) getActivity());
        }
        UserModule userModule = getUserModule();
        String schoolId = userModule.getSchoolId();
        readStateinfoPresenter.queryBookStateInfo(schoolId);
    }


    /**
     * Requests the per-class statistics using the school id and the user id.
     */
    public void queryClassStateInfo() {
        if (readStateinfoPresenter == null) {
            readStateinfoPresenter = new QueryReadStateinfoPresenter((BaseActivity) getActivity());
        }
        UserModule userModule = getUserModule();
        String schoolId = userModule.getSchoolId();
        readStateinfoPresenter.queryClassStateInfo(schoolId, userModule.getUserId());
    }


    /**
     * Uses its own presenter, separate from readStateinfoPresenter, and passes only the user id.
     */
    public void queryClassList() {
        if (queryTeacherClassPresenter == null) {
            queryTeacherClassPresenter = new QueryTeacherClassPresenter((BaseActivity) getActivity());
        }
        UserModule userModule = getUserModule();
        String userId = userModule.getUserId();
        queryTeacherClassPresenter.queryTeacherClass(userId);
    }

    /**
     * Loads student reading for the class at classPosition in the user's class list, for example
     * position 1 for the second class. The label and className are set before the request so the
     * later show call passes the matching name. With no classes, or an empty class id, no request
     * is sent; with no classes the label also keeps its old text.
     */
    public void queryClassStudentStateInfo(int classPosition) {
        if (readStateinfoPresenter == null) {
            readStateinfoPresenter = new QueryReadStateinfoPresenter((BaseActivity) getActivity());
        }
        UserModule userModule = getUserModule();
        String schoolId = userModule.getSchoolId();
        String userId = userModule.getUserId();
        String classId = "";
        // This local list shadows the field and is read again from the user module on each call.
        List<UserModule.ClassInfoListBean> classInfoList = userModule.getClassInfoList();
        if (classInfoList != null && classInfoList.size() > 0) {
            classId = classInfoList.get(classPosition).getClassId();
            className = classInfoList.get(classPosition).getClassName();
            classNameLabel.setText(className);
        }
        if (!TextUtils.isEmpty(classId)) {
            readStateinfoPresenter.queryClassStudnerStateInfo(schoolId, userId, classId);
        }

    }

    /**
     * Delivered on the main thread, so the show methods can touch views directly. The what codes
     * 0, 1 and 2 match the tab indexes, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readStateEvent(ReadStateInfoEvent readStateInfoEvent) {
        switch (readStateInfoEvent.getWhat()) {
            case 0:
                showReadStateAdapter();
                break;
            case 1:
                showReadClassStateAdapter();
                break;
            case 2:
                showReadClassStudnetAdapter();
                break;
            default:
                break;
        }
    }


    /**
     * Pairs with the registration in onCreateView; it happens in onDestroy, not when the view is
     * destroyed, so the fragment stays registered for its whole life.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ends the pull-refresh spinner, then shows the one empty view shared by all three tabs and
     * clears the adapter when the book list is empty; otherwise it hands the list to the adapter.
     * Nothing is shown while the presenter is still null.
     */
    private void showReadStateAdapter() {
        readStateRecycleView.onRefreshComplete();
        recycleEmptyView.setVisibility(View.GONE);
        if (readStateinfoPresenter != null) {
            if (readStateinfoPresenter.getReadStateBookList().size() == 0) {
                recycleEmptyView.setVisibility(View.VISIBLE);
                recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                readStateAdapter.clearData();
            } else {
                readStateAdapter.setData(readStateinfoPresenter.getReadStateBookList());
            }
        }
    }

    /**
     * Same steps as showReadStateAdapter, using the class list and its adapter.
     */
    private void showReadClassStateAdapter() {
        recycleEmptyView.setVisibility(View.GONE);
        readStateClassRecycleView.onRefreshComplete();
        if (readStateinfoPresenter != null) {
            if (readStateinfoPresenter.getReadStateClassList().size() == 0) {
                recycleEmptyView.setVisibility(View.VISIBLE);
                recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                readStateClassAdapter.clearData();
            } else {
                readStateClassAdapter.setData(readStateinfoPresenter.getReadStateClassList());
            }
        }
    }

    /**
     * Same steps for the student list, also passing className so the adapter gets the name of the
     * class these students belong to.
     */
    private void showReadClassStudnetAdapter() {
        recycleEmptyView.setVisibility(View.GONE);
        readStateStudentRecycleView.onRefreshComplete();
        if (readStateinfoPresenter != null) {
            if (readStateinfoPresenter.getReadStateTeacherList().size() == 0) {
                recycleEmptyView.setVisibility(View.VISIBLE);
                recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
                readStateTeacherAdapter.clearData();
            } else {
                readStateTeacherAdapter.setData(readStateinfoPresenter.getReadStateTeacherList(), className);
            }
        }
    }

    /**
     * pos indexes classInfoList because classNameList was built from it in the same order; the
     * chosen class is loaded, then the popup closes.
     */
    @Override
    public void onItemClick(View itemView, int pos) {
        queryClassStudentStateInfo(pos);
        popupWindow.dismiss();
    }
}
