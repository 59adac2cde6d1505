/*
 * Holds one instance of each of the seven DAOs for a single session over a database, built from
 * the DaoConfig map that DaoMaster fills in its constructor. Each config is copied and given this
 * session's identity scope before its DAO is made. Each DAO is then registered under its entity
 * class so the session's generic methods can find it. The getters only return these fixed
 * instances.
 */
package com.caltenex.band.my.db.greendao;

import java.util.Map;

import com.caltenex.band.data.entity.AchievementRecord;
import com.caltenex.band.data.entity.AlarmRecord;
import com.caltenex.band.data.entity.RateRecord;
import com.caltenex.band.data.entity.RunRecord;
import com.caltenex.band.data.entity.ScheduleRecord;
import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.data.entity.SportRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One session over the database, in the form greenDAO 3.2.2's generator gives: holds one instance
 * of each DAO.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig achievementDaoConfig;
    private final DaoConfig alarmDaoConfig;
    private final DaoConfig rateDaoConfig;
    private final DaoConfig runDaoConfig;
    private final DaoConfig scheduleDaoConfig;
    private final DaoConfig sleepDaoConfig;
    private final DaoConfig sportDaoConfig;

    private final AchievementDao achievementDao;
    private final AlarmDao alarmDao;
    private final RateDao rateDao;
    private final RunDao runDao;
    private final ScheduleDao scheduleDao;
    private final SleepDao sleepDao;
    private final SportDao sportDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope does not touch the map's shared
        // copy or other sessions. A map without an entry for AchievementDao.class, or for any of
        // the other six classes, makes this call throw NullPointerException.
        achievementDaoConfig = daoConfigMap.get(AchievementDao.class).clone();
        // The scope type chosen by DaoMaster.newSession (Session by default) decides whether
        // loaded entities are cached by key for this session.
        achievementDaoConfig.initIdentityScope(type);

        alarmDaoConfig = daoConfigMap.get(AlarmDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        rateDaoConfig = daoConfigMap.get(RateDao.class).clone();
        rateDaoConfig.initIdentityScope(type);

        runDaoConfig = daoConfigMap.get(RunDao.class).clone();
        runDaoConfig.initIdentityScope(type);

        scheduleDaoConfig = daoConfigMap.get(ScheduleDao.class).clone();
        scheduleDaoConfig.initIdentityScope(type);

        sleepDaoConfig = daoConfigMap.get(SleepDao.class).clone();
        sleepDaoConfig.initIdentityScope(type);

        sportDaoConfig = daoConfigMap.get(SportDao.class).clone();
        sportDaoConfig.initIdentityScope(type);

        achievementDao = new AchievementDao(achievementDaoConfig, this);
        alarmDao = new AlarmDao(alarmDaoConfig, this);
        rateDao = new RateDao(rateDaoConfig, this);
        runDao = new RunDao(runDaoConfig, this);
        scheduleDao = new ScheduleDao(scheduleDaoConfig, this);
        sleepDao = new SleepDao(sleepDaoConfig, this);
        sportDao = new SportDao(sportDaoConfig, this);

        // Registration maps entity classes to DAOs. The base session's generic insert, load or
        // delete on, for example, a SleepRecord is then routed to sleepDao.
        registerDao(AchievementRecord.class, achievementDao);
        registerDao(AlarmRecord.class, alarmDao);
        registerDao(RateRecord.class, rateDao);
        registerDao(RunRecord.class, runDao);
        registerDao(ScheduleRecord.class, scheduleDao);
        registerDao(SleepRecord.class, sleepDao);
        registerDao(SportRecord.class, sportDao);
    }

    public AchievementDao getAchievementDao() {
        return achievementDao;
    }

    public AlarmDao getAlarmDao() {
        return alarmDao;
    }

    public RateDao getRateDao() {
        return rateDao;
    }

    public RunDao getRunDao() {
        return runDao;
    }

    public ScheduleDao getScheduleDao() {
        return scheduleDao;
    }

    public SleepDao getSleepDao() {
        return sleepDao;
    }

    public SportDao getSportDao() {
        return sportDao;
    }

}
