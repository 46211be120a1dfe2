/*
 * Shows one square toggle button that switches between text and voice input. The current mode is
 * kept in the button image's tag; a tap reads it, calls setStyle with the opposite mode and then
 * calls the OnSwitchClickListener. setStyle swaps the icon and, once linkContent has been called,
 * also switches the linked InputContentStyleSwitch. The constructor's own setStyle call runs
 * before any link can exist, so it changes only the icon.
 */
package com.cyrevel.wisdom.structure.widget.chart;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrevel.minxue.read.R;

public class InputStyleSwitch extends LinearLayout {

    private RelativeLayout mLinear;
    private ImageView mImageView;

    private boolean isText = true;
    /**
     * Field initializers run after the superclass constructor, so getResources is available here.
     */
    private int heightContent = getResources().getDimensionPixelSize(R.dimen.height_chart_input_content);
    private int heightRel = getResources().getDimensionPixelSize(R.dimen.height_chart_input_rel);
    private OnSwitchClickListener onSwitchClickListener;
    private InputContentStyleSwitch inputContentStyleSwitch;

    public InputStyleSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mLinear = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_switch_text_record, null);
        mImageView = (ImageView) mLinear.findViewById(R.id.image);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isText = (boolean) v.getTag();
                setStyle(!isText);
                if (onSwitchClickListener != null) {
                    onSwitchClickListener.onSwitch(!isText);
                }
            }
        });
        addView(mLinear);
        initButtonStyle();
        setStyle(isText);
    }

    public InputStyleSwitch(Context context) {
        this(context, null);
    }


    private void initButtonStyle() {
        ViewGroup.LayoutParams layoutParamsCardView = mLinear.getLayoutParams();
        // Makes the button a square with heightRel on each side; this has to follow addView, which
        // creates the params.
        layoutParamsCardView.width = heightRel;
        layoutParamsCardView.height = heightRel;
    }


    public void setStyle(boolean isText) {
        this.isText = isText;
        // The click handler reads this tag back, so it must always match the icon that is shown.
        mImageView.setTag(isText);
        if (isText) {
            mImageView.setImageResource(R.drawable.style_switch_keyboard);
        } else {
            mImageView.setImageResource(R.drawable.style_switch_recoard);
        }
        if (inputContentStyleSwitch != null) {
            inputContentStyleSwitch.setIsInputText(isText);
        }
    }

    public interface OnSwitchClickListener {
        void onSwitch(boolean isText);
    }

    public void setOnSwitchClickListener(OnSwitchClickListener onSwitchClickListener) {
        this.onSwitchClickListener = onSwitchClickListener;
    }

    public void linkContent(InputContentStyleSwitch inputContentStyleSwitch1) {
        this.inputContentStyleSwitch = inputContentStyleSwitch1;
    }

}
