/*
 * Values are fixed by the constructor, as there are no setters; ProductAdapter reads them through
 * the getters to draw each row.
 */
package db.apps.com.myapplication.bookingvechicle.Model;

/**
 * One cart line: a product's name, quantity and unit price.
 */
public class Product {
    private String name;
    private int quantity;
    private double price;

    public Product(String name, int quantity, double price) {
        this.name = name;
        this.quantity = quantity;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }
}
