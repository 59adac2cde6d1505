package com.caltenex.band.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.wheel.WheelView;
import com.caltenex.band.my.ui.widgets.wheel.listener.OnItemSelectedListener;
import com.caltenex.band.my.utils.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SetOthersActivityTest {

    private SetOthersActivity open(int type, String content) {
        Intent intent = new Intent().putExtra("set_user_others_type", type);
        if (content != null) {
            intent.putExtra("set_user_others_content", content);
        }
        return Robolectric.buildActivity(SetOthersActivity.class, intent).setup().get();
    }

    private String confirm(SetOthersActivity activity) {
        activity.findViewById(R.id.btn_activity_set_others_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("set_user_others_content");
    }

    @Test
    public void heightIsSplitConvertedOnUnitSwitchAndJoined() {
        UserInfoUtils.switchImperialUnit(false);
        SetOthersActivity activity = open(3, "175");
        WheelView first = activity.findViewById(R.id.wv_activity_set_first);
        WheelView second = activity.findViewById(R.id.wv_activity_set_second);
        WheelView unit = activity.findViewById(R.id.wv_activity_set_third);
        assertEquals(0, first.getCurrentItem());
        assertEquals(75, second.getCurrentItem());

        // the user turns the unit wheel to FT IN: 175 cm shows as 68 in, 5 ft 8 in
        unit.setCurrentItem(1);
        ReflectionHelpers.<OnItemSelectedListener>getField(unit, "onItemSelectedListener").onItemSelected(1);
        assertEquals(3, first.getCurrentItem());
        assertEquals(8, second.getCurrentItem());

        assertEquals("68", confirm(activity));
        assertTrue(UserInfoUtils.isSwitchImperialUnit());
    }

    @Test
    public void startValuesOutsideTheRowsStayInRange() {
        UserInfoUtils.switchImperialUnit(false);
        assertEquals("100", confirm(open(3, null)));
        assertEquals("25", confirm(open(4, "20")));
    }
}
