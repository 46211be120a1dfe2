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
        // Adds a fresh fragment instance under a fixed tag, so it can be found later by that tag.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hbCircleJoinInFragment = HbCircleJoinInFragment.newInstance();
        ft.add(R.id.circle_post_fragment, hbCircleJoinInFragment, "HbCircleJoinInFragment");
        ft.commit();
    }
}
