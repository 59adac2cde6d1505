/*
 * Implements the achievement store on greenDAO's AchievementDao and computes medal summaries from
 * sport data. Each lookup builds a query, takes the first row of the sorted result and returns
 * null when nothing matches. calculateAchievementInfo reads no achievement rows. It walks the
 * sport records returned by SportRecordDaoImpl, so its figures cover at most the 30 newest records
 * that method returns.
 */
package com.caltenex.band.my.db.dao.impl;

import com.caltenex.band.data.entity.AchievementRecord;
import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.model.AchievementInfo;
import com.caltenex.band.my.db.dao.AchievementRecordDao;
import com.caltenex.band.my.db.dao.SportRecordDao;
import com.caltenex.band.my.db.greendao.AchievementDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class AchievementRecordDaoImpl implements AchievementRecordDao {

    private AchievementDao achievementDao;
    private SportRecordDao sportRecordDao;

    /**
     * Both DAOs are bound at construction, so they stay tied to the session that was current at
     * that moment.
     */
    public AchievementRecordDaoImpl() {
        achievementDao = DbManager.getInstance().getSession().getAchievementDao();
        sportRecordDao = new SportRecordDaoImpl();
    }

    @Override
    public AchievementRecord getRecentAchievementRecordOfType(int type) {

        // Returns the first row whose type equals the argument, or null when no row has that type.
        AchievementRecord record = null;
        QueryBuilder<AchievementRecord> builder = achievementDao.queryBuilder()
                .where(AchievementDao.Properties.Type.eq(type))
                .orderDesc(AchievementDao.Properties.Type);
        Query<AchievementRecord> query = builder.build();
        if (query != null) {
            List<AchievementRecord> records = query.list();
            if (records != null && records.size() != 0) {
                record = records.get(0);
            }
        }

        return record;
    }

    @Override
    public AchievementRecord getRecentAchievementRecordOfDate() {

        // Rows whose count is 0 are skipped, and the row with the latest date is returned, or null
        // if none remain.
        AchievementRecord record = null;
        QueryBuilder<AchievementRecord> builder = achievementDao.queryBuilder()
                .orderDesc(AchievementDao.Properties.Date)
                .where(AchievementDao.Properties.Count.notEq(0));
        Query<AchievementRecord> query = builder.build();
        if (query != null) {
            List<AchievementRecord> records = query.list();
            if (records != null && records.size() != 0) {
                record = records.get(0);
            }
        }

        return record;
    }

    @Override
    public List<AchievementRecord> getAllAchievementRecord() {
        // The result is null only when no query is built. An empty table gives an empty list, with
        // the highest id first.
        List<AchievementRecord> records = null;
        QueryBuilder<AchievementRecord> builder =
                achievementDao.queryBuilder().orderDesc(AchievementDao.Properties.Id);
        Query<AchievementRecord> query = builder.build();
        if (query != null) {
            records = query.list();
        }
        return records;
    }

    @Override
    public void deleteAllAchievementRecord() {
        achievementDao.deleteAll();
    }

    @Override
    public void addAchievementRecord(AchievementRecord record) {
        if (record != null) {
            // insertOrReplace overwrites an existing row with the same key instead of failing.
            achievementDao.insertOrReplace(record);
        }
    }

    @Override
    public void updateAchievementRecord(AchievementRecord record) {
        if (record != null) {
            // update matches on the primary key, so the record must already carry its stored id.
            achievementDao.update(record);
        }
    }

    @Override
    public AchievementInfo calculateAchievementInfo() {

        // getAllSpoertRecord turns an empty table into null, so having no sport data gives a null
        // result rather than zero totals.
        List<SportRecord> sportRecords = sportRecordDao.getAllSpoertRecord();
        if (sportRecords == null) {
            return null;
        }

        int bestStep = 0;
        float totalDistance = 0f;
        int allHit = 0;
        // Example: records with steps 8000, 12000 and 5000, distances 5.2, 7.9 and 3.1, and
        // compliance true, null and true give bestStep 12000, totalDistance 16.2 and allHit 2. A
        // null compliance counts as not hit.
        for (SportRecord sportRecord : sportRecords) {
            int step = sportRecord.getSteps();
            if (step > bestStep) {
                bestStep = step;
            }

            totalDistance += sportRecord.getDistance();

            Boolean isHit = sportRecord.getCompliance();
            if (isHit != null && isHit) {
                ++allHit;
            }
        }

        return new AchievementInfo(bestStep, totalDistance, allHit);
    }
}
