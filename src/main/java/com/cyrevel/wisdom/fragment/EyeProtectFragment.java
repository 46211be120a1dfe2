package com.cyrevel.wisdom.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.application.BaseFragment;

/**
 * 视力保护: the rest screen shown over the app when the eye-protection time (prefs
 * "eyeProtectTime", set in EyeProtectDialog) is up. Two clouds drift while it shows; rest_close
 * removes it. It covers the screen and takes all touches meanwhile.
 */
public class EyeProtectFragment extends BaseFragment {

    @BindView(R.id.rest_close)
    ImageView restClose;
    @BindView(R.id.yun1)
    ImageView yun1;
    @BindView(R.id.yun2)
    ImageView yun2;

    private Unbinder unbinder;
    private ObjectAnimator yun1Animator;
    private ObjectAnimator yun2Animator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eye_protect, null, false);
        unbinder = ButterKnife.bind(this, view);
        // Touches stop here instead of reaching the screen underneath.
        view.setClickable(true);
        float distance = getResources().getDisplayMetrics().density * 40;
        yun1Animator = startDrift(yun1, distance, 4000);
        yun2Animator = startDrift(yun2, -distance, 5000);
        return view;
    }

    /**
     * Moves the view by distance pixels and back, over and over.
     */
    private ObjectAnimator startDrift(View view, float distance, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, distance);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        return animator;
    }

    @OnClick(R.id.rest_close)
    public void onClick(View view) {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        yun1Animator.cancel();
        yun2Animator.cancel();
        unbinder.unbind();
    }
}
