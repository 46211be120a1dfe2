/*
 * Shows a five-star rating row inflated from a layout and keeps the current level in sync with the
 * stars' checked states. Clicks on a star reach onScaleViewClick, which only acts after
 * setCanChange(true); it then sets the level from the star's index and tells an optional listener.
 * Each setStarLevel call saves the previous level, so setLastLevel can undo the most recent
 * change.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrevel.minxue.read.R;

import java.util.ArrayList;
import java.util.List;

public class StarView extends RelativeLayout implements ScaleImageView.OnScaleViewClickListener{

    private List<ScaleImageView> starViewList;
    /**
     * These five ids must exist inside layout_star_view, in order; initView looks them up by array
     * index 0 to 4.
     */
    private int[] resIds={R.id.star1,R.id.star2,R.id.star3,R.id.star4,R.id.star5};
    private int starLevel;
    private int lastLevel;
    private OnStarLevelChangeListener levelChangeListener;
    private int position;
    /**
     * Starts false, so clicks are ignored until setCanChange(true) is called.
     */
    private boolean canChange=false;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot false and then calling addView is what places the row inside
        // this view; initView needs that first, because findViewById only searches children that
        // are already attached.
        LinearLayout linearLayout =(LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_star_view,this,false);
        addView(linearLayout);
        initView();
    }

    private void initView(){
        starViewList=new ArrayList<>();
        for(int i=0;i<5;i++){
            ScaleImageView starRadioView=(ScaleImageView)findViewById(resIds[i]);
            starRadioView.setOnScaleViewClickListener(this);
            starViewList.add(starRadioView);
        }
    }

    /**
     * Stars whose position is below level are checked and the rest cleared, so level 3 checks
     * stars 0 to 2 and clears 3 and 4; level 0 clears all.
     */
    public void setStarLevel(int level){
        // Only the single previous level is kept, so history goes back one step.
        lastLevel=starLevel;
        this.starLevel=level;
        for(int i=0;i<5;i++){
            ScaleImageView starRadioView = starViewList.get(i);
            if(i<level){
                starRadioView.setCheckedNoListener(true);
            }else{
                starRadioView.setCheckedNoListener(false);
            }
        }
    }

    public int getStarLevel(){
        return starLevel;
    }

    @Override
    public void onScaleViewClick(ScaleImageView scaleImageView) {
        if(canChange){
        int index=scaleImageView.getIndex();
        // The level becomes the clicked star's getIndex value, and the listener gets that same
        // number after the stars are redrawn.
        setStarLevel(index);
            if(levelChangeListener!=null){
                levelChangeListener.onStarLevelChange(index);
            }
        }
    }

    public void setOnStarLevelChangeListener(OnStarLevelChangeListener levelChangeListener) {
        this.levelChangeListener = levelChangeListener;
    }

    public interface OnStarLevelChangeListener{
        void onStarLevelChange(int level);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * This also goes through setStarLevel, which saves the level being replaced, so two calls in a
     * row swap between the last two levels, e.g. 4 then 2 gives 2, then 4.
     */
    public void setLastLevel(){
        setStarLevel(lastLevel);
    }

    /**
     * Besides the flag, each star gets setCanClick, so the stars and this view are switched
     * together.
     */
    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
        for(int i=0;i<starViewList.size();i++){
            starViewList.get(i).setCanClick(canChange);
        }
    }
}
