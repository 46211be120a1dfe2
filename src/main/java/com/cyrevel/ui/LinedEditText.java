/*
 * Edit text that rules a horizontal line under every text row and keeps ruling to the bottom of
 * the view when the text is shorter. The line colour string and stroke width come from
 * app-namespace XML attributes, defaulting to black and 4.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {
    private float lineStrokeWidth = 4f;  // 普通格子线的宽度
    private String lineColor = "#000000";     // 普通格子线框的颜色
    private int paperColor;              // 纸张背景的颜色
    private float margin;                // 文字左边距
    private Paint linePaint;             // 普通格子画笔

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        String namespace = "http://schemas.android.com/apk/res-auto";

        String colorValue = attrs.getAttributeValue(namespace, "lineColor");
        if (colorValue != null) {
            lineColor = colorValue;
        }
        lineStrokeWidth = attrs.getAttributeFloatValue(namespace, "lineStrokeWidth", 4);
        linePaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(paperColor);

        int count = getLineCount();
        int height = getHeight();
        int line_height = getLineHeight();

        // Enough lines to fill the height even when empty; for example, height 500 and line height
        // 60 give 8 + 1 = 9 lines.
        int countNeeded = (height / line_height) + 1;

        if (count < countNeeded) {
            count = countNeeded;
        }

        Paint paint = linePaint;
        // The first line sits one line height below the top compound padding, and each next line
        // one line height lower.
        int baseline = getCompoundPaddingTop();

        // The colour string is parsed on every draw; Color.parseColor throws
        // IllegalArgumentException for a string it cannot read.
        paint.setColor(Color.parseColor(lineColor));
        paint.setStrokeWidth(lineStrokeWidth);

        // 画格子
        for (int i = 0; i < count; i++) {
            baseline += line_height;
            canvas.drawLine(0, baseline, getRight(), baseline, paint);
            canvas.save();
        }

        // Left padding becomes 10 plus margin pixels and the other paddings become 0, before the
        // text itself is drawn over the lines.
        setPadding(10 + (int) margin, 0, 0, 0);
        super.onDraw(canvas);
        canvas.restore();
    }

}
