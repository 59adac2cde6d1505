/*
 * Converts ScheduleRecord objects to and from rows of the SCHEDULE_RECORD table for AbstractDao,
 * which calls these hooks during inserts, updates and queries. Writes pass through bindValues,
 * where bind positions 1 and 2 follow the column order in createTable. Reads pass through readKey
 * and readEntity, which use the cursor offset plus 0 and 1 in that same order. createTable must
 * run before the first insert. When an entity's id is null, SQLite picks the row id on insert and
 * updateKeyAfterInsert copies it back into the entity.
 */
package com.caltenex.band.my.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltenex.band.data.entity.ScheduleRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCHEDULE_RECORD", in the form greenDAO 3.2.2's generator gives.
 */
public class ScheduleDao extends AbstractDao<ScheduleRecord, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable write into their SQL.
     */
    public static final String TABLENAME = "SCHEDULE_RECORD";

    /**
     * Properties of entity ScheduleRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Date is kept as epoch milliseconds in an INTEGER column, and ordinal 1 is its cursor
         * offset in readEntity.
         */
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
    }

    public ScheduleDao(DaoConfig config) {
        super(config);
    }

    public ScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing; with false,
        // it fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is INTEGER PRIMARY KEY, so it aliases SQLite's rowid and an unbound id receives
        // the next row id on insert. DATE has no NOT NULL, so a null date is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE\" INTEGER);"); // 1: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist is harmless; with false, it
        // raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleRecord entity) {
        // The statement is reused from one entity to the next. Clearing it first makes any value
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 is "_id". Leaving it unbound for a null id lets SQLite assign the key.
            stmt.bindLong(1, id);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stored as milliseconds since the epoch; for example, a Date one second after the
            // epoch binds 1000.
            stmt.bindLong(2, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleRecord entity) {
        // Performs the same binding as the DatabaseStatement overload, for the plain
        // SQLiteStatement path, so the two overloads must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; it is nonzero when these
        // columns follow others in the query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScheduleRecord readEntity(Cursor cursor, int offset) {
        // Reads offset+0 and offset+1 in Properties order. A NULL DATE gives a null Date, not the
        // epoch.
        ScheduleRecord entity = new ScheduleRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScheduleRecord entity, int offset) {
        // Refills an existing instance in place from the current cursor row, instead of allocating
        // a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ScheduleRecord entity, long rowId) {
        // Copies SQLite's row id into the entity, so later updates and deletes by key find this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScheduleRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleRecord entity) {
        // Unlike getKey, this dereferences entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO update existing rows and reload entities through the
        // three-argument readEntity.
        return true;
    }
}
