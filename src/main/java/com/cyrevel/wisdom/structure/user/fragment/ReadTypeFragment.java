/*
 * Shows reading by type as a two-level pie chart, with a paged class book ranking below it that is
 * filtered by the selected type. The first-level pie comes from the "listData" extra. Picking a
 * slice or a type button drills into that type's sub-list as a second-level pie and restarts the
 * ranking query from page one with a matching request tag. The buttons, pie and network callbacks
 * share mCurrentPage, requestTag and mLastTypeTag. Callbacks drop any response whose page or tag
 * no longer matches, so after a quick switch between types only the latest query fills the list.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornevik.utils.ToastUtils;
import com.lornevik.widget.MyFreshListView;
import com.lornevik.widget.PieView2;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.ReadTypeDetailPgeRankingAdapter;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeInClassBean;
import com.cyrevel.wisdom.structure.utils.DataTransUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadTypeFragment extends BaseFragment implements PieView2.OnPositionSelectedListener,
        View.OnClickListener, MyFreshListView.OnFreshListener {
    /**
     * FIRST_TAG and SECOND_TAG mark which pie level is shown. The pie stores the tag via
     * setSelfTag and hands it back in onPieSelect. PTLJ_TAG only selects an alternative empty
     * image.
     */
    private static final int FIRST_TAG = 1;
    private static final int SECOND_TAG = 2;
    private static final int PTLJ_TAG = 100;
    private ArrayList<UserReadTypeBean> userReadTypeBeenList;

    private PieView2 pieView2;
    private ArrayList<UserReadTypeInClassBean> mDataList;
    private RetrofitService mNormalRetrofit;
    /**
     * Each button's index in this list is also its view tag and the type tag used by setState,
     * initBeforeRequest and setEmpty.
     */
    private List<TextView> mTypeList; //0全部 1语文 2英语 3校本
    private TextView mBTTypeAll;
    private TextView mBTTypeChina;
    private TextView mBTTypeEnglish;
    private TextView mBTTypeSchool;

    /**
     * Last ranking page requested. It is 0 before the first request and after each reset, so the
     * next onLoadMore asks for page 1.
     */
    private int mCurrentPage;
    private ReadTypeDetailPgeRankingAdapter mAdapter;
    /**
     * Filter sent with the ranking query: "" for all, or "Chinese", "English" or "school".
     */
    private String requestTag = "";
    private ImageView mIVEmpty;
    /**
     * The currently highlighted button and its index. It starts on the "all" button with index 0.
     */
    private TextView mLastType;
    private int mLastTypeTag;
    private boolean canClick = true;
    private MyFreshListView mListView;


    private String year;
    private String season;
    private String month;
    private String week;
    private String userId;
    private String schoolId;
    private String classId;
    private String identify;

    public static ReadTypeFragment newInstance() {
        ReadTypeFragment readTypeFragment = new ReadTypeFragment();
        readTypeFragment.initLayoutId(R.layout.fragment_read_type);
        return readTypeFragment;
    }
    /**
     * Lets the "no more" toast show once per query; initBeforeRequest turns it back on.
     */
    private boolean showLog = true;

    @Override
    protected void initView() {
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.welcome_tv));
        mListView = mRootView.findViewById(R.id.list_view);
        mListView.setOnFreshListener(this);
        mIVEmpty = mRootView.findViewById(R.id.empty_image);
        pieView2 = mRootView.findViewById(R.id.pie_view);
        pieView2.setOnSelectedListener(this);
        pieView2.setBgColor(getResources().getColor(R.color.bg_color_user_center_2));
        pieView2.setTextColor(getResources().getColor(R.color.text_user_center_orange));
        // The pie text is drawn at 1.5 times the pixel size of text_size_pie.
        int textSize = (int) (getResources().getDimensionPixelSize(R.dimen.text_size_pie) * 1.5);
        pieView2.setTextSize(textSize);

        mBTTypeAll = mRootView.findViewById(R.id.type_all);
        mBTTypeChina = mRootView.findViewById(R.id.type_chinese);
        mBTTypeEnglish = mRootView.findViewById(R.id.type_english);
        mBTTypeSchool = mRootView.findViewById(R.id.type_school);
        mLastType = mBTTypeAll;
        mTypeList = new ArrayList<>();
        mTypeList.add(mBTTypeAll);
        mTypeList.add(mBTTypeChina);
        mTypeList.add(mBTTypeEnglish);
        mTypeList.add(mBTTypeSchool);
        // Tagging each button with its index lets onClick map the view back to a type from 0 to 3.
        for (int i = 0; i < mTypeList.size(); i++) {
            mTypeList.get(i).setTag(i);
            mTypeList.get(i).setOnClickListener(this);
        }
    }

    @Override
    protected void initDataBeforeView() {
        userReadTypeBeenList = (ArrayList<UserReadTypeBean>) mIntent.getSerializableExtra("listData");
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        userId = userModel.getUserId();
        schoolId = userModel.getSchoolId();
        identify = userModel.getUserIdentify();

        UserModule.ClassInfoListBean classInfoList = mIntent.getParcelableExtra("classData");
        year = mIntent.getStringExtra("year");
        season = mIntent.getStringExtra("season");
        month = mIntent.getStringExtra("month");
        week = mIntent.getStringExtra("week");
        // Unlike some other screens, classData is optional here. Without it classId stays null and
        // is sent as such in the ranking query.
        if(classInfoList!=null){
            classId = classInfoList.getClassId();
        }
    }

    @Override
    protected void initData() {
        // The pie is drawn before the Retrofit service is fetched. The service must be set before
        // onLoadMore, because queryBookReadRanking uses it to request page 1.
        initFirstLevelData();
        mNormalRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        onLoadMore();
    }

    private void initFirstLevelData() {
        List<PieView2.PieViewDataBean> pieViewDataBeen = DataTransUtils.transToPieData1(userReadTypeBeenList);

        // With no first-level data, the pie is hidden and an identity-specific placeholder image
        // is shown.
        if (pieViewDataBeen.size()>0) {
            displayPie(pieViewDataBeen, FIRST_TAG);
        } else {
            setEmpty(FIRST_TAG, 0);
        }
    }

    private void displayPie(List<PieView2.PieViewDataBean> datas, int tag) {
        mIVEmpty.setVisibility(View.GONE);
        pieView2.setVisibility(View.VISIBLE);
        // The level tag stored in the pie is what onPieSelect later receives, which lets taps on
        // the second level be told apart.
        pieView2.setSelfTag(tag);
        pieView2.initData(datas);
    }


    @Override
    public void onPieSelect(int positionSel, int tag) {
        setSelectPieState(positionSel, tag, false);
    }

    public void setSelectPieState(int pos, int tag, boolean fromBT) {
        // Taps on a second-level pie are ignored, so only first-level slices drill down. Calls
        // from the type buttons always proceed.
        if (!fromBT && tag == SECOND_TAG) return;
        // pos is used directly as an index into userReadTypeBeenList, so the first-level slices
        // are taken to follow that list's order.
        UserReadTypeBean userReadTypeBean = userReadTypeBeenList.get(pos);
        List<PieView2.PieViewDataBean> pieViewDataBeen = DataTransUtils.transToPieData2
                (userReadTypeBean.getSubList());

        displayPie(pieViewDataBeen, SECOND_TAG);

        // A pie tap also highlights the matching button, which restarts the ranking query. A
        // button press has already done this in onClick before reaching here.
        if (!fromBT) {
            setState(userReadTypeBean.getTypeTag());
        }

    }

    /**
     * Resets the query first, then restyles the buttons. Tags 0 and 3 use their own end drawables,
     * while 1 and 2 share the middle one. The previously active button gets the white drawable
     * chosen by the same rule.
     */
    public void setState(int tag) {
        initBeforeRequest(tag);
        TextView type = mTypeList.get(tag);
        int resId = R.drawable.bg_read_type_2;
        if (tag == 0) {
            resId = R.drawable.bg_read_type_1;
        } else if (tag == 3) {
            resId = R.drawable.bg_read_type_3;
        }
        type.setBackgroundResource(resId);
        type.setTextColor(Color.WHITE);

        resId = R.drawable.bg_read_type_white_2;
        if (mLastTypeTag == 0) {
            resId = R.drawable.bg_read_type_white_1;
        } else if (mLastTypeTag == 3) {
            resId = R.drawable.bg_read_type_white_3;
        }
        mLastType.setBackgroundResource(resId);
        mLastType.setTextColor(getResources().getColor(R.color.text_color_read_type_in_fragment));
        mLastType = type;
        mLastTypeTag = tag;
    }

    @Override
    public void onClick(View v) {
        if (canClick) {
            canClick = false;
            int tag = (int) v.getTag();
            // Pressing the active button again changes nothing and does not fetch again.
            if (tag == mLastTypeTag) {
                canClick = true;
                return;
            }
            // setState restarts the ranking query; selectFromBT then updates the pie for the same
            // tag.
            setState(tag);

            selectFromBT(tag);

            canClick = true;
        }
    }

    /**
     * 点击类型按钮后更新饼图
     */
    private void selectFromBT(int tag) {
        //如果是全部,直接重新显示第一列数据
        if (tag == 0) {
            initFirstLevelData();
        } else {
            boolean hasData = false;
            // Looks for the first entry whose typeTag equals the pressed tag. Because the else
            // branch resets hasData, it is true after the loop only when the loop broke on a
            // match. For example, with tags [1, 2] and tag 2, i=0 gives false and i=1 gives true
            // and breaks. A null list skips the loop and leaves hasData false.
            for (int i = 0; userReadTypeBeenList != null && i < userReadTypeBeenList.size(); i++) {
                UserReadTypeBean userReadTypeBean = userReadTypeBeenList.get(i);
                if (userReadTypeBean.getTypeTag() == tag) {
                    hasData = true;
                } else {
                    hasData = false;
                }
                if (hasData) {
                    setSelectPieState(i, SECOND_TAG, true);
                    break;
                }
            }

            if (!hasData) {
                // With no data for the school type, schoolId "521" switches to the PTLJ_TAG image.
                // For "2006" or "2008", and for every other school, the tag stays 3.
                if (tag == 3) {
                    if (TextUtils.equals("521", schoolId)) {
                        tag = 100;
                    } else if(TextUtils.equals("2006", schoolId)
                            ||TextUtils.equals("2008", schoolId)){
                        tag = 3;
                    }
                }
                setEmpty(SECOND_TAG, tag);
                if (mDataList != null && mAdapter != null) {
                    // Removing the list from itself empties it in place, so the adapter, which
                    // holds the same list object, shows no rows.
                    mDataList.removeAll(mDataList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * 根据选择位置设置请求参数,从第一页开始请求
     */
    private void initBeforeRequest(int tag) {
        // Maps the button index to the server filter. Values other than 0 to 3 leave requestTag as
        // it was.
        if (tag == 0) {
            requestTag = "";
        } else if (tag == 3) {
            requestTag = "school";
        } else if (tag == 1) {
            requestTag = "Chinese";
        } else if (tag == 2) {
            requestTag = "English";
        }

        // Resetting the page to 0, re-arming the toast and clearing the no-more state make the
        // onLoadMore call below fetch page 1 of the new filter.
        mCurrentPage = 0;
        showLog = true;
        mListView.setNoMre(false);
        onLoadMore();
    }

    private void setEmpty(int level, int tag) {
        mIVEmpty.setVisibility(View.VISIBLE);
        pieView2.setVisibility(View.GONE);
        int resId = 0;
        if (level == FIRST_TAG) {
            // At the first level, identity "2B" gets its own placeholder; every other identity
            // shares the second image.
            if (TextUtils.equals("2B", identify)) {
                resId = R.mipmap.pie_1_2b;
            } else {
                resId = R.mipmap.pie_1_2c;
            }
        } else {
            // At the second level, the image follows the type tag. A tag matching none of these
            // leaves resId at 0.
            if (tag == 1) {
                resId = R.mipmap.pie_2_chinese;
            } else if (tag == 2) {
                resId = R.mipmap.pie_2_english;
            } else if (tag == 3) {
                resId = R.mipmap.pie_2_school;
            } else if (tag == PTLJ_TAG) {
                resId = R.mipmap.pie_2_lianjian;
            }
        }
        mIVEmpty.setImageResource(resId);
    }


    public void queryBookReadRanking(final int pageNum) {
        // Captures the tag this request was sent with, so the callbacks can tell whether the
        // filter changed while it was in flight.
        final String sentTag = requestTag;
        mNormalRetrofit.queryClassBookRankList(userId, classId, requestTag, year, season, month,
                week, 10, pageNum)
                .enqueue(new BaseCallback<BaseResponse<UserReadTypeInClassBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserReadTypeInClassBean>
                                                  userReadTypeInClassBeanBaseResponse) {
                        mListView.setCanFresh(true);
                        // Drops stale responses. For example, if page 2 of "Chinese" is in flight
                        // and the user switches to English, mCurrentPage becomes 1 and requestTag
                        // becomes "English". The page-2 response then fails pageNum ==
                        // mCurrentPage and is ignored. Pull-to-refresh is re-enabled before this
                        // check either way.
                        if (pageNum != mCurrentPage || !TextUtils.equals(sentTag, requestTag)) {
                            return;
                        }
                        ArrayList<UserReadTypeInClassBean> list = userReadTypeInClassBeanBaseResponse.getList();
                        // Paging ends when the current page equals the server's total page count.
                        if(userReadTypeInClassBeanBaseResponse.getTotalPage()==mCurrentPage){
                            mListView.setNoMre(true);
                        }
                        // Page 1 replaces both the list and the adapter. Later pages append to the
                        // same list and notify the adapter.
                        if (mCurrentPage == 1) {
                            mDataList = list;
                            mAdapter = new ReadTypeDetailPgeRankingAdapter(getActivity
                                    (), mDataList);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mDataList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override

                    public void onFailed(int code, String message) {
                        mListView.setCanFresh(true);
                        // The page is rolled back for a retry, unless a newer request has
                        // replaced this one.
                        if (pageNum == mCurrentPage && TextUtils.equals(sentTag, requestTag)) {
                            mCurrentPage--;
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The only place the page advances. It runs for the first load, after each filter reset,
        // and for pull-up loading.
        mCurrentPage++;
        queryBookReadRanking(mCurrentPage);
    }

    @Override
    public void onNoMore() {
        // Without this flag the toast would repeat on every no-more signal. It stays quiet until
        // initBeforeRequest resets the flag.
        if(showLog){
            showLog = false;
            ToastUtils.show("没有更多了");
        }

    }
}
