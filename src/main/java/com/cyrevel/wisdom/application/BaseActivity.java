package com.cyrevel.wisdom.application;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyrevel.ui.autolayout.AutoLayoutConifg;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ViewAnimalOnClickUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.im.ViewAnimatorListener;
import com.cyrevel.wisdom.read.LoginActivity;

/**
 * Base for the app's screens, the counterpart of BaseFragment: the current user, activity launch
 * helpers, the animated click and the screen's shape.
 */
public class BaseActivity extends AppCompatActivity {

    private boolean canClickAniaml = true;
    private boolean animalStarted;

    protected DisplayMetrics displayMetrics;
    /**
     * The screen's main-thread handler, for screens that post to one.
     */
    protected Handler uiHandler;
    /**
     * Screen width over height, as AutoLayoutConifg measured it; below 1.5 is a 4:3 screen.
     */
    protected float aspectRatio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aspectRatio = AutoLayoutConifg.getInstance().getAspectRatio();
    }

    public UserModule getUserModule() {
        return WisDomApplication.getInstance().getUserModule();
    }

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    public void openLoginActicity() {
        openActivity(LoginActivity.class);
    }

    public void openActivityForResult(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Taps during a running animation are dropped; onViewClick fires when the animation ends.
     */
    protected void onClickViewAnimal(final View view) {
        if (canClickAniaml) {
            ViewAnimalOnClickUtils.startViewClickAnimal(view, new ViewAnimatorListener() {
                @Override
                public void onViewAnimatorStart() {
                    canClickAniaml = false;
                }

                @Override
                public void onViewAnimatorEnd() {
                    canClickAniaml = true;
                    onViewClick(view);
                }
            });
        }
    }

    /**
     * Hook for subclasses, called when the click animation ends; empty by default.
     */
    protected void onViewClick(View view) {
    }

    /**
     * The first time the window gets focus its views are measured, and the screen's opening
     * animation starts.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !animalStarted) {
            animalStarted = true;
            initAnimal();
        }
    }

    /**
     * Hook for the screen's opening animation; empty by default.
     */
    protected void initAnimal() {
    }

    /**
     * Fetched lazily and cached.
     */
    protected DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = CommonUtils.getDisplayMetrics(this);
        }
        return displayMetrics;
    }
}
