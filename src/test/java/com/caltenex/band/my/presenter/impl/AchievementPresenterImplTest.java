/*
 * Uploads sport and sleep days for token 111111, then has the achievement presenter fetch and
 * store the user's achievements, and checks the stored values by type. The expected values follow
 * from the uploads. 9000 is the larger step count, 8500 is 6000 + 2500, and 1 is the single day
 * with the goal flag set.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;

import com.caltenex.band.data.entity.AchievementRecord;
import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.db.dao.impl.AchievementRecordDaoImpl;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.ui.view.AccomplishmentView;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AchievementPresenterImplTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    @Test
    public void uploadedDaysComeBackAsAchievementRows() throws Exception {
        // A started activity hosts both presenters.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoUtils.setToken("111111");
        DeviceDataUploadPresenterImpl upload = new DeviceDataUploadPresenterImpl(host);
        long day = 24 * 3600 * 1000L;
        // Days 20000 and 20001 since the epoch put the two sport rows on separate days.
        upload.uploadSportData(new SportRecord(null, 9000, 300f, 6000f, true, new Date(day * 20000)));
        upload.uploadSportData(new SportRecord(null, 4000, 100f, 2500f, false, new Date(day * 20001)));
        // A null record is passed as well, and the expected totals show it adds nothing.
        upload.uploadSportData(null);
        upload.uploadSleepData(new SleepRecord(null, 120, 300, "", new Date(day * 20001)));
        // The uploads are asynchronous OkHttp calls. Waiting until the client's dispatcher has
        // none running ensures the server holds them all before the fetch.
        waitFor(() -> ApiClient.getClient().dispatcher().runningCallsCount() == 0);

        ViewRecorder view = new ViewRecorder();
        view.next(() -> new AchievementPresenterImpl(host, view.of(AccomplishmentView.class))
                .getUserAchievementInfo("111111"));
        // Keyed by type, so the check does not depend on row order.
        Map<Integer, Integer> present = new HashMap<>();
        for (AchievementRecord record : new AchievementRecordDaoImpl().getAllAchievementRecord()) {
            present.put(record.getType(), record.getPresent());
        }
        assertEquals("{1=9000, 2=8500, 4=1}", present.toString());
    }
}
