package com.cyrevel.wisdom.read;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.fragment.HbCircleJoinInFragment;

/**
 * Screen that hosts HbCircleJoinInFragment in the circle_post_fragment container.
 */
public class HbCircleJoinInActivity extends BaseActivity {
    HbCircleJoinInFragment hbCircleJoinInFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiben_circle_post);
        showHbCirclePostFragment();
    }

    private void showHbCirclePostFragment() {
        // Reuses the fragment restored under the fixed tag, or adds a fresh instance under that tag, so it can be found later by that tag.
        hbCircleJoinInFragment = (HbCircleJoinInFragment) getSupportFragmentManager().findFragmentByTag("HbCircleJoinInFragment");
        if (hbCircleJoinInFragment != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hbCircleJoinInFragment = HbCircleJoinInFragment.newInstance();
        ft.add(R.id.circle_post_fragment, hbCircleJoinInFragment, "HbCircleJoinInFragment");
        ft.commit();
    }
}
