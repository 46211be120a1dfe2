/*
 * Shows a tappable audio bubble, with an animated speaker icon on the left and the clip length in
 * seconds on the right. loadAudio asks the shared MediaManger for the clip's duration, and only a
 * successful answer stores the path that a later tap needs; until then the label reads *''. A tap
 * first goes to any listener set with setOnAudioClickListener. Then, if a path is stored, it
 * starts the icon animation and plays the file with this view as the playback listener, whose end
 * and error callbacks stop the animation again.
 */
package com.cyrevel.wisdom.structure.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevel.media.MediaManger;
import com.cyrevel.minxue.read.R;

public class ChartAudioCommonView extends RelativeLayout implements View.OnClickListener, MediaManger.OnPlayingProgressListener {
    private TextView textView;
    private ImageView imageView;
    private MediaManger mediaManger = MediaManger.getInstance();
    private String path;
    private OnClickListener onClickListener;
    /**
     * Taken from the icon's background on the first play and kept, so stopAnim does nothing before
     * any playback has started.
     */
    private AnimationDrawable animationDrawable;
    private int heightCommonAudio;
    private int heightCommonAudioIcon;

    public ChartAudioCommonView(Context context) {
        this(context, null);
    }

    public ChartAudioCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        heightCommonAudio = context.getResources().getDimensionPixelSize(R.dimen.height_chart_common_audio);
        heightCommonAudioIcon = context.getResources().getDimensionPixelSize(R.dimen.height_chart_common_audio_icon);
        // The icon is added before the text, so it is the first child; both are placed through the
        // LayoutParams that addView creates.
        initAudioIcon(context);
        initAudioTime(context);
        setBackgroundResource(R.mipmap.bg_audio);
        setOnClickListener(this);
    }

    private void initAudioTime(Context context) {
        textView = new TextView(context);
        addView(textView);
        LayoutParams textViewLayoutParams = (LayoutParams) textView.getLayoutParams();
        textView.setText("*''");
        // -1 equals RelativeLayout.TRUE, so these verb-only rules pin the label to the right edge
        // and center it vertically.
        textViewLayoutParams.addRule(ALIGN_PARENT_RIGHT, -1);
        textViewLayoutParams.addRule(CENTER_VERTICAL, -1);
    }

    private void initAudioIcon(Context context) {
        imageView = new ImageView(context);
        addView(imageView);
        imageView.setBackgroundResource(R.drawable.anim_chart_common_audio);
        // The cast works because addView gave the icon RelativeLayout params; before addView there
        // are none to change.
        LayoutParams imageViewLayoutParams = (LayoutParams) imageView.getLayoutParams();
        imageViewLayoutParams.addRule(CENTER_VERTICAL, -1);
        imageViewLayoutParams.width = heightCommonAudioIcon;
        imageViewLayoutParams.height = heightCommonAudioIcon;
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        // An empty path, as before a successful loadAudio or after getError, means the tap only
        // notifies the listener.
        if (!TextUtils.isEmpty(path)) {
            playAnim();
            mediaManger.release();
            mediaManger.playMp3(path, this);
        }
    }

    private void playAnim() {
        if (animationDrawable == null) {
            // The cast needs the icon background to be an AnimationDrawable, which initAudioIcon
            // sets from the animation resource.
            animationDrawable = (AnimationDrawable) imageView.getBackground();
        }
        animationDrawable.start();
    }

    public void stopAnim() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onProgress(int total, int progress) {

    }

    @Override
    public void onPlayStart(int total) {

    }

    @Override
    public void onPlayEnd() {
        stopAnim();
    }

    @Override
    public void onPlayError(String error) {
        stopAnim();
    }

    public void setOnAudioClickListener(OnClickListener onCLickListener) {
        this.onClickListener = onCLickListener;
    }

    public void loadAudio(final Activity activity, String path) {
        // The placeholder is shown again while the duration is fetched, so a reused view does not
        // keep the previous clip's length.
        textView.setText("*''");
        mediaManger.getSingleMediaPlayer(activity, path,false, new MediaManger.OnGetMediaDurationListener() {
            @Override
            public void getDuration(String path, int duration) {
                // The path is stored before the UI post, and even with no activity, so taps can
                // play it as soon as a duration arrives.
                ChartAudioCommonView.this.path = path;
                // Milliseconds become whole seconds by truncation: 2500 gives 2, 400 gives 0 and
                // is raised to 1 below, and 0 stays 0.
                int tempduration = duration / 1000;
                // audio shorter than one second is shown as 1''
                if (tempduration == 0 && duration != 0) {
                    tempduration = 1;
                }
                if (activity != null) {
                    final int finalTempduration = tempduration;
                    // The label is only touched through runOnUiThread, so this callback does not
                    // have to arrive on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(finalTempduration + "''");
                        }
                    });
                }
            }

            @Override
            public void getError() {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the path makes later taps skip playback until a new
                            // loadAudio succeeds.
                            ChartAudioCommonView.this.path = "";
                            textView.setText("*''");
                        }
                    });
                }
            }
        });
    }


}
