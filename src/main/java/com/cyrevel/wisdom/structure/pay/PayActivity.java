/*
 * Shows the payment-option screen. On creation it binds views, loads a background sized to the
 * display, and asks a PayPresenter for the options, which come back through the PayView methods.
 * displayPay lays the options out in a single-row grid, and taps go back to the presenter's onPay.
 * The presenter can block leaving through setCanBack; otherwise the back button or back key
 * finishes with RESULT_OK and updateUserData set to true. A SizeChangeView shows the front image
 * only in portrait.
 */
package com.cyrevel.wisdom.structure.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lornevik.utils.ToastUtils;
import com.lornevik.widget.SizeChangeView;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.structure.pay.adapter.PayGridViewAdapter;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.pay.presenter.PayPresenter;
import com.cyrevel.wisdom.structure.pay.view.PayView;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

import java.util.Collections;
import java.util.List;

public class PayActivity extends BaseActivity implements PayView, PayGridViewAdapter.OnPayClickListener,SizeChangeView.OnScreenSizeChangListener {
    private static final int REQUEST_PAY_VIP = 101;
    private static final String TAG = "payActivity";

    @BindView(R.id.fresh_view)
    RecycleEmptyView recycleEmptyView;
    /**
     * Starts true, so leaving works until the presenter turns it off.
     */
    private boolean canBack = true;
    @BindView(R.id.iv_bg_pay)
    ImageView mIVBgPay;

    @BindView(R.id.grid_view)
    GridView mGVPay;
    @BindView(R.id.size_change_view)
    SizeChangeView sizeChangeView;
    @BindView(R.id.front)
    ImageView frontView;

    private PayPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Must run before initBg and initView, because both use the bound view fields.
        ButterKnife.bind(this);
        initBg();
        initView();
        initData();
    }

    private void initView() {
        sizeChangeView.setOnScreenSizeChangListener(this);
        // Only this package swaps in a different front image; other packages keep the one from the
        // layout.
        if ("com.cyrevel.minxue.read".equals(PackageUtils.getPackageName())) frontView.setImageResource(R.drawable.bg_port_pay_minxue);
    }

    @Override
    public void startFresh() {
        recycleEmptyView.setVisibility(View.VISIBLE);
        recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleLoding);
    }

    private void initData() {
        // The presenter must exist before any tap reaches onPay; the adapter that sends taps is
        // only created later, in displayPay.
        mPresenter = new PayPresenter(this);
        mPresenter.getPayList();
    }

    private void initBg() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        // Loading at the display size with centerCrop fills the screen without distorting the
        // image.
        Glide.with(this).load(R.mipmap.bg).override(width, height).centerCrop().into(mIVBgPay);
    }

    @Override
    public void displayPay(List<PayBean> payBeanList) {
        if (payBeanList != null && payBeanList.size() != 0) {
            int count = payBeanList.size();
            int viewWidth = getResources().getDimensionPixelSize(R.dimen.width_pay_grid_view);
            int itemViewWidth = getResources().getDimensionPixelSize(R.dimen.width_item_grid_view_pay);
            // Example: a 900 px view with three 200 px items leaves 300 px, so the margin is (900
            // - 600) / 2 = 150. With a single item the margin is 0, which avoids dividing by zero.
            int widthForItems = itemViewWidth * count;
            // spread the remaining width evenly between the items
            int margin = count > 1 ? (viewWidth - widthForItems) / (count - 1) : 0;
            // Reverses the received list in place, so the presenter's list changes too and items
            // appear in the opposite order.
            Collections.reverse(payBeanList);
            PayGridViewAdapter gvAdapter = new PayGridViewAdapter(this, payBeanList);
            gvAdapter.setOnPayClickListener(this);
            // One column per item keeps every option in one row.
            mGVPay.setNumColumns(count);
            mGVPay.setHorizontalSpacing(margin);
            mGVPay.setAdapter(gvAdapter);
        } else {
            // A null or empty list shows a no-data toast, and the grid is left as it was.
            ToastUtils.show("没有获取到数据");
        }
    }

    @Override
    public void stopFresh() {
        // Sets the empty state before hiding, so the view does not come back still showing the
        // loading state.
        recycleEmptyView.setRecycleEmptyViewState(RecycleEmptyView.RecycleEmpty);
        recycleEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void backForResult(boolean needUpdate) {
        // The caller receives updateUserData in the result Intent; back then finishes this
        // activity.
        setResult(RESULT_OK, new Intent().putExtra("updateUserData", needUpdate));
        back();
    }

    @Override
    public void setCanBack(boolean b) {
        canBack = b;
    }

    @Override
    public void jumpPayAWeb(Intent intent) {
        // The result comes back to onActivityResult, which only calls super.
        startActivityForResult(intent, REQUEST_PAY_VIP);
    }

    @Override
    public void onPay(PayBean payBean) {
        mPresenter.onPay(payBean);
    }

    public void onBackClick(View view) {
        // Does nothing while the presenter has blocked leaving.
        if (canBack) backForResult(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Super is not called and false is returned for every key, so the default Activity key
        // handling is skipped. While canBack is false, the back key does nothing here.
        if (canBack && keyCode == KeyEvent.KEYCODE_BACK) backForResult(true);
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onChange(int width,int height) {
        // Zero sizes are skipped. Example: 1080x1920 shows the front image, and 1920x1080 hides
        // it.
        if(width!=0&&height!=0){
            if(height>width){
                frontView.setVisibility(View.VISIBLE);
            }else {
                frontView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
