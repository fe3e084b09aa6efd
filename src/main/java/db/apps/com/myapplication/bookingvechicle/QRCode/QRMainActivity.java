/*
 * Runs the scanning screen. Each successful scan is shown, logged and appended to an in-memory
 * list, and the cart button hands a copy of that list to ShoppingCartActivity. On creation it
 * opens the product database and seeds sample rows if the table is empty, so the cart's barcode
 * lookups have data to match. It also shows the display's pixel size in a toast at startup and
 * before each scan.
 */
package db.apps.com.myapplication.bookingvechicle.QRCode;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import db.apps.com.myapplication.bookingvechicle.Database.QRCOdeDatabaseHandler;
import db.apps.com.myapplication.bookingvechicle.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QRMainActivity extends AppCompatActivity {

    private TextView scannedResult;
    private static final Logger log = LoggerFactory.getLogger(QRMainActivity.class);

    /**
     * Scans stay in order and repeats are kept, so scanning one barcode twice puts it in the cart
     * twice. The list starts empty with each new instance of the activity.
     */
    private List<String> scannedBarcodes = new ArrayList<>();

    // ActivityResultLauncher to handle the result from the barcode scanner
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(
            new ScanContract(),
            result -> {
                if (result.getContents() != null) {
                    String scannedData = result.getContents();
                    scannedResult.setText("Scanned: " + scannedData);
                    Log.i("scan data",scannedData);
                    scannedBarcodes.add(scannedData);
                }
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrmain);

        scannedResult = findViewById(R.id.scannedResult);
        Button scanButton = findViewById(R.id.scanButton);
        Button cartButton = findViewById(R.id.cartButton);
        scanButton.setOnClickListener(v -> {
            fetchScreenSize();
            ScanOptions options = new ScanOptions();

            options.setPrompt("Scan a barcode or QR code");
            options.setBeepEnabled(true);
            options.setBarcodeImageEnabled(true);
            // The scan result arrives later through the barcodeLauncher callback, not as a return
            // value here.
            barcodeLauncher.launch(options);
        });

        cartButton.setOnClickListener(v -> {
            Intent intent = new Intent(QRMainActivity.this, ShoppingCartActivity.class);
            // putStringArrayListExtra needs an ArrayList, and the copy fixes the barcodes as they
            // stand at the moment of the click.
            intent.putStringArrayListExtra("scannedBarcodes", new ArrayList<>(scannedBarcodes));
            startActivity(intent);
        });

        QRCOdeDatabaseHandler dbHelper = new QRCOdeDatabaseHandler(getApplicationContext());
        // A writable handle is needed because insertInitialData may insert rows. The first call
        // here also runs the helper's onCreate, which creates the tables.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Insert records (sample data)
        dbHelper.insertInitialData(db);
        fetchScreenSize();
    }

    /**
     * Reads the display's current width and height in pixels, prints them and shows them in a long
     * toast. Scanning does not use the result.
     */
    public void fetchScreenSize() {
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;  // Width in pixels
        int screenHeight = displayMetrics.heightPixels; // Height in pixels

        System.out.println("Screen Width: " + screenWidth + "px");
        System.out.println("Screen Height: " + screenHeight + "px");
        Toast.makeText(this,"Screen Width: "+screenWidth+"px , Screen Height: "+screenHeight+"px",Toast.LENGTH_LONG).show();
    }

}
