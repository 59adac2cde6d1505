/*
 * Converts SleepRecord objects to and from rows of the SLEEP_RECORD table for AbstractDao.
 * bindValues writes five positions in createTable's column order, and readEntity reads offset+0 to
 * offset+4 in the same order. The deep and shallow counts are NOT NULL primitives and are always
 * written. The id, detail and date may be null and are then stored as NULL. As in the other record
 * tables, a null id on insert lets SQLite choose the key, and updateKeyAfterInsert stores that key
 * back into the entity.
 */
package com.caltenex.band.my.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltenex.band.data.entity.SleepRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SLEEP_RECORD", in the form greenDAO 3.2.2's generator gives.
 */
public class SleepDao extends AbstractDao<SleepRecord, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "SLEEP_RECORD";

    /**
     * Properties of entity SleepRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Deep and Shallow are primitive ints, so they never hold null, which is why their columns
         * are NOT NULL.
         */
        public final static Property Deep = new Property(1, int.class, "deep", false, "DEEP");
        public final static Property Shallow = new Property(2, int.class, "shallow", false, "SHALLOW");
        /**
         * Detail is the only text column and may be null.
         */
        public final static Property Detail = new Property(3, String.class, "detail", false, "DETAIL");
        /**
         * Kept as epoch milliseconds in an INTEGER column.
         */
        public final static Property Date = new Property(4, java.util.Date.class, "date", false, "DATE");
    }

    public SleepDao(DaoConfig config) {
        super(config);
    }

    public SleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Choosing "IF NOT EXISTS " makes repeated creation a no-op; an empty prefix makes it fail
        // on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes both the bind indexes 1–5 and the cursor offsets 0–4 used below.
        // Changing it requires changing all of them together.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEEP\" INTEGER NOT NULL ," + // 1: deep
                "\"SHALLOW\" INTEGER NOT NULL ," + // 2: shallow
                "\"DETAIL\" TEXT ," + // 3: detail
                "\"DATE\" INTEGER);"); // 4: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepRecord entity) {
        // Clears bindings left by the previous entity, so skipped nullable values go in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets the INTEGER PRIMARY KEY column take the next rowid.
            stmt.bindLong(1, id);
        }
        // Primitive counts are bound unconditionally to match the NOT NULL columns; a zero value
        // is stored as 0, not NULL.
        stmt.bindLong(2, entity.getDeep());
        stmt.bindLong(3, entity.getShallow());

        String detail = entity.getDetail();
        if (detail != null) {
            // A null detail is skipped and stays NULL. An empty string is bound as an empty
            // string, not NULL.
            stmt.bindString(4, detail);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            // Milliseconds since the epoch; for example, a Date two seconds after it binds 2000.
            stmt.bindLong(5, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepRecord entity) {
        // Mirrors the DatabaseStatement overload for the raw SQLiteStatement path; both must bind
        // identical positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeep());
        stmt.bindLong(3, entity.getShallow());

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity within the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SleepRecord readEntity(Cursor cursor, int offset) {
        // Offsets +1 and +2 use getInt without a null check, which relies on those columns being
        // NOT NULL. The nullable columns map NULL to a Java null.
        SleepRecord entity = new SleepRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // deep
            cursor.getInt(offset + 2), // shallow
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // detail
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepRecord entity, int offset) {
        // Overwrites every field of an existing instance from the row, so no stale value survives
        // a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeep(cursor.getInt(offset + 1));
        entity.setShallow(cursor.getInt(offset + 2));
        entity.setDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
    }

    @Override
    protected final Long updateKeyAfterInsert(SleepRecord entity, long rowId) {
        // Stores SQLite's assigned row id so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SleepRecord entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepRecord entity) {
        // Dereferences entity without a null check, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows updates and in-place reloads of SleepRecord entities.
        return true;
    }
}
