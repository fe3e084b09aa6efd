/*
 * Tests the QR shop screens under Robolectric: QRMainActivity seeding Product_Master and
 * collecting scanned codes, ShoppingCartActivity listing them and encoding the checkout as a QR
 * image, plus CsvExporter and PhoneNumberUtil. Scans are faked by answering the scanner intent
 * that the Scan button starts, and the cart is opened with a scannedBarcodes extra. cart()
 * launches QRMainActivity first, as that launch seeds the products.
 */
package db.apps.com.myapplication.bookingvechicle.QRCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import db.apps.com.myapplication.bookingvechicle.Database.QRCOdeDatabaseHandler;
import db.apps.com.myapplication.bookingvechicle.Model.Record1;
import db.apps.com.myapplication.bookingvechicle.R;
import db.apps.com.myapplication.bookingvechicle.Utill.CsvExporter;
import db.apps.com.myapplication.bookingvechicle.Utill.PhoneNumberUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {
    /**
     * Barcodes of two seeded products, Tomatoes at 20.0 and Apples at 120.0 as the cart shows
     * them.
     */
    private static final String TOMATOES = "5012345678900";
    private static final String APPLES = "91028877";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openingScannerScreenSeedsProductsOnceAndShowsScreenSize() {
        // Launched twice: the seeding must not add a second set of rows.
        Robolectric.buildActivity(QRMainActivity.class).setup();
        Robolectric.buildActivity(QRMainActivity.class).setup();

        QRCOdeDatabaseHandler helper = new QRCOdeDatabaseHandler(app);
        assertEquals(6, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "Product_Master"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Screen Width: "));

        // After the upgrade path runs, the next launch must again end with six rows, neither zero
        // nor twelve.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        Robolectric.buildActivity(QRMainActivity.class).setup();
        assertEquals(6, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "Product_Master"));
    }

    @Test
    public void scansShowAndReachTheCart() {
        QRMainActivity activity = Robolectric.buildActivity(QRMainActivity.class).setup().get();
        scan(activity, Activity.RESULT_OK, TOMATOES);
        scan(activity, Activity.RESULT_OK, APPLES);
        // The label keeps only the latest scan; the cart intent below still carries both, in scan
        // order.
        assertEquals("Scanned: " + APPLES, ((TextView) activity.findViewById(R.id.scannedResult)).getText().toString());

        assertEquals(List.of(TOMATOES, APPLES), cartOpenedBy(activity).getStringArrayListExtra("scannedBarcodes"));
    }

    @Test
    public void cartListsTheScannedProducts() {
        ListView list = cart(TOMATOES, APPLES).findViewById(R.id.cartListView);
        assertEquals(2, list.getCount());
        // Rows read name, "  x ", quantity, "  $", price; the double price prints as 20.0, not 20.
        assertEquals("Tomatoes  x 1  $20.0", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("Apples  x 1  $120.0", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }

    @Test
    public void checkoutShowsTheTotalAndAQrCodeOfTheCart() throws Exception {
        ShoppingCartActivity cart = cart(TOMATOES, APPLES);
        cart.findViewById(R.id.checkoutButton).performClick();

        // 20.0 + 120.0 = 140.0.
        assertEquals("OverAll Total: $140.0", ((TextView) cart.findViewById(R.id.totalAmount)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) cart.findViewById(R.id.qrCodeImageView)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing reads the ImageView's bitmap back: its pixels become a luminance source, the
        // binarizer turns it into black and white, and QRCodeReader decodes the text.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // One line per product, then the total line, with no trailing newline.
        assertEquals("Product Name : Tomatoes , Price :20.0 , Quantity : 1, Price for product: 20.0\n"
                + "Product Name : Apples , Price :120.0 , Quantity : 1, Price for product: 120.0\n"
                + "Total Price : 140.0", text);
    }

    @Test
    public void csvExportWritesHeaderAndOneRowPerRecord() throws Exception {
        // Only the name, the price (fourth argument) and the quantity (third) reach the CSV; the
        // other arguments are not written.
        CsvExporter.generateCsvFile(app, List.of(
                new Record1("1", "Tomatoes", 2, 20.0, 5.0, TOMATOES, "Kg"),
                new Record1("5", "Detergent", 1, 250.0, 18.0, "04550099", "Ml")));
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv/records.csv");
        assertEquals("Item,Price,Quantity\nTomatoes,20.0,2\nDetergent,250.0,1\n", Files.readString(csv.toPath()));
    }

    @Test
    public void phoneNumberIsTheLineOneNumber() {
        // Robolectric gives each test a fresh application, so this grant does not reach the
        // no-permission case below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+919876543210");
        assertEquals("+919876543210", PhoneNumberUtil.getPhoneNumber(app));
    }

    @Test
    public void backingOutUnknownCodesAndNoPermissionGiveNothing() {
        QRMainActivity activity = Robolectric.buildActivity(QRMainActivity.class).setup().get();
        // A cancelled scan hands back no data: the label stays empty and the cart still gets an
        // empty list, not a missing extra.
        scan(activity, Activity.RESULT_CANCELED, null);
        assertEquals("", ((TextView) activity.findViewById(R.id.scannedResult)).getText().toString());
        assertEquals(List.of(), cartOpenedBy(activity).getStringArrayListExtra("scannedBarcodes"));

        // A code that matches no product adds no row.
        assertEquals(0, ((ListView) cart("0000").findViewById(R.id.cartListView)).getCount());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+919876543210");
        // Without READ_PHONE_NUMBERS granted, the line-1 number is not returned.
        assertNull(PhoneNumberUtil.getPhoneNumber(app));
    }

    /** Presses Scan and hands back what the scanner would: the code read, or a cancel. */
    private static void scan(QRMainActivity activity, int resultCode, String code) {
        activity.findViewById(R.id.scanButton).performClick();
        // The Scan button starts the scanner for a result; answering that intent delivers the
        // code, or null data on a cancel, to the activity's result handling.
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = code == null ? null : new Intent().putExtra(Intents.Scan.RESULT, code);
        shadowOf(activity).receiveResult(scanner, resultCode, result);
    }

    private static Intent cartOpenedBy(QRMainActivity activity) {
        activity.findViewById(R.id.cartButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Checks that the started intent targets ShoppingCartActivity before its extras are read.
        assertEquals(ShoppingCartActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private ShoppingCartActivity cart(String... codes) {
        // Launching the scanner screen first seeds the products that the cart looks up.
        Robolectric.buildActivity(QRMainActivity.class).setup();
        Intent intent = new Intent(app, ShoppingCartActivity.class)
                .putStringArrayListExtra("scannedBarcodes", new ArrayList<>(List.of(codes)));
        return Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
    }
}
