/*
 * Keeps a float scroll position in item units, which drags and the settle animation change, and an
 * integer current item that changes only when a scroll finishes or when setCurrentItem is called.
 * On release, a target item is computed from the fling speed, and settleRunnable eases the
 * position toward it on the main looper, one frame at a time. finishScroll then fixes the current
 * item and calls the listener. Drawing and measuring read the item count from the adapter, with a
 * missing adapter counted as zero items.
 */
package com.caltenex.band.my.ui.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.caltenex.band.my.ui.widgets.wheel.adapter.WheelAdapter;
import com.caltenex.band.my.ui.widgets.wheel.listener.OnItemSelectedListener;

/**
 * 滚轮选择器: 上下拖动/甩动, 松手后停在最近的一项; 停下的项与拖动前不同时回调 OnItemSelectedListener.
 * 非循环滚轮的位置始终在 0..项数-1 之内(setCurrentItem 传入越界值也一样); 循环滚轮按项数取模.
 */
public class WheelView extends View {

    /**
     * Five rows fit in the view height; the middle one is the selected row.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final float DEFAULT_TEXT_SIZE_SP = 16;
    /** 甩动时按松手速度继续滚动的时长(ms) */
    private static final float FLING_TIME = 150;
    /**
     * Roughly one frame at 60Hz between settle steps.
     */
    private static final int FRAME_DELAY = 16;

    private WheelAdapter adapter;
    private boolean cyclic;
    /**
     * While there are items, this stays inside 0..count-1. Before an adapter exists, it may hold
     * any raw index.
     */
    private int currentItem;
    /** 当前滚动位置(项), 停止时等于 currentItem */
    private float position;
    /**
     * Set in onSizeChanged; it is zero until the first layout, and until then drawing and touch
     * handling are skipped.
     */
    private float itemHeight;

    private Paint centerPaint;
    private Paint outerPaint;
    private Paint dividerPaint;

    private OnItemSelectedListener onItemSelectedListener;

    private float lastY;
    private long lastMoveTime;
    private float velocity;
    /**
     * Compared in finishScroll, so the listener fires only when the settled item differs from the
     * one before the touch.
     */
    private int itemBeforeTouch;
    /**
     * A whole item index, already clamped when the wheel is not cyclic.
     */
    private float targetPosition;
    /**
     * Runs on the main looper, so posted settle steps may change view state and call invalidate.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // Each step closes 35% of the remaining gap. A one-item gap falls below 0.02 after
            // about ten steps, roughly 160ms.
            float diff = targetPosition - position;
            if (Math.abs(diff) < 0.02f) {
                finishScroll();
            } else {
                position += diff * 0.35f;
                invalidate();
                handler.postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(0xFF212121);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(0xFFA0A0A0);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint = new Paint();
        dividerPaint.setColor(0xFFD0D0D0);
        setTextSize(DEFAULT_TEXT_SIZE_SP);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Applying the stored index again clamps or wraps it against the new item count.
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * 文字大小, 单位 sp
     */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        // Outer rows are drawn at 90% of the center size.
        outerPaint.setTextSize(px * 0.9f);
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int index) {
        // An explicit selection cancels any settle in progress, so the animation cannot overwrite
        // it.
        handler.removeCallbacks(settleRunnable);
        currentItem = fitIndex(index);
        position = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        // 列表可能在不重设 adapter 的情况下被重新填充, 读取时也限制在现有的项内
        return fitIndex(currentItem);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * 非循环: 限制到 0..count-1; 循环: 取模
     */
    private int fitIndex(int index) {
        int count = getItemsCount();
        if (count <= 0) {
            // With no items, the index is returned as given; setAdapter fits it later.
            return index;
        }
        if (cyclic) {
            // Adding count before the second modulo handles negative input: -1 with 12 items gives
            // 11.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private float fitPosition(float pos) {
        int count = getItemsCount();
        if (cyclic || count <= 0) {
            return pos;
        }
        // Only a non-cyclic wheel has ends. Dragging stops at the first and last items, while a
        // cyclic position may grow without limit.
        return Math.max(0, Math.min(count - 1, pos));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // The desired height allows two text line-heights per visible row. Width is the widest
        // item text plus padding.
        int desiredHeight = (int) ((fm.descent - fm.ascent) * 2 * VISIBLE_ITEMS)
                + getPaddingTop() + getPaddingBottom();
        float maxWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            maxWidth = Math.max(maxWidth, centerPaint.measureText(String.valueOf(adapter.getItem(i))));
        }
        int desiredWidth = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Row height is the inner height split into the five visible rows. It is used for both
        // drawing and converting drag distance.
        itemHeight = (float) (h - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count <= 0 || itemHeight <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);

        // One row past each visible edge is drawn so that partly scrolled rows appear. At position
        // 3.4, rows 0 through 7 are drawn.
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(position) + VISIBLE_ITEMS / 2 + 1;
        for (int i = first; i <= last; i++) {
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            // Wrapping the index lets a cyclic wheel draw any position. Non-cyclic rows outside
            // the list were already skipped above.
            Object item = adapter.getItem(((i % count) + count) % count);
            float y = centerY + (i - position) * itemHeight;
            // Only the row within half an item of the position gets the darker, larger paint.
            Paint paint = Math.abs(i - position) < 0.5f ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centers the text vertically on
            // the row's y.
            canvas.drawText(String.valueOf(item), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() <= 0 || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle, so the wheel can be caught mid-scroll.
                handler.removeCallbacks(settleRunnable);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Saved through getCurrentItem, so the comparison in finishScroll uses a fitted
                // index.
                itemBeforeTouch = getCurrentItem();
                lastY = event.getY();
                lastMoveTime = event.getEventTime();
                velocity = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                long dt = event.getEventTime() - lastMoveTime;
                if (dt > 0) {
                    // Velocity is in pixels per millisecond, from the latest move only. Positive
                    // values mean the finger is moving up and the position is increasing.
                    velocity = dy / dt;
                }
                // The drag distance is turned into items by dividing by the row height, then
                // clamped at the ends unless the wheel is cyclic.
                position = fitPosition(position + dy / itemHeight);
                lastY = event.getY();
                lastMoveTime = event.getEventTime();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手太久之前的速度不算甩动
                if (event.getEventTime() - lastMoveTime > 100) {
                    velocity = 0;
                }
                // The position is carried forward by FLING_TIME worth of the release speed. At
                // 2px/ms with 40px rows, that adds 7.5 items before rounding.
                float target = position + velocity * FLING_TIME / itemHeight;
                // The target is rounded to a whole item, then clamped to the list when the wheel
                // is not cyclic.
                targetPosition = fitPosition(Math.round(target));
                handler.post(settleRunnable);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void finishScroll() {
        // For a cyclic wheel, the index is wrapped here, so a target of 13 with 12 items becomes
        // item 1.
        currentItem = fitIndex(Math.round(targetPosition));
        // Resetting the position to the wrapped index draws the same rows and keeps the cyclic
        // position from growing without limit.
        position = currentItem;
        invalidate();
        // Only a change from the item before the touch is reported; setCurrentItem never calls the
        // listener.
        if (currentItem != itemBeforeTouch && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }
}
