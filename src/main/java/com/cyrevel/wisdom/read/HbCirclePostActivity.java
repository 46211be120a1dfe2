/*
 * Hosts a single HbCirclePostFragment for the circle id taken from the launching intent's
 * "circleId" extra. When that extra is missing or empty, the activity closes at once. The fragment
 * is added under a fixed tag, so a recreated activity reuses the restored fragment instead of
 * stacking a second one. Results from started activities reach the fragment only when they are OK.
 */
package com.cyrevel.wisdom.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.fragment.HbCirclePostFragment;

public class HbCirclePostActivity extends BaseActivity {

    HbCirclePostFragment hbCirclePostFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiben_circle_post);

        String circleId = getBundleExtras();
        showHbCirclePostFragment(circleId);
    }

    /**
     * 显示绘本圈Fragment
     */
    private void showHbCirclePostFragment(String circleId) {

        // This covers both a missing extra, which getBundleExtras turns into "", and a null stored
        // string.
        if (TextUtils.isEmpty(circleId)) {
            finish();
        } else {
            // After recreation the fragment manager has already restored the fragment under this
            // tag, so returning here avoids adding a duplicate.
            hbCirclePostFragment = (HbCirclePostFragment) getSupportFragmentManager().findFragmentByTag("HbCirclePostFragment");
            if (hbCirclePostFragment != null) {
                return;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            hbCirclePostFragment = HbCirclePostFragment.newInstance(circleId, "");
            ft.add(R.id.circle_post_fragment, hbCirclePostFragment, "HbCirclePostFragment");
            ft.commit();
        }
    }

    /**
     * 获取activity传过来的数据
     */
    private String getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("circleId")) {
            return bundle.getString("circleId");
        }
        // Returning "" rather than null lets the caller treat "no extra" and "empty extra" through
        // the same isEmpty check.
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled and other non-OK results are dropped and never reach the fragment.
        if (resultCode == Activity.RESULT_OK) {
            hbCirclePostFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
