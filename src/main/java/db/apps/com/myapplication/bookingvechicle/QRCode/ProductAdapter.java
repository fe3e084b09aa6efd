/*
 * Draws each Product into the platform's one-line list row, reusing the TextView that ArrayAdapter
 * builds or recycles and replacing its text.
 */
package db.apps.com.myapplication.bookingvechicle.QRCode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import db.apps.com.myapplication.bookingvechicle.Model.Product;

import java.util.ArrayList;

/**
 * Shows each cart line as one row: name, quantity and price.
 */
public class ProductAdapter extends ArrayAdapter<Product> {

    public ProductAdapter(Context context, ArrayList<Product> products) {
        super(context, android.R.layout.simple_list_item_1, products);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // simple_list_item_1's root view is a TextView, so the cast holds; super.getView reuses
        // convertView when one is passed.
        TextView row = (TextView) super.getView(position, convertView, parent);
        Product product = getItem(position);
        // Example: Tomatoes, 1, 20.0 gives "Tomatoes  x 1  $20.0"; the double price always prints
        // with a decimal part.
        row.setText(product.getName() + "  x " + product.getQuantity() + "  $" + product.getPrice());
        return row;
    }
}
