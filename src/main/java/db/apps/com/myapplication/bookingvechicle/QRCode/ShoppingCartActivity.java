/*
 * Builds the cart from the barcodes QRMainActivity passed in. Each barcode is looked up in
 * Product_Master, and every matching row becomes a Product in the list behind the ListView,
 * duplicates included. Checkout sums price times quantity over that list, shows the total, and
 * encodes one line per product plus the total into a QR code drawn in the image view. All lookups
 * happen once in onCreate, so the cart does not change after the screen opens.
 */
package db.apps.com.myapplication.bookingvechicle.QRCode;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import db.apps.com.myapplication.bookingvechicle.Database.QRCOdeDatabaseHandler;
import db.apps.com.myapplication.bookingvechicle.Model.Product;
import db.apps.com.myapplication.bookingvechicle.Model.Record1;
import db.apps.com.myapplication.bookingvechicle.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends AppCompatActivity {

    private ProductAdapter adapter;
    /**
     * This list is shared with ProductAdapter. After changing it, call notifyDataSetChanged so the
     * ListView redraws.
     */
    private ArrayList<Product> productList = new ArrayList<>();
    private List<String> scannedBarcodes;
    private String item;
    private double price;
    private String barcode;
    private double gst;
    private String date;
    private int quantity;
    private String scale;
    List<Record1> lastBarcodeRecords = new ArrayList<>();

    private ImageView qrCodeImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        ListView listView = findViewById(R.id.cartListView);
        TextView totalText = findViewById(R.id.totalAmount);
        Button checkoutButton = findViewById(R.id.checkoutButton);
        qrCodeImageView = findViewById(R.id.qrCodeImageView); // Shows the generated QR code

        adapter = new ProductAdapter(this, productList);
        listView.setAdapter(adapter);

        // Retrieve scanned barcodes from the Intent
        scannedBarcodes = getIntent().getStringArrayListExtra("scannedBarcodes");
        // A missing extra gives null. It is replaced with an empty list, so the lookup loop runs
        // zero times and the cart stays empty.
        if (scannedBarcodes == null) {
            scannedBarcodes = new ArrayList<>(); // Initialize empty list if no data is passed
        }

        // Only lookups run here. The helper is closed at the end of onCreate, and the checkout
        // handler later reads productList, not the database.
        QRCOdeDatabaseHandler dbHelper = new QRCOdeDatabaseHandler(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Fetch records based on scanned barcodes
        if (scannedBarcodes != null) {

            List<Record1> allRecords = new ArrayList<>();
            for (String barcode : scannedBarcodes) {
                System.out.println("Barcode: " + barcode);
                // A barcode with no matching row adds nothing, and one that matches two rows adds
                // both.
                List<Record1> recordList = dbHelper.fetchRecordByBarcode(db, barcode);
                if (recordList != null) {
                    allRecords.addAll(recordList);
                    // lastBarcodeRecords ends up holding only the matches for the last barcode in the
                    // list.
                    lastBarcodeRecords.clear();
                    lastBarcodeRecords.addAll(recordList);
                }
            }
            for (Record1 r : allRecords) {
                System.out.println(r);
            }
            addProductToCart(allRecords);
        }
        dbHelper.close();

        // Each tap recomputes the total and rebuilds the QR code from the current productList, so
        // repeated taps give the same output.
        checkoutButton.setOnClickListener(v -> {
            double total = calculateTotal();
            totalText.setText("OverAll Total: $" + total);
            generateQRCode(); // Generate QR Code after checkout
        });
    }

    /**
     * Converts each Record1 to a Product, keeping only item, quantity and price. The item, price
     * and quantity fields are overwritten on every pass and end up holding the last record's
     * values.
     */
    private void addProductToCart(List<Record1> recordList) {
        for (Record1 record : recordList) {
            Product product;

            System.out.println(record);

            item = record.getItem();
            price = record.getPrice();
            quantity = record.getQuantity();
            product = new Product(item, quantity, price);
            productList.add(product);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sums price times quantity per product. For example, Tomatoes at 20.0 x 1 plus Apples at
     * 120.0 x 1 gives 140.0, and an empty cart gives 0.0.
     */
    private double calculateTotal() {
        double total = 0;
        for (Product product : productList) {
            total += product.getPrice() * product.getQuantity();
        }
        return total;
    }

    private void generateQRCode() {
        QRCodeWriter writer = new QRCodeWriter();
        // Each product adds one line, such as "Product Name : Tomatoes , Price :20.0 , Quantity :
        // 1, Price for product: 20.0", and a final "Total Price : 20.0" follows with no newline.
        // An empty cart encodes only "Total Price : 0.0".
        String qrCodeData = "";
        double total=0;


        // Include details of each product in the QR code data
        for (Product product : productList) {
            qrCodeData += "Product Name : " + product.getName() + " , " +
                    "Price :" + product.getPrice() + " , " +
                    "Quantity : " + product.getQuantity() + ", "
                    +"Price for product: "+ product.getPrice() * product.getQuantity()+"\n" ;
            total+=product.getPrice() * product.getQuantity();
            }
        qrCodeData += "Total Price : "+total;

        try {
            // Encodes the text into a 500 by 500 matrix. On a WriterException, for example text
            // too long for a QR code, the previous image stays in place and a short toast is
            // shown.
            BitMatrix bitMatrix = writer.encode(qrCodeData, BarcodeFormat.QR_CODE, 500, 500);
            Bitmap bitmap = toBitmap(bitMatrix);
            qrCodeImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error generating QR code", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the matrix into a bitmap of the same size, one pixel per cell. RGB_565 has no alpha
     * channel, which the opaque black and white colours do not need.
     */
    private Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // A set cell becomes black and an unset cell becomes white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }
}
