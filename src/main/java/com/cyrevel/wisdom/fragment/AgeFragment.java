/*
 * Shows age groups as buttons in a wrapping column and reports the one tapped. The list comes in
 * through newInstance's arguments and is read back in onCreate. onCreateView then moves the entry
 * with an empty grade to the front and builds one button per entry. The host must be a
 * PictureBookGirdActivity: its lastGrade decides which button is highlighted, and a tap updates
 * it, posts a PictureBookEventMessage on the default EventBus and closes the screen.
 */
package com.cyrevel.wisdom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.DisplayUtil;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.AgeGroupBean;
import com.cyrevel.wisdom.event.PictureBookEventMessage;
import com.cyrevel.wisdom.read.PictureBookGirdActivity;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AgeFragment extends BaseFragment {

    @BindView(R.id.age_frame)
    PercentFrameLayout ageFrame;
    @BindView(R.id.lableViewGroup)
    FlexboxLayout flexboxLayout;

    /**
     * Stays empty when the arguments lack "Data", and then no buttons are built.
     */
    private ArrayList<AgeGroupBean> ageGroupBeanList = new ArrayList<>();

    public static AgeFragment newInstance(ArrayList<AgeGroupBean> ageGroupBeanList) {
        AgeFragment fragment = new AgeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Data", ageGroupBeanList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("Data")) {
                ageGroupBeanList = bundle.getParcelableArrayList("Data");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_book_age_layout, null, false);
        ButterKnife.bind(this, view);
        //设置换行方式：自动换行
        flexboxLayout.setFlexWrap(1);
        //设置 Flex 主轴的方向：纵向
        flexboxLayout.setFlexDirection(2);
        sortList();
        showCatalogBeanList(ageGroupBeanList);
        return view;
    }

    /**
     * 年级为空的项始终排在第一位
     */
    private void sortList() {
        // Only the first entry with an empty grade moves: [A grade "3", B grade "", C grade "1"]
        // becomes [B, A, C]. Removing inside the for-each loop works only because the loop breaks
        // right after.
        AgeGroupBean temp = new AgeGroupBean();
        boolean isExist = false;
        for (AgeGroupBean ageGroupBean : ageGroupBeanList) {
            if (ageGroupBean.getGrade().equals("")) {
                isExist = true;
                temp = ageGroupBean;
                ageGroupBeanList.remove(ageGroupBean);
                break;
            }
        }
        if (isExist) {
            ageGroupBeanList.add(0, temp);
        }
    }


    /**
     * Set by the first tap and not reset anywhere in this class, so a fragment instance posts at
     * most one selection.
     */
    private boolean hasClick;
    private List<Button> buttons = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a re-created view would find the old buttons still listed and add them
        // again next to the new ones.
        buttons.clear();
    }

    public void showCatalogBeanList(List<AgeGroupBean> ageGroupBeanList) {
        for (AgeGroupBean ageGroupBean : ageGroupBeanList) {
            Button button = new Button(getActivity());
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(layoutParams);
            int leftRight = DisplayUtil.dip2px(10);
            int topBottom = DisplayUtil.dip2px(5);
            // These are already pixel sizes, so the text size is set with COMPLEX_UNIT_PX to keep
            // it from being scaled twice.
            int fontSize = DisplayUtil.sp2px(12);
            layoutParams.setMargins(leftRight, topBottom, leftRight, topBottom);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            button.setMaxLines(1);
            button.setGravity(Gravity.CENTER);
            button.setPadding(topBottom, leftRight, topBottom, leftRight);
            buttons.add(button);
            String title = ageGroupBean.getGradeName();
            button.setText(CommonUtils.nullToString(title));
            // A tap saves the grade name on the activity, so changeButtonColor highlights it when
            // this list is shown again; it then posts the bean with 0 and closes.
            button.setOnClickListener(v -> {
                if (!hasClick) {
                    hasClick = true;
                    ((PictureBookGirdActivity) getActivity()).lastGrade = ageGroupBean.getGradeName();
                    EventBus.getDefault().post(new PictureBookEventMessage(ageGroupBean, 0));
                    onCloseWindows();
                }
            });
        }
        changeButtonColor();
        for (int i = 0; i < buttons.size(); i++) {
            flexboxLayout.addView(buttons.get(i));
        }
    }


    private  void changeButtonColor() {
        for (int i = 0; i < buttons.size(); i++) {
            // Buttons are matched to lastGrade by their text, so buttons that share a grade name
            // are all highlighted. The rest get orange text on the normal background.
            if (TextUtils.equals(buttons.get(i).getText(), ((PictureBookGirdActivity) getActivity()).lastGrade)) {
                buttons.get(i).setTextColor(Color.WHITE);
                buttons.get(i).setBackgroundResource(R.drawable.circle_type_select_bg);
            } else {
                buttons.get(i).setTextColor(Color.parseColor("#ff6a00"));
                buttons.get(i).setBackgroundResource(R.drawable.circle_type_normal_bg);

            }
        }
    }

    public void onCloseWindows() {
        getActivity().onBackPressed();
    }


    /**
     * A tap on age_frame pops the back stack without posting a selection or touching lastGrade.
     */
    @OnClick(R.id.age_frame)
    public void onClick() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
