package com.lornevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lornevik.widget.baseView.BaseSelfView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of HistogramEntity: one bar per entity in list order, its height the count and its
 * label the time under the x axis. The y axis has five steps up to a round maximum, e.g. a
 * largest count of 23 gives steps of 5 up to 25. The area under the line through the bar tops is
 * shaded with a vertical gradient of the two shadow colours.
 * <p>
 * A tap on a bar's column reports its position, the tap's x in the view and the view's Integer
 * tag (0 when there is none) to the OnClickHistogramListener.
 */
public class Histogram2View extends BaseSelfView {
    private static final int STEP_COUNT = 5;

    private int bgColor;
    private int textSize = 24;
    private String xTitle = "";
    private String yTitle = "";
    private int axisColor;
    private int textColor;
    private int histogramColor;
    private int shadowStartColor;
    private int shadowEndColor;
    private List<HistogramEntity> mData = new ArrayList<>();
    private OnClickHistogramListener onClickHistogramListener;

    private Paint paintAxis;
    private Paint paintText;
    private Paint paintBar;
    private Paint paintShadow;

    //坐标区域
    private float originX;
    private float originY;
    private float chartWidth;
    private float chartHeight;
    private float slotWidth;
    private int stepValue = 1;

    public Histogram2View(Context context) {
        this(context, null);
    }

    public Histogram2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paintAxis = new Paint();
        paintAxis.setAntiAlias(true);
        paintAxis.setStrokeWidth(2);
        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintBar = new Paint();
        paintBar.setAntiAlias(true);
        paintShadow = new Paint();
        paintShadow.setAntiAlias(true);
    }

    public void initBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void initTextSize(int textSize) {
        this.textSize = textSize;
        refresh();
    }

    /**
     * Titles of the x axis (shown after its end) and of the y axis (shown above it).
     */
    public void initTitle(String xTitle, String yTitle) {
        this.xTitle = xTitle != null ? xTitle : "";
        this.yTitle = yTitle != null ? yTitle : "";
        refresh();
    }

    /**
     * Colours of the axes, of the texts and of the bars.
     */
    public void initColor(int axisColor, int textColor, int histogramColor) {
        this.axisColor = axisColor;
        this.textColor = textColor;
        this.histogramColor = histogramColor;
        invalidate();
    }

    /**
     * Gradient of the shaded area, from the top of the chart down to the x axis.
     */
    public void initShadowColor(int startColor, int endColor) {
        this.shadowStartColor = startColor;
        this.shadowEndColor = endColor;
        refresh();
    }

    public void initData(List<HistogramEntity> data) {
        mData = data != null ? data : new ArrayList<HistogramEntity>();
        onInitData();
    }

    public void setOnClickHistogramListener(OnClickHistogramListener onClickHistogramListener) {
        this.onClickHistogramListener = onClickHistogramListener;
    }

    private void refresh() {
        if (canDraw) {
            beforeDraw();
            invalidate();
        }
    }

    @Override
    protected void beforeDraw() {
        super.beforeDraw();
        paintText.setTextSize(textSize);
        float max = 0;
        for (int i = 0; i < mData.size(); i++) {
            max = Math.max(max, mData.get(i).getCount());
        }
        stepValue = Math.max(1, (int) Math.ceil(max / STEP_COUNT));
        // Room for the widest y label on the left, the y title and count labels on top, the x
        // labels below and the x title on the right.
        float labelWidth = paintText.measureText(String.valueOf(stepValue * STEP_COUNT));
        originX = Math.max(labelWidth, paintText.measureText(yTitle) / 2) + textSize;
        float top = textSize * 2.5f;
        originY = mHeight - textSize * 2;
        chartWidth = mWidth - originX - paintText.measureText(xTitle) - textSize;
        chartHeight = originY - top;
        slotWidth = mData.size() > 0 ? chartWidth / mData.size() : chartWidth;
        paintShadow.setShader(new LinearGradient(0, top, 0, originY,
                shadowStartColor, shadowEndColor, Shader.TileMode.CLAMP));
    }

    @Override
    protected void drawOne(Canvas canvas) {
        super.drawOne(canvas);
        canvas.drawColor(bgColor);
        if (chartWidth <= 0 || chartHeight <= 0) {
            return;
        }
        float maxValue = stepValue * STEP_COUNT;
        int size = mData.size();
        //阴影
        if (size > 0) {
            Path path = new Path();
            path.moveTo(getCenterX(0), originY);
            for (int i = 0; i < size; i++) {
                path.lineTo(getCenterX(i), getBarTop(mData.get(i).getCount(), maxValue));
            }
            path.lineTo(getCenterX(size - 1), originY);
            path.close();
            canvas.drawPath(path, paintShadow);
        }
        //柱子 数值 时间
        paintBar.setColor(histogramColor);
        paintText.setColor(textColor);
        float barWidth = slotWidth / 2;
        for (int i = 0; i < size; i++) {
            HistogramEntity entity = mData.get(i);
            float cx = getCenterX(i);
            float barTop = getBarTop(entity.getCount(), maxValue);
            canvas.drawRect(cx - barWidth / 2, barTop, cx + barWidth / 2, originY, paintBar);
            String value = formatValue(entity.getCount());
            canvas.drawText(value, cx - paintText.measureText(value) / 2, barTop - textSize / 3f, paintText);
            String label = String.valueOf(entity.getTime());
            canvas.drawText(label, cx - paintText.measureText(label) / 2, originY + textSize * 1.3f, paintText);
        }
        //坐标轴
        paintAxis.setColor(axisColor);
        canvas.drawLine(originX, originY - chartHeight - textSize / 2f, originX, originY, paintAxis);
        canvas.drawLine(originX, originY, originX + chartWidth, originY, paintAxis);
        for (int i = 0; i <= STEP_COUNT; i++) {
            float y = originY - chartHeight * i / STEP_COUNT;
            canvas.drawLine(originX, y, originX + textSize / 4f, y, paintAxis);
            String text = String.valueOf(stepValue * i);
            canvas.drawText(text, originX - textSize / 4f - paintText.measureText(text), y + textSize / 3f, paintText);
        }
        //标题
        canvas.drawText(yTitle, Math.max(0, originX - paintText.measureText(yTitle) / 2), textSize, paintText);
        canvas.drawText(xTitle, originX + chartWidth + textSize / 2f, originY + textSize / 3f, paintText);
    }

    private float getCenterX(int pos) {
        return originX + slotWidth * pos + slotWidth / 2;
    }

    private float getBarTop(float value, float maxValue) {
        return originY - chartHeight * Math.max(0, value) / maxValue;
    }

    private String formatValue(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw || mData.size() == 0 || slotWidth <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                if (x >= originX && x < originX + chartWidth) {
                    int pos = Math.min(mData.size() - 1, (int) ((x - originX) / slotWidth));
                    performClick();
                    if (onClickHistogramListener != null) {
                        Object tag = getTag();
                        int tagValue = tag instanceof Integer ? (Integer) tag : 0;
                        onClickHistogramListener.onClickHistogram(pos, (int) x, tagValue);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnClickHistogramListener {
        void onClickHistogram(int pos, int x, int tag);
    }
}
