/*
 * Shows the playback screen for a dubbed work. It reads a record id and a book id from the intent,
 * then starts two requests: a detail query through SampleReelsPresenter and a book config query
 * through Retrofit. Each completion sets its own flag and calls initFragment, and only the call
 * that finds both flags set adds SamplePeiyinDetailFragment. The book config sets the screen
 * orientation and the width passed to the fragment. If the config request fails, the fragment
 * still shows with the width taken in onCreate, but a failed detail query closes the screen.
 */
package com.cyrevel.wisdom.read;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PeiyinDetailBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.fragment.SamplePeiyinDetailFragment;
import com.cyrevel.wisdom.presenter.SampleReelsPresenter;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;

/**
 * 配音作品试听界面
 */

public class ListenDubActivity extends BaseActivity implements SampleReelsPresenter.OnPeiyinDetailListner {

    private SampleReelsPresenter sampleReelsPresenter;

    private SamplePeiyinDetailFragment dubFragment;
    private PeiyinDetailBean detailBean;
    private SamplePeiyinBean samplePeiyinBean;

    private DisplayMetrics displayMetrics;
    /**
     * Read once in onCreate and handed to the fragment unchanged.
     */
    private float mDensity;
    /**
     * Starts as the longer screen side and is replaced once the book config picks an orientation.
     */
    private int mScreenWidth;

    /**
     * isAcrossOk tracks the book config request and isPeiyinDataOk tracks the detail query, and
     * both must be true before the fragment is added.
     */
    private boolean isPeiyinDataOk,isAcrossOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayMetrics = getResources().getDisplayMetrics();
        mDensity = displayMetrics.density;
        // Taking the longer side gives the landscape width, e.g. 1080x1920 gives 1920.
        mScreenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

        setContentView(R.layout.activity_dub_layout);
        getBundleExtras();
        // getBundleExtras already called finish when this is null, but finish does not end
        // onCreate, so this guard is what keeps the requests from running.
        if (samplePeiyinBean != null) {
            getDubDetailEntry();
        }
    }

    public static void jumpActivity(Context context, SamplePeiyinBean samplePeiyinBean) {
        Intent intent = new Intent(context, ListenDubActivity.class);
        intent.putExtra("SamplePeiyinBean", samplePeiyinBean);
        context.startActivity(intent);
    }

    public static void jumpActivity(Context context, MyZuoPinBean zuoPinBean,int isAcross) {
        Intent intent = new Intent(context, ListenDubActivity.class);
        // The MyZuoPinBean is stored under the same key as the parcelable bean, and
        // getBundleExtras tells the two apart when reading it back.
        intent.putExtra("SamplePeiyinBean", zuoPinBean);
        context.startActivity(intent);
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("SamplePeiyinBean")) {
            // Bundle.getParcelable returns null when the value under this key is not a Parcelable,
            // which is how the MyZuoPinBean case is detected.
            samplePeiyinBean = bundle.getParcelable("SamplePeiyinBean");
            if (samplePeiyinBean == null) {
                MyZuoPinBean zuopinBean = (MyZuoPinBean)getIntent().getSerializableExtra("SamplePeiyinBean");
                if (zuopinBean != null) {
                    samplePeiyinBean = new SamplePeiyinBean();
                    // Only the book id and record id are copied across, since those are all the
                    // requests below use.
                    samplePeiyinBean.setBookId((int)zuopinBean.getBookId());
                    samplePeiyinBean.setId((int)zuopinBean.getId());
                }
            }
        }
        if (samplePeiyinBean == null) {
            CommonUtils.showShortToast(this, "缺少必要参数");
            finish();
        }
    }

    private void getDubDetailEntry() {
        if (sampleReelsPresenter == null) {
            sampleReelsPresenter = new SampleReelsPresenter(this);
            sampleReelsPresenter.setOnPeiyinDetailListner(this);
        }
        int recordId = samplePeiyinBean.getId();
        // The presenter reports back through onSuccess or onFailed on this activity.
        sampleReelsPresenter.queryPeiyinDetail("" + recordId);

        String userId = UserModelManger.getInstance().getUserId();
        RetrofitRequest.getInstance().getNormalRetrofit().queryBookDetail(userId, userId, "" + samplePeiyinBean.getBookId()).enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>() {
            @Override
            public void onSuccess(final BaseResponse<ImageBookConfigBean> imageBookConfigBeanBaseResponse) {
                // Set on the callback thread, before the UI work is posted; initFragment itself
                // runs on the UI thread.
                isAcrossOk = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageBookConfigBean record = imageBookConfigBeanBaseResponse.getRecord();
                        // A null record falls through to portrait, the same as a book that is not
                        // landscape.
                        if (record != null && PictureBookBean.isLandscape(record.getIsAcross())) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            // Re-read from the DisplayMetrics object captured in onCreate; on a
                            // 1080x1920 display this gives 1920 here and 1080 in the portrait
                            // branch.
                            mScreenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mScreenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                        }
                        initFragment();
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A config failure still counts as done, so the fragment appears with the
                        // width taken in onCreate.
                        isAcrossOk = true;
                        initFragment();
                    }
                });
            }
        });
    }

    private void initFragment(){
        // Whichever completion comes second adds the fragment; e.g. if the detail arrives first,
        // this returns, and the later config callback passes.
        if (isAcrossOk && isPeiyinDataOk){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SamplePeiyinDetailFragment samplePeiyinDetailFragment = SamplePeiyinDetailFragment.newInstance(detailBean, mScreenWidth, mDensity);
            ft.add(R.id.dub_fragment_container, samplePeiyinDetailFragment);
            ft.commit();
        }
    }

    @Override
    public void onSuccess(PeiyinDetailBean detailBean) {
        // Stored before the flag is set so initFragment never sees the flag without the data.
        this.detailBean = detailBean;
        isPeiyinDataOk = true;
        initFragment();
    }

    @Override
    public void onFailed(String message) {
        // Unlike a config failure, losing the detail data ends the screen, because the fragment
        // cannot be built without it.
        CommonUtils.showShortToast(this, message);
        finish();
    }

}
