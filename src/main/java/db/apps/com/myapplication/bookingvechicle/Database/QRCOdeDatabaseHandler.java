/*
 * Creates and seeds a local SQLite product database and looks rows up by barcode for the scanning
 * screens. As an SQLiteOpenHelper it builds both tables on first open and rebuilds them on a
 * version change. Callers open the database themselves and pass the SQLiteDatabase into each
 * public method. insertInitialData needs a writable handle and adds the fixed sample rows only
 * while Product_Master is empty, so repeated launches don't duplicate them. fetchRecordByBarcode
 * turns each matching row into a Record1.
 */
package db.apps.com.myapplication.bookingvechicle.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import db.apps.com.myapplication.bookingvechicle.Model.Record1;

import java.util.ArrayList;
import java.util.List;

public class QRCOdeDatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Master.db";
    /**
     * Raising this number makes the framework call onUpgrade on the next open, which wipes both
     * tables.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "Product_Master";
    private static final String TABLE_NAME1 = "Product_Id_Master";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_ProductId = "product_no";
    private static final String COLUMN_ITEM = "item";
    private static final String COLUMN_QUANTITY = "quantity";
    private static final String COLUMN_PRICE = "price";
    private static final String COLUMN_GST = "gst";

    private static final String COLUMN_ProductdName = "Name";
    private static final String COLUMN_BARCODE = "barcode";
    private static final String COLUMN_Barcode_no = "Barcode_no";
    private static final String COLUMN_SCALE = "scale";
    private static final String COLUMN_SerialId = "Serial_id";
    private static final String COLUMN_BILL_NO ="product_no";


    /**
     * product_no is assigned by SQLite through AUTOINCREMENT, so inserts leave it out. Every other
     * column is NOT NULL, so a row missing any of them is rejected and db.insert returns -1.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_DATE + " TEXT NOT NULL, " +
                    COLUMN_ProductId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_ITEM + " TEXT NOT NULL, " +
                    COLUMN_QUANTITY + " INTEGER NOT NULL, " +
                    COLUMN_PRICE + " REAL NOT NULL, " +
                    COLUMN_GST + " REAL NOT NULL," +
                    COLUMN_BARCODE + " TEXT NOT NULL," +
                    COLUMN_SCALE + " TEXT NOT NULL );";

   /**
    * Product_Id_Master has its own AUTOINCREMENT serial key and stores a product_no value next to
    * a name and a barcode number.
    */
   private static final String CREATE_TABLE1 =
            "CREATE TABLE " + TABLE_NAME1 + " (" +
                    COLUMN_SerialId+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_ProductId+ " INTEGER FOREIN KEY , " +
                    COLUMN_ProductdName+ " TEXT NOT NULL, " +
                    COLUMN_Barcode_no + " TEXT NOT NULL );";

    public QRCOdeDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. It creates both tables but adds no
     * rows, so seeding is left to insertInitialData.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE1);

    }

    /**
     * Both tables are dropped and recreated, so every stored row, sample or not, is lost on an
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME1);

        onCreate(db);
    }

    // Method to insert sample data
    public void insertSampleRecords(SQLiteDatabase db) {
        // Sample data entries
        insertRecord(db, "1", "Tomatoes", 1,  20.0, 5.00, "5012345678900", "Kg");
        // Each sample row goes through insertRecord on its own, so a failed insert is printed and
        // the remaining rows still go in.
        insertRecord(db, "2", "Potatoes", 1,  15.0, 5.00, "9788175257665", "Kg");
        insertRecord(db, "3", "Apples", 1,  120.0, 12.00, "91028877", "Kg");
        insertRecord(db, "4", "Bananas", 1,  30.0, 5.00, "11221111", "Kg");
        insertRecord(db, "5", "Detergent", 1,  250.0, 18.00, "04550099", "Ml");
        insertRecord(db, "6", "Floor Cleaner", 1,  150.0, 18.00, "1234567890", "Ml");
    }

    /**
     * Builds one Product_Master row and inserts it, with product_no left for SQLite to assign.
     * db.insert returns the new row id, or -1 on failure, for example a null in a NOT NULL column.
     * The outcome is only printed, never returned to the caller.
     */
    private void insertRecord(SQLiteDatabase db, String date, String item,int quantity, double price, double gst, String barcode, String scale) {
        ContentValues values = new ContentValues();

        values.put(COLUMN_DATE, date);
        values.put(COLUMN_ITEM, item);
        values.put(COLUMN_QUANTITY, quantity);
        values.put(COLUMN_PRICE, price);
        values.put(COLUMN_GST, gst);
        values.put(COLUMN_BARCODE, barcode);
        values.put(COLUMN_SCALE, scale);

        long newRowId = db.insert(TABLE_NAME, null, values);
        if (newRowId != -1) {
            System.out.println("Record inserted successfully with ID: " + newRowId);
        } else {
            System.out.println("Error inserting record for item: " + item);
        }
    }

    private void insertRecord1(SQLiteDatabase db, String date, String item,int quantity, double price, double gst, String scale) {
        ContentValues values = new ContentValues();

        values.put(COLUMN_ProductId, date);
        values.put(COLUMN_ProductdName, item);
        values.put(COLUMN_Barcode_no, quantity);


        long newRowId = db.insert(TABLE_NAME, null, values);
        if (newRowId != -1) {
            System.out.println("Record inserted successfully with ID: " + newRowId);
        } else {
            System.out.println("Error inserting record for item: " + item);
        }
    }
    /**
     * Seeds only an empty table. On a first launch the count is 0 and six rows go in; on the next
     * launch the count is 6 and nothing is inserted.
     */
    public void insertInitialData(SQLiteDatabase db) {
        if (isTableEmpty(db, TABLE_NAME)) {
            insertSampleRecords(db);
        }
    }

    /**
     * Utility method to check if a table is empty.
     */
    private boolean isTableEmpty(SQLiteDatabase db, String tableName) {
        // Starts as false, so if the count query throws, the table is reported as non-empty and
        // seeding is skipped.
        boolean isEmpty = false;
        Cursor cursor = null;
        try {
            // Get row count without loading data
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            // COUNT(*) returns a single row whose first column holds the count.
            if (cursor.moveToFirst()) {
                isEmpty = cursor.getInt(0) == 0;
                Log.i("data tables",tableName + " count is : "+cursor.getInt(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether or not the query threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return isEmpty;
    }


    /**
     * Returns every Product_Master row whose barcode equals the given text exactly. Barcode has no
     * unique constraint, so two rows with the same code both come back. An unknown barcode yields
     * an empty list rather than null.
     */
    public List<Record1> fetchRecordByBarcode(SQLiteDatabase db, String barcode) {
        List<Record1> records = new ArrayList<>();

        // Define the selection criteria
        String selection = COLUMN_BARCODE + " = ?";
        // Passing the barcode as a bound argument keeps its text from being read as SQL.
        String[] selectionArgs = {barcode};

        // Perform the query
        Cursor cursor = db.query(
                TABLE_NAME,        // The table name
                null,              // Columns to return (null means all columns)
                selection,         // Columns for the WHERE clause
                selectionArgs,     // Arguments for the WHERE clause
                null,              // Group by clause (none)
                null,              // Having clause (none)
                null               // Order by clause (none)
        );

        // Process the result
        if (cursor != null) {
            // moveToFirst is false for an empty result, which leads to the no-match branch.
            if (cursor.moveToFirst()) {
                do {
                    // Retrieve data from the cursor
                    String date = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE));
                    String item = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ITEM));
                    int quantity = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_QUANTITY));
                    double price = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_PRICE));
                    double gst = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_GST));
                    String fetchedBarcode = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BARCODE));
                    String scale = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SCALE));

                    // Create a Record1 object and add it to the list
                    Record1 record = new Record1(date, item, quantity, price, gst, fetchedBarcode, scale);
                    records.add(record);
                } while (cursor.moveToNext());
            } else {
                // Handle no record found
                System.out.println("No record found with barcode: " + barcode);
            }
            // The cursor is closed only after the loop has copied every row into a Record1.
            cursor.close();
        }

        return records;
    }
}
