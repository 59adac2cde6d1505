/*
 * Maps AchievementRecord objects to rows of the ACHIEVEMENT_RECORD SQLite table and back.
 * greenDAO's AbstractDao calls the instance methods during insert, update, load and query, while
 * DaoMaster invokes the static createTable and dropTable, which only run DDL. Column position is
 * the contract every method shares: the Properties ordinal, the column order in createTable, the
 * bind index (ordinal + 1) and the cursor index (offset + ordinal) must all agree. Adding or
 * moving a column therefore means editing all of them together.
 */
package com.caltenex.band.my.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltenex.band.data.entity.AchievementRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACHIEVEMENT_RECORD", in the form greenDAO 3.2.2's generator gives.
 */
public class AchievementDao extends AbstractDao<AchievementRecord, Long> {

    public static final String TABLENAME = "ACHIEVEMENT_RECORD";

    /**
     * Properties of entity AchievementRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Present = new Property(2, int.class, "present", false, "PRESENT");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
        public final static Property Date = new Property(4, java.util.Date.class, "date", false, "DATE");
    }

    public AchievementDao(DaoConfig config) {
        super(config);
    }

    public AchievementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and fills in the next rowid
        // when NULL is inserted. DATE is the only other column that may be NULL, matching the
        // nullable Date on the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"ACHIEVEMENT_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PRESENT\" INTEGER NOT NULL ," + // 2: present
                "\"COUNT\" INTEGER NOT NULL ," + // 3: count
                "\"DATE\" INTEGER);"); // 4: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACHIEVEMENT_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AchievementRecord entity) {
        // Clearing resets every parameter to NULL. The id and date slots that are skipped below
        // when null therefore go in as NULL instead of keeping values bound for an earlier entity
        // on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getPresent());
        stmt.bindLong(4, entity.getCount());

        java.util.Date date = entity.getDate();
        if (date != null) {
            // Dates are stored as milliseconds since the epoch: new Date(1500) is written as 1500,
            // and readEntity rebuilds an equal Date from that number.
            stmt.bindLong(5, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AchievementRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getPresent());
        stmt.bindLong(4, entity.getCount());

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AchievementRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so with offset 0 the date
        // is read from column 4. The int columns skip the null check because the table declares
        // them NOT NULL.
        AchievementRecord entity = new AchievementRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // present
            cursor.getInt(offset + 3), // count
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AchievementRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setPresent(cursor.getInt(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
    }

    @Override
    protected final Long updateKeyAfterInsert(AchievementRecord entity, long rowId) {
        // Called after an insert with the rowid SQLite assigned. An entity inserted with a null id
        // that lands in row 7 now reports id 7, and hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AchievementRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AchievementRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
