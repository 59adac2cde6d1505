/*
 * Fetches the user's achievement list from the server and mirrors it into the local
 * AchievementRecordDao, keyed by type. Each list entry either updates the most recent stored
 * record of that type or is inserted as a new record. After that, the view is told to show the
 * list if the host activity is still open. Failures are only logged, so the view is not notified
 * and keeps what the database already held.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;

import com.caltenex.band.data.entity.AchievementRecord;
import com.caltenex.band.my.db.dao.AchievementRecordDao;
import com.caltenex.band.my.db.dao.impl.AchievementRecordDaoImpl;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.ObtainAchievementPresenter;
import com.caltenex.band.my.ui.view.AccomplishmentView;
import com.caltenex.band.my.utils.LogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 从服务器获取成就记录（1 最高步数，2 总距离（米），4 达标天数），写入数据库后通知界面
 */
public class AchievementPresenterImpl implements ObtainAchievementPresenter {

    private Activity mHost;
    private AccomplishmentView mAccomplishmentView;
    private AchievementRecordDao mAchievementRecordDao = new AchievementRecordDaoImpl();

    public AchievementPresenterImpl(Activity host, AccomplishmentView accomplishmentView) {
        this.mHost = host;
        this.mAccomplishmentView = accomplishmentView;
    }

    @Override
    public void getUserAchievementInfo(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        ApiClient.get("user/achievement", params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                // Expects a "list" array in the response. Each element must carry type, present,
                // count and date, or Gson throws while saving.
                for (JsonElement element : data.getAsJsonArray("list")) {
                    saveAchievement(element.getAsJsonObject());
                }
                // Checked after all saves, so the database is updated even while the activity is
                // finishing; only the UI call is skipped.
                if (!mHost.isFinishing()) {
                    mAccomplishmentView.showAchievementList();
                }
            }

            @Override
            public void onFailure(String message) {
                LogUtils.e("achievement request failed: " + message);
            }
        });
    }

    /**
     * Updates the most recent stored record of this type when one exists. Repeated fetches
     * therefore add no new row for a type that already has one; only an unseen type is inserted.
     */
    private void saveAchievement(JsonObject achievement) {
        int type = achievement.get("type").getAsInt();
        AchievementRecord record = mAchievementRecordDao.getRecentAchievementRecordOfType(type);
        boolean isNew = record == null;
        if (isNew) {
            record = new AchievementRecord();
            record.setType(type);
        }
        record.setPresent(achievement.get("present").getAsInt());
        record.setCount(achievement.get("count").getAsInt());
        // The date is read as epoch milliseconds; for example, 86400000 becomes one day after
        // 1970-01-01 UTC.
        record.setDate(new Date(achievement.get("date").getAsLong()));
        if (isNew) {
            mAchievementRecordDao.addAchievementRecord(record);
        } else {
            mAchievementRecordDao.updateAchievementRecord(record);
        }
    }
}
