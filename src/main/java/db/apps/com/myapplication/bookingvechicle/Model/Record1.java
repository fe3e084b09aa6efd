/*
 * Immutable holder for one Product_Master row. The constructor sets every field once and getters
 * expose them.
 */
package db.apps.com.myapplication.bookingvechicle.Model;

public class Record1 {
    private String date;
    private String item;
    private int quantity;
    private double price;
    private double gst;
    private String barcode;
    private String scale;

    /**
     * The argument order matches the order fetchRecordByBarcode reads the columns: date, item,
     * quantity, price, gst, barcode, scale.
     */
    public Record1 ( String date, String item, int quantity, double price, double gst, String barcode, String scale) {
        this.date = date;
        this.item = item;
        this.quantity = quantity;
        this.price = price;
        this.gst = gst;
        this.barcode = barcode;
        this.scale = scale;
    }

    // Getters
    public String getDate() {
        return date;
    }

    public String getItem() {
        return item;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public double getGst() {
        return gst;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getScale() {
        return scale;
    }

}
