/*
 * Holds a floating current value that horizontal drags move between the start and end values.
 * onDraw lays out the ticks around the center line from that value. Only changes of the rounded
 * integer reach the listener. The setters only store values; refershRule has to be called
 * afterwards to apply them, report the starting value and redraw.
 */
package com.caltenex.band.my.ui.widgets.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向刻度尺: 中线指示当前值, 左右拖动改变数值(限制在起止值之间), 每变化一个整数值回调一次.
 * 一个大格宽 partitionWidth(dp), 代表 partitionValue, 分成 smallPartitionCount 个小格;
 * 大格刻度上的数字为 数值 / partitionScale (如英寸按 12 显示为英尺).
 */
public class RulerView extends View {

    /**
     * Stored in pixels, converted from dp by the setter; it is the width of one large division.
     */
    private float partitionWidth;
    private int partitionValue = 5;
    private int smallPartitionCount = 5;
    /**
     * Divides the label of each large tick; with 12, the tick at 60 reads 5, using integer
     * division.
     */
    private int partitionScale = 1;
    private int startValue;
    private int endValue;
    private int originValue;

    /**
     * Fractional while dragging; it is set back to an integer value on release.
     */
    private float currentValue;
    /**
     * The last integer sent to the listener, kept so that move events inside the same integer
     * cause no callback.
     */
    private int reportedValue;
    private float lastX;

    private Paint tickPaint;
    private Paint textPaint;
    private Paint indicatorPaint;

    private OnValueChangeListener valueChangeListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        partitionWidth = dp2px(50);
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(0xFF9E9E9E);
        tickPaint.setStrokeWidth(dp2px(1));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF616161);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(0xFF1E88E5);
        indicatorPaint.setStrokeWidth(dp2px(3));
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setPartitionWidthInDP(int width) {
        this.partitionWidth = dp2px(width);
    }

    public void setPartitionValue(int value) {
        this.partitionValue = value;
    }

    public void setSmallPartitionCount(int count) {
        this.smallPartitionCount = count;
    }

    public void setPartitionScale(int scale) {
        this.partitionScale = scale;
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public void setOriginValue(int originValue) {
        this.originValue = originValue;
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    /**
     * 按当前的样式、起止值和初始值重新定位并重画, 并报告初始值
     */
    public void refershRule() {
        // The origin is clamped into the start-to-end range, and the rounded value is always
        // reported, even if it has not changed.
        currentValue = clamp(originValue);
        reportedValue = Math.round(currentValue);
        if (valueChangeListener != null) {
            valueChangeListener.onValueChange(reportedValue);
        }
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(startValue, Math.min(endValue, value));
    }

    private float pxPerValue() {
        // With the defaults of a 50dp division worth 5, each unit of value is 10dp wide.
        return partitionWidth / partitionValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent spec. Height defaults to 80dp unless the spec is exact or
        // smaller.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp2px(80), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float bigTick = getHeight() * 0.45f;
        float smallTick = getHeight() * 0.25f;
        // The value between neighboring ticks; 5 split into 5 small parts gives 1 per tick.
        float tickValue = (float) partitionValue / smallPartitionCount;
        // Half the view width measured in values, plus one tick, so ticks partly off screen at the
        // edges are still drawn.
        float halfRange = centerX / pxPerValue() + tickValue;
        // The tick index is counted from startValue and cut to the range. For example, with 10px
        // per value, a 200px width, start 0, end 250 and current 60, the half range is 10 + 1 =
        // 11, so ticks 49 through 71 are drawn.
        int firstTick = (int) Math.ceil((Math.max(startValue, currentValue - halfRange) - startValue) / tickValue);
        int lastTick = (int) Math.floor((Math.min(endValue, currentValue + halfRange) - startValue) / tickValue);
        for (int k = firstTick; k <= lastTick; k++) {
            // Rounding removes float drift from k * tickValue when the tick value is not a whole
            // number.
            int value = Math.round(startValue + k * tickValue);
            float x = centerX + (value - currentValue) * pxPerValue();
            // Large ticks fall on multiples of partitionValue counted from zero, not from
            // startValue.
            if (value % partitionValue == 0) {
                canvas.drawLine(x, 0, x, bigTick, tickPaint);
                canvas.drawText(String.valueOf(value / partitionScale), x,
                        bigTick + textPaint.getTextSize() * 1.2f, textPaint);
            } else {
                canvas.drawLine(x, 0, x, smallTick, tickPaint);
            }
        }
        // The fixed indicator marks the current value at the horizontal center and is drawn over
        // the ticks.
        canvas.drawLine(centerX, 0, centerX, bigTick * 1.2f, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag while the finger is down.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = event.getX();
                return true;
            // A finger moving 25px left at 10px per value adds 2.5 to the value. The listener then
            // fires once the rounded value moves past the last reported integer.
            case MotionEvent.ACTION_MOVE:
                // 手指左移, 数值增大
                currentValue = clamp(currentValue + (lastX - event.getX()) / pxPerValue());
                lastX = event.getX();
                int value = Math.round(currentValue);
                if (value != reportedValue) {
                    reportedValue = value;
                    if (valueChangeListener != null) {
                        valueChangeListener.onValueChange(value);
                    }
                }
                invalidate();
                return true;
            // On release, the ruler settles on the last reported integer, so the drawn value
            // matches what the listener last received.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手停在整数刻度上
                currentValue = reportedValue;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }
}
