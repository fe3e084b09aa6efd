package db.apps.com.myapplication.bookingvechicle.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of api_qr/buscancelbooking.php: cancels the booking of one seat of a bus on a date, in the
 * bus-and-date keys of FetchlBusBooking.
 */
public class BusBookingCancelRequest extends FetchlBusBooking {
    @SerializedName("userid")
    private String userId;

    @SerializedName("seatbooking_number")
    private String seatBookingNumber;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSeatBookingNumber(String seatBookingNumber) {
        this.seatBookingNumber = seatBookingNumber;
    }
}
