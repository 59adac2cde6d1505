/*
 * Converts SportRecord objects to and from rows of the SPORT_RECORD table for AbstractDao. Bind
 * positions 1–6 in bindValues and cursor offsets 0–5 in readEntity both follow createTable's
 * column order. Steps, calories and distance are primitives in NOT NULL columns. Compliance is a
 * nullable Boolean stored as 1 or 0, and the date is stored as epoch milliseconds. A null id on
 * insert is filled from SQLite's row id through updateKeyAfterInsert.
 */
package com.caltenex.band.my.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltenex.band.data.entity.SportRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPORT_RECORD", in the form greenDAO 3.2.2's generator gives.
 */
public class SportDao extends AbstractDao<SportRecord, Long> {

    /**
     * Must match the quoted name in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "SPORT_RECORD";

    /**
     * Properties of entity SportRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Steps = new Property(1, int.class, "steps", false, "STEPS");
        /**
         * Calory and Distance are Java floats kept in REAL columns. They are bound as doubles and
         * read back as floats.
         */
        public final static Property Calory = new Property(2, float.class, "calory", false, "CALORY");
        public final static Property Distance = new Property(3, float.class, "distance", false, "DISTANCE");
        /**
         * Compliance is a nullable Boolean, so its INTEGER column allows NULL, which stands for
         * "not set".
         */
        public final static Property Compliance = new Property(4, Boolean.class, "compliance", false, "COMPLIANCE");
        public final static Property Date = new Property(5, java.util.Date.class, "date", false, "DATE");
    }

    public SportDao(DaoConfig config) {
        super(config);
    }

    public SportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes createTable fail if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This order fixes the bind indexes and cursor offsets in every method below. A new column
        // must be added here, in Properties and in every bind and read, all at the same position.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STEPS\" INTEGER NOT NULL ," + // 1: steps
                "\"CALORY\" REAL NOT NULL ," + // 2: calory
                "\"DISTANCE\" REAL NOT NULL ," + // 3: distance
                "\"COMPLIANCE\" INTEGER ," + // 4: compliance
                "\"DATE\" INTEGER);"); // 5: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists selects whether a missing table is ignored or causes an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportRecord entity) {
        // The statement is reused, so clearing first makes every value left unbound below go in as
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so the row id is chosen by SQLite.
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound; a step count of 0 is stored as 0.
        stmt.bindLong(2, entity.getSteps());
        // A float widens exactly to a double. Reading it back with getFloat returns the same float
        // value, so the round trip loses nothing.
        stmt.bindDouble(3, entity.getCalory());
        stmt.bindDouble(4, entity.getDistance());

        Boolean compliance = entity.getCompliance();
        if (compliance != null) {
            // true becomes 1 and false becomes 0, while null skips the bind and stays NULL. This
            // keeps the three states apart.
            stmt.bindLong(5, compliance ? 1L : 0L);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            // Epoch milliseconds; for example, a Date 60 seconds after the epoch binds 60000.
            stmt.bindLong(6, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportRecord entity) {
        // Same bindings as the DatabaseStatement overload, kept identical for the raw
        // SQLiteStatement path.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSteps());
        stmt.bindDouble(3, entity.getCalory());
        stmt.bindDouble(4, entity.getDistance());

        Boolean compliance = entity.getCompliance();
        if (compliance != null) {
            stmt.bindLong(5, compliance ? 1L : 0L);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the start of this entity's columns; a NULL key becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportRecord readEntity(Cursor cursor, int offset) {
        // Compliance is read with getShort and compared against 0, so any nonzero stored value
        // reads as true; for example, 1 gives true and 0 gives false. NULL gives null.
        SportRecord entity = new SportRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // steps
            cursor.getFloat(offset + 2), // calory
            cursor.getFloat(offset + 3), // distance
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // compliance
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportRecord entity, int offset) {
        // Refills every field of an existing instance from the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSteps(cursor.getInt(offset + 1));
        entity.setCalory(cursor.getFloat(offset + 2));
        entity.setDistance(cursor.getFloat(offset + 3));
        // Uses the same three-way NULL/0/nonzero mapping as the constructor path above.
        entity.setCompliance(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(SportRecord entity, long rowId) {
        // Writes SQLite's row id into the entity, so later updates and deletes by key find this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportRecord entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportRecord entity) {
        // Needs a non-null entity; null ids mark entities without a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true permits updates and in-place reloads of SportRecord rows.
        return true;
    }
}
