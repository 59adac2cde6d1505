/*
 * Fills the view with a background color, then draws the sleep segments from left to right, each
 * as wide as its share of the total minutes. Segment types 2, 1 and any other value get different
 * colors and different top edges. With no info, no detail list, or a total of zero, only the
 * background is drawn.
 */
package com.caltenex.band.my.ui.widgets.sleepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.caltenex.band.my.model.bean.DeviceSleepDataInfo;
import com.caltenex.band.my.ui.widgets.sleepview.bean.SleepTimeDistributionInfo;

import java.util.List;

/**
 * 睡眠分布条: 按时间先后画出各段, 宽度与分钟数成正比; 深睡(2)、浅睡(1)、其他(0)颜色不同.
 * 没有数据时只画底色.
 */
public class SleepTimeDistributionView extends View {

    private static final int COLOR_DEEP = 0xFF4527A0;
    private static final int COLOR_LIGHT = 0xFF9575CD;
    private static final int COLOR_OTHER = 0xFFFFB74D;
    private static final int COLOR_EMPTY = 0xFFEEEEEE;

    private final Paint paint = new Paint();
    private SleepTimeDistributionInfo distributionInfo;

    public SleepTimeDistributionView(Context context) {
        super(context);
    }

    public SleepTimeDistributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSleepTimeDistribution(SleepTimeDistributionInfo info) {
        this.distributionInfo = info;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted first, so an empty state still shows a bar.
        paint.setColor(COLOR_EMPTY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (distributionInfo == null || distributionInfo.getDetail() == null) {
            return;
        }
        List<DeviceSleepDataInfo.DataBean.DetailBean> detail = distributionInfo.getDetail();
        int totalMinutes = 0;
        for (DeviceSleepDataInfo.DataBean.DetailBean bean : detail) {
            // Negative totals count as zero, both here and in the widths below, so the segment
            // widths add up to the full view width.
            totalMinutes += Math.max(0, bean.getTotal());
        }
        if (totalMinutes <= 0) {
            return;
        }
        float left = 0;
        for (DeviceSleepDataInfo.DataBean.DetailBean bean : detail) {
            // For example, on a 300px view with totals of 60, 120 and 120, the segments are 60,
            // 120 and 120px wide.
            float width = (float) getWidth() * Math.max(0, bean.getTotal()) / totalMinutes;
            paint.setColor(bean.getType() == 2 ? COLOR_DEEP : bean.getType() == 1 ? COLOR_LIGHT : COLOR_OTHER);
            // 深睡画满高, 浅睡和其他依次降低, 便于区分
            float top = bean.getType() == 2 ? 0 : bean.getType() == 1 ? getHeight() * 0.25f : getHeight() * 0.5f;
            canvas.drawRect(left, top, left + width, getHeight(), paint);
            // The left edge is carried forward as a float so rounding does not build up across the
            // segments.
            left += width;
        }
    }
}
