/*
 * Hosts a PlayVideoRecordFragment in the play_video container and passes it the video path and a
 * title read from the launching intent. The extras are read before the fragment is created.
 */
package com.cyrevel.wisdom.read;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.fragment.PlayVideoRecordFragment;

public class PlayVideoActivity extends BaseActivity {


    /**
     * These are the extra keys; the intent must hold VideoPath for either value to be read.
     */
    public static final String VideoPath = "VideoPath";
    public static final String Title = "Title";
    private String currentPath = "";
    private String title = "";
    private PlayVideoRecordFragment mPlayVideoRecordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        getBundleExtras();

        // After a recreation the fragment manager has already restored the fragment.
        mPlayVideoRecordFragment = (PlayVideoRecordFragment) getSupportFragmentManager().findFragmentById(R.id.play_video);
        if (mPlayVideoRecordFragment != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mPlayVideoRecordFragment = PlayVideoRecordFragment.newInstance(currentPath, title);
        ft.add(R.id.play_video, mPlayVideoRecordFragment);
        // commitAllowingStateLoss lets the add go through even after state was saved, at the risk
        // that it is lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without a VideoPath extra both fields stay empty, and the fragment is created with those
        // empty values.
        if (bundle != null && bundle.containsKey(VideoPath)) {
            currentPath = bundle.getString(VideoPath);
            title = bundle.getString(Title);
            // An empty or missing title falls back to FileUtils.getUrlContrainFileName applied to
            // the path.
            if (TextUtils.isEmpty(title)) {
                title = FileUtils.getUrlContrainFileName(currentPath);
            }
        }
    }


}
