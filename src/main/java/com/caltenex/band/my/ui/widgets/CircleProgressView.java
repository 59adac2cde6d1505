/*
 * Draws one green ring, 6dp wide, sized to the view; it takes no progress value, and it draws the
 * same ring every time.
 */
package com.caltenex.band.my.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度视图(跑步页暂停按钮外圈), 只被绑定, 画一个圆环.
 */
public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(0xFF43A047);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centered on the circle, so half its width lies outside the radius; taking
        // the full width off the diameter keeps the ring inside. For example, a 100px view at
        // density 2 has a 12px stroke and a radius of 44, so the outer edge reaches 50.
        float radius = (Math.min(getWidth(), getHeight()) - ringPaint.getStrokeWidth()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
    }
}
