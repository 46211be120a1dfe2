/*
 * Shows a horizontal row of six selectable circles joined by five short bars, opened with a
 * starting index and scaled to the screen height. addView builds the row once, and onClick
 * repaints it when a circle is tapped. The two lists hold the circles and bars in display order,
 * so circle k and the bar just before it are always painted together. A tap saves the chosen index
 * under "eyeProtectTime" in UserSharedPreferences. Tapping the background outside the circles
 * dismisses the dialog.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornevik.widget.SizeChangeView;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

class EyeProtectDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private PercentRelativeLayout mRootView;
    private SizeChangeView mSCV;
    private LinearLayout mLLContent;
    /**
     * Pixel sizes worked out once in initView from the screen height and then applied to each
     * circle, bar and the background image.
     */
    private int height;
    private int lineHeight, circleHeight;
    private int width;
    private int lineWidth;
    /**
     * Circle k sits at index k and holds tag k; bar j sits at index j and links circle j to circle
     * j+1.
     */
    private List<RelativeLayout> mCircleList;
    private List<RelativeLayout> mLineList;

    public EyeProtectDialog(Activity context, int pos) {
        super(context, R.style.dialog);
        activity = context;
        mRootView = (PercentRelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_eye_protect, null);
        addContentView(mRootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initView(pos);
    }

    private void initView(int pos) {
        mRootView.setOnClickListener(view -> dismiss());
        // Example: with heightPixels 1920, height is 768, which gives width 1891, circleHeight 192
        // and lineHeight 26 on the lines below.
        height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.4);
        mSCV = (SizeChangeView) mRootView.findViewById(R.id.size_change_view);
        mLLContent = (LinearLayout) mRootView.findViewById(R.id.content_view);
        ImageView imageView = (ImageView) mRootView.findViewById(R.id.bg_img);
        width = (int) (height * 2.4633732F);
        circleHeight = (int) (height * 0.2504259F);
        lineHeight = (int) (height * 0.03407155F);
        // height * 92 is an int product before the float division, so 768 gives 70656 / 587f =
        // 120.37, truncated to 120.
        lineWidth = (int) (height * 92 / 587f);
        imageView.getLayoutParams().width = width;
        addView(pos);
    }

    private void addView(int posTemp) {
        mCircleList = new ArrayList<>();
        mLineList = new ArrayList<>();
        // Even i adds a circle and odd i adds a bar, so the 11 passes give circle, bar, circle and
        // so on: six circles (pos 0 to 5) and five bars.
        for (int i = 0; i < 11; i++) {
            if (i % 2 == 0) {
                int pos = i / 2;
                RelativeLayout circleView = getCircleView();
                // A circle is shown as selected when its index is at or below the index passed in,
                // so a value of 2 fills circles 0, 1 and 2.
                if (pos <= posTemp) {
                    circleView.setBackgroundResource(R.drawable.bg_eye_protect_circle);
                } else {
                    circleView.setBackgroundResource(R.drawable.bg_eye_protect_circle_not_select);
                }
                circleView.setOnClickListener(this);
                circleView.setTag(i / 2);
                mCircleList.add(circleView);
                mLLContent.addView(circleView);
                TextView textView = (TextView) circleView.findViewById(R.id.text);
                // Circle 0 keeps whatever text the item layout gives it; circles 1 to 4 show 10 to
                // 40 and circle 5 shows "60".
                if (pos != 0) {
                    if (pos != 5) {
                        textView.setText(pos * 10 + "");
                    } else {
                        textView.setText("60");
                    }
                }
                // Views inflated or built without a parent get layout params only once added to
                // mLLContent, so the size must be set after addView, not before.
                ViewGroup.LayoutParams layoutParams = circleView.getLayoutParams();
                layoutParams.width = circleHeight;
                layoutParams.height = circleHeight;
                FontUtils.setFontType(textView);
            } else {
                RelativeLayout lineView = new RelativeLayout(activity);
                // Bar i takes pos (i+1)/2, which is 1 to 5, so it is filled together with the
                // circle to its right.
                int pos = (i + 1) / 2;
                if (pos <= posTemp)
                    lineView.setBackgroundColor(activity.getResources().getColor(R.color.eye_protect));
                else
                    lineView.setBackgroundColor(activity.getResources().getColor(R.color.colorTransparent));

                mLineList.add(lineView);
                mLLContent.addView(lineView);
                ViewGroup.LayoutParams layoutParams = lineView.getLayoutParams();
                layoutParams.height = lineHeight;
                layoutParams.width = lineWidth;
            }
        }
    }

    private RelativeLayout getCircleView() {
        return (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_eye_protect_circle, null);
    }

    @Override
    public void onClick(View view) {
        // The tag is the circle index set in addView; it is saved as a string, and
        // SettingMenuDialog later parses it back to reopen the dialog.
        int pos = (int) view.getTag();
        UserSharedPreferences.savaString(activity, "eyeProtectTime", pos + "");
        for (int i = 0; i < mCircleList.size(); i++) {
            RelativeLayout circleRel = mCircleList.get(i);
            RelativeLayout lineRel = null;
            // Circle 0 has no bar before it; for any later circle i, bar i-1 is the one that leads
            // into it.
            if (i != 0)
                lineRel = mLineList.get(i - 1);
            if (i <= pos) {
                if (lineRel != null)
                    lineRel.setBackgroundColor(activity.getResources().getColor(R.color.eye_protect));
                circleRel.setBackgroundResource(R.drawable.bg_eye_protect_circle);
            } else {
                if (lineRel != null)
                    lineRel.setBackgroundColor(activity.getResources().getColor(R.color.colorTransparent));
                circleRel.setBackgroundResource(R.drawable.bg_eye_protect_circle_not_select);
            }
        }
    }
}
