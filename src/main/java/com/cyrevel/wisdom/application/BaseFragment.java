/*
 * Base for fragments. It reports each resume and pause to Baidu StatService and logs lifecycle
 * steps. It holds at most one upload-state listener, registered with the WisDomApplication
 * singleton and unregistered in onDestroy. It offers helpers that start activities, with or
 * without extras and with or without a request code. Clicks can be routed through
 * onClickViewAnimal, which plays a click animation and then calls the onViewClcik hook. Display
 * metrics are cached the first time they are asked for.
 */
package com.cyrevel.wisdom.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.cyrevel.upload.UpLoadFileListener;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.utils.ViewAnimalOnClickUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.im.ViewAnimatorListener;
import com.cyrevel.wisdom.read.LoginActivity;

public class BaseFragment extends Fragment {

    private final String TAG = "BaseFragment";

    /**
     * Set to false when a click animation starts and back to true when it ends; while it is false,
     * onClickViewAnimal ignores new clicks.
     */
    private boolean canClickAniaml = true;

    protected DisplayMetrics displayMetrics;
    private UpLoadFileListener upLoadFileListener;

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.v(TAG, getClass().getSimpleName() + ":onResume");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtil.v(TAG, getClass().getSimpleName() + ":onPause");
        StatService.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.v(TAG, getClass().getSimpleName() + ":onDestroy");
        // Cleared so that a later getDisplayMetrics call would compute the metrics again.
        displayMetrics = null;

        Log.v("test", "注销上传广播");
        // Only the listener stored by registUpLoadBaseReceiver is removed. Nulling the field keeps
        // a second onDestroy call from unregistering it twice.
        if (upLoadFileListener != null) {
            WisDomApplication.getInstance().unregisterUpLoadStateChangeListener(upLoadFileListener);
            upLoadFileListener = null;
        }
    }

    /**
     * Stores a single listener; calling this again unregisters the earlier listener and replaces
     * the reference.
     */
    public void registUpLoadBaseReceiver(UpLoadFileListener upLoadFileListener) {
        Log.v("test", "注册上传广播");
        if (this.upLoadFileListener != null) {
            WisDomApplication.getInstance().unregisterUpLoadStateChangeListener(this.upLoadFileListener);
        }
        this.upLoadFileListener = upLoadFileListener;
        WisDomApplication.getInstance().registerUpLoadStateChangeListener(upLoadFileListener);
    }

    protected UserModule getUserModule() {
        return WisDomApplication.getInstance().getUserModule();
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getActivity(), pClass);
        // The bundle is optional; with null, the activity starts without extras.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void openLoginActicity() {
        openActivity(LoginActivity.class);
    }

    protected void openActivityForResult(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the bundle overload, this one always starts the activity without extras.
     */
    protected void openActivityForResult(Class<?> pClass, int requestCode) {
        Intent intent = new Intent(getActivity(), pClass);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Taps that arrive during a running animation are dropped. The subclass hook runs only from
     * onViewAnimatorEnd, after the flag has been set back to true, so a new click can already be
     * taken inside that hook.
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
                    onViewClcik(view);
                }
            });
        }
    }

    /**
     * Empty by default; subclasses override it to react once the click animation has finished.
     */
    protected void onViewClcik(View view) {


    }


    /**
     * Computed from the hosting activity on first use and kept until onDestroy clears it.
     */
    protected DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = CommonUtils.getDisplayMetrics(getActivity());
        }
        return displayMetrics;
    }


}
