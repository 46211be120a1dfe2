/*
 * Hosts a drawing canvas with three pen and three eraser size buttons plus a color popup.
 * onCreateView inflates the layout and binds the views; onActivityCreated then inflates the popup
 * layout, takes the circle drawable's intrinsic width as the full-size diameter, applies default
 * sizes and links the color picker to the canvas stroke color. The size buttons and the popup
 * seekbar both end in setSeekbarProgress, which scales that diameter by a percentage, resizes the
 * popup's preview circle and passes the size to the canvas. popupLayout, strokeImageView and size
 * must be set before setSeekbarProgress runs, so the order inside onActivityCreated matters.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.SketchView;
import com.cyrevel.wisdom.application.BaseFragment;

public class HuaFragment extends BaseFragment {

    @BindView(R.id.hua_pan_small)
    ImageView huaPanSmall;
    @BindView(R.id.hua_pan_middle)
    ImageView huaPanMiddle;
    @BindView(R.id.hua_pan_big)
    ImageView huaPanBig;
    @BindView(R.id.eraser_small)
    ImageView eraserSmall;
    @BindView(R.id.eraser_middle)
    ImageView eraserMiddle;
    @BindView(R.id.eraser_big)
    ImageView eraserBig;
    @BindView(R.id.reading_hua_eraser)
    ImageView eraser;
    @BindView(R.id.hua_canvas)
    SketchView mSketchView;
    @BindView(R.id.reading_hua_color)
    ImageView readingHuaColor;

    /**
     * Creates the fragment with an empty argument bundle, so getArguments() returns non-null in
     * onCreate.
     */
    public static HuaFragment newInstance() {
        HuaFragment f = new HuaFragment();

        Bundle b = new Bundle();
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading_hua, null, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Highlights the small pen button and tints the color button blue.
     */
    private void initView() {
        switchModulerState(0);

        getResources();

        readingHuaColor.setColorFilter(Color.BLUE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        readingHuaColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(v, 0);
            }
        });
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The popup layout is inflated once here and reused by every showPopup call, so picker and
        // seekbar state carry over between openings.
        popupLayout = inflater
                .inflate(R.layout.reading_hua_sketch_stroke, null);
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        strokeImageView = (ImageView) popupLayout.findViewById(R.id.stroke_circle);

        Drawable circleDrawable = getResources().getDrawable(R.drawable.circle);
        // Intrinsic width of the circle drawable in pixels; setSeekbarProgress treats it as the
        // 100% size.
        size = circleDrawable.getIntrinsicWidth();


        // set default stroke and eraser sizes

        setSeekbarProgress(30, 0);
        // The eraser call only stores its progress and sets the canvas size; the preview circle
        // belongs to the stroke and is left untouched.
        setSeekbarProgress(50, 1);

        mColorPicker = (ColorPicker) popupLayout.findViewById(R.id.stroke_color_picker);

        SVBar sv = (SVBar) popupLayout.findViewById(R.id.svbar);
        // Attaching the saturation/value and opacity bars lets them drive the picker's color, so
        // their changes also reach the listener below.
        mColorPicker.addSVBar(sv);

        OpacityBar opacityBar = (OpacityBar) popupLayout
                .findViewById(R.id.opacitybar);
        mColorPicker.addOpacityBar(opacityBar);


        mColorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

                // Each picker change is applied to the canvas right away, not only when the popup
                // closes.
                mSketchView.setStrokeColor(color);
            }
        });

        // Seeds the picker, its old-center swatch and the color button tint from the canvas stroke
        // color as read before the red color is set two lines below.
        mColorPicker.setColor(mSketchView.getStrokeColor());
        mColorPicker.setOldCenterColor(mSketchView.getStrokeColor());
        readingHuaColor.setColorFilter(mSketchView.getStrokeColor());
        mSketchView.setStrokeColor(Color.parseColor("#ff0000"));




    }

    /**
     * View.setAlpha exists only from Honeycomb, so older versions run an AlphaAnimation from fully
     * opaque with fillAfter set, which keeps the view at the final alpha once the animation ends.
     */
    void setAlpha(View v, float alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AlphaAnimation animation = new AlphaAnimation(1f, alpha);
            animation.setFillAfter(true);
            v.startAnimation(animation);
        } else {
            v.setAlpha(alpha);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private View popupLayout;
    private ColorPicker mColorPicker;

    /**
     * Picker color captured when the popup opens, compared against the current color on dismiss.
     */
    private int oldColor;

    /**
     * eraserOrStroke is 1 for eraser and anything else for stroke; it chooses which stored
     * progress seeds the seekbar and is captured by the seekbar listener, so each opening routes
     * seekbar changes to that target.
     */
    private void showPopup(View anchor, final int eraserOrStroke) {

        boolean isErasing = eraserOrStroke == 1 ? true : false;
        oldColor = mColorPicker.getColor();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // A new PopupWindow is built on each call around the same shared content view.
        PopupWindow popup = new PopupWindow(getActivity());

        popup.setContentView(popupLayout);
        popup.setWidth(400);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; the width is a fixed 400 pixels.
        popup.setHeight(-2);
        popup.setFocusable(true);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // When the color changed while open, the picker's old-center swatch is set to the
                // color captured at opening; the color button's background takes the current
                // picker color either way.
                if (mColorPicker.getColor() != oldColor) {
                    mColorPicker.setOldCenterColor(oldColor);
                }
                System.out.println("oldColor===" + oldColor);
                readingHuaColor.setBackgroundColor(mColorPicker.getColor());
            }

        });

        // A non-null background lets the popup close on an outside touch or back press.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(anchor);


        SeekBar mSeekBar = (SeekBar) popupLayout.findViewById(R.id.stroke_seekbar);
        // The listener is replaced on every opening and attached before the progress is restored
        // below, so that setProgress also runs setSeekbarProgress whenever the value differs from
        // the bar's current one.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {


                setSeekbarProgress(progress, eraserOrStroke);
            }
        });


        // Restores the last raw progress recorded for the chosen mode; a stored 0 or 1 stays as
        // given even though sizing used 1.
        mSeekBar.setProgress(isErasing ? seekBarEraserProgress : seekBarStrokeProgress);
    }

    /**
     * Raw seekbar progress per mode, kept so the seekbar can be restored when the popup reopens.
     */
    private int seekBarStrokeProgress;
    private int seekBarEraserProgress;

    private int size;

    private ImageView strokeImageView;
    private ImageView eraserImageView;


    /**
     * Converts a percentage progress into a pixel size based on size. With size 100 and progress
     * 30: newSize = round(1.0 × 30) = 30 and offset = (100 − 30) / 2 = 35, so the 30 px preview
     * sits centered in a 100 px slot. Progress 0 or 1 is sized as 1 so the result never reaches
     * zero. The same newSize goes to the canvas for the stroke (0) and the eraser (any other
     * value).
     */
    protected void setSeekbarProgress(int progress, int eraserOrStroke) {

        int setProgress = progress;

        if (progress <= 1)
            // avoid zero
            setProgress = 1;

        int newSize = Math.round((size / 100f) * setProgress);
        // (size − newSize) / 2 is integer division, so an odd gap such as 69 becomes 34 before
        // Math.round sees it.
        int offset = Math.round((size - newSize) / 2);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(newSize, newSize);
        layoutParams.setMargins(offset, offset, offset, offset);
        // Only the stroke preview is resized; the eraser branch records its progress and nothing
        // more.
        if (eraserOrStroke == 0) {
            strokeImageView.setLayoutParams(layoutParams);
            seekBarStrokeProgress = progress;
        } else {
            seekBarEraserProgress = progress;
        }

        mSketchView.setSize(newSize, eraserOrStroke);

    }

    /**
     * Each size button sets the canvas mode (0 for the pen row, 1 for the eraser row), applies a
     * preset progress of 12, 20 or 30 and highlights itself as index 0–5 in switchModulerState.
     */
    @OnClick({R.id.hua_pan_small, R.id.hua_pan_middle, R.id.hua_pan_big, R.id.eraser_small, R.id.eraser_middle, R.id.eraser_big})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hua_pan_small:
                mSketchView.setMode(0);

                setSeekbarProgress(12, 0);
                switchModulerState(0);
                break;
            case R.id.hua_pan_middle:
                mSketchView.setMode(0);
                setSeekbarProgress(20, 0);
                switchModulerState(1);
                break;
            case R.id.hua_pan_big:
                mSketchView.setMode(0);
                setSeekbarProgress(30, 0);
                switchModulerState(2);
                break;
            case R.id.eraser_small:
                mSketchView.setMode(1);

                setSeekbarProgress(12, 1);
                switchModulerState(3);
                break;
            case R.id.eraser_middle:
                mSketchView.setMode(1);
                setSeekbarProgress(20, 1);
                switchModulerState(4);
                break;
            case R.id.eraser_big:
                mSketchView.setMode(1);
                setSeekbarProgress(30, 1);
                switchModulerState(5);
                break;
        }
    }

    /**
     * Clears the selected state on all six buttons, then selects the one at position (0–2 pens
     * small to big, 3–5 erasers small to big); any other value leaves none selected.
     */
    private void switchModulerState(int position) {
        huaPanSmall.setSelected(false);
        huaPanMiddle.setSelected(false);
        huaPanBig.setSelected(false);
        eraserSmall.setSelected(false);
        eraserMiddle.setSelected(false);
        eraserBig.setSelected(false);

        switch (position) {
            case 0:
                huaPanSmall.setSelected(true);
                break;
            case 1:
                huaPanMiddle.setSelected(true);
                break;
            case 2:
                huaPanBig.setSelected(true);
                break;
            case 3:
                eraserSmall.setSelected(true);
                break;
            case 4:
                eraserMiddle.setSelected(true);
                break;
            case 5:
                eraserBig.setSelected(true);
                break;
        }
    }
}
