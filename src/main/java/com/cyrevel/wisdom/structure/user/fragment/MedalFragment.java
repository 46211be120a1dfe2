/*
 * Shows a grid of medals once the medal resource pack is ready. initData asks the MedalResManger
 * singleton to check the resources, and its callbacks update a progress text until onUnZipOk makes
 * the presenter fetch the medal list and local resources. The presenter hands the list back
 * through displayData, which sizes each cell from the grid width and installs the adapter. Tapping
 * a cell plays a shrink animation and opens the medal detail screen; canClick blocks further taps
 * until the fragment resumes. initView runs before initData because the download callbacks write
 * to the text view that initView binds.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.structure.user.activity.MedalClearActivity;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.cyrevel.wisdom.structure.user.adapter.MedalAdapter;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;
import com.cyrevel.wisdom.structure.user.manager.MedalResManger;
import com.cyrevel.wisdom.structure.user.presenter.MedalPresenter;
import com.cyrevel.wisdom.structure.user.view.MedalView;

import java.util.List;

public class MedalFragment extends Fragment implements MedalView, MedalResManger.OnMedalDownloadListener, AdapterView.OnItemClickListener {
    private static final String TAG = "medalFragment";
    private MedalPresenter mPresenter;
    private GridView mGVMedal;
    private MedalAdapter mAdapter;
    private MedalResManger mMedalResManger;
    private RecycleEmptyView mRERecycle;
    private View mRootView;
    private TextView mTVRecyclerText;
    private List<MedalBean> mMedalBeenList;
    private ValueAnimator valueAnimator;
    /**
     * Cleared on a tap and restored in onResume, so a quick second tap cannot start a second
     * detail screen.
     */
    private boolean canClick = true;
    /**
     * Used both as the grid's column count and as the divisor for each cell's width.
     */
    private final int COLUMN_WIDTH = 6;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_medal, container, false);
        initView();
        initData();
        return mRootView;
    }

    private void initData() {
        mPresenter = new MedalPresenter(getActivity(), this);
        mMedalResManger = MedalResManger.getInstance();
        mMedalResManger.check(getActivity(), this);
    }

    private void initView() {
        mRERecycle = mRootView.findViewById(R.id.recycle_empty_view);
        mGVMedal = mRootView.findViewById(R.id.grid_view);
        mGVMedal.setNumColumns(COLUMN_WIDTH);
        mRERecycle.setVisibility(View.VISIBLE);
        // The loading state stays visible until displayData hides the view.
        mRERecycle.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
        mTVRecyclerText = mRERecycle.getTextView();
        mTVRecyclerText.setTextColor(Color.BLACK);
        mGVMedal.setOnItemClickListener(this);
        mRootView.findViewById(R.id.medal_clear).setOnClickListener(v -> startActivity(new Intent(getActivity(), MedalClearActivity.class)));
    }

    public static MedalFragment newInstance() {
        return new MedalFragment();
    }

    @Override
    public void onGetNewVersion(boolean hasHasDownload) {
    }

    @Override
    public void onDownloading(String percent) {
        mTVRecyclerText.setVisibility(View.VISIBLE);
        mTVRecyclerText.setText("勋章资源下载中(" + percent + ")");
    }

    @Override
    public void onDownloadOk() {
    }

    @Override
    public void onUnZipOk() {
        // Loading starts only when both the presenter and the progress text exist.
        if (mPresenter != null && mTVRecyclerText != null) {
            mTVRecyclerText.setVisibility(View.GONE);
            mPresenter.getMedalList();
            mPresenter.getLocalRes();
        }
    }

    @Override
    public void onUnZipping() {
        mTVRecyclerText.setVisibility(View.VISIBLE);
        // The unzip stage is reported to the user as a finished download.
        mTVRecyclerText.setText("勋章资源下载中(100%)");
    }

    @Override
    public void displayData(List<MedalBean> medalBeanList) {
        this.mMedalBeenList = medalBeanList;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float density = displayMetrics.density;
            int width = mGVMedal.getWidth();
            // Reserves 50 dp of the grid width and splits the rest across the columns; e.g. width
            // 1080 px at density 3 gives (1080 - 150) / 6 = 155 px per cell.
            int itemWidth = (int) ((width - 50 * density) / COLUMN_WIDTH);
            mRERecycle.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
            mRERecycle.setVisibility(View.GONE);
            mAdapter = new MedalAdapter(getActivity(), medalBeanList, itemWidth);
            mGVMedal.setAdapter(mAdapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (canClick) {
            canClick = false;
            startAnim(view);
            // position indexes the same list that was given to the adapter, so it maps straight to
            // the tapped medal.
            MedalBean medalBean = mMedalBeenList.get(position);
            Intent intent = new Intent(getActivity(), MedalShowActivity.class);
            intent.putExtra("medal", medalBean);
            startActivity(intent);
        }
    }

    private void startAnim(final View view) {
        // The animator is reused across taps; removing old update listeners makes only the newly
        // tapped view scale.
        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
            valueAnimator.setDuration(500);
            valueAnimator.setIntValues(0, 180);
        } else {
            valueAnimator.removeAllUpdateListeners();
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int degree = (int) animation.getAnimatedValue();
                double sin = Math.sin(Math.toRadians(degree));
                // Scale is (2 - sin) / 2: 1.0 at 0°, 0.5 at 90° and 1.0 again at 180°, so the cell
                // shrinks to half size and returns within 500 ms.
                float scale = (float) ((2 - sin) * 0.5);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables taps when the user comes back from the detail screen.
        canClick = true;
    }
}
