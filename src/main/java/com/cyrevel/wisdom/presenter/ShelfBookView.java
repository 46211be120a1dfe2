/*
 * Wraps one book slot on a shelf. ButterKnife binds the cover, VIP badge, delete button and card
 * from the given root view, and setData fills them from a PictureBookBean. Clicks, long presses,
 * deletes and the end of the hide animation are reported to an OnShelfBookViewListener. The card
 * can slide up and back down by a fixed height, and onDestroy cancels whichever animations were
 * started.
 */
package com.cyrevel.wisdom.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;

public class ShelfBookView {
    @BindView(R.id.book_image) SimpleDraweeView bookImage;
    @BindView(R.id.book_vip_icon) View bookVip;
    @BindView(R.id.book_del) ImageView bookDel;
    @BindView(R.id.book_card) AutoFrameLayout bookCard;
    /**
     * Slide distance in pixels for both animations: showing moves the card from 0 to -256, and
     * hiding moves it from -256 back to 0.
     */
    private int height=256;
    private View rootView;
    private PictureBookBean pictureBookBean;
    private Activity activity;
    private OnShelfBookViewListener listener;
    private ObjectAnimator animIn;
    private ObjectAnimator animOut;

    public ShelfBookView(BaseActivity activity ,View rootView, OnShelfBookViewListener listener) {
        this.rootView=rootView;
        // Fills the @BindView fields from rootView, so it must run before any of those views is
        // used.
        ButterKnife.bind(this, rootView);
        this.activity=activity;
        this.listener=listener;
    }
    public void setData(PictureBookBean pictureBookBean) {
        this.pictureBookBean = pictureBookBean;
        initData();
    }

    private void initData() {
        rootView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(bookImage, pictureBookBean.getBookIcon());
        // Only books whose isFree equals 1 hide the VIP badge; any other value shows it.
        if (pictureBookBean.getIsFree()==1) {
            bookVip.setVisibility(View.GONE);
        } else {
            bookVip.setVisibility(View.VISIBLE);
        }
        // The handlers read the pictureBookBean field when tapped, so after another setData they
        // report the new book. Setting a click listener also makes the card clickable, so calling
        // setData after setDelButtonVisible(true) undoes the disabled tap.
        bookCard.setOnClickListener(view-> {
            if (listener!=null){
                listener.onBookItemClick(pictureBookBean);
            }
        });
        bookCard.setOnLongClickListener(view -> {
            if (listener!=null){
                listener.onBookItemLongClick();
            }
            // Returning true consumes the long press so that no click follows it.
            return true;
        });
        bookDel.setOnClickListener(view-> {
            if (listener!=null){
                listener.onBookItemDelete(pictureBookBean);
            }
        });
    }
    public void setDelButtonVisible(boolean visible){
        if (visible){
            bookDel.setVisibility(View.VISIBLE);
            // While the delete button shows, the card ignores taps, so only delete responds.
            bookCard.setClickable(false);
        }else {
            bookDel.setVisibility(View.GONE);
            bookCard.setClickable(true);
        }
    }
    public void setBookAlpha(float alpha) {
        bookImage.setAlpha(alpha);
    }
    public void resetBookData() {
        // INVISIBLE keeps the slot's layout space, so the shelf does not reflow when a book is
        // cleared.
        rootView.setVisibility(View.INVISIBLE);
    }
    public void startShowAnimal() {
        // Always starts from 0, so a call while the card is already raised snaps it down before it
        // slides up again.
        animIn = ObjectAnimator.ofFloat(bookCard, "translationY", new float[]{0.0F,-height});
        animIn.setDuration(1000);
        animIn.start();
    }
    public void startHideAnimal() {
        animOut = ObjectAnimator.ofFloat(bookCard, "translationY", new float[]{-height,0.0F});
        animOut.setDuration(1000);
        animOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener!=null){
                    listener.onHideAnimalEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animOut.start();
    }
    public void onDestroy(){
        //停止动画
        if (animIn != null) {
            animIn.cancel();
            animIn = null;
        }

        if (animOut != null) {
            animOut.cancel();
            animOut = null;
        }
    }
    public interface OnShelfBookViewListener{
        void onBookItemClick(PictureBookBean pictureBookBean);
        void onBookItemLongClick();
        void onBookItemDelete(PictureBookBean pictureBookBean);
        void onHideAnimalEnd();
    }
}
