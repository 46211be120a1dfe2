/*
 * Shows one numbered, coloured page tab that a caller can select; clicks report the tab's page
 * number to an optional listener. setPage sets the label and picks one of ten colour images in a
 * cycle. setChecked raises or lowers the coloured part with two translate animations, which are
 * held in static fields and so shared by every instance. initAnim builds them only when they are
 * missing, and setAnimNull clears them so the next instance to be constructed builds new ones.
 */
package com.cyrevel.wisdom.structure.widget.bookShelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;

public class BookShelfGlideItemView extends RelativeLayout implements View.OnClickListener{

    private ImageView mIVColorImg;
    private ImageView mIVShadow;
    /**
     * Ten images, indexed by page % 10 in setPage, so the colours repeat every ten pages.
     */
    private int[] mColorImgRes={R.mipmap.shelf_select_1,R.mipmap.shelf_select_2,R.mipmap.shelf_select_3,R.mipmap.shelf_select_4,R.mipmap.shelf_select_5,R.mipmap.shelf_select_6,R.mipmap.shelf_select_7,R.mipmap.shelf_select_8,R.mipmap.shelf_select_9,R.mipmap.shelf_select_10};
    private int mPage;
    private TextView mTVPage;
    private boolean isChecked;
    private OnBookPageClickListener onPageClickListener;
    private boolean canClick=true;
    private RelativeLayout mRLAnimView;
    /**
     * Static, so one pair of animations serves every tab; creating and clearing them affects all
     * instances at once.
     */
    private static TranslateAnimation mAnimDown;
    private static TranslateAnimation mAnimUp;

    public BookShelfGlideItemView(Context context) {
        this(context, null);
    }

    public BookShelfGlideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_book_shelf_book_glide_item, null);
        addView(inflate);
        findView();
        initView();
        // findView must run before anything touches the child views, since it looks them up inside
        // the layout just added.
        initAnim();
    }

    private void initAnim(){
        // Both animations are rebuilt if either one is null, so the pair is always created
        // together.
        if(mAnimDown==null || mAnimUp == null) {
            // Moves from half the view's own height above its place (-0.5 of self) down to its
            // resting position; fillAfter keeps the end state once the 300 ms run is over.
            mAnimDown = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            mAnimDown.setFillAfter(true);
            mAnimDown.setDuration(300);

            // The reverse move, from rest up by half its own height, held there after it ends to
            // show the tab as selected.
            mAnimUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.5f);
            mAnimUp.setFillAfter(true);
            mAnimUp.setDuration(300);
        }
    }

    public void setAnimNull(){
        mAnimDown=null;
        mAnimUp=null;
    }

    private void findView(){
        mIVColorImg =(ImageView) findViewById(R.id.book_shelf_select_item_color_img);
        mIVShadow =(ImageView)findViewById(R.id.book_shelf_select_item_color_shadow);
        mTVPage =(TextView)findViewById(R.id.book_shelf_glide_item_page);
        mRLAnimView = (RelativeLayout)findViewById(R.id.book_shelf_select_item_color_img_rel);
    }

    private void initView(){
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are reported only while canClick is true, and only if a listener has been set;
        // the value sent is the stored page number, not a view.
        if(canClick){
            if(onPageClickListener!=null){
                onPageClickListener.onPageClick(mPage);
            }
        }
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
        // Pages count from zero inside the code but show from one, so page 12 is labelled "13".
        mTVPage.setText(""+(page+1));
        // Continuing the example, 12 % 10 = 2 selects shelf_select_3.
        mIVColorImg.setImageResource(mColorImgRes[page%10]);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Each call starts a full animation from its starting point, so calling it with the same value
     * twice replays the move.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        if(isChecked){
            mRLAnimView.startAnimation(mAnimUp);
        }else{
            mRLAnimView.startAnimation(mAnimDown);
        }
    }

    public void setOnPageClickListener(OnBookPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    public interface OnBookPageClickListener{
        void onPageClick(int page);
    }

}
