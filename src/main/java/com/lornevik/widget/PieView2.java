package com.lornevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lornevik.widget.baseView.BaseSelfView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart. Each PieViewDataBean is a slice, clockwise from 12 o'clock in list order, sized by
 * its ratio against the sum of all ratios. The pie sits on the left; on the right a legend lists
 * each slice's colour, name and rounded percentage. With a zero sum only the pie outline is drawn.
 * <p>
 * A tap on a slice reports its index in the list (the same index as the data passed to initData)
 * and the tag set with setSelfTag to the OnPositionSelectedListener.
 */
public class PieView2 extends BaseSelfView {
    private int bgColor;
    private int textColor;
    private int textSize = 24;
    private int mTag;
    private List<PieViewDataBean> mData = new ArrayList<>();
    private float total;
    private OnPositionSelectedListener onPositionSelectedListener;

    private Paint paintPie;
    private Paint paintText;
    private RectF pieRect = new RectF();
    private float centerX;
    private float centerY;
    private float radius;
    private float legendLeft;

    public PieView2(Context context) {
        this(context, null);
    }

    public PieView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paintPie = new Paint();
        paintPie.setAntiAlias(true);
        paintText = new Paint();
        paintText.setAntiAlias(true);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if (canDraw) {
            beforeDraw();
            invalidate();
        }
    }

    /**
     * Tag passed back with every selection, e.g. to tell the first-level pie from the second.
     */
    public void setSelfTag(int tag) {
        this.mTag = tag;
    }

    public void setOnSelectedListener(OnPositionSelectedListener onPositionSelectedListener) {
        this.onPositionSelectedListener = onPositionSelectedListener;
    }

    public void initData(List<PieViewDataBean> data) {
        mData = data != null ? data : new ArrayList<PieViewDataBean>();
        total = 0;
        for (int i = 0; i < mData.size(); i++) {
            total += Math.max(0, mData.get(i).getRatio());
        }
        onInitData();
    }

    @Override
    protected void beforeDraw() {
        super.beforeDraw();
        paintText.setTextSize(textSize);
        float padding = textSize / 2f;
        // The pie takes at most the left half of the view.
        float diameter = Math.min(mHeight - padding * 2, mWidth / 2f - padding * 2);
        radius = Math.max(0, diameter / 2);
        centerX = padding + radius;
        centerY = mHeight / 2f;
        pieRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        legendLeft = centerX + radius + padding * 2;
    }

    @Override
    protected void drawOne(Canvas canvas) {
        super.drawOne(canvas);
        canvas.drawColor(bgColor);
        if (radius <= 0) {
            return;
        }
        if (total <= 0) {
            paintPie.setStyle(Paint.Style.STROKE);
            paintPie.setStrokeWidth(2);
            paintPie.setColor(textColor);
            canvas.drawCircle(centerX, centerY, radius, paintPie);
        } else {
            paintPie.setStyle(Paint.Style.FILL);
            float startAngle = -90;
            for (int i = 0; i < mData.size(); i++) {
                PieViewDataBean bean = mData.get(i);
                float sweep = 360 * Math.max(0, bean.getRatio()) / total;
                if (sweep > 0) {
                    paintPie.setColor(bean.getColor());
                    canvas.drawArc(pieRect, startAngle, sweep, true, paintPie);
                }
                startAngle += sweep;
            }
        }
        //图例
        float rowHeight = textSize * 1.6f;
        float top = centerY - rowHeight * mData.size() / 2;
        paintText.setColor(textColor);
        for (int i = 0; i < mData.size(); i++) {
            PieViewDataBean bean = mData.get(i);
            float rowTop = top + rowHeight * i;
            paintPie.setStyle(Paint.Style.FILL);
            paintPie.setColor(bean.getColor());
            canvas.drawRect(legendLeft, rowTop + (rowHeight - textSize) / 2,
                    legendLeft + textSize, rowTop + (rowHeight + textSize) / 2, paintPie);
            int percent = total > 0 ? Math.round(100 * Math.max(0, bean.getRatio()) / total) : 0;
            String name = bean.getName() != null ? bean.getName() : "";
            canvas.drawText(name + " " + percent + "%", legendLeft + textSize * 1.5f,
                    rowTop + rowHeight / 2 + textSize / 3f, paintText);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw || total <= 0) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        boolean inPie = dx * dx + dy * dy <= radius * radius;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return inPie || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (inPie) {
                    int pos = getPosition(dx, dy);
                    performClick();
                    if (pos >= 0 && onPositionSelectedListener != null) {
                        onPositionSelectedListener.onPieSelect(pos, mTag);
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Index of the slice at the given offset from the centre, or -1 when there is none.
     */
    private int getPosition(float dx, float dy) {
        // Clockwise angle from 12 o'clock, 0 to 360.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) + 90;
        if (angle < 0) {
            angle += 360;
        }
        float end = 0;
        int last = -1;
        for (int i = 0; i < mData.size(); i++) {
            float sweep = 360 * Math.max(0, mData.get(i).getRatio()) / total;
            if (sweep > 0) {
                last = i;
            }
            end += sweep;
            if (angle < end) {
                return i;
            }
        }
        // Rounding can leave the sum a hair under 360; that sliver belongs to the last slice.
        return last;
    }

    public interface OnPositionSelectedListener {
        void onPieSelect(int positionSel, int mTag);
    }

    /**
     * One slice: its weight (any non-negative amount, e.g. a count), colour and name.
     */
    public static class PieViewDataBean {
        private float ratio;
        private int color;
        private String name;

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
