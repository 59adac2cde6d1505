/*
 * Draws a goal ring in an ImageView and animates it between progress values. The constructor
 * installs a private RingDrawable colored by type. replay runs a ValueAnimator whose frames push
 * integer progress into the drawable, which redraws its arc as a share of FULL_PROGRESS. Each
 * instance has one live animator, since replay cancels the previous one first.
 */
package com.caltenex.band.my.utils;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.caltenex.band.my.R;

/**
 * 首页目标完成度圆环. 进度 0-61 为 0-100% (调用方按 100 / 1.64 换算), 超过按满圈.
 */
public class ProgressAnimation {
    public static final int TYPE_SPORT = 1;
    public static final int TYPE_SLEEP = 2;
    private static final int FULL_PROGRESS = 61;
    /**
     * Animation length in milliseconds.
     */
    private static final long DURATION = 800;

    private final RingDrawable mRingDrawable;
    private ValueAnimator mAnimator;

    public ProgressAnimation(ImageView imageView, int type) {
        // Any type other than TYPE_SLEEP gets the sport color.
        int color = ContextCompat.getColor(imageView.getContext(),
                type == TYPE_SLEEP ? R.color.progress_ring_sleep : R.color.progress_ring_sport);
        int trackColor = ContextCompat.getColor(imageView.getContext(), R.color.progress_ring_track);
        mRingDrawable = new RingDrawable(color, trackColor);
        imageView.setImageDrawable(mRingDrawable);
    }

    /**
     * 从 from 转到 to.
     */
    public void replay(int from, int to) {
        if (mAnimator != null) {
            // Cancelling stops the old animator's updates, so two runs never compete over the
            // ring.
            mAnimator.cancel();
        }
        // Both endpoints are clamped to 0..61, so -5 starts at 0 and 80 ends at 61, a full circle.
        mAnimator = ValueAnimator.ofInt(clamp(from), clamp(to));
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values; the updates run on the starting thread's Looper.
                mRingDrawable.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private static int clamp(int progress) {
        return Math.max(0, Math.min(FULL_PROGRESS, progress));
    }

    private static class RingDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        private final int mColor;
        private final int mTrackColor;
        /**
         * Progress in units of 0..61, changed only through setProgress so that a redraw always
         * follows.
         */
        private int mProgress;

        RingDrawable(int color, int trackColor) {
            mColor = color;
            mTrackColor = trackColor;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        void setProgress(int progress) {
            mProgress = progress;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // The ring fits the smaller side and is centered, so 120x80 bounds get an 80-pixel
            // ring with a stroke of 80/12, about 6.7.
            float size = Math.min(getBounds().width(), getBounds().height());
            float stroke = size / 12;
            mPaint.setStrokeWidth(stroke);
            mRect.set(0, 0, size, size);
            mRect.offset(getBounds().exactCenterX() - size / 2, getBounds().exactCenterY() - size / 2);
            // Insetting by half the stroke keeps the thick line inside the square instead of
            // clipping it at the edges.
            mRect.inset(stroke / 2, stroke / 2);
            mPaint.setColor(mTrackColor);
            canvas.drawArc(mRect, 0, 360, false, mPaint);
            mPaint.setColor(mColor);
            // The arc starts at -90 degrees, the top, and sweeps clockwise: progress 30 gives
            // 360*30/61, about 177 degrees.
            canvas.drawArc(mRect, -90, 360f * mProgress / FULL_PROGRESS, false, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the ring leaves the center and corners clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
