/*
 * Singleton gateway to a SQLCipher-encrypted database holding the vBoardInstanceInfo table. init
 * fills the column map, creates the open helper and derives the database password from the Android
 * ID through a native method. Until then dbHelper is null, so reads return an empty ContentValues
 * and writes do nothing. All access is serialized on one lock and opens and closes the database on
 * each call, so callers never hold a connection.
 */
package com.pelrotro.apirest;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

import android.database.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SQLiteCipherHelper {

    private static final String TAG = SQLiteCipherHelper.class.getSimpleName();

    private static volatile SQLiteCipherHelper instance = null;

    /**
     * Guards every database access, so reads and writes from the caller and from network callback
     * threads do not interleave.
     */
    private final Object lock = new Object();

    private DatabaseHelper dbHelper = null;

    private String password = "";

    static {
        System.loadLibrary("icar-extension-lib");
    }

    /**
     * Maps the logical names used in code to column names. LinkedHashMap keeps insertion order,
     * which lets readRow line up its projection with cursor indexes.
     */
    static Map<String, String> columnMap = new LinkedHashMap<String, String>();

    private SQLiteCipherHelper() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static SQLiteCipherHelper getInstance() {
        if (instance == null) {
            synchronized (SQLiteCipherHelper.class) {
                if (instance == null) {
                    instance = new SQLiteCipherHelper();
                }
            }
        }

        return instance;
    }

    /**
     * The labels stored in the DataSend column.
     */
    public enum ResultState {
        SUCCEEDED("Succeeded"),
        FAILED("Failed");

        private final String label;

        ResultState(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Runs on every init; putting the same keys again leaves the map unchanged.
     */
    private void initColumnMap() {
        columnMap.put("UNIQUE_ID", "UniqueID");
        columnMap.put("DATA_SEND", "DataSend");
        columnMap.put("OS_INFO", "OSInfo");
        columnMap.put("ALL_HW_INFO", "AllHWInfo");
        columnMap.put("ANALYTICS", "Analytics");
    }

    private native String stringPassWord(String android_id);

    /**
     * Only the first successful call builds the helper and password; later calls only refill the
     * column map. A missing Android ID, or one longer than 16 characters, throws after resetting
     * dbHelper to null, so a later call starts over.
     */
    @SuppressLint("HardwareIds")
    public void init(Context context) {
        initColumnMap();
        if (dbHelper == null) {
            LogUtils.logInfo(TAG, "Initialize database");
            dbHelper = new DatabaseHelper(context.getApplicationContext());

            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                dbHelper = null;
                throw new RuntimeException("Can NOT get Android ID");
            } else {
                if (androidId.length() != 16) {
                    if (androidId.length() >= 16) {
                        dbHelper = null;
                        throw new RuntimeException("Android ID wrong size");
                    }
                    // Left-pad shorter IDs with zeros to 16 characters
                    androidId = ("0000000000000000" + androidId).substring(androidId.length());
                }
            }

            // The uppercased, padded ID is the input to the native call that produces the password
            // used on every open.
            password = stringPassWord(androidId.toUpperCase());
        }
    }

    /**
     * Queries every mapped column. If several rows exist, each one overwrites the previous in the
     * same ContentValues, so the last row read wins. An empty table or an uninitialized helper
     * gives an empty ContentValues, which callers check with size.
     */
    ContentValues readRow() {
        ContentValues contentValues = new ContentValues();
        synchronized (lock) {
            String[] valArray = columnMap.values().toArray(new String[0]);
            if (dbHelper != null) {
                SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase(password);
                Cursor cursor = sqLiteDatabase.query("vBoardInstanceInfo", valArray, null, null, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            // Indexing by position works because valArray was built from the same
                            // ordered map.
                            for (int i = 0; i < columnMap.size(); ++i) {
                                contentValues.put(valArray[i], cursor.getString(i));
                            }
                        }
                    }
                    cursor.close();
                }

                sqLiteDatabase.close();
            }
            return contentValues;
        }
    }

    void insertRow(ContentValues values) {
        synchronized (lock) {
            if (dbHelper != null) {
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase(password);
                sqLiteDatabase.insert("vBoardInstanceInfo", null, values);
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Matches rows by UniqueID. String.valueOf turns a null uid into the text "null", which
     * matches no stored ID, so nothing is updated.
     */
    void updateRow(ContentValues values, String uid) {
        synchronized (lock) {
            if (dbHelper != null) {
                String condition = columnMap.get("UNIQUE_ID") + " = ?";
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase(password);
                sqLiteDatabase.update("vBoardInstanceInfo", values, condition, new String[]{String.valueOf(uid)});
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Opens the database file "myViewBoard.db" at version 1. The constructor loads the SQLCipher
     * native libraries before any database is opened.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private final String className = DatabaseHelper.class.getSimpleName();

        DatabaseHelper(Context context) {
            this(context, "myViewBoard.db", null, 1);
        }

        DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            SQLiteDatabase.loadLibs(context);
        }

        /**
         * Columns are declared without types. The map is read when this runs, and init fills it
         * before creating the helper, so onCreate sees the full map.
         */
        private String buildCreateTableSql() {
            return "create table if not exists vBoardInstanceInfo (" +
                    columnMap.get("UNIQUE_ID") + " primary key not null, " +
                    columnMap.get("DATA_SEND") + " not null, " +
                    columnMap.get("OS_INFO") + " not null, " +
                    columnMap.get("ALL_HW_INFO") + " not null, " +
                    columnMap.get("ANALYTICS") + " not null" + " )";
        }

        /**
         * Runs when the database file is first created; a failing statement is logged and not
         * rethrown.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            String sql = buildCreateTableSql();
            try {
                sqLiteDatabase.execSQL(sql);
            } catch (SQLException e) {
                LogUtils.logError(className, "onCreate vBoardInstanceInfoError" + e.toString());
            }
        }

        /**
         * The body is empty, so raising the version would keep the existing table unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }
}
