/*
 * Maps RateRecord objects, an int reading plus an optional Date, to rows of the three-column
 * RATE_RECORD table for greenDAO's AbstractDao. The base class calls bindValues to fill insert and
 * update statements, and readKey or readEntity to turn cursor rows back into objects. DaoMaster
 * runs the static createTable and dropTable. Each property's ordinal fixes both its bind index
 * (ordinal + 1) and its cursor column (offset + ordinal).
 */
package com.caltenex.band.my.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltenex.band.data.entity.RateRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RATE_RECORD", in the form greenDAO 3.2.2's generator gives.
 */
public class RateDao extends AbstractDao<RateRecord, Long> {

    public static final String TABLENAME = "RATE_RECORD";

    /**
     * Properties of entity RateRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RealRate = new Property(1, int.class, "realRate", false, "REAL_RATE");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
    }

    public RateDao(DaoConfig config) {
        super(config);
    }

    public RateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id and DATE may hold NULL; REAL_RATE is NOT NULL because the entity keeps it as a
        // primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"RATE_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REAL_RATE\" INTEGER NOT NULL ," + // 1: realRate
                "\"DATE\" INTEGER);"); // 2: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RATE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RateRecord entity) {
        // Bindings are cleared first so the id and date parameters, bound only when non-null,
        // default to NULL. A null id then lets SQLite assign the rowid.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRealRate());

        java.util.Date date = entity.getDate();
        if (date != null) {
            // A date of new Date(60000) is stored as the long 60000, milliseconds since the epoch.
            stmt.bindLong(3, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RateRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRealRate());

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0 and returns null when it is NULL, letting the base class
        // get a row's key without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RateRecord readEntity(Cursor cursor, int offset) {
        // With offset 3, for a cursor whose first three columns belong to another table, id comes
        // from column 3, realRate from column 4 and date from column 5.
        RateRecord entity = new RateRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // realRate
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RateRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRealRate(cursor.getInt(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
    }

    @Override
    protected final Long updateKeyAfterInsert(RateRecord entity, long rowId) {
        // Stores the rowid from the insert as the id and returns it as the key; after this, hasKey
        // is true for the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RateRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RateRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
