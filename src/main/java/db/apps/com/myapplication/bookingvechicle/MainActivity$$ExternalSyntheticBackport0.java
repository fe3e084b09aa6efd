/*
 * Declares an empty final class with no fields or methods.
 */
package db.apps.com.myapplication.bookingvechicle;

public final /* synthetic */ class MainActivity$$ExternalSyntheticBackport0 {
}
