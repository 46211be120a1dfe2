package com.cyrevel.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Flies a decoration (a bee, a dragonfly) across the screen from right to left, over and over.
 * Once the view has left the left edge it comes back in from the right edge. The loop runs on the
 * main thread until stopRecycleAniaml is called, so screens stop it when they are destroyed.
 */
public class RecycleAnimalUtils {

    /**
     * Time between two moves, about 30 frames a second.
     */
    private static final long FRAME_DELAY = 33;

    private View targetView;
    /**
     * Seconds one full pass takes, from just off the right edge to just off the left edge.
     */
    private int passSeconds;
    private float currentX;
    private int screenWidth;
    private int viewWidth;
    private float stepPerFrame;
    private boolean running = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable moveRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            currentX -= stepPerFrame;
            // Fully past the left edge: re-enter just beyond the right edge.
            if (currentX < -viewWidth) {
                currentX = screenWidth;
            }
            targetView.setX(currentX);
            handler.postDelayed(this, FRAME_DELAY);
        }
    };

    public RecycleAnimalUtils(View targetView, int passSeconds) {
        this.targetView = targetView;
        this.passSeconds = passSeconds;
    }

    /**
     * startX is where the view starts, as an x position in its parent. The pass length is
     * screenWidth + viewWidth, covered in the seconds given to the constructor; for example 1920 +
     * 100 px in 40 s moves about 1.7 px a frame.
     */
    public void initAnimalParams(int startX, int screenWidth, int viewWidth) {
        this.currentX = startX;
        this.screenWidth = screenWidth;
        this.viewWidth = viewWidth;
        float frames = Math.max(passSeconds, 1) * 1000f / FRAME_DELAY;
        this.stepPerFrame = (screenWidth + viewWidth) / frames;
    }

    /**
     * Starting twice does not speed the view up; the second call is ignored.
     */
    public void startRecycleAniaml() {
        if (running) {
            return;
        }
        running = true;
        targetView.setX(currentX);
        handler.postDelayed(moveRunnable, FRAME_DELAY);
    }

    /**
     * Stops the loop and leaves the view where it is.
     */
    public void stopRecycleAniaml() {
        running = false;
        handler.removeCallbacks(moveRunnable);
    }
}
