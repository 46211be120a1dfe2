/*
 * Shows either a press-to-record button or a playback panel, and setIsRecord switches between them
 * by removing all children and adding one. Pressing the button gives it the pressed look and
 * reports onRecordPressed; releasing it reports onRecordStopPressed and moves to the panel. In the
 * panel, the play button toggles between play and pause and reports each, and a tap elsewhere
 * returns to the record button with onReRecordClick. The caller drives setAudioDuration,
 * setProgress and setPreparedToPlayState to show length and progress, and the sound-wave image is
 * rebuilt whenever its size-tracking view reports a new size.
 */
package com.cyrevel.wisdom.structure.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornevik.utils.ImageUtils;
import com.lornevik.widget.SizeChangeView;
import com.cyrevel.minxue.read.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class InputRecordView extends RelativeLayout {

    private TextView mTVPressToRecord;
    /**
     * True while the record button is attached; setIsRecord keeps it matched to the child that is
     * shown.
     */
    private boolean isRecord = true;
    private ImageView mLinProgressImg;
    private LinearLayout mLLProgress;
    private ImageView mPlayView;
    private RelativeLayout mRelPlay;
    private TextView mTVTime;
    private RelativeLayout mRLPlayOrReRecord;
    private InputContentStyleSwitch.OnContentClickListener contentClickListener;
    private ImageView mImgWave;
    private SizeChangeView mWaveSizeChangeView;
    /**
     * Left edge and width of the progress bar, measured on the first setProgress after a reset; a
     * width of 0 means not measured yet.
     */
    private int mProgressLeft;
    private int mWidthProgress;

    public InputRecordView(Context context) {
        this(context, null);
    }

    public InputRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView(context);
        addTextView();
        initPlayRel(context);
    }

    private void initPlayRel(Context context) {
        mRLPlayOrReRecord = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_button_to_plar_or_record, null);
        mLLProgress = (LinearLayout) mRLPlayOrReRecord.findViewById(R.id.lin_progress);
        mLinProgressImg = (ImageView) mRLPlayOrReRecord.findViewById(R.id.lin_progress_img);
        mTVTime = (TextView) mRLPlayOrReRecord.findViewById(R.id.time);
        mImgWave = (ImageView) mRLPlayOrReRecord.findViewById(R.id.img_wave);
        mWaveSizeChangeView = (SizeChangeView) mRLPlayOrReRecord.findViewById(R.id.wave_size_change_view);
        repeat();
        // This listener covers the whole panel; taps on the play button go to that button's own
        // listener instead.
        mRLPlayOrReRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsRecord(true);
                if (contentClickListener != null) {
                    contentClickListener.onReRecordClick();
                }
            }
        });

        mPlayView = (ImageView) mRLPlayOrReRecord.findViewById(R.id.play);
        mRelPlay = (RelativeLayout) mRLPlayOrReRecord.findViewById(R.id.rel_play);
        // The tag holds whether playback is running. From false, a tap shows the stop icon, calls
        // onPlayClick and stores true; the next tap shows the play icon, calls onPauseClick and
        // stores false.
        mRelPlay.setTag(false);
        mRelPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPlay = (boolean) v.getTag();
                if (isPlay) {
                    mPlayView.setBackgroundResource(R.mipmap.ic_play);
                    if (contentClickListener != null) {
                        contentClickListener.onPauseClick();
                    }
                } else {
                    mPlayView.setBackgroundResource(R.mipmap.ic_stop);
                    if (contentClickListener != null) {
                        contentClickListener.onPlayClick();
                    }
                }
                mRelPlay.setTag(!isPlay);
            }
        });
    }


    private void repeat() {
        mWaveSizeChangeView.setOnScreenSizeChangListener(new SizeChangeView.OnScreenSizeChangListener() {
            @Override
            public void onChange(int width, int height) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sound_wave);
                int height1 = bitmap.getHeight();
                // Scale that makes the wave bitmap as tall as the view: a 60 px view and a 30 px
                // bitmap give 2, and a 400 px width then gives 200 bitmap pixels, the count passed
                // to ImageUtils.repeat.
                float count = height / (float) height1;
                Bitmap repeat = ImageUtils.repeat(1, (int) (width / count), bitmap, 0);
                mImgWave.setImageBitmap(repeat);
            }
        });
    }

    private void addTextView() {
        addView(mTVPressToRecord);
        mTVPressToRecord.getLayoutParams().width = MATCH_PARENT;
        mTVPressToRecord.getLayoutParams().height = MATCH_PARENT;
        // Each time the button is added again it gets its idle look back, even if it was removed
        // while pressed.
        setTextStyle(false);
    }

    private void initTextView(Context context) {
        mTVPressToRecord = (TextView) LayoutInflater.from(context).inflate(R.layout.widget_button_press_to_record, null);
        mTVPressToRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    setTextStyle(true);
                    if (contentClickListener != null) {
                        contentClickListener.onRecordPressed();
                    }
                } else if (action == MotionEvent.ACTION_UP || (action == MotionEvent.ACTION_CANCEL && isRecord)) {
                    // A cancel counts only while the button shows: removing it below sends it one
                    // more, once isRecord is already false.
                    setTextStyle(false);
                    setIsRecord(false);
                    if (contentClickListener != null) {
                        contentClickListener.onRecordStopPressed();
                    }
                }
                // Returning true keeps the rest of the gesture, so the up or cancel that ends
                // recording reaches this listener.
                return true;
            }
        });
    }

    private void setTextStyle(boolean isPressed) {
        if (isPressed) {
            mTVPressToRecord.setTextColor(Color.WHITE);
            mTVPressToRecord.setText(getResources().getText(R.string.up_pressed_to_over));
            mTVPressToRecord.setBackgroundResource(R.drawable.style_press_to_record_pressed);
        } else {
            mTVPressToRecord.setTextColor(getResources().getColor(R.color.colorTextMain));
            mTVPressToRecord.setText(getResources().getText(R.string.press_to_say));
            mTVPressToRecord.setBackgroundResource(R.drawable.style_press_to_record);
        }
    }

    synchronized public void setIsRecord(boolean isRecord) {
        this.isRecord = isRecord;
        removeAllViews();
        if (isRecord) {
            addTextView();
        } else {
            addView(mRLPlayOrReRecord);
        }
    }

    public void setContentClickListener(InputContentStyleSwitch.OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    /**
     * Shows the play icon and marks the toggle as not playing, so the next tap calls onPlayClick,
     * then hides the progress bar.
     */
    public void setPreparedToPlayState() {
        mPlayView.setBackgroundResource(R.mipmap.ic_play);
        mRelPlay.setTag(false);
        initProgress();
    }

    public void setAudioDuration(int duration) {
        mTVTime.setText(duration + "''");
        initProgress();
    }

    private void initProgress() {
        mLLProgress.setVisibility(GONE);
        mLLProgress.scrollBy(0, 0);
        // Zeroing these makes the next setProgress show and measure the bar again.
        mProgressLeft = 0;
        mWidthProgress = 0;
    }

    public void setProgress(int total, int progress) {
        // If the bar has not been laid out yet, its left and right are both 0, so the width stays
        // 0 and measuring is tried again on the next call.
        if (mWidthProgress == 0) {
            mLLProgress.setVisibility(VISIBLE);
            mProgressLeft = mLLProgress.getLeft();
            mWidthProgress = mLLProgress.getRight() - mProgressLeft;
        }
        // Example: left 20 and right 220 give a width of 200; progress 30 of total 60 gives 100,
        // and scrollTo(-80, 0) moves the bar's contents 100 px right of where zero progress puts
        // them.
        int width = (int) ((progress / (float) total) * mWidthProgress);
        mLLProgress.scrollTo(mProgressLeft - width, 0);

    }

}
