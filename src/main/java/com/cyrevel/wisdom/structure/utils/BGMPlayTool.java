/*
 * Controls looping background music through the application's shared PlayAudioManager. A stored
 * on/off preference decides whether music may play. Activity lifecycle callbacks start or stop it
 * depending on which screen is shown. The player's completion callback restarts the same file, so
 * the music repeats until it is stopped. initBackGroundListener must run before the
 * lifecycle-driven behaviour takes effect.
 */
package com.cyrevel.wisdom.structure.utils;

import android.app.Activity;
import android.os.Bundle;

import com.cyrevel.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.preferences.BGMPlayPreferences;
import com.cyrevel.wisdom.read.HomeActivity;
import com.cyrevel.wisdom.structure.manger.BGMManager;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.shelf.BookShelfActivity;

import java.io.File;

public class BGMPlayTool implements PlayAudioManager.AudioPlayListener {
    /**
     * Created eagerly in the static block, so getInstance never returns null and all callers share
     * one instance.
     */
    private static final BGMPlayTool BGM_PLAY_TOOL;

    static {
        BGM_PLAY_TOOL = new BGMPlayTool();
    }

    /**
     * Reassigned from the application on every play and stop call rather than held from
     * construction.
     */
    private PlayAudioManager playAudioManager;

    private BGMPlayTool() {
    }

    public static BGMPlayTool getInstance() {
        return BGM_PLAY_TOOL;
    }

    /**
     * Saves the choice first, so later lifecycle events read the new value, and then applies it
     * immediately.
     */
    public void setOpen(boolean open) {
        BGMPlayPreferences.catchBGMState(WisDomApplication.getInstance().getApplicationContext(), open);
        if (!open) {
            stopPlay();
        } else {
            play();
        }
    }

    public void initBackGroundListener() {
        BackGroundTool backGroundTool = BackGroundTool.getInstance();

        //监听前后台切换
        backGroundTool.addListener(new BackGroundTool.OnBackGroundListener() {
            @Override
            public void onChangeBackGround(Activity activity, boolean isBackGround) {
                // Going to the background only stops the music. Nothing here restarts it on return
                // to the foreground except the activity-state listener below.
                if (isBackGround) {
                    stopPlay();
                }
            }
        });
        backGroundTool.addActivityStateListener(new BackGroundTool.OnActivityStateChangeListener() {
            @Override
            public void onActivityStateChange(int status, Activity activity, Bundle savedInstanceState) {
                // Only status 5 is handled. For it, the home, bookshelf and picture-book grid
                // screens resume the music when the preference is on, and any other activity stops
                // it.
                if (status == 5) {
                    boolean isOpen = BGMPlayPreferences.getBGMState(WisDomApplication.getInstance());
                    if (activity instanceof HomeActivity || activity instanceof BookShelfActivity || activity instanceof HuibenGridShowActivity) {
                        if (isOpen) {
                            play();
                        }
                    } else {
                        stopPlay();
                    }
                }
            }
        });
    }

    public void play() {
        // The track is the fixed file bgm.mp3 in the cache folder under the SD root. If it is
        // missing, BGMManager.initBGM is asked to provide it before playback.
        File bgmFile = new File(WisDomApplication.getInstance().getSDFileManager().getRootPath() + "/cache", "bgm.mp3");
        if (!bgmFile.exists()) {
            BGMManager.initBGM(WisDomApplication.getInstance());
        }
        playAudioManager = WisDomApplication.getInstance().getPlayAudioManager();
        // Registering this instance is what routes onCompletion back here to loop the track.
        playAudioManager.setAudioPlayListener(this);
        // 2: already playing
        if (playAudioManager.getState() != 2) {
            playAudioManager.setAudioPath(bgmFile.getAbsolutePath());
            playAudioManager.initPlay();
        }
    }

    public void stopPlay() {
        // The manager is fetched again here, so stopping works even when play() has never run.
        playAudioManager = WisDomApplication.getInstance().getPlayAudioManager();
        if (playAudioManager != null) {
            playAudioManager.stop();
        }
    }

    @Override
    public void onStartPrepared(String audioPath) {

    }

    @Override
    public void onPrepared(String audioPath, int i, int playingTimeLong) {

    }

    @Override
    public void onCompletion(String audioPath) {
        // Replaying on completion makes the music loop. Each pass repeats the file check and
        // re-registers the listener.
        play();
    }

    @Override
    public void onSeekComplete(String audioPath) {

    }

    @Override
    public void onError(String audioPath, String errorCode) {

    }

    @Override
    public void onMediaPause(String audioPath) {

    }

    @Override
    public void onMediaPlay(String audioPath) {

    }
}
