package com.cyrevel.wisdom.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import com.cyrevel.wisdom.preferences.UserSharedPreferences;

import java.util.List;

/**
 * 视力保护: the rest screen shown over the app when the eye-protection time (prefs
 * "eyeProtectTime", set in EyeProtectDialog) is up. Two clouds drift while it shows; rest_close
 * removes it. It covers the screen and takes all touches meanwhile, and an original work being
 * recorded on the screen below is stopped.
 */
public class EyeProtectFragment extends BaseFragment {

    public static final String TAG = "eyeProtect";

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
        tellOriginalWork(true);
        return view;
    }

    /**
     * Tells the original-work fragments of the screen below that the rest screen shows or is gone.
     */
    private void tellOriginalWork(boolean shown) {
        List<Fragment> fragments = getFragmentManager().getFragments();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            if (fragments.get(i) instanceof ReadingYuanChuangFragment) {
                ReadingYuanChuangFragment originalWork = (ReadingYuanChuangFragment) fragments.get(i);
                if (shown) {
                    originalWork.onEyeProtectVisibility();
                } else {
                    originalWork.onEyeProtectGone();
                }
            }
        }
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
        tellOriginalWork(false);
    }

    /**
     * Counts the time the app's screens are in front. When the time chosen in EyeProtectDialog is
     * used up, the rest screen is laid over the screen in front, and the count starts again from
     * when it is closed. The application registers one.
     */
    public static class Timer implements Application.ActivityLifecycleCallbacks, Runnable {
        private static final long CHECK_INTERVAL = 10 * 1000;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private FragmentActivity front;
        private long usedTime;
        private long countedFrom;

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof FragmentActivity) {
                front = (FragmentActivity) activity;
                countedFrom = SystemClock.elapsedRealtime();
                handler.removeCallbacks(this);
                handler.post(this);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == front) {
                usedTime += SystemClock.elapsedRealtime() - countedFrom;
                front = null;
                handler.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            usedTime += now - countedFrom;
            countedFrom = now;
            long restAfter = restAfter();
            FragmentManager manager = front.getSupportFragmentManager();
            if (manager.findFragmentByTag(TAG) != null) {
                usedTime = 0;
            } else if (restAfter > 0 && usedTime >= restAfter) {
                manager.beginTransaction().add(android.R.id.content, new EyeProtectFragment(), TAG).commitAllowingStateLoss();
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }

        /**
         * The use time before a rest, in ms, from the step EyeProtectDialog stored: steps 1 to 4
         * are 10 to 40 minutes, step 5 is 60, and step 0 (the default) is never.
         */
        private long restAfter() {
            int step = Integer.parseInt(UserSharedPreferences.getString(front, UserSharedPreferences.eyeProtectTime, "0"));
            return (step == 5 ? 60 : step * 10) * 60 * 1000L;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
