package db.apps.com.myapplication.bookingvechicle.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.TreeMap;

/**
 * Helper for the "BusBookMenu.db" SQLite file with the seat popup's Menu_Master table: each row a
 * dotted key ("1", "1.1", ...) and the label shown for it.
 */
public class BusBookmenuDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "BusBookMenu.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "Menu_Master";
    private static final String COLUMN_KEY = "menu_key";
    private static final String COLUMN_LABEL = "label";

    private static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_KEY + " TEXT PRIMARY KEY, " +
                    COLUMN_LABEL + " TEXT NOT NULL );";

    public BusBookmenuDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Seeds only when Menu_Master has no rows, so calling this on every launch does not duplicate
     * the menu.
     */
    public void insertInitialData(SQLiteDatabase db) {
        if (DatabaseUtils.queryNumEntries(db, TABLE_NAME) == 0) {
            insertMenu(db, "1", "Bus");
            insertMenu(db, "1.1", "Booking");
            insertMenu(db, "1.2", "Cancel Booking");
            insertMenu(db, "1.3", "Reschedule");
        }
    }

    private void insertMenu(SQLiteDatabase db, String key, String label) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_LABEL, label);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Every menu row, key to label, sorted by key so that a parent comes before its children.
     */
    public TreeMap<String, String> fetchMenuData() {
        TreeMap<String, String> menu = new TreeMap<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                menu.put(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_KEY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LABEL)));
            }
        }
        return menu;
    }
}
