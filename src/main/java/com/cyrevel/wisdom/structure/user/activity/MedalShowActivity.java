/*
 * Shows one medal, or steps through a list of earned medals, over two background images that spin
 * forever in opposite directions. onCreate measures the screen before it builds the views, because
 * the background scale depends on the screen size. It then loads either the single MedalBean extra
 * or the MedalInfoBean list. Each medal goes through initMedalInfo, which sets the image, restarts
 * the audio and posts two delayed messages to the handler: after 100 ms the medal pops in with its
 * text, and after 1100 ms taps are accepted again. A tap on the first background either finishes
 * or moves on to the next list entry.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.media.MediaManger;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;

import java.io.File;
import java.util.ArrayList;

public class MedalShowActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "medalShow";
    private ImageView mIVBg1, mIVBg2;
    private ImageView mMedal;
    private TextView mContent;
    /**
     * Ratio of the screen diagonal to its height. Scaling a square background whose side is the
     * screen height by this ratio makes its side equal the diagonal, so it still covers the screen
     * at any rotation angle.
     */
    private float scaleRotate;
    private int height;
    ScaleAnimation scaleAnimation;
    private MedalBean medalBean;//点击的medal
    private boolean canFinish;//是否可以finish
    private ArrayList<MedalInfoBean> medalInfoBeanList;
    /**
     * Index of the list entry now shown. It is used only in list mode, and maxPos holds the last
     * valid index.
     */
    private int currentPos;
    private int maxPos;
    /**
     * Stays false while a medal's intro runs, so taps are ignored until handler message 0 arrives.
     */
    private boolean canClick;

    /**
     * Message 1 carries the medal text in obj and starts the pop-in; any other message re-enables
     * taps.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                startMedalAnim((String) msg.obj);
            } else {
                canClick = true;
            }
        }
    };//播放奖章动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_show);
        initDisplay();
        initView();
        initData();
    }

    private void initDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        // Example: a 1080×1920 screen gives sqrt(1080² + 1920²) ≈ 2202.9, so scaleRotate ≈ 2202.9
        // / 1920 ≈ 1.147.
        double length = Math.pow(Math.pow(dm.widthPixels, 2) + Math.pow(height, 2), 0.5);
        scaleRotate = (float) (length / (float) height);
    }

    private void startAnim() {
        setAnim(true, mIVBg1);
        setAnim(false, mIVBg2);
    }

    /**
     * Turns the view a full circle about its centre every 15 s and repeats forever. The linear
     * interpolator keeps the speed constant across restarts, and clockwis false runs from 360 to 0
     * for the opposite direction.
     */
    private void setAnim(boolean clockwis, ImageView imageView) {
        float start = 0f;
        float end = 360f;
        if (!clockwis) {
            start = 360f;
            end = 0f;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(start, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(15000);
        Interpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotateAnimation);
    }

    private void initData() {
        medalBean = (MedalBean) getIntent().getSerializableExtra("medal");
        // Without a single-medal extra the screen is in list mode: it reads the "list" extra and
        // starts at index 0.
        if (medalBean == null) {
            //播放全部medal
            medalInfoBeanList = (ArrayList<MedalInfoBean>) getIntent().getSerializableExtra("list");
            currentPos = 0;
            maxPos = medalInfoBeanList.size() - 1;
            initMedalInfo(getMedalBean(0));
        } else {
            initMedalInfo(medalBean);
            canFinish = true;
        }
    }

    /**
     * Copies one list entry into a new MedalBean marked as gained, so both modes share the
     * initMedalInfo path.
     */
    private MedalBean getMedalBean(int pos) {
        MedalInfoBean medalInfoBean = medalInfoBeanList.get(pos);
        MedalBean medalBean = new MedalBean();
        medalBean.setHasGain(1);
        medalBean.setMedalCode(medalInfoBean.getMedalCode());
        medalBean.setContent(medalInfoBean.getContent());
        medalBean.setAudioUrl(medalInfoBean.getAudioUrl());
        medalBean.setImageUrl(medalInfoBean.getImageUrl());
        return medalBean;
    }

    /**
     * 播放音频和动画
     */
    private void initMedalInfo(MedalBean medalBean) {
        String medalPng = medalBean.getMedalPng();
        String medalMp3 = medalBean.getMedalMp3();
        // A local image file wins. Otherwise the imageUrl is loaded with Glide, and an empty URL
        // leaves the previous image on screen.
        File file = new File(medalPng);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(medalPng);
            mMedal.setImageBitmap(bitmap);
        } else {
            String imageUrl = medalBean.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(this).load(imageUrl).into(mMedal);
            }
        }
        // Called before either playback path for each medal, and again in onDestroy.
        MediaManger.getInstance().release();
        File file1 = new File(medalMp3);
        if (file1.exists()) {
            MediaManger.getInstance().playMp3(medalMp3);
        } else {
            String mp3Url = medalBean.getAudioUrl();
            if (!TextUtils.isEmpty(mp3Url)) {
                // For a remote clip, playback starts in the duration callback using the path it
                // reports, and getError does nothing.
                MediaManger.getInstance().getSingleMediaPlayer(this, mp3Url, false, new MediaManger.OnGetMediaDurationListener() {
                    @Override
                    public void getDuration(String path, int duration) {
                        MediaManger.getInstance().playMp3(path);
                    }

                    @Override
                    public void getError() {

                    }
                });
            }
        }
        // The medal stays hidden until message 1 shows it with the scale animation, so the pop-in
        // grows from nothing.
        mMedal.setVisibility(View.GONE);
        canClick = false;
        // Timing for each medal: taps are blocked now, the medal scales in from 100 ms to 600 ms,
        // and taps return at 1100 ms.
        handler.sendEmptyMessageDelayed(0, 1100);
        Message message = Message.obtain();
        message.obj = medalBean.getContent();
        message.what = 1;
        handler.sendMessageDelayed(message, 100);
    }

    private void startMedalAnim(String content) {
        // Built once and reused for every medal; it grows from zero to full size about the centre
        // in 500 ms.
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
        }
        mMedal.setVisibility(View.VISIBLE);
        mContent.setText(content);
        mMedal.startAnimation(scaleAnimation);
    }

    private void initView() {
        mIVBg1 = (ImageView) findViewById(R.id.bg_1);
        mIVBg2 = (ImageView) findViewById(R.id.bg_2);
        mMedal = (ImageView) findViewById(R.id.medal);
        mContent = (TextView) findViewById(R.id.content);
        // Both backgrounds become squares as tall as the screen. bg_1 is then scaled by the
        // diagonal ratio and bg_2 by a fixed 1.2.
        setLayoutParams(mIVBg1);
        setLayoutParams(mIVBg2);
        mIVBg1.setScaleX(scaleRotate);
        mIVBg1.setScaleY(scaleRotate);
        mIVBg2.setScaleX(1.2f);
        mIVBg2.setScaleY(1.2f);
        mIVBg1.setOnClickListener(this);
    }

    private void setLayoutParams(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = height;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        if (canClick) {
            // Finishes in single-medal mode or on the last list entry; otherwise it advances.
            // Example: with 3 medals maxPos is 2, taps show index 1 and then 2, and the next tap
            // finishes.
            if (medalBean != null || currentPos == maxPos) {
                finish();
            } else {
                currentPos++;
                initMedalInfo(getMedalBean(currentPos));
            }
        }
    }


    @Override
    protected void onResume() {
        // The spinning restarts each time the activity comes back to the foreground.
        super.onResume();
        startAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all three animations and releases the player so audio does not outlive the screen.
        mMedal.clearAnimation();
        mIVBg1.clearAnimation();
        mIVBg2.clearAnimation();
        MediaManger.getInstance().release();
    }
}
