package com.wps.pdf.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import cn.norvavio.pdf.share.database.items.account.AccountCloudItem;
/**
 * DAO for table "ACCOUNT_CLOUD_ITEM", in the style greenDAO generates.
 */
public class AccountCloudItemDao extends AbstractDao<AccountCloudItem, Long> {

    public static final String TABLENAME = "ACCOUNT_CLOUD_ITEM";

    /**
     * Properties of entity AccountCloudItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property CloudJson = new Property(3, String.class, "cloudJson", false, "CLOUD_JSON");
    }

    public AccountCloudItemDao(DaoConfig config) {
        super(config);
    }

    public AccountCloudItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_CLOUD_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"TYPE\" INTEGER NOT NULL," + // 2: type
                "\"CLOUD_JSON\" TEXT);"); // 3: cloudJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_CLOUD_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountCloudItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        stmt.bindLong(3, entity.getType());

        String cloudJson = entity.getCloudJson();
        if (cloudJson != null) {
            stmt.bindString(4, cloudJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountCloudItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        stmt.bindLong(3, entity.getType());

        String cloudJson = entity.getCloudJson();
        if (cloudJson != null) {
            stmt.bindString(4, cloudJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AccountCloudItem readEntity(Cursor cursor, int offset) {
        AccountCloudItem entity = new AccountCloudItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // cloudJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccountCloudItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setCloudJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(AccountCloudItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccountCloudItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccountCloudItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
