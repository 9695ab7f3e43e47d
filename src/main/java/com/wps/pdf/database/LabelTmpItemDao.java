package com.wps.pdf.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTmpItem;
/**
 * DAO for table "LABEL_TMP_ITEM", in the style greenDAO generates.
 */
public class LabelTmpItemDao extends AbstractDao<LabelTmpItem, Long> {

    public static final String TABLENAME = "LABEL_TMP_ITEM";

    /**
     * Properties of entity LabelTmpItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FullPath = new Property(1, String.class, "fullPath", false, "FULL_PATH");
    }

    public LabelTmpItemDao(DaoConfig config) {
        super(config);
    }

    public LabelTmpItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL_TMP_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"FULL_PATH\" TEXT);"); // 1: fullPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL_TMP_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelTmpItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fullPath = entity.getFullPath();
        if (fullPath != null) {
            stmt.bindString(2, fullPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelTmpItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fullPath = entity.getFullPath();
        if (fullPath != null) {
            stmt.bindString(2, fullPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LabelTmpItem readEntity(Cursor cursor, int offset) {
        LabelTmpItem entity = new LabelTmpItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // fullPath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabelTmpItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFullPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(LabelTmpItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LabelTmpItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LabelTmpItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
