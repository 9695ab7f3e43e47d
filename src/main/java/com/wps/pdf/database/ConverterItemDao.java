package com.wps.pdf.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
/**
 * DAO for table "CONVERTER_ITEM", in the style greenDAO generates.
 */
public class ConverterItemDao extends AbstractDao<ConverterItem, Long> {

    public static final String TABLENAME = "CONVERTER_ITEM";

    /**
     * Properties of entity ConverterItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TaskId = new Property(0, Long.class, "taskId", true, "TASK_ID");
        public final static Property SrcFilePath = new Property(1, String.class, "srcFilePath", false, "SRC_FILE_PATH");
        public final static Property Method = new Property(2, String.class, "method", false, "METHOD");
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
        public final static Property Progress = new Property(4, int.class, "progress", false, "PROGRESS");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Password = new Property(6, String.class, "password", false, "PASSWORD");
        public final static Property TargetFilePaths = new Property(7, String.class, "targetFilePaths", false, "TARGET_FILE_PATHS");
        public final static Property IsCloud = new Property(8, Boolean.class, "isCloud", false, "IS_CLOUD");
        public final static Property RecordId = new Property(9, int.class, "recordId", false, "RECORD_ID");
        public final static Property PageTo = new Property(10, int.class, "pageTo", false, "PAGE_TO");
    }

    public ConverterItemDao(DaoConfig config) {
        super(config);
    }

    public ConverterItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERTER_ITEM\" (" + //
                "\"TASK_ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: taskId
                "\"SRC_FILE_PATH\" TEXT," + // 1: srcFilePath
                "\"METHOD\" TEXT," + // 2: method
                "\"STATE\" INTEGER NOT NULL," + // 3: state
                "\"PROGRESS\" INTEGER NOT NULL," + // 4: progress
                "\"UPDATE_TIME\" INTEGER NOT NULL," + // 5: updateTime
                "\"PASSWORD\" TEXT," + // 6: password
                "\"TARGET_FILE_PATHS\" TEXT," + // 7: targetFilePaths
                "\"IS_CLOUD\" INTEGER," + // 8: isCloud
                "\"RECORD_ID\" INTEGER NOT NULL," + // 9: recordId
                "\"PAGE_TO\" INTEGER NOT NULL);"); // 10: pageTo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERTER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConverterItem entity) {
        stmt.clearBindings();

        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(1, taskId);
        }

        String srcFilePath = entity.getSrcFilePathJson();
        if (srcFilePath != null) {
            stmt.bindString(2, srcFilePath);
        }

        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(3, method);
        }
        stmt.bindLong(4, entity.getState());
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getUpdateTime());

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }

        String targetFilePaths = entity.getTargetFilePathsJson();
        if (targetFilePaths != null) {
            stmt.bindString(8, targetFilePaths);
        }

        Boolean isCloud = entity.getIsCloud();
        if (isCloud != null) {
            stmt.bindLong(9, isCloud ? 1L: 0L);
        }
        stmt.bindLong(10, entity.getRecordId());
        stmt.bindLong(11, entity.getPageTo());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConverterItem entity) {
        stmt.clearBindings();

        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(1, taskId);
        }

        String srcFilePath = entity.getSrcFilePathJson();
        if (srcFilePath != null) {
            stmt.bindString(2, srcFilePath);
        }

        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(3, method);
        }
        stmt.bindLong(4, entity.getState());
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getUpdateTime());

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }

        String targetFilePaths = entity.getTargetFilePathsJson();
        if (targetFilePaths != null) {
            stmt.bindString(8, targetFilePaths);
        }

        Boolean isCloud = entity.getIsCloud();
        if (isCloud != null) {
            stmt.bindLong(9, isCloud ? 1L: 0L);
        }
        stmt.bindLong(10, entity.getRecordId());
        stmt.bindLong(11, entity.getPageTo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConverterItem readEntity(Cursor cursor, int offset) {
        ConverterItem entity = new ConverterItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // srcFilePath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // method
            cursor.getInt(offset + 3), // state
            cursor.getInt(offset + 4), // progress
            cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // password
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // targetFilePaths
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isCloud
            cursor.getInt(offset + 9), // recordId
            cursor.getInt(offset + 10) // pageTo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConverterItem entity, int offset) {
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSrcFilePathJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMethod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setProgress(cursor.getInt(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTargetFilePathsJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsCloud(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setRecordId(cursor.getInt(offset + 9));
        entity.setPageTo(cursor.getInt(offset + 10));
     }

    @Override
    protected final Long updateKeyAfterInsert(ConverterItem entity, long rowId) {
        entity.setTaskId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConverterItem entity) {
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConverterItem entity) {
        return entity.getTaskId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
