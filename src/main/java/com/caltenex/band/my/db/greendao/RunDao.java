/*
 * Maps RunRecord objects to rows of the six-column RUN_RECORD table for greenDAO's AbstractDao,
 * which calls bindValues when writing and readKey or readEntity when reading. DaoMaster runs the
 * static createTable and dropTable. Here the nullable date sits at ordinal 1, right after the id,
 * and two float fields go to REAL columns. Bind indexes and cursor positions therefore differ from
 * the other record tables and must follow this class's Properties order.
 */
package com.caltenex.band.my.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltenex.band.data.entity.RunRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RUN_RECORD", in the form greenDAO 3.2.2's generator gives.
 */
public class RunDao extends AbstractDao<RunRecord, Long> {

    public static final String TABLENAME = "RUN_RECORD";

    /**
     * Properties of entity RunRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 puts the date in bind parameter 2 and cursor column offset + 1, ahead of the
         * NOT NULL numeric fields.
         */
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property Time = new Property(2, int.class, "time", false, "TIME");
        public final static Property Distance = new Property(3, float.class, "distance", false, "DISTANCE");
        public final static Property Steps = new Property(4, int.class, "steps", false, "STEPS");
        public final static Property Calory = new Property(5, float.class, "calory", false, "CALORY");
    }

    public RunDao(DaoConfig config) {
        super(config);
    }

    public RunDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DATE is the only nullable column besides _id; DISTANCE and CALORY are REAL to hold the
        // float fields.
        db.execSQL("CREATE TABLE " + constraint + "\"RUN_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE\" INTEGER ," + // 1: date
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"DISTANCE\" REAL NOT NULL ," + // 3: distance
                "\"STEPS\" INTEGER NOT NULL ," + // 4: steps
                "\"CALORY\" REAL NOT NULL);"); // 5: calory
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RUN_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RunRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            // Skipped when null, leaving parameter 2 NULL after clearBindings; otherwise stored as
            // milliseconds since the epoch.
            stmt.bindLong(2, date.getTime());
        }
        stmt.bindLong(3, entity.getTime());
        // The float is widened to double for the REAL column; any float widens without loss, so
        // 2.5f binds as exactly 2.5.
        stmt.bindDouble(4, entity.getDistance());
        stmt.bindLong(5, entity.getSteps());
        stmt.bindDouble(6, entity.getCalory());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RunRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindDouble(4, entity.getDistance());
        stmt.bindLong(5, entity.getSteps());
        stmt.bindDouble(6, entity.getCalory());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RunRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. A NULL date column gives a null Date, and the
        // other columns are read without null checks since the table forbids NULL there.
        RunRecord entity = new RunRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // date
            cursor.getInt(offset + 2), // time
            cursor.getFloat(offset + 3), // distance
            cursor.getInt(offset + 4), // steps
            cursor.getFloat(offset + 5) // calory
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RunRecord entity, int offset) {
        // Sets the same fields in the same order as the constructor call, for reloading into an
        // object the caller already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setTime(cursor.getInt(offset + 2));
        entity.setDistance(cursor.getFloat(offset + 3));
        entity.setSteps(cursor.getInt(offset + 4));
        entity.setCalory(cursor.getFloat(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(RunRecord entity, long rowId) {
        // The entity's id becomes the new rowid; for example, the first insert into an empty table
        // gets 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RunRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RunRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity has setters, which updateKeyAfterInsert and the in-place
        // readEntity call.
        return true;
    }
}
