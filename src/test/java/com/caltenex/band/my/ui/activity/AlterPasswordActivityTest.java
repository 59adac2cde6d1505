package com.caltenex.band.my.ui.activity;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.caltenex.band.my.R;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlterPasswordActivityTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    private void save(AlterPasswordActivity activity, String old, String pwd, String repeat) {
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.et_repeat_pwd)).setText(repeat);
        activity.findViewById(R.id.title_bar_right_area).performClick();
    }

    @Test
    public void changePasswordFailsThenSucceedsAgainstServer() throws Exception {
        UserInfoUtils.setToken("111111");
        final AlterPasswordActivity activity = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();

        save(activity, "guest123", "new1", "new2");
        assertEquals(activity.getString(R.string.password_differ), ShadowToast.getTextOfLatestToast());

        save(activity, "wrong", "new1", "new1");
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        save(activity, "guest123", "new1", "new1");
        waitFor(activity::isFinishing);
    }
}
