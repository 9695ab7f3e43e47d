package cn.norvavio.pdf.share.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wps.pdf.database.DaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.LogUtils;

/**
 * The app's database: the entity tables of the DAOs and the properties table that
 * {@link PDFContentProvider} serves. An upgrade adds what a newer schema has and keeps the data.
 */
final class UpgradeOpenHelper extends DaoMaster.OpenHelper {
    static final String DATABASE_NAME = "pdf_property.db";
    static final String PROPERTIES_TABLE = "properties";
    private static final String TAG = "UpgradeOpenHelper";

    private static UpgradeOpenHelper instance;
    private final Context context;

    private UpgradeOpenHelper(Context context) {
        super(context, DATABASE_NAME);
        this.context = context;
    }

    /** The helper of the running application (a new start of the app in this process gets its own). */
    static synchronized UpgradeOpenHelper instance() {
        Context app = AppContext.getContext2();
        if (instance == null || instance.context != app) {
            instance = new UpgradeOpenHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        createPropertiesTable(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils.i(TAG, "upgrade database " + oldVersion + " -> " + newVersion);
        DaoMaster.createAllTables(db, true);
        createPropertiesTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // A database made before the properties table existed gets it here.
        createPropertiesTable(new StandardDatabase(db));
    }

    private static void createPropertiesTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PROPERTIES_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, __k TEXT NOT NULL UNIQUE, __v TEXT)");
    }
}
