/*
 * Builds a clickable spinner-style box in code: a centred text label and a small arrow pinned to
 * the right edge, both created in initView from the constructor. Callers change the label through
 * setText or getTextView, and setDown turns the arrow up or down by mirroring the same image
 * rather than swapping it.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;

public class SpinnerBookListView extends RelativeLayout{

    private TextView mContent;
    private ImageView mIVArrow;
    private boolean isDown=true;

    public SpinnerBookListView(Context context) {
        this(context, null);
    }

    public SpinnerBookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background drawable is applied to the whole box, so the label and the arrow sit on
        // top of it.
        this.setBackgroundResource(R.drawable.style_book_list_add_select);
        this.setClickable(true);
        initView(context);
    }

    private void initView(Context context){
        mContent =new TextView(context);
        // This text shows only until a caller calls setText or writes to getTextView.
        mContent.setText("内容");
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dp10 dimension, already converted to
        // pixels, is used as is and not scaled again.
        mContent.setTextSize(0,context.getResources().getDimensionPixelSize(R.dimen.dp10));
        mContent.setTextColor(getResources().getColor(R.color.text_color_book_list));
        addView(mContent);
        // addView must come first, because it gives the child RelativeLayout's default
        // LayoutParams; before that the cast would have nothing to work on.
        RelativeLayout.LayoutParams layoutParams =(LayoutParams)mContent.getLayoutParams();
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);

        mIVArrow =new ImageView(context);
        mIVArrow.setImageResource(R.mipmap.book_list_icon_select_down);
        addView(mIVArrow);

        RelativeLayout.LayoutParams params =(LayoutParams)mIVArrow.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        // Fixing width and height to dp10 makes the arrow a 10dp square 5dp in from the right,
        // whatever the image's own size.
        params.rightMargin=getResources().getDimensionPixelSize(R.dimen.dp5);
        params.height=getResources().getDimensionPixelSize(R.dimen.dp10);
        params.width=getResources().getDimensionPixelSize(R.dimen.dp10);
    }

    public TextView getTextView() {
        return mContent;
    }

    /**
     * A scaleY of -1 mirrors the down arrow vertically to point up, and 1 restores it; isDown only
     * records the last value passed in.
     */
    public void setDown(boolean down) {
        isDown = down;
        if(down){
            mIVArrow.setScaleY(1);
        }else{
            mIVArrow.setScaleY(-1);
        }
    }

    public void setText(String text) {
        mContent.setText(text);
    }
}
