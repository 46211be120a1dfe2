/*
 * Shows one book cell on a shelf: a cover image, a VIP badge and a delete overlay, all taken from
 * an inflated layout in the constructor. setVip shows or hides the badge. setDeleteState shows the
 * overlay with one of two icons and makes it wobble without end, or stops the wobble and hides it.
 * Callers load the cover through getBookImgView, and the two getters return the flags last set.
 */
package com.cyrevel.wisdom.structure.widget.bookShelf;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrevel.minxue.read.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class BookShelfView extends LinearLayout{

    private boolean deleteState;
    private boolean isVip;
    private PercentRelativeLayout mRLDelete;
    private PercentRelativeLayout mRLVip;
    private ImageView mIVBookIcon;
    private ImageView mIVDelete;
    private RelativeLayout mDeleteAnimView;

    public BookShelfView(Context context) {
        this(context, null);
    }

    public BookShelfView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and then added, and the child views below are
        // found inside it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_book_shelf_book_item, null);
        addView(inflate);

        mRLDelete = (PercentRelativeLayout)findViewById(R.id.book_shelf_book_delete_rel);
        mRLVip = (PercentRelativeLayout)findViewById(R.id.book_shelf_book_vip_rel);
        mIVBookIcon = (ImageView)findViewById(R.id.book_shelf_book_img);
        mDeleteAnimView=(RelativeLayout)findViewById(R.id.book_shelf_delete_anim_view);
        mIVDelete = (ImageView)findViewById(R.id.delete_img);

        // Centres the inflated cell horizontally within this LinearLayout.
        setGravity(Gravity.CENTER_HORIZONTAL);
    }


    /**
     * localShow only matters when deleteState is true: it picks between the two icons for the
     * overlay.
     */
    public void setDeleteState(boolean deleteState,boolean localShow) {
        this.deleteState = deleteState;
        // Clearing first means a repeated call never leaves an old wobble running, and turning the
        // delete state off stops the wobble as well as hiding the panel.
        mDeleteAnimView.clearAnimation();
        if(deleteState){
            mRLDelete.setVisibility(VISIBLE);
            if(localShow){
                mIVDelete.setImageResource(R.mipmap.book_shelf_del);
            }else {
                mIVDelete.setImageResource(R.mipmap.cancel_collect);
            }
            mDeleteAnimView.startAnimation(getAnim());
        }else{
            mRLDelete.setVisibility(GONE);
        }
    }

    private Animation getAnim(){
        // Rotates from -2 to +2 degrees about the view's centre (0.5 of its own width and height);
        // in REVERSE mode with repeat count -1 (infinite) it swings back and forth every 200 ms
        // until cleared.
        RotateAnimation rotateAnimation =new RotateAnimation(-2,2, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        return rotateAnimation;
    }

    /**
     * The isVip flag and the badge's visibility are always set together, so isVip tells whether
     * the badge is shown.
     */
    public void setVip(boolean vip) {
        isVip = vip;
        if(vip)
            mRLVip.setVisibility(VISIBLE);
        else
            mRLVip.setVisibility(GONE);
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean getDeleteState() {
        return deleteState;
    }

    public ImageView getBookImgView() {
        return mIVBookIcon;
    }

}
