package db.apps.com.myapplication.bookingvechicle.Response;

/**
 * Answer of api_qr/booking1.php to a posted mobile_number: the same status answer as a booking.
 */
public class ApiResponse extends BusSeatBookingResponse {
}
