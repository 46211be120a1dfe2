/*
 * Plays a single video. onCreate reads the "videoUrl" and "title" extras, sets up the player in
 * normal layout and clicks its start button so playback begins at once. onPause releases all
 * players whenever the screen is left.
 */
package com.cyrevel.wisdom.read;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.application.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayerActivity extends BaseActivity {
    @BindView(R.id.jc_video_player)
    JCVideoPlayerStandard jcVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);


        initVideo();
    }

    private void initVideo() {

        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("videoUrl");
        String title = intent.getStringExtra("title");

        jcVideoPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
        // performClick runs the button's own click handler, the same path a user tap takes.
        jcVideoPlayer.startButton.performClick();
    }

    @Override
    protected void onPause() {
        super.onPause();

        JCVideoPlayer.releaseAllVideos();
    }
}
