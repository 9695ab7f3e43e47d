package com.wps.pdf.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
/**
 * DAO for table "LABEL_FILE_ITEM", in the style greenDAO generates.
 */
public class LabelFileItemDao extends AbstractDao<LabelFileItem, Long> {

    public static final String TABLENAME = "LABEL_FILE_ITEM";

    /**
     * Properties of entity LabelFileItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FullPath = new Property(1, String.class, "fullPath", false, "FULL_PATH");
        public final static Property Favorite = new Property(2, Boolean.class, "favorite", false, "FAVORITE");
        public final static Property FavoriteTime = new Property(3, Long.class, "favoriteTime", false, "FAVORITE_TIME");
        public final static Property CloudFileId = new Property(4, String.class, "cloudFileId", false, "CLOUD_FILE_ID");
        public final static Property CloudJson = new Property(5, String.class, "cloudJson", false, "CLOUD_JSON");
        public final static Property CloudFileType = new Property(6, int.class, "cloudFileType", false, "CLOUD_FILE_TYPE");
        public final static Property Account = new Property(7, String.class, "account", false, "ACCOUNT");
        public final static Property DownloadStatus = new Property(8, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
    }

    public LabelFileItemDao(DaoConfig config) {
        super(config);
    }

    public LabelFileItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL_FILE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"FULL_PATH\" TEXT," + // 1: fullPath
                "\"FAVORITE\" INTEGER," + // 2: favorite
                "\"FAVORITE_TIME\" INTEGER," + // 3: favoriteTime
                "\"CLOUD_FILE_ID\" TEXT," + // 4: cloudFileId
                "\"CLOUD_JSON\" TEXT," + // 5: cloudJson
                "\"CLOUD_FILE_TYPE\" INTEGER NOT NULL," + // 6: cloudFileType
                "\"ACCOUNT\" TEXT," + // 7: account
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL);"); // 8: downloadStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL_FILE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelFileItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fullPath = entity.getFullPath();
        if (fullPath != null) {
            stmt.bindString(2, fullPath);
        }

        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            stmt.bindLong(3, favorite ? 1L: 0L);
        }

        Long favoriteTime = entity.getFavoriteTime();
        if (favoriteTime != null) {
            stmt.bindLong(4, favoriteTime);
        }

        String cloudFileId = entity.getCloudFileId();
        if (cloudFileId != null) {
            stmt.bindString(5, cloudFileId);
        }

        String cloudJson = entity.getCloudJson();
        if (cloudJson != null) {
            stmt.bindString(6, cloudJson);
        }
        stmt.bindLong(7, entity.getCloudFileType());

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(8, account);
        }
        stmt.bindLong(9, entity.getDownloadStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelFileItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fullPath = entity.getFullPath();
        if (fullPath != null) {
            stmt.bindString(2, fullPath);
        }

        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            stmt.bindLong(3, favorite ? 1L: 0L);
        }

        Long favoriteTime = entity.getFavoriteTime();
        if (favoriteTime != null) {
            stmt.bindLong(4, favoriteTime);
        }

        String cloudFileId = entity.getCloudFileId();
        if (cloudFileId != null) {
            stmt.bindString(5, cloudFileId);
        }

        String cloudJson = entity.getCloudJson();
        if (cloudJson != null) {
            stmt.bindString(6, cloudJson);
        }
        stmt.bindLong(7, entity.getCloudFileType());

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(8, account);
        }
        stmt.bindLong(9, entity.getDownloadStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LabelFileItem readEntity(Cursor cursor, int offset) {
        LabelFileItem entity = new LabelFileItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fullPath
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // favorite
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // favoriteTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cloudFileId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cloudJson
            cursor.getInt(offset + 6), // cloudFileType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // account
            cursor.getInt(offset + 8) // downloadStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabelFileItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFullPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFavorite(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setFavoriteTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCloudFileId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCloudJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCloudFileType(cursor.getInt(offset + 6));
        entity.setAccount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownloadStatus(cursor.getInt(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(LabelFileItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LabelFileItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LabelFileItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
