/*
 * Opens the history screen with a user_data_type extra, after seeding records through the DAOs
 * into a freshly cleared database. Type 0 shows daily sport records in a ListView. Type 2 shows
 * heart-rate readings in a RecyclerView whose rows open RateDetailActivity with the reading and
 * its date.
 */
package com.caltenex.band.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltenex.band.data.entity.RateRecord;
import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.impl.RateRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataActivityTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    public void openFreshDatabase() throws Exception {
        // Clearing DbManager's static instance keeps records from an earlier test out of the
        // lists.
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static UserDataActivity open(int type) {
        UserDataActivity activity = Robolectric.buildActivity(UserDataActivity.class,
                new Intent().putExtra("user_data_type", type)).setup().get();
        // Idling runs the work the screen posts while loading, so the list is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sportHistoryListsTheDaysNewestFirst() {
        Date today = new Date();
        SportRecordDaoImpl dao = new SportRecordDaoImpl();
        // One record is dated a day back and one today, inserted oldest first.
        dao.addSportRecord(new SportRecord(null, 3000, 100f, 2000f, false, new Date(today.getTime() - DAY)));
        dao.addSportRecord(new SportRecord(null, 9000, 300f, 6000f, true, today));

        ListView days = open(0).findViewById(R.id.lv_sport_data);
        // Two child views means both days were laid out as rows.
        assertEquals(2, days.getChildCount());
        // Today's 9000 record is listed first even though it was inserted second, so the list runs
        // newest first.
        assertTrue(days.getAdapter().getItem(0).toString().contains("9000"));
        assertTrue(days.getAdapter().getItem(1).toString().contains("3000"));
    }

    @Test
    public void rateHistoryListsReadingsAndAReadingOpensItsDetail() {
        RateRecord reading = new RateRecord();
        reading.setRealRate(72);
        reading.setDate(new Date());
        // A single reading of 72, taken now.
        new RateRecordDaoImpl().insertRateRecord(reading);

        UserDataActivity history = open(2);
        RecyclerView list = history.findViewById(R.id.rate_data_list);
        // Exactly one row for the one stored reading, showing its value as text.
        assertEquals(1, list.getChildCount());
        TextView rate = list.getChildAt(0).findViewById(R.id.tv_rate_item_value);
        assertEquals("72", rate.getText().toString());
        // Tapping the row starts the detail screen, and its intent is then used to build that
        // screen.
        list.getChildAt(0).performClick();

        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(RateDetailActivity.class.getName(), detail.getComponent().getClassName());
        RateDetailActivity screen = Robolectric.buildActivity(RateDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView figure = screen.findViewById(R.id.tv_rate_detail_data);
        assertEquals("72", figure.getText().toString());
        // A positive height shows the figure was laid out, not merely given its text.
        assertTrue(figure.getHeight() > 0);
        // The date line shows the string passed in the rate_detail_date extra.
        assertEquals(detail.getStringExtra("rate_detail_date"),
                ((TextView) screen.findViewById(R.id.tv_rate_detail_date)).getText().toString());
    }
}
