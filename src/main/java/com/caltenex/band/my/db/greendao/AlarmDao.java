/*
 * Maps AlarmRecord objects to rows of the six-column ALARM_RECORD table for greenDAO's
 * AbstractDao. The base class calls bindValues when writing and readEntity or readKey when reading
 * a cursor. DaoMaster runs the static createTable and dropTable when the schema is built or
 * dropped. The boolean switch and the nullable repeat text are the only values needing conversion
 * or null handling beyond the id.
 */
package com.caltenex.band.my.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltenex.band.data.entity.AlarmRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALARM_RECORD", in the form greenDAO 3.2.2's generator gives.
 */
public class AlarmDao extends AbstractDao<AlarmRecord, Long> {

    public static final String TABLENAME = "ALARM_RECORD";

    /**
     * Properties of entity AlarmRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Alarm_id = new Property(1, int.class, "alarm_id", false, "ALARM_ID");
        /**
         * The boolean has no SQLite type of its own, so this property maps to an INTEGER column
         * holding 1 or 0.
         */
        public final static Property SwitchOn = new Property(2, boolean.class, "switchOn", false, "SWITCH_ON");
        public final static Property Hour = new Property(3, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(4, int.class, "minute", false, "MINUTE");
        public final static Property Repeat = new Property(5, String.class, "repeat", false, "REPEAT");
    }

    public AlarmDao(DaoConfig config) {
        super(config);
    }

    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // REPEAT is the only column besides _id without NOT NULL, so an alarm with no repeat
        // string can be stored. All other fields are primitives and always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ALARM_ID\" INTEGER NOT NULL ," + // 1: alarm_id
                "\"SWITCH_ON\" INTEGER NOT NULL ," + // 2: switchOn
                "\"HOUR\" INTEGER NOT NULL ," + // 3: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 4: minute
                "\"REPEAT\" TEXT);"); // 5: repeat
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAlarm_id());
        // true is written as 1 and false as 0; readEntity turns them back with a nonzero test.
        stmt.bindLong(3, entity.getSwitchOn() ? 1L : 0L);
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getMinute());

        String repeat = entity.getRepeat();
        if (repeat != null) {
            // When repeat is null nothing is bound, and the earlier clearBindings leaves parameter
            // 6 as NULL. A null repeat therefore round-trips as null rather than as an empty
            // string.
            stmt.bindString(6, repeat);
        }
    }

    /**
     * Repeats the DatabaseStatement overload for a raw Android SQLiteStatement. The two must bind
     * the same indexes, or rows written through one path would read back differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAlarm_id());
        stmt.bindLong(3, entity.getSwitchOn() ? 1L : 0L);
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getMinute());

        String repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindString(6, repeat);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlarmRecord readEntity(Cursor cursor, int offset) {
        AlarmRecord entity = new AlarmRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // alarm_id
            cursor.getShort(offset + 2) != 0, // switchOn
            cursor.getInt(offset + 3), // hour
            cursor.getInt(offset + 4), // minute
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // repeat
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlarmRecord entity, int offset) {
        // Refills an existing object instead of building a new one, reading the same columns in
        // the same order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlarm_id(cursor.getInt(offset + 1));
        entity.setSwitchOn(cursor.getShort(offset + 2) != 0);
        entity.setHour(cursor.getInt(offset + 3));
        entity.setMinute(cursor.getInt(offset + 4));
        entity.setRepeat(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AlarmRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlarmRecord entity) {
        // Returns null both for a null entity and for one whose id has not yet been set by an
        // insert.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
