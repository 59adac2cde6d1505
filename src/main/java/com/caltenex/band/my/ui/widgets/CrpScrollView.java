/*
 * A ScrollView that adds nothing to the platform behavior; it only defines the two usual
 * constructors.
 */
package com.caltenex.band.my.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 发现页的滚动容器.
 */
public class CrpScrollView extends ScrollView {

    public CrpScrollView(Context context) {
        super(context);
    }

    public CrpScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
