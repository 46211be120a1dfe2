package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice waveform: a few sine waves across the width whose height follows the last amplitude. Each
 * update moves the waves a little further, so a steady stream of updates makes them run. An
 * amplitude of 0 leaves a small idle wave; values above 1 are drawn as 1.
 */
public class WaveformView extends View {

    private static final int WAVE_COUNT = 5;
    private static final float IDLE_AMPLITUDE = 0.01f;
    private static final float FREQUENCY = 1.5f;
    private static final float PHASE_SHIFT = -0.15f;
    private static final float DENSITY_STEP = 5f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mAmplitude = IDLE_AMPLITUDE;
    private float mPhase = 0f;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Must run on the UI thread.
     */
    public void updateAmplitude(float amplitude) {
        mAmplitude = Math.max(Math.min(amplitude, 1f), IDLE_AMPLITUDE);
        mPhase += PHASE_SHIFT;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float halfHeight = height / 2f;
        float maxAmplitude = halfHeight - 2 * density;
        for (int i = 0; i < WAVE_COUNT; i++) {
            // The first wave is the strongest; the others are weaker and fainter.
            float progress = 1f - (float) i / WAVE_COUNT;
            float normedAmplitude = (1.5f * progress - 0.5f) * mAmplitude;
            mPaint.setStrokeWidth(i == 0 ? 2 * density : density);
            mPaint.setAlpha((int) (255 * Math.min(1f, progress * 0.8f + 0.2f)));
            mPath.reset();
            for (float x = 0; x < width + DENSITY_STEP; x += DENSITY_STEP) {
                // The envelope pins the wave to the middle line at both ends.
                float scaling = -(float) Math.pow(x / (width / 2f) - 1f, 2) + 1f;
                float y = (float) (scaling * maxAmplitude * normedAmplitude
                        * Math.sin(2 * Math.PI * (x / width) * FREQUENCY + mPhase) + halfHeight);
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
